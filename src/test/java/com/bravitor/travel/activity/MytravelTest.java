/*
 * Robolectric tests drive the My travel home screen and the screens it opens against the stub
 * Backend. They use the base class helpers to click a view, capture the intent it started and
 * build the next activity from that intent. Most tests sign in first and open the home through
 * myTravel, which waits until the points label has loaded, then go into one sub-screen and check
 * what it shows or hands back. Messages enter through PushMessageReceiver and are read back from
 * the app's message database. Pending photo uploads live in the static UploadPhotoMatchSerivce
 * map, which is emptied after each test.
 */
package com.bravitor.travel.activity;

import static com.bravitor.travel.AppTestSupport.PHONE;
import static com.bravitor.travel.AppTestSupport.signIn;
import static com.bravitor.travel.AppTestSupport.text;
import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.bravitor.travel.R;
import com.bravitor.travel.api.CouponsEntity;
import com.bravitor.travel.api.Message;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.fragment.FragmentMytravelMyCollectFeaturespot;
import com.bravitor.travel.push.PushMessageReceiver;
import com.bravitor.travel.service.UploadPhotoMatchSerivce;
import com.bravitor.travel.stubs.Backend;
import com.bravitor.travel.util.ftpupload.FileUploadWithPreviewAndProgressBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My travel home, profile, messages, collections, comments, coupons, points, my discoveries. */
@RunWith(RobolectricTestRunner.class)
public class MytravelTest extends MytravelTestBase {

    /**
     * JUnit runs this before the base class's sign-out. The map is static, so the upload put in by
     * signOutWhileUploadingWarnsAndDropsUploads would otherwise still be there for the next test
     * and change its sign-out dialog.
     */
    @After
    public void noUploads() {
        UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.clear();
    }

    /**
     * Builds the home screen and blocks until the points label reads "(120)", the points the stub
     * gives the signed-in user, so the counts are loaded before a test reads them or clicks
     * through. Callers sign in first.
     */
    private ActivityMytravel myTravel() throws Throwable {
        ActivityMytravel a = Robolectric.buildActivity(ActivityMytravel.class).setup().get();
        waitFor(() -> "(120)".equals(text(a, R.id.mytravel_jifen)));
        return a;
    }

    /** A guest is asked to sign in (entries too); signed in, the name and the counts show. */
    @Test
    public void guestSignsInThenSeesNameAndCounts() throws Throwable {
        // The controller is kept so the same activity can be paused and resumed after signing in.
        // As a guest, the no-login block shows and the login block is gone.
        ActivityController<ActivityMytravel> c = Robolectric.buildActivity(ActivityMytravel.class).setup();
        ActivityMytravel a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ActivityMyTravel_Linea_NoLogin).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ActivityMyTravel_Linea_Login).getVisibility());
        // A guest tapping an entry gets the sign-in question. answerDialog(0) presses no button,
        // so no activity starts, which the null next-activity check confirms.
        a.findViewById(R.id.ActivityMytravel_Linea_Collect).performClick();
        assertEquals("您尚未登录，是否要登录?", answerDialog(0));
        assertNull(shadowOf(a).getNextStartedActivity());

        // The login button asks the same question. YES starts the sign-in screen, which start
        // builds from the captured intent and the helper then signs in.
        a.findViewById(R.id.ActivityMyTravel_LoginButton).performClick();
        assertEquals("您尚未登录，是否要登录?", answerDialog(YES));
        signIn(start(a, ActivitySignIn.class));
        // Pause and resume let the home screen pick up the new login state on the same instance
        // before its layout is checked.
        c.pause().resume();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ActivityMyTravel_Linea_Login).getVisibility());
        assertEquals("晋游客", text(a, R.id.ActivityMytravel_UserName));
        // The counts arrive in the background, so the test waits on the points label before it
        // reads the other four labels.
        waitFor(() -> "(120)".equals(text(a, R.id.mytravel_jifen)));
        assertEquals("1", text(a, R.id.mytravel_pinglun));   // the user's check-in
        assertEquals("2", text(a, R.id.mytravel_faxian));    // the user's discoveries
        assertEquals("0", text(a, R.id.mytravel_shoucang));
        assertEquals("0", text(a, R.id.mytravel_xiaoxi));
    }

    /** Sign out asks, then signs the user out at the backend and here. */
    @Test
    public void signOutAsksThenSignsOut() throws Throwable {
        signIn();
        ActivityMytravel a = myTravel();
        a.findViewById(R.id.ActivityMytravel_UserExit).performClick();
        // The toast count is taken before answering, so lastToastAfter returns a toast shown by
        // this sign-out and not an earlier one.
        int shown = ShadowToast.shownToastCount();
        assertEquals("亲，您是否要退出?", answerDialog(YES));
        assertEquals("退出登录！", lastToastAfter(shown));
        assertTrue(a.isFinishing());
        assertFalse(app.getLoginInfo().isLoginState());
        // Exactly one logout request reached the stub backend.
        assertEquals(1, Backend.hits("service/user/logout").size());
        assertEquals("0", new TourismGetApiImpl().getMytravelMessage(null).getShoucang()); // the session is a guest's again
    }

    /** While photo uploads run, sign out warns and stops them. */
    @Test
    public void signOutWhileUploadingWarnsAndDropsUploads() throws Throwable {
        signIn();
        ActivityMytravel a = myTravel();
        // Putting an entry straight into the static map is enough for the sign-out dialog to use
        // its uploading wording; only the entry's presence in the map matters here.
        UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.put("t1",
                new FileUploadWithPreviewAndProgressBar(app, "/sdcard/a.jpg", "img/a.jpg"));
        a.findViewById(R.id.ActivityMytravel_UserExit).performClick();
        assertEquals("亲，作品正在上传中…,您是否要退出?", answerDialog(YES));
        // Confirming empties the map before this check. The login state is awaited instead of
        // asserted, because the test allows it to change later than the dialog click.
        assertTrue(UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.isEmpty());
        waitFor(() -> !app.getLoginInfo().isLoginState());
    }

    /** The avatar opens the profile with the stored login. */
    @Test
    public void profileShowsTheLogin() throws Throwable {
        signIn();
        // open clicks the avatar, captures the profile intent and builds the profile screen from
        // it. The profile shows the stored user name, the phone used to sign in, and the
        // placeholder text for an empty city.
        ActivityMytravelData d = open(myTravel(), R.id.ActivityMytravel_HeadImageview, ActivityMytravelData.class);
        assertEquals("晋游客", text(d, R.id.ActivityMytravel_MyData_UserName));
        assertEquals(PHONE, text(d, R.id.ActivityMytravel_MyData_UserPhone));
        assertEquals("暂无", text(d, R.id.ActivityMytravel_MyData_UserCity));
    }

    /**
     * Feeds the receiver one push, as the push service would, with a JSON string in the
     * "message_string" extra. loginFlag "1" makes it visible to everyone; the guest test shows
     * that "0" is hidden from guests. param names the screen to open, and its paramName and
     * paramValue arrays become the extras passed to that screen.
     */
    private void push(String content, String loginFlag) {
        Intent i = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        i.putExtra("message_string", "{\"title\":\"山西旅游\",\"content\":\"" + content + "\",\"smsFlag\":\"1\",\"pushId\":\"p1\","
                + "\"loginFlag\":\"" + loginFlag + "\",\"param\":{\"cls\":\"com.bravitor.travel.activity.ActivityLineDetail\","
                + "\"paramName\":[\"id \"],\"paramValue\":[\"1\"]}}");
        new PushMessageReceiver().onReceive(app, i);
    }

    /** Pushed messages are listed; opening one opens its screen and marks it read; a long press deletes it. */
    @Test
    public void messagesOpenAndDelete() throws Throwable {
        // Both pushes arrive before sign-in, and the signed-in home still counts two messages, so
        // login-only messages stored earlier are shown once the user signs in.
        push("周末晋祠一日游", "0");
        push("新线路上线", "0");
        signIn();
        ActivityMytravel home = myTravel();
        assertEquals("2", text(home, R.id.mytravel_xiaoxi));
        // The rows are plain child views of a LinearLayout, newest first, so the first content
        // text found belongs to the second push.
        ActivityMytravelMessage a = open(home, R.id.ActivityMytravel_Linea_Message, ActivityMytravelMessage.class);
        LinearLayout list = (LinearLayout) a.findViewById(R.id.ActivityMytravel_Message);
        assertEquals(2, list.getChildCount());
        assertEquals("新线路上线", text(a, R.id.item_message_content)); // newest first

        // Row 1 is the older push. Clicking it opens its target screen with id "1". In the stored
        // login messages, also newest first, it sits at index 1 and is marked looked at ("1"),
        // while the newer one stays "0".
        list.getChildAt(1).performClick();
        Intent opened = next(a, ActivityLineDetail.class);
        assertEquals("1", opened.getStringExtra("id"));
        List<Message> kept = app.getMessageDB().getLoginMsg();
        assertEquals("1", kept.get(1).getIsLook());
        assertEquals("0", kept.get(0).getIsLook());

        // A long press on the newest row followed by YES hides the row in place (it stays a child,
        // set to GONE) and deletes it from the database, leaving only the older push.
        list.getChildAt(0).performLongClick();
        assertEquals("你是否确定要删除?", answerDialog(YES));
        assertEquals(View.GONE, list.getChildAt(0).getVisibility());
        kept = app.getMessageDB().getLoginMsg();
        assertEquals(1, kept.size());
        assertEquals("周末晋祠一日游", kept.get(0).getContent());
    }

    /** A guest's message list holds only the messages meant for everyone (login flag 1). */
    @Test
    public void guestSeesOnlyMessagesForEveryone() throws Throwable {
        push("会员专享", "0");
        // Built without signing in, so this is a guest's list. A login-only push alone leaves the
        // list showing its empty view.
        ActivityMytravelMessage a = Robolectric.buildActivity(ActivityMytravelMessage.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ActivityMytravel_Message_Nocontent).getVisibility());
        push("欢迎来山西", "1");
        // A new screen is built after the push for everyone, and it lists that message alone.
        a = Robolectric.buildActivity(ActivityMytravelMessage.class).setup().get();
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.ActivityMytravel_Message)).getChildCount());
        assertEquals("欢迎来山西", text(a, R.id.item_message_content));
    }

    /** Collected spots and discoveries are listed in their tabs; an item opens its detail. */
    @Test
    public void collectionsListSpotsAndDiscoveries() throws Throwable {
        signIn();
        // Collections are made straight through the API. Spot 5 is made with type "1" and 102 with
        // type "2", and they appear in the spot and discovery tabs respectively. The id returned
        // for the first one must be carried into the detail intent as collectId.
        TourismGetApiImpl api = new TourismGetApiImpl();
        String coId = api.newCollect("5", "1", session()).getCoId();
        api.newCollect("102", "2", session());
        ActivityMytravelCollect a = open(myTravel(), R.id.ActivityMytravel_Linea_Collect, ActivityMytravelCollect.class);
        // rows waits until the fragment's pull list inside the tab content holds at least one data
        // row, with the pull header and footer rows not counted.
        ListView spots = rows(a.findViewById(R.id.tab_content), R.id.fragment_mytravel_mycollect_featurespot_listview, 1);
        assertEquals("云冈石窟", text(a, R.id.ActivityMyCollectionFtsportItem_name));
        // clickRow adds the header count, so row 0 is the first collection and not the pull
        // header.
        clickRow(spots, 0);
        Intent detail = next(a, ActivityFotDetail.class);
        assertEquals("5", detail.getStringExtra("id"));
        assertEquals(coId, detail.getStringExtra("collectId"));

        // The second tab button switches to the discoveries fragment, whose list is awaited the
        // same way.
        a.findViewById(R.id.tab_rb_b).performClick();
        ListView found = rows(a.findViewById(R.id.tab_content), R.id.fragment_mytravel_mycollect_discovery_listview, 1);
        assertEquals("大同市云冈区", text(a, R.id.activity_MyCollectiond_iscovery_item_weizhi));
        clickRow(found, 0);
        assertEquals("102", next(a, ActivityNewDiscoveryDetail.class).getStringExtra("id"));
    }

    /** Collections come 8 a page: pulling the foot adds the next page, then says it was the last. */
    @Test
    public void collectionsPageByEight() throws Throwable {
        signIn();
        // Nine collections, one more than a page of eight, so the second page holds exactly one.
        for (int i = 1; i <= 9; i++) {
            new TourismGetApiImpl().newCollect(String.valueOf(i), "1", session());
        }
        ActivityMytravelCollect a = open(myTravel(), R.id.ActivityMytravel_Linea_Collect, ActivityMytravelCollect.class);
        ListView l = rows(a.findViewById(R.id.tab_content), R.id.fragment_mytravel_mycollect_featurespot_listview, 8);
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.fragment_mytravel_mycollect_featurespot_listview);
        assertEquals(8, l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount());
        // fragments.get(0) is the spot tab's fragment. Its onRefresh is called directly instead of
        // simulating a drag on the list.
        FragmentMytravelMyCollectFeaturespot spots = (FragmentMytravelMyCollectFeaturespot) a.fragments.get(0);
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_END); // what a pull at the foot gives the listener
        spots.onRefresh(list);
        // The second page is appended, so the data rows grow from 8 to 9.
        rows(a.findViewById(R.id.tab_content), R.id.fragment_mytravel_mycollect_featurespot_listview, 9);
        int shown = ShadowToast.shownToastCount();
        // A third pull finds no further page: the last-page toast shows and the row count stays at
        // nine.
        spots.onRefresh(list);
        assertEquals("已经是最后一页", lastToastAfter(shown));
        assertEquals(9, l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount());
    }

    /** My comments are the user's own. */
    @Test
    public void myCommentsAreMine() throws Throwable {
        signIn();
        ActivityMytravelComment a = open(myTravel(), R.id.ActivityMytravel_Linea_Comment, ActivityMytravelComment.class);
        // The comment list is not inside a tab, so it is looked up from the window's decor view.
        rows(a.getWindow().getDecorView(), R.id.ActivityMytravelComment_ListView, 1);
        assertEquals("到平遥古城签到！", text(a, R.id.item_fotdetail_Content));
    }

    /** My coupons, all of them; a tap outside an order does nothing. */
    @Test
    public void myCouponsAreListed() throws Throwable {
        signIn();
        ActivityMytravelCoupons a = open(myTravel(), R.id.ActivityMytravel_Linea_Coupons, ActivityMytravelCoupons.class);
        ListView l = (ListView) a.findViewById(R.id.ActivityMytravelCoupons_ListView);
        // Opened from the home without order extras, the screen lists all three stubbed coupons.
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 3);
        // Clicking with a null view at position 0 leaves the screen open, because it was not
        // opened for an order.
        l.performItemClick(null, 0, 0);
        assertFalse(a.isFinishing());
    }

    /** Chosen from an order check, only unused coupons show and the chosen one goes back. */
    @Test
    public void couponChosenForAnOrderGoesBack() throws Throwable {
        signIn();
        // Isorder "true" and type "0" are the extras the order check sends. With them, only two of
        // the three coupons are listed.
        Intent fromCheck = new Intent(app, ActivityMytravelCoupons.class); // as ActivityTicketOrderCheck passes it
        fromCheck.putExtra("Isorder", "true");
        fromCheck.putExtra("type", "0");
        ActivityMytravelCoupons a = Robolectric.buildActivity(ActivityMytravelCoupons.class, fromCheck).setup().get();
        ListView l = (ListView) a.findViewById(R.id.ActivityMytravelCoupons_ListView);
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        assertEquals(2, l.getAdapter().getCount());
        // Picking position 1 finishes the screen with RESULT_OK, and the chosen CouponsEntity
        // comes back serialized under "coupons".
        l.performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        CouponsEntity c = (CouponsEntity) shadowOf(a).getResultIntent().getSerializableExtra("coupons");
        assertEquals("Q0002", c.getNum());
    }

    /** Without a network the coupons screen says so and asks nothing. */
    @Test
    public void couponsOfflineShowTheNetworkError() throws Throwable {
        signIn();
        // With no active network info the app sees no connection. The hit count is taken before
        // the screen is built, so an equal count afterwards shows that no coupons request was
        // sent.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        int asked = Backend.hits("service/user/coupons").size();
        ActivityMytravelCoupons a = Robolectric.buildActivity(ActivityMytravelCoupons.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.Activity_net_error).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ActivityMytravelCoupons_ListView).getVisibility());
        assertEquals(asked, Backend.hits("service/user/coupons").size());
    }

    /** Points, the level's badges and range, and the rules page. */
    @Test
    public void pointsShowTheLevel() throws Throwable {
        signIn();
        ActivityMytravelIntegral a = open(myTravel(), R.id.ActivityMytravel_Linea_Integral, ActivityMytravelIntegral.class);
        // The content view "main" becomes visible only once the points have loaded, so the test
        // waits on it before reading values.
        waitFor(() -> a.findViewById(R.id.main).getVisibility() == View.VISIBLE);
        assertEquals("120", text(a, R.id.mytravel_intergral_integral));
        // The 120 points fall in the level range 100 to 499. The seek bar's max is the range
        // width, 499 − 100 = 399, and its progress is 120 − 100 = 20. The two badges show the
        // current and the next level.
        assertEquals("100", text(a, R.id.mytravel_integral_textview_begin));
        assertEquals("499", text(a, R.id.mytravel_integral_textview_end));
        SeekBar bar = (SeekBar) a.findViewById(R.id.mytravel_integral_seekbar);
        assertEquals(399, bar.getMax());
        assertEquals(20, bar.getProgress());
        assertEquals(R.drawable.mytravel_leve2, shadowOf(((ImageView) a.findViewById(R.id.mytravel_integral_dengji_begin)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.mytravel_leve3, shadowOf(((ImageView) a.findViewById(R.id.mytravel_integral_dengji_end)).getDrawable()).getCreatedFromResId());
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.mytravel_integral_linea)).getChildCount());
        // The rules link opens WebPartActivity, and the url extra ends with the rules page path.
        a.findViewById(R.id.ActivityIntegral_ruler).performClick();
        assertTrue(next(a, WebPartActivity.class).getStringExtra("url").endsWith("page/client/customer/coderule.jsp"));
    }

    /** My discoveries are the user's own; the new button opens the discovery form. */
    @Test
    public void myDiscoveriesAreMine() throws Throwable {
        signIn();
        ActivityMytravelMyDiscovery a = open(myTravel(), R.id.ActivityMytravel_Linea_Find, ActivityMytravelMyDiscovery.class);
        // The stub holds two discoveries for this user, and the first data row opens the detail
        // with id 101.
        ListView l = rows(a.getWindow().getDecorView(), R.id.ActivityMyDiscovery_list, 2);
        assertEquals(2, l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount());
        clickRow(l, 0);
        assertEquals("101", next(a, ActivityNewDiscoveryDetail.class).getStringExtra("id"));
        // The new-discovery button opens the discovery form; next asserts the class of the started
        // screen.
        a.findViewById(R.id.ActivityMyDiscovery_toNewDiscovery).performClick();
        next(a, ActivityNewDiscovery.class);
    }
}
