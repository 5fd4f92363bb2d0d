/*
 * Checks the splash screen, the home screen and behaviour shared by screens under Robolectric,
 * reading the stub backend's recorded hits. setUp marks the phone online before each test. next
 * pops the next started activity of a screen and returns its short class name, or null when none
 * is queued, so a run of clicks can be checked one start at a time. home builds the home screen
 * and waits until either its liked grid has items or its network-error view shows.
 */
package com.bravitor.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.bravitor.travel.AppTestSupport;
import com.bravitor.travel.R;
import com.bravitor.travel.DB.MessageDBHelper;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.Message;
import com.bravitor.travel.stubs.Backend;
import com.bravitor.travel.widget.RemoteImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start, the home screen, the bottom menu and what every screen does through BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.phoneOnline();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, which splashLeftEarlyOpensHomeOnce uses to prove there is
        // no second start.
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    private static ActivityIndex home() throws Exception {
        ActivityIndex home = Robolectric.buildActivity(ActivityIndex.class).setup().get();
        GridView like = (GridView) home.findViewById(R.id.ActivityIndex_GridView_like);
        // Either outcome ends the wait, so the backend-down test can use the same helper.
        AppTestSupport.waitFor(() -> like.getAdapter().getCount() > 0
                || home.findViewById(R.id.ActivityIndex_net_error).getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void splashShowsGuidePictureThenOpensHome() throws Exception {
        StartSrollActivity splash = Robolectric.buildActivity(StartSrollActivity.class).setup().get();
        RemoteImageView guide = (RemoteImageView) splash.findViewById(R.id.AcitivtyGuid_image);
        // The guide picture comes from the backend, so the test waits for it to be drawn.
        AppTestSupport.waitFor(() -> guide.getDrawable() != null);
        assertFalse(Backend.hits("service/client/guidePic").isEmpty());
        // Advancing the main looper's clock by 3 seconds runs the delayed move to home without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(".activity.ActivityIndex", next(splash));
        assertTrue(splash.isFinishing());
    }

    /** Back on the splash screen, before its picture came or after, opens the home screen then, not once more later. */
    @Test
    public void splashLeftEarlyOpensHomeOnce() throws Exception {
        ActivityController<StartSrollActivity> early = Robolectric.buildActivity(StartSrollActivity.class).setup();
        // Back is pressed before the picture arrives; the screen is then taken through its whole
        // teardown.
        early.get().onBackPressed();
        early.pause().stop().destroy();
        // The early screen's picture request is let through and answered after that screen is
        // destroyed.
        AppTestSupport.waitFor(() -> !Backend.hits("service/client/guidePic").isEmpty());
        Thread.sleep(500); // the answer is read
        ActivityController<StartSrollActivity> late = Robolectric.buildActivity(StartSrollActivity.class).setup();
        RemoteImageView guide = (RemoteImageView) late.get().findViewById(R.id.AcitivtyGuid_image);
        AppTestSupport.waitFor(() -> guide.getDrawable() != null);
        late.get().onBackPressed();
        late.pause().stop().destroy();
        // Four seconds of looper time run anything either screen left queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Each screen started home exactly once: one start is found, and a second read of the late
        // screen's queue is empty.
        assertEquals(".activity.ActivityIndex", next(early.get()));
        assertEquals(".activity.ActivityIndex", next(late.get()));
        assertNull(next(late.get()));
    }

    @Test
    public void homeShowsBackendDataAndOpensEachEntry() throws Exception {
        ActivityIndex home = home();
        assertTrue(((GridView) home.findViewById(R.id.ActivityIndex_GridView_zhutispot)).getAdapter().getCount() > 0);
        assertTrue(((GridView) home.findViewById(R.id.ActivityIndex_GridView_zhutiline)).getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ActivityIndex_Content_Lunbo).getVisibility());
        // entries and screens are parallel arrays: clicking entries[i] must start screens[i].
        int[] entries = { R.id.ActivityIndex_LinearLayout_toLine, R.id.ActivityIndex_LinearLayout_toTicket,
                R.id.ActivityIndex_LinearLayout_toSpots, R.id.ActivityIndex_LinearLayout_todaolan,
                R.id.ActivityIndex_wanzhuan, R.id.ActivityIndex_faxian, R.id.ActivityIndex_biqu,
                R.id.ActivityIndex_to_search };
        String[] screens = { ".activity.ActivityLine", ".activity.ActivityTicket", ".activity.ActivitySpots",
                ".activity.FtSpotAPKActivity", ".activity.ActivityPlayInShanXi", ".activity.ActivityDiscovery",
                ".activity.ActivitySpotsSuggest", ".activity.ActivityNearbaySearch" };
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i], next(home));
        }
        GridView like = (GridView) home.findViewById(R.id.ActivityIndex_GridView_like);
        // The first liked item opens a line detail.
        like.performItemClick(like.getChildAt(0), 0, 0);
        assertEquals(".activity.ActivityLineDetail", next(home));
    }

    @Test
    public void homeWithBackendDownShowsNetworkError() throws Exception {
        // Stopping the backend makes home's loads fail; it is started again in finally so later
        // tests have it.
        Backend.stop();
        try {
            ActivityIndex home = home();
            assertEquals(View.VISIBLE, home.findViewById(R.id.ActivityIndex_net_error).getVisibility());
        } finally {
            Backend.start();
        }
    }

    @Test
    public void bottomMenuMovesBetweenScreens() throws Exception {
        ActivityIndex home = home();
        ViewGroup buttons = (ViewGroup) home.findViewById(R.id.bottom_menu_button_group_id);
        // The third button is expected to start nothing from the home screen.
        String[] screens = { ".activity.WebPartActivity", ".activity.ActivityAround", null,
                ".activity.ActivityMytravel", ".activity.ActivityMore" };
        for (int i = 0; i < screens.length; i++) {
            buttons.getChildAt(i).performClick();
            assertEquals(screens[i], next(home));
        }
    }

    @Test
    public void pageOpenAndCloseAreReported() throws Exception {
        // The open and leave reports must both carry PN00001, the code this test expects for the
        // home screen.
        ActivityController<ActivityIndex> controller = Robolectric.buildActivity(ActivityIndex.class).setup();
        AppTestSupport.waitFor(() -> hasCode("service/datacount/start.action", "PN00001"));
        controller.pause();
        AppTestSupport.waitFor(() -> hasCode("service/datacount/leave.action", "PN00001"));
    }

    private static boolean hasCode(String path, String code) {
        // optString gives an empty string for a missing code, so such hits never match.
        return Backend.hits(path).stream().anyMatch(h -> code.equals(h.optString("code")));
    }

    @Test
    public void menuKeyOpensHomeAndExitEndsTheApp() throws Exception {
        ActivityIndex home = home();
        home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.Bottom_toindex).performClick();
        // Choosing home from the menu starts the home screen even from the home screen.
        assertEquals(".activity.ActivityIndex", next(home));

        home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowDialog.getLatestDialog().findViewById(R.id.Bottom_toExit).performClick();
        // Exit asks for confirmation in a popup, confirmed through its sure button.
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ask.getContentView().findViewById(R.id.sure).performClick();
        // Exiting stores a page code in the exit_info preferences.
        assertNotNull(home.getSharedPreferences("exit_info", 0).getString("pageCode", null));
        AppTestSupport.waitFor(() -> !Backend.hits("service/datacount/close.action").isEmpty());
        Intent service;
        // Started services are popped until one with the exit action turns up, skipping any
        // service started earlier.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (service != null && !"com.dh.EXIT_SERVICE".equals(service.getAction()));
        assertNotNull(service);
        assertTrue(home.isFinishing());
    }

    @Test
    public void screenOpenedFromPushReportsItAndMarksMessageRead() throws Exception {
        // A stored message with push id 77 is what the screen opened with msg_id 77 finds.
        Message message = new Message();
        message.setTitle("t");
        message.setContent("c");
        message.setPushId("77");
        message.setLoginFlag("0");
        message.setParams("{}");
        TourismApplication.getInstance().getMessageDB().saveMsg(message);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityIndex.class)
                .putExtra("msg_id", "77");
        Robolectric.buildActivity(ActivityIndex.class, intent).setup();
        AppTestSupport.waitFor(() -> Backend.hits("service/push/pushLog").stream()
                .anyMatch(h -> "77".equals(h.optString("id"))));
        // The message table is read directly, so the read flag is checked as stored.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(MessageDBHelper.USER_DBNAME).getPath(), null, 0);
        try (Cursor c = db.rawQuery("select islook from msg where _id=?", new String[] { message.getId() })) {
            assertTrue(c.moveToFirst());
            // islook 1 is the read mark the test expects after the screen reported the push.
            assertEquals(1, c.getInt(0));
        }
    }
}
