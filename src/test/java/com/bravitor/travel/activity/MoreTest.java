/*
 * Robolectric tests drive the More screen and its advice screen through real clicks and touches
 * against the Backend stub, then check toasts, started intents and services, shared preferences
 * and the requests the stub recorded. setUp runs before each test and every test builds fresh
 * activities, so screen state carries over only through what the app stores. Asynchronous outcomes
 * such as share callbacks, the update check, downloads and uploads are polled with waitFor instead
 * of being read straight after a click. Helpers at the end open screens, pick share targets and
 * synthesise taps, and SharingMore subclasses the screen to record share callbacks.
 */
package com.bravitor.travel.activity;

import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.bravitor.travel.AppTestSupport;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.service.ExitClientService;
import com.bravitor.travel.stubs.Backend;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The More screen (push switch, share, pages, downloads, exit), advice and the update check. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * The application under test, assigned in setUp; tests read its push preference, pixel value,
     * package info and started services through it.
     */
    private TourismApplication app;

    @Before
    public void setUp() throws Exception {
        // Both calls run before any test builds a screen, so each test starts with an online phone
        // and an empty list of backend hits and records; the single feedback record and single
        // download hit asserted later depend on this reset.
        AppTestSupport.phoneOnline();
        Backend.reset();
        app = (TourismApplication) RuntimeEnvironment.getApplication();
    }

    /** The push switch shows the kept setting, and a tap turns it off and on again, kept. */
    @Test
    public void pushSwitchIsKept() throws Exception {
        // The switch is expected to start on; the first tap turns it off, and the second tap on a
        // newly built screen checks that the off state was stored and can be turned on again.
        ActivityMore more = more();
        assertTrue(app.getPushSharePreference().getMsgNotify());
        View slip = more.findViewById(R.id.ActivityMore_myslipswitch);
        // The switch is operated with a synthesised down/up touch pair from tap rather than
        // performClick.
        tap(slip);
        assertEquals("开关已经关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getPushSharePreference().getMsgNotify());
        // A new ActivityMore is built here, so its switch can only show the off position through
        // the stored preference, not through the first screen's view.
        tap(more().findViewById(R.id.ActivityMore_myslipswitch));
        assertEquals("开关已经开启", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getPushSharePreference().getMsgNotify());
    }

    /** Each target of the share dialog shares through its own platform, which reports back. */
    @Test
    public void shareReachesEachTarget() throws Exception {
        SharingMore more = Robolectric.buildActivity(SharingMore.class).setup().get();
        // The array order must match grid positions 0 to 5 of the share dialog; position 6 is
        // picked separately below and expected to go to the system chooser instead.
        String[] platforms = {"Wechat", "WechatMoments", "Email", "QQ", "ShortMessage", "WechatFavorite"};
        for (int i = 0; i < platforms.length; i++) {
            Dialog d = pickShareTarget(more, i);
            // n is copied into a final local so the lambda can capture it; waiting for size n,
            // e.g. 3 after the third pick, shows that exactly one callback came back per pick.
            final int n = i + 1;
            waitFor(() -> more.shared.size() == n);
            assertEquals(platforms[i], more.shared.get(i));
            // Each pick is expected to close the dialog before the next pick opens a new one.
            assertFalse(d.isShowing());
        }
        // Position 6 must start an ACTION_CHOOSER that wraps an ACTION_SEND whose text holds the
        // download page path.
        pickShareTarget(more, 6);
        Intent chooser = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("page/downLoad/index.jsp"));
    }

    /** The about and partner pages open at the backend's address with the app's version; downloads open. */
    @Test
    public void pagesAndDownloadsOpen() throws Exception {
        ActivityMore more = more();
        assertEquals("1.0", ((TextView) more.findViewById(R.id.ActivityMore_Textview_Vision)).getText().toString());
        // Each pair holds a view id as a string and the path the page address must end with; ids
        // are kept as strings so both fit one String[][], and are parsed back with
        // Integer.parseInt.
        String[][] pages = {{"" + R.id.ActivityMore_Linea_About, "page/client/about/about.jsp?version=1.0"},
                {"" + R.id.ActivityMore_Linea_JinshanJinmei, "page/client/about/jxjm.jsp?version=1.0"}};
        for (String[] page : pages) {
            more.findViewById(Integer.parseInt(page[0])).performClick();
            Intent next = shadowOf(more).getNextStartedActivity();
            assertEquals(WebPartActivity.class.getName(), next.getComponent().getClassName());
            // The expected address is the API base address plus the path, e.g. base +
            // "page/client/about/about.jsp?version=1.0", where 1.0 is the version label read
            // above.
            String url = TourismGetApiImpl.getGET_API() + page[1];
            assertEquals(url, next.getStringExtra("url"));
            // Building WebPartActivity from the captured intent checks that the url extra actually
            // reaches the WebView load, not just the intent.
            WebPartActivity web = Robolectric.buildActivity(WebPartActivity.class, next).setup().get();
            assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        }
        more.findViewById(R.id.ActivityMore_Linea_DownLoad).performClick();
        assertEquals(DownloadMangerActivity.class.getName(),
                shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    /** Exit asks first; "cancel" keeps the app, "sure" reports the close and every tracked screen finishes. */
    @Test
    public void exitReportsTheCloseAndFinishesEveryScreen() throws Exception {
        // Reaching More through the home screen's bottom menu puts a second screen in play, so the
        // exit must finish both home and More.
        ActivityIndex home = Robolectric.buildActivity(ActivityIndex.class).setup().get();
        ActivityMore more = openMoreFrom(home);
        // The first prompt is cancelled: the popup must close and the More screen must keep
        // running.
        PopupWindow ask = askToExit(more);
        ask.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(more.isFinishing());

        // Without this the next started service read below could be an earlier one rather than the
        // one exit starts.
        shadowOf(app).clearStartedServices(); // the Wi-Fi push SDK's, started with the app
        askToExit(more).getContentView().findViewById(R.id.sure).performClick();
        assertTrue(home.isFinishing());
        assertTrue(more.isFinishing());
        // The page code kept under exit_info is the same code the close request later carries.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.dh.EXIT_SERVICE", service.getAction());
        assertEquals("PN00038", app.getSharedPreferences("exit_info", Context.MODE_PRIVATE).getString("pageCode", null));

        // Robolectric records started services without running them, so the service is created by
        // hand here with the captured intent, which makes it send the close report.
        Robolectric.buildService(ExitClientService.class, service).create();
        waitFor(() -> !Backend.hits("service/datacount/close.action").isEmpty());
        JSONObject close = Backend.hits("service/datacount/close.action").get(0);
        assertEquals("PN00038", close.getString("code"));
        assertEquals(app.getPixel(), close.getString("pixel"));
    }

    /** The advice text and the phone's data reach the backend, and the screen closes. */
    @Test
    public void adviceReachesTheBackend() throws Exception {
        ActivityMoreAdvice advice = openAdvice();
        ((EditText) advice.findViewById(R.id.more_advice_content)).setText("  景点介绍再多一些  ");
        advice.findViewById(R.id.more_advice_submit).performClick();
        // The submission is asynchronous; only once the screen finishes are the toast and the
        // stored record checked.
        waitFor(() -> advice.isFinishing());
        assertEquals("反馈成功，谢谢您的意见", ShadowToast.getTextOfLatestToast());
        List<JSONObject> feedback = Backend.records("feedback");
        assertEquals(1, feedback.size());
        assertEquals("景点介绍再多一些", feedback.get(0).getString("neirongOther"));
        assertEquals(Build.MODEL, feedback.get(0).getString("shoujiXingHao"));
        // No contact is entered on this screen, so the placeholder text is expected in
        // lianXiFangShi.
        assertEquals("暂无", feedback.get(0).getString("lianXiFangShi"));
    }

    /** An empty (blank) advice is refused on the phone; nothing is sent. */
    @Test
    public void emptyAdviceIsRefused() throws Exception {
        ActivityMoreAdvice advice = openAdvice();
        ((EditText) advice.findViewById(R.id.more_advice_content)).setText("   ");
        advice.findViewById(R.id.more_advice_submit).performClick();
        assertEquals("请说点什么吧！", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());
        // No request at all may hit any path under the feedback prefix.
        assertTrue(Backend.hits("service/feedback/").isEmpty());
    }

    /** The backend's newer version is offered; "update" downloads it and hands it to the installer. */
    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        ActivityMore more = more();
        more.findViewById(R.id.ActivityMore_Linea_Update).performClick();
        // The update check runs asynchronously, so the test waits for the offer dialog to appear.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 2.0", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download is asynchronous; peek waits for the install start without consuming it, so
        // getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
        Intent install = shadowOf(more).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data path names the downloaded file, and a positive length shows
        // bytes were written to it.
        File apk = new File(install.getData().getPath());
        assertTrue(apk.length() > 0);
        assertEquals(1, Backend.hits("download/shanxi-travel-2.0.apk").size());
    }

    /** The same version as the installed one: the check says there is none. */
    @Test
    public void sameVersionSaysThereIsNone() throws Exception {
        // Raising the installed versionCode to 2 matches the version the backend offers, so the
        // check must report no update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        ActivityMore more = more();
        // The toast count is taken first so waitFor detects a new toast rather than one shown
        // earlier.
        int shown = ShadowToast.shownToastCount();
        more.findViewById(R.id.ActivityMore_Linea_Update).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // A same-version check must not show any alert dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    // ---- helpers ----

    /** The More screen that records what its share targets report back. */
    public static class SharingMore extends ActivityMore {
        /**
         * A copy-on-write list lets the test poll the list while platform callbacks add to it.
         */
        final List<String> shared = new CopyOnWriteArrayList<String>();

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            // Only the platform name is kept; action and result are ignored, and the test relies
            // on the order of names.
            shared.add(platform.getName());
        }
    }

    private static ActivityMore more() {
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(ActivityMore.class).setup().get();
    }

    /** Taps "更多" in the screen's bottom menu and starts the screen it opens. */
    private static ActivityMore openMoreFrom(Activity home) {
        ViewGroup menu = (ViewGroup) home.findViewById(R.id.bottom_menu_button_group_id);
        // Index 4 is the fifth child of the bottom menu group.
        menu.getChildAt(4).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityMore.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityMore.class, next).setup().get();
    }

    private static ActivityMoreAdvice openAdvice() {
        ActivityMore more = more();
        more.findViewById(R.id.ActivityMore_Linea_Advice).performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(ActivityMoreAdvice.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityMoreAdvice.class, next).setup().get();
    }

    private static PopupWindow askToExit(ActivityMore more) {
        more.findViewById(R.id.ActivityMore_Linea_Exit).performClick();
        // The latest popup window is looked up on the application's shadow.
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(ask);
        assertTrue(ask.isShowing());
        return ask;
    }

    /** Opens the share dialog and picks the target at the position. */
    private static Dialog pickShareTarget(ActivityMore more, int position) {
        more.findViewById(R.id.ActivityMore_Linea_Share).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) d.findViewById(R.id.girdview);
        // The clicked view comes from the adapter for that position, and the position also serves
        // as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return d;
    }

    private static void tap(View v) {
        // Both events share the down time t; the UP event is stamped 50 ms later, at local
        // coordinates 5,5 with no meta state.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
