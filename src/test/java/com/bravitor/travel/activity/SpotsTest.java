/*
 * Drives the spot screens end to end under Robolectric. Each test builds an activity, waits on the
 * list or view state that loads in the background, then checks the rows, toasts, started intents
 * and what the stub backend was sent or recorded. setUp opens a session from AppTestSupport before
 * each test and tearDown signs out after, so tests that need a signed-in user call signIn
 * themselves. The private helpers do four jobs: reach the spot list from a freshly built home
 * screen, read entities past the pull-to-refresh header rows, collect the names a popup list
 * holds, and fetch the popup window the area filter opened last.
 */
package com.bravitor.travel.activity;

import static com.bravitor.travel.AppTestSupport.PHONE;
import static com.bravitor.travel.AppTestSupport.clickForToast;
import static com.bravitor.travel.AppTestSupport.clickRow;
import static com.bravitor.travel.AppTestSupport.last;
import static com.bravitor.travel.AppTestSupport.open;
import static com.bravitor.travel.AppTestSupport.rows;
import static com.bravitor.travel.AppTestSupport.signIn;
import static com.bravitor.travel.AppTestSupport.text;
import static com.bravitor.travel.AppTestSupport.type;
import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravitor.travel.AppTestSupport;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.FtSpotEntity;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.stubs.Backend;
import com.bravitor.travel.widget.DragImageView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** List, suggested spots, detail, collect, comment, report a mistake, album. */
@RunWith(RobolectricTestRunner.class)
public class SpotsTest {
    /**
     * Application from the session built before each test; used for system services, the cache
     * directory and intents built directly.
     */
    private TourismApplication app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.session(null);
    }

    @After
    public void tearDown() {
        // Paired with setUp, so a session signed into by one test is not left in place for the
        // next.
        AppTestSupport.signOut();
    }

    /** Shanxi's spots page by page from the home screen, then one city's from the area filter. */
    @Test
    public void spotListPagesAndFiltersByCity() throws Exception {
        // Reached through the home screen's spots entry, the way a user gets there.
        ActivitySpots a = open(home(), R.id.ActivityIndex_LinearLayout_toSpots, ActivitySpots.class);
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.ActvitySpots_list);
        // waitFor polls because the first page arrives in the background; it holds 8 spots.
        waitFor(() -> rows(list) == 8);
        // onRefresh here asks for the next page, so rows grow from 8 to 16 instead of being
        // replaced.
        a.onRefresh(list);
        waitFor(() -> rows(list) == 16);
        assertEquals("晋祠", spot(list, 0).getJingQuMingCheng());
        // currPage 2 in the last list request proves the second load asked for page two, not page
        // one again.
        assertEquals("2", last("service/jingdian/list.action").getString("currPage"));

        // The area filter shows a popup holding a province list and a city list, read from the
        // latest popup window.
        a.findViewById(R.id.ActivitySpots_ByArea).performClick();
        ListView cities = (ListView) latestPopup().getContentView().findViewById(R.id.chengshi);
        // Clicks by the row's index among the shown names, so the test does not depend on the city
        // order.
        clickRow(cities, names(cities).indexOf("大同"));
        // A city filter replaces the list instead of appending to it: 16 rows drop to 2.
        waitFor(() -> rows(list) == 2);
        assertEquals("大同", ((TextView) a.findViewById(R.id.ActivitySpots_ByArea_text)).getText().toString());
        assertEquals("云冈石窟", spot(list, 0).getJingQuMingCheng());
        JSONObject sent = last("service/jingdian/list.action");
        // The filtered request is checked for its sheng value and for restarting at page 1 after
        // the paging above had reached page 2.
        assertEquals("4", sent.getString("sheng"));
        assertEquals("1", sent.getString("currPage"));
    }

    /** Choosing the whole country after a city lists all spots again, not the city's. */
    @Test
    public void wholeCountryAfterACityDropsTheCity() throws Exception {
        ActivitySpots a = open(home(), R.id.ActivityIndex_LinearLayout_toSpots, ActivitySpots.class);
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.ActvitySpots_list);
        waitFor(() -> rows(list) == 8);
        a.findViewById(R.id.ActivitySpots_ByArea).performClick();
        ListView cities = (ListView) latestPopup().getContentView().findViewById(R.id.chengshi);
        clickRow(cities, names(cities).indexOf("大同"));
        waitFor(() -> rows(list) == 2);
        // Opening the filter again gives a new popup; this time its province list is used.
        a.findViewById(R.id.ActivitySpots_ByArea).performClick();
        ListView provinces = (ListView) latestPopup().getContentView().findViewById(R.id.shengfen);
        // Choosing the whole country must clear the city: the list goes back to the unfiltered
        // first page of 8 rather than staying at 2.
        clickRow(provinces, names(provinces).indexOf("全国"));
        waitFor(() -> rows(list) == 8);
        assertEquals("全国", text(a, R.id.ActivitySpots_ByArea_text));
    }

    /** A position fix without an address still lists the spots, around the default place. */
    @Test
    public void spotListLoadsWhenTheFixHasNoAddress() throws Exception {
        // The home screen is built before the property is set, so only the spots screen sees the
        // empty address.
        ActivityIndex home = home();
        // Makes the position fix carry an empty address for screens opened while the property is
        // set.
        System.setProperty("baidu.location.addr", "");
        try {
            ActivitySpots a = open(home, R.id.ActivityIndex_LinearLayout_toSpots, ActivitySpots.class);
            PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.ActvitySpots_list);
            waitFor(() -> rows(list) == 8);
        } finally {
            // Cleared in finally so later tests get an address again even when the wait fails.
            System.clearProperty("baidu.location.addr");
        }
    }

    /** Past the last page the list keeps what it shows and says so. */
    @Test
    public void pullPastTheLastPageSaysSo() throws Exception {
        ActivitySpots a = open(home(), R.id.ActivityIndex_LinearLayout_toSpots, ActivitySpots.class);
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.ActvitySpots_list);
        waitFor(() -> rows(list) == 8);
        a.onRefresh(list);
        waitFor(() -> rows(list) == 16);
        a.onRefresh(list);
        // The third page is partial, adding 3 rows for 19 in all, which ends the data.
        waitFor(() -> rows(list) == 19);
        // The toast count is taken before the fourth load so the wait below only passes on a new
        // toast.
        int shown = ShadowToast.shownToastCount();
        a.onRefresh(list);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        // After the last page the rows stay at 19 and the list stays visible instead of being
        // emptied or hidden.
        assertEquals(19, rows(list));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** With no network the list says so; a tap on the notice loads it once the network is back. */
    @Test
    public void spotListWithoutNetworkSaysSo() throws Exception {
        // Saved so the finally block restores the API base for the retry below and for later
        // tests.
        String api = TourismGetApiImpl.GET_API;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is saved so it can be put back before the retry.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        ActivityIndex home = home();
        ActivitySpots a;
        try {
            // Binding port 0 on loopback lets the system pick a free port; closing it at once
            // leaves a port where connections are refused.
            java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
            free.close(); // nothing listens there now
            // Points requests at the closed port so loading fails quickly instead of reaching the
            // backend.
            TourismGetApiImpl.GET_API = "http://127.0.0.1:" + free.getLocalPort() + "/";
            // With no active network the screen's own connectivity check also reports being
            // offline.
            shadowOf(cm).setActiveNetworkInfo(null);
            a = open(home, R.id.ActivityIndex_LinearLayout_toSpots, ActivitySpots.class);
            View error = a.findViewById(R.id.Activity_net_error);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            assertEquals("亲，您的网络不给力哦！", ShadowToast.getTextOfLatestToast());
            // The list is hidden while the network notice is shown.
            assertEquals(View.GONE, a.findViewById(R.id.ActvitySpots_list).getVisibility());
        } finally {
            // Both are restored before the tap, so the retry can reach the backend.
            TourismGetApiImpl.GET_API = api;
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        // Tapping the notice retries; with the network back the first page of 8 loads and the
        // notice goes away.
        a.findViewById(R.id.Activity_net_error).performClick();
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.ActvitySpots_list);
        waitFor(() -> rows(list) == 8);
        assertEquals(View.GONE, a.findViewById(R.id.Activity_net_error).getVisibility());
    }

    /** The home screen's "suggested" entry lists the spots tagged so; a spot opens its detail. */
    @Test
    public void suggestedSpotsFromHome() throws Exception {
        ActivitySpotsSuggest a = open(home(), R.id.ActivityIndex_suggest_reason, ActivitySpotsSuggest.class);
        assertEquals("推荐景点", ((TextView) a.findViewById(R.id.TopHead_title)).getText().toString());
        ListView list = (ListView) a.findViewById(R.id.ActivitySpotsSuggest_ListView);
        // The backend data this test expects holds 7 suggested spots.
        waitFor(() -> list.getAdapter().getCount() == 7);
        // The screen must send orderby 1 with its list request.
        assertEquals("1", last("service/jingdian/list.action").getString("orderby"));
        // Row 0 is built straight from the adapter to read its rank label, which counts from Top1.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Top1", ((TextView) row.findViewById(R.id.ActivitySpotsSuggestItem_order)).getText().toString());
        // Clicking position 1 checks that the id passed to the detail is the clicked item's, not
        // the first row's.
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityFotDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(((FtSpotEntity) list.getItemAtPosition(1)).getId(), detail.getStringExtra("id"));
    }

    /** A spot's detail with its pictures, lines and comments; a guest is sent to sign in, then collects and cancels. */
    @Test
    public void spotDetailCollectsAfterSignIn() throws Exception {
        ActivityFotDetail d = detailOfFirstSpot().get();
        // The label counts the spot's pictures, 3 here, the same number the album grid shows in
        // albumOpensAPictureFullScreen.
        assertEquals("更多图片 3", text(d, R.id.ActivityJingdian_Textview_myView));
        assertEquals("80", text(d, R.id.ActivityJingdian_Textview_Price)); // its ticket's list price
        assertEquals(View.VISIBLE, d.findViewById(R.id.ActivityJingDian_TextView_Unit).getVisibility());
        // The group-tour count loads separately from the detail, so it is waited on.
        waitFor(() -> "(1)".equals(text(d, R.id.gentuanquvaluevalue)));
        ListView comments = (ListView) d.findViewById(R.id.ActivityFotDetail_PingLun_ListView);
        waitFor(() -> comments.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, d.findViewById(R.id.pinlunListview).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ftsport_collect).getVisibility());

        // The tour-lines entry passes the spot id as jingDian to the line list.
        d.findViewById(R.id.ActivityJingdian_Linea_GenTuan).performClick();
        Intent lines = shadowOf(d).getNextStartedActivity();
        assertEquals(ActivityLineList.class.getName(), lines.getComponent().getClassName());
        assertEquals("1", lines.getStringExtra("jingDian"));

        // As a guest, collecting first asks whether to sign in instead of sending anything.
        d.findViewById(R.id.ActivityJingdian_Linea_Collect).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您尚未登录，是否要登录?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the button's click start the sign-in screen before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toSignIn = shadowOf(d).getNextStartedActivity();
        assertEquals(ActivitySignIn.class.getName(), toSignIn.getComponent().getClassName());
        // Completing sign-in on the screen the dialog opened makes the next collect click go
        // through as that user.
        signIn(Robolectric.buildActivity(ActivitySignIn.class, toSignIn).setup().get());

        // The same button toggles: the first click collects and swaps the visible icon to the
        // cancel one.
        assertEquals("收藏成功！", clickForToast(d, R.id.ActivityJingdian_Linea_Collect));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ftsport_canclecollect).getVisibility());
        // The stored collection carries the spot id as typeId and the signed-in phone as
        // loginPhone.
        List<JSONObject> kept = Backend.records("collections");
        assertEquals("1", kept.get(0).getString("typeId"));
        assertEquals(PHONE, kept.get(0).getString("loginPhone"));
        // The second click cancels the collection and brings back the collect icon.
        assertEquals("取消收藏成功！", clickForToast(d, R.id.ActivityJingdian_Linea_Collect));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ftsport_collect).getVisibility());
        // Checked against kept's size, so the test holds whatever other collections the backend
        // keeps.
        assertEquals(kept.size() - 1, Backend.records("collections").size());
    }

    /** A spot the backend does not know shows the no-content notice. */
    @Test
    public void unknownSpotShowsNoContent() throws Exception {
        // Id 999 is one the backend data does not hold.
        Intent i = new Intent(app, ActivityFotDetail.class).putExtra("id", "999");
        ActivityFotDetail d = Robolectric.buildActivity(ActivityFotDetail.class, i).setup().get();
        waitFor(() -> d.findViewById(R.id.Activity_NoContent).getVisibility() == View.VISIBLE);
        // The scroll view with the detail's content is hidden while the notice shows.
        assertEquals(View.GONE, d.findViewById(R.id.scrollview).getVisibility());
    }

    /** An empty comment is refused; a comment reaches the spot's comment list, newest first. */
    @Test
    public void commentShowsInTheSpotsComments() throws Exception {
        // Signed in first, so no sign-in prompt comes between the comment entry and the comment
        // screen.
        signIn();
        ActivityController<ActivityFotDetail> detail = detailOfFirstSpot();
        ActivityFotDetail d = detail.get();
        d.findViewById(R.id.ActivityJingdian_Linea_Dianping).performClick();
        // The detail is paused as it would be behind the comment screen; resuming it below is what
        // brings the new comment in.
        detail.pause();
        // The comment screen is started for a result, so its intent is read from the for-result
        // queue.
        Intent i = shadowOf(d).getNextStartedActivityForResult().intent;
        FtSpotCommentActivity c = Robolectric.buildActivity(FtSpotCommentActivity.class, i).setup().get();
        // An empty comment and a too-short one get different refusals, and neither sends the add
        // request.
        assertEquals("亲,写点点评再发布吧！", clickForToast(c, R.id.comment_btn));
        type(c, R.id.ft_comment_c, "难老泉");
        assertEquals("亲，请多发表些点评吧！", clickForToast(c, R.id.comment_btn));
        assertTrue(Backend.hits("service/liuyanQiandao/addData.action").isEmpty());
        type(c, R.id.ft_comment_c, "周柏很壮观，值得一去。");
        assertEquals("发布成功,请耐心等待审核!", clickForToast(c, R.id.comment_btn));
        // A published comment closes the screen with RESULT_OK for the detail.
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

        detail.resume();
        // After resume the list shows 2 comments: the one already there and the new one.
        waitFor(() -> ((ListView) d.findViewById(R.id.ActivityFotDetail_PingLun_ListView)).getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ActivityFotDetail_LoadMore).getVisibility());
        d.findViewById(R.id.ActivityFotDetail_LoadMore).performClick();
        FtSpotDynamicActivity all = Robolectric.buildActivity(FtSpotDynamicActivity.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) all.findViewById(R.id.list_dynamic);
        ListView lv = list.getRefreshableView();
        // The adapter count includes header and footer views, so they are added to the 2 comments
        // expected.
        waitFor(() -> lv.getAdapter().getCount() == 2 + lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        // The first data row sits right after the headers and holds the new comment, which shows
        // the list is newest first.
        View first = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("周柏很壮观，值得一去。", ((TextView) first.findViewById(R.id.item_fotdetail_Content)).getText().toString());
        // The nickname is the signed-in user's as the backend returns it.
        assertEquals("晋游客", ((TextView) first.findViewById(R.id.item_fotdetail_NickName)).getText().toString());

        int shown = ShadowToast.shownToastCount();
        // A scroll reporting the last item as visible, followed by the idle state, makes the list
        // load its next page.
        list.onScroll(lv, 0, lv.getCount(), lv.getCount());
        list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
        // The extra load asked for page 2, which brings nothing new, hence the all-loaded toast.
        assertEquals("2", last("service/liuyanQiandao/list.action").getString("currPage"));
    }

    /** An empty report is refused; a report with the phone's data reaches the backend. */
    @Test
    public void reportAMistake() throws Exception {
        ActivityFotDetail d = detailOfFirstSpot().get();
        d.findViewById(R.id.ActivityJingdian_Linea_ErrorMessage).performClick();
        ReportWrongNewActivity r = Robolectric.buildActivity(ReportWrongNewActivity.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        // The report screen is filled from the spot: its address and its price with a per-person
        // unit.
        assertEquals("太原市晋源区晋祠镇", text(r, R.id.addr));
        assertEquals("80元/人", text(r, R.id.price));
        // An empty report is refused and nothing is posted.
        assertEquals("发点意见,再发布吧~", clickForToast(r, R.id.submit_btn));
        assertTrue(Backend.hits("service/jiucuo/add.action").isEmpty());
        type(r, R.id.other_content, "开放时间已改为08:30-17:30");
        assertEquals("纠错成功，谢谢您的意见", clickForToast(r, R.id.submit_btn));
        assertTrue(r.isFinishing());
        JSONObject report = Backend.records("reports").get(0);
        assertEquals("1", report.getString("jingDianId"));
        assertEquals("开放时间已改为08:30-17:30", report.getString("cuowuOther"));
        // The report carries the phone model from Build.MODEL and, with no contact entered, the
        // anonymous marker.
        assertEquals(Build.MODEL, report.getString("shoujiXingHao"));
        assertEquals("匿名", report.getString("lianXiFangShi"));
    }

    /** The spot's album from its detail, and one of its pictures full screen. */
    @Test
    public void albumOpensAPictureFullScreen() throws Exception {
        ActivityFotDetail d = detailOfFirstSpot().get();
        DynamicAlbumActivity album = open(d, R.id.linearLayout1, DynamicAlbumActivity.class);
        GridView grid = (GridView) album.findViewById(R.id.gridview);
        // Three pictures, the same count the detail's label showed.
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 is the second picture, whose key ends in 1_2.png.
        grid.performItemClick(null, 1, 1);
        Intent big = shadowOf(album).getNextStartedActivity();
        assertTrue(big.getStringExtra("pictureKey").endsWith("img/spot/1_2.png"));
        PhotoBrowserActivity p = Robolectric.buildActivity(PhotoBrowserActivity.class, big).setup().get();
        DragImageView view = (DragImageView) p.findViewById(R.id.dragpicture);
        // The full-screen view is filled once the picture has loaded in the background.
        waitFor(() -> view.getDrawable() != null);
    }

    /** The picture pager opened with the pictures a new post holds: page label, deselect, the answer on back. */
    @Test
    public void picturePagerMarksPicturesNotSelected() throws Exception {
        // Three small PNGs are written to the cache so the browser has real files to decode.
        java.util.ArrayList<String> pics = new java.util.ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            java.io.File f = new java.io.File(app.getCacheDir(), "pic" + i + ".png");
            java.io.FileOutputStream out = new java.io.FileOutputStream(f);
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            pics.add(f.getPath());
        }
        // curr 1 opens on the second picture, shown as 2/3 since the label counts from 1.
        Intent i = new Intent(app, ActivityPicBrowser.class).putStringArrayListExtra("pic", pics).putExtra("curr", 1);
        ActivityPicBrowser b = Robolectric.buildActivity(ActivityPicBrowser.class, i).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) b.findViewById(R.id.ActivityPicBrowser_viewPager);
        assertEquals("2/3", text(b, R.id.ActivityPicBrowser_text));
        assertEquals(1, pager.getCurrentItem());
        // Pages are tagged with their path; the wait lasts until the current page's image is
        // decoded.
        waitFor(() -> pager.findViewWithTag(pics.get(1)) != null
                && ((android.widget.ImageView) pager.findViewWithTag(pics.get(1))).getDrawable() != null);
        // Deselects the picture shown, index 1.
        b.findViewById(R.id.ActivityPicBrowser_select).performClick();
        // Moving on changes only the label; page 2's selection is left as it was.
        pager.setCurrentItem(2);
        assertEquals("3/3", text(b, R.id.ActivityPicBrowser_text));
        b.findViewById(R.id.ActivityPicBrowser_backButton).performClick();
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        // The result lists the indexes of pictures left unselected: only 1.
        assertEquals(java.util.Arrays.asList(1), shadowOf(b).getResultIntent().getIntegerArrayListExtra("not_selected_pic"));
    }

    // ---- helpers ----

    private ActivityController<ActivityFotDetail> detailOfFirstSpot() throws Exception {
        // Builds a new home screen and spot list, clicks position 1 of the refreshable view
        // (header rows come first) and builds the detail from the started intent. The controller,
        // not the activity, is returned so callers can pause and resume it. Waiting for the title
        // 晋祠 means the spot's data has arrived when this returns.
        ActivitySpots a = open(home(), R.id.ActivityIndex_LinearLayout_toSpots, ActivitySpots.class);
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.ActvitySpots_list);
        waitFor(() -> rows(list) == 8);
        list.getRefreshableView().performItemClick(null, 1, 1);
        ActivityController<ActivityFotDetail> d = Robolectric.buildActivity(ActivityFotDetail.class,
                shadowOf(a).getNextStartedActivity()).setup();
        waitFor(() -> "晋祠".equals(text(d.get(), R.id.activity_title_tv)));
        return d;
    }

    private static ActivityIndex home() {
        // A fresh home screen on each call, so no test reuses another's activity.
        return Robolectric.buildActivity(ActivityIndex.class).setup().get();
    }

    private static FtSpotEntity spot(PullToRefreshListView list, int i) {
        // Positions in the refreshable view count the header rows, so the header count is added to
        // reach the i-th spot.
        return (FtSpotEntity) list.getRefreshableView().getItemAtPosition(i + list.getRefreshableView().getHeaderViewsCount());
    }

    private static List<String> names(ListView l) {
        // Reads the adapter's items rather than the visible children, so rows scrolled off screen
        // are included; each item is cast to String.
        List<String> r = new java.util.ArrayList<String>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            r.add((String) l.getAdapter().getItem(i));
        }
        return r;
    }

    private static PopupWindow latestPopup() {
        // Asserts a popup was shown, so a missing one fails here with an assertion instead of a
        // null pointer later.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(p);
        return p;
    }
}
