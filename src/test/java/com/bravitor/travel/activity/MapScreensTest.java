/*
 * Robolectric tests drive the app's map, route and download screens from end to end. Each test
 * builds a real activity, clicks its views and reads the intent it starts, then builds the next
 * activity from that intent, so each flow is checked link by link (for example spot detail → spot
 * map → route search → plan list → step list → route map). The main looper is idled after clicks
 * because results and popups are posted to it, and waitFor is used where a result arrives only
 * after later work. The helpers share the app instance set in setUp and the per-activity queue of
 * started intents that getNextStartedActivity drains.
 */
package com.bravitor.travel.activity;

import static com.bravitor.travel.AppTestSupport.text;
import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.TransitOverlay;
import com.bravitor.travel.AppTestSupport;
import com.bravitor.travel.Queue;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.MapSearchEntity;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.service.DownLoadService;

import java.io.File;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Point on the map, spot on the map, route search, route plans, navigation and guide app downloads. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    /** 山西博物院 in stubs/data/places.json, the map search stand-in's place list. */
    private static final GeoPoint MUSEUM = new GeoPoint(37888000, 112542000);
    /**
     * The address the picker's bubble and the discovery form show for MUSEUM; both are compared
     * with it verbatim.
     */
    private static final String MUSEUM_ADDR = "太原市万柏林区滨河西路13号";
    /**
     * Set again in setUp for each test. It is used to read the map-file store and, through its
     * shadow, to register the download service binding and switch on activity checks.
     */
    private TourismApplication app;

    @Before
    public void setUp() throws Exception {
        // Runs first, so every screen built afterwards sees the phone as online.
        AppTestSupport.phoneOnline();
        app = (TourismApplication) RuntimeEnvironment.getApplication();
    }

    /** The discovery form's "map" picks a pressed point; its address goes back to the form. */
    @Test
    public void pickedPointsAddressGoesBackToTheForm() throws Exception {
        // setup() runs create, start and resume, so the form's views exist before the click.
        ActivityNewDiscovery form = Robolectric.buildActivity(ActivityNewDiscovery.class).setup().get();
        form.findViewById(R.id.ActivityNewDiscovery_to_select_map).performClick();
        // Under Robolectric the click launches nothing; the intent is only recorded. It is used
        // both to build the picker and, later, to deliver the picker's result.
        Intent toMap = shadowOf(form).getNextStartedActivity();
        MapPointActivity m = Robolectric.buildActivity(MapPointActivity.class, toMap).setup().get();
        // pickOnMap long-presses the museum point; the bubble's text is the address the picker
        // looked up for that point.
        TextView bubble = pickOnMap(m, MUSEUM);
        assertEquals(MUSEUM_ADDR, bubble.getText().toString());

        // The bubble button confirms the pick, so the picker finishes with RESULT_OK and an intent
        // that carries the point.
        m.findViewById(R.id.map_bubblebtn).performClick();
        assertTrue(m.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        Intent picked = shadowOf(m).getResultIntent();
        // Latitudes are in E6 units. The delta of 50 allows for rounding when the point is turned
        // into a pressed pixel and back.
        assertEquals(37888000, picked.getIntExtra("lat", 0), 50);
        // receiveResult plays the picker's result into the form's onActivityResult. It uses the
        // intent that started the picker, so the request code matches.
        shadowOf(form).receiveResult(toMap, Activity.RESULT_OK, picked);
        assertEquals(MUSEUM_ADDR, text(form, R.id.ActivityNewDiscovery_Addr));
    }

    /** A pressed point with no place near it: the bubble says so and the point can't be taken. */
    @Test
    public void pointWithoutAddressIsRefused() throws Exception {
        // The picker is built directly with the extras it reads; there is no form behind it to
        // take a result.
        MapPointActivity m = Robolectric.buildActivity(MapPointActivity.class,
                new Intent().putExtra("type", true).putExtra("mark", "")).setup().get();
        // Latitude 30 and longitude 100 degrees in E6 form, a point with no place near it in the
        // search data, so the address lookup comes back empty.
        TextView bubble = pickOnMap(m, new GeoPoint(30000000, 100000000));
        assertEquals("获取地址失败", bubble.getText().toString());
        m.findViewById(R.id.map_bubblebtn).performClick();
        // The refusal is only a toast: the activity stays open and sets no result.
        assertEquals("此处无法锁定地图站点，请重新选点", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
    }

    /** A spot's map from its detail: marker and popup; the popup opens the spot, "go there" the route search. */
    @Test
    public void spotOnMapOpensSpotAndRouteSearch() throws Exception {
        // Spot 1 loads asynchronously. The title reading 晋祠 shows the detail has its data before
        // the map button is used.
        ActivityFotDetail d = Robolectric.buildActivity(ActivityFotDetail.class, new Intent().putExtra("id", "1")).setup().get();
        waitFor(() -> "晋祠".equals(text(d, R.id.activity_title_tv)));
        d.findViewById(R.id.activity_fst_rel4).performClick();
        MapFtSpotAddrActivity m = Robolectric.buildActivity(MapFtSpotAddrActivity.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        MapView map = (MapView) m.findViewById(R.id.bmapsView);
        // The popup appears in the map view only once the spot is placed, so the test polls for
        // it.
        waitFor(() -> map.findViewById(R.id.addrnametxt) != null);
        // The name text's parent is the popup itself, and the taps below toggle its visibility.
        View pop = (View) map.findViewById(R.id.addrnametxt).getParent();
        assertEquals(View.VISIBLE, pop.getVisibility());
        assertEquals("晋祠", text(pop, R.id.addrnametxt));

        // 晋祠 in E6 units, the same point as the degree strings 37.706 and 112.436 asserted below.
        GeoPoint jinci = new GeoPoint(37706000, 112436000);
        // 60 pixels to the right misses the marker, so the tap hides the popup.
        tap(map, map.getProjection().toPixels(jinci, null), 60, 0); // beside the marker
        assertEquals(View.GONE, pop.getVisibility());
        tap(map, map.getProjection().toPixels(jinci, null), 0, -10); // on the marker
        assertEquals(View.VISIBLE, pop.getVisibility());

        // Clicking the popup body starts the detail screen with the same spot id.
        pop.performClick();
        Intent spot = shadowOf(m).getNextStartedActivity();
        assertEquals(ActivityFotDetail.class.getName(), spot.getComponent().getClassName());
        assertEquals("1", spot.getStringExtra("id"));
        // The go-there button passes the spot's name and city, plus its coordinates turned from E6
        // into degree strings (37706000 → "37.706").
        pop.findViewById(R.id.gotobtn01).performClick();
        Intent route = shadowOf(m).getNextStartedActivity();
        assertEquals(LineSearch2Activity.class.getName(), route.getComponent().getClassName());
        assertEquals("晋祠", route.getStringExtra("endAddr"));
        assertEquals("37.706", route.getStringExtra("endlatitude"));
        assertEquals("112.436", route.getStringExtra("endlongitude"));
        assertEquals("太原市", route.getStringExtra("jingQuShi"));
    }

    /** A spot's map opened without a spot still goes to my position when asked. */
    @Test
    public void spotMapWithoutSpotGoesToMyPosition() throws Exception {
        // An empty intent carries no spot id, so the screen shows a toast instead of a marker.
        MapFtSpotAddrActivity m = Robolectric.buildActivity(MapFtSpotAddrActivity.class, new Intent()).setup().get();
        waitFor(() -> "没有锁定景点...".equals(ShadowToast.getTextOfLatestToast()));
        m.findViewById(R.id.getlocation).performClick();
        MapView map = (MapView) m.findViewById(R.id.bmapsView);
        // Converting the map's centre pixel back to a point checks that the map is now centred
        // within 200 E6 units of latitude 37.87.
        waitFor(() -> Math.abs(map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2)
                .getLatitudeE6() - 37870000) < 200);
    }

    /** From my position to the spot on foot; then from a typed place by car, whose steps are shown. */
    @Test
    public void routeFromMyPositionOrATypedPlace() throws Exception {
        // The end comes from the same extras the spot map sends, and the start field reads 当前位置
        // without any input.
        LineSearch2Activity s = routeSearchToJinci().get();
        assertEquals("当前位置", text(s, R.id.start));
        assertEquals("晋祠", text(s, R.id.end));
        // Walking, then search. The step screen receives lineMark 3 and a search entity with both
        // ends already resolved to points.
        s.findViewById(R.id.walk).performClick();
        s.findViewById(R.id.search).performClick();
        Intent walk = shadowOf(s).getNextStartedActivity();
        assertEquals(BusDetailActivity.class.getName(), walk.getComponent().getClassName());
        assertEquals(3, walk.getIntExtra("lineMark", 0));
        MapSearchEntity e = walk.getParcelableExtra("mEntity");
        assertEquals(37861000, e.getStartLaitude()); // 迎泽公园, the place of my position's address
        assertEquals(37706000, e.getEndLaitude());

        ((EditText) s.findViewById(R.id.start)).setText("山西博物院");
        // Typing a start sets off a place search whose answer is posted to the main looper; idling
        // lets it land before search is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        s.findViewById(R.id.car).performClick();
        s.findViewById(R.id.search).performClick();
        Intent car = shadowOf(s).getNextStartedActivity();
        // Car gives lineMark 2, and the start point now comes from the typed place.
        assertEquals(2, car.getIntExtra("lineMark", 0));
        e = car.getParcelableExtra("mEntity");
        assertEquals("山西博物院", e.getBaiduStartAddr());
        assertEquals(MUSEUM.getLatitudeE6(), e.getStartLaitude());

        // The step screen is built from the car intent and idled so its route result is shown.
        BusDetailActivity b = Robolectric.buildActivity(BusDetailActivity.class, car).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("自驾路线", text(b, R.id.titletxt));
        // Kilometres with three decimals, such as 全程12.345公里; only the format is checked, not the
        // length.
        assertTrue(text(b, R.id.distancetxt).matches("全程\\d+\\.\\d{3}公里"));
        ListView steps = (ListView) b.findViewById(R.id.line_listview);
        // A car route between these points has a single step, straight from start to end.
        assertEquals(1, steps.getAdapter().getCount());
        View row = steps.getAdapter().getView(0, null, steps);
        // The row's text doubles as the failure message, so a mismatch shows what was actually
        // shown.
        assertTrue(text(row, R.id.market_bus), text(row, R.id.market_bus).matches("从起点直行\\d+\\.\\dkm到终点"));

        // an end, then a start, typed before either is found: each place goes to its own side
        ((EditText) s.findViewById(R.id.end)).setText("山西博物院");
        ((EditText) s.findViewById(R.id.start)).setText("晋祠");
        // Both fields are typed before the looper runs, so both place searches are pending
        // together; each answer must land on the side that asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        s.findViewById(R.id.search).performClick();
        e = shadowOf(s).getNextStartedActivity().getParcelableExtra("mEntity");
        assertEquals(37706000, e.getStartLaitude());
        assertEquals(MUSEUM.getLatitudeE6(), e.getEndLaitude());
    }

    /** By bus across cities, or from my position to my position, no route is looked for, and the screen says why. */
    @Test
    public void busAcrossCitiesOrHereToHereIsRefused() throws Exception {
        // The end lies in 大同 while my position resolves to a place in 太原. Bus is the mode on
        // opening, as the next line's search relies on.
        LineSearch2Activity s = routeSearch(new Intent().putExtra("endAddr", "云冈石窟").putExtra("jingQuShi", "大同")
                .putExtra("endlatitude", "40.11").putExtra("endlongitude", "113.122")).get();
        s.findViewById(R.id.search).performClick(); // bus
        assertEquals("目前找不到你要的跨市公交换乘！", ShadowToast.getTextOfLatestToast());
        // The end's menu offers my position; choosing it makes both ends my position.
        s.findViewById(R.id.endpoint).performClick();
        popup().getContentView().findViewById(R.id.mylocationrt).performClick();
        s.findViewById(R.id.search).performClick();
        assertEquals("起点和终点不能都是当前位置！", ShadowToast.getTextOfLatestToast());
        // Neither refusal started a screen, so the started-intent queue is empty.
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    /** The end picked on the map; the bus plans, one plan's steps, and the plan on the map. */
    @Test
    public void busPlansStepsAndMap() throws Exception {
        // The controller is kept so the picker's answer can be delivered to this same activity
        // through newIntent.
        ActivityController<LineSearch2Activity> c = routeSearchToJinci();
        LineSearch2Activity s = c.get();
        s.findViewById(R.id.endpoint).performClick();
        // The map option starts the point picker, with the end's label as its mark.
        popup().getContentView().findViewById(R.id.pointrt).performClick();
        Intent toMap = shadowOf(s).getNextStartedActivity();
        assertEquals("终点地址：", toMap.getStringExtra("mark"));
        MapPointActivity m = Robolectric.buildActivity(MapPointActivity.class, toMap).setup().get();
        pickOnMap(m, MUSEUM);
        m.findViewById(R.id.map_bubblebtn).performClick();
        // In this flow the picker answers by starting an intent, not by setting a result. That
        // intent is passed to the existing search's onNewIntent, and idling lets the end field
        // update.
        c.newIntent(shadowOf(m).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MUSEUM_ADDR, text(s, R.id.end));

        s.findViewById(R.id.search).performClick(); // bus, both ends in 太原市
        Intent plans = shadowOf(s).getNextStartedActivity();
        // A bus search lists plans on their own screen before any steps are shown.
        assertEquals(LineSearchProgramActivity.class.getName(), plans.getComponent().getClassName());
        LineSearchProgramActivity p = Robolectric.buildActivity(LineSearchProgramActivity.class, plans).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("公交方案", text(p, R.id.TopHead_title));
        ListView list = (ListView) p.findViewById(R.id.line_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The plan label is [直达] followed by the total kilometres; the number is captured to
        // compare with the step screen.
        Matcher km = Pattern.compile("\\[直达\\],全程(\\d+\\.\\d{3})公里").matcher(text(row, R.id.market_name));
        assertTrue(km.matches());
        assertEquals("迎泽公园-山西博物院路", text(row, R.id.market_bus)); // the bus line between the nearest stops
        // Clicking row 0 starts the steps with position 0, the index of the chosen plan.
        list.performItemClick(row, 0, 0);

        Intent plan = shadowOf(p).getNextStartedActivity();
        assertEquals(0, plan.getIntExtra("position", -1));
        BusDetailActivity b = Robolectric.buildActivity(BusDetailActivity.class, plan).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("公交路线", text(b, R.id.titletxt));
        // The step screen shows only the number, without the 全程 and 公里 that the plan row wraps
        // around it.
        assertEquals(km.group(1), text(b, R.id.distancetxt));
        assertEquals(MUSEUM_ADDR, text(b, R.id.endtxt));
        ListView steps = (ListView) b.findViewById(R.id.line_listview);
        assertEquals(3, steps.getAdapter().getCount()); // walk, ride, walk
        // The middle step is the ride: boarding stop, line, stop count and alighting stop.
        assertTrue(text(steps.getAdapter().getView(1, null, steps), R.id.market_bus)
                .matches("在迎泽公园乘迎泽公园-山西博物院路,经过\\d+站，到山西博物院"));

        // The map button opens the chosen plan on a map.
        b.findViewById(R.id.mapbtn).performClick();
        BusDetailMapActivity bm = Robolectric.buildActivity(BusDetailMapActivity.class,
                shadowOf(b).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MapView map = (MapView) bm.findViewById(R.id.bmapsView);
        // The map carries exactly one overlay, the transit route.
        assertEquals(1, map.getOverlays().size());
        assertTrue(map.getOverlays().get(0) instanceof TransitOverlay);
        // The map is centred on the start, 迎泽公园 at latitude 37.861, within 200 E6 units.
        assertEquals(37861000, map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2).getLatitudeE6(), 200);
    }

    /** From home, "导览"; a guide not on the phone is downloaded by the service, shown done, then deleted. */
    @Test
    public void guideAppIsDownloadedAndDeleted() throws Exception {
        ActivityIndex home = Robolectric.buildActivity(ActivityIndex.class).setup().get();
        home.findViewById(R.id.ActivityIndex_LinearLayout_todaolan).performClick();
        FtSpotAPKActivity guides = Robolectric.buildActivity(FtSpotAPKActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the phone's apps are read
        // The 晋祠 guide isn't installed, so clicking it asks whether to download; confirm says yes
        // and returns the manager's intent.
        guides.findViewById(R.id.jinci).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dl = confirm("本地没有此景区导览文件，是否要下载?(建议在wifi环境下使用)", guides);
        // The download URL is the API base plus the guide's apk path.
        assertEquals(TourismGetApiImpl.GET_API + "tourGuide/jincipark.apk", dl.getStringExtra("downloadUrl"));

        // openDownloads binds the manager to a live service, so the file is actually downloaded.
        ActivityController<DownloadMangerActivity> manager = openDownloads(dl);
        DownloadMangerActivity d = manager.get();
        // A finished download shows in downloadBeforeListView, so its row appearing there is what
        // the test waits for.
        waitFor(() -> row(d.downloadBeforeListView, "晋祠") != null);
        Queue q = (Queue) d.downloadBeforeListView.getAdapter().getItem(row(d.downloadBeforeListView, "晋祠"));
        File apk = new File(q.getSavePath());
        assertTrue(apk.length() > 0);
        // The file's size matching the recorded length shows the whole file arrived.
        assertEquals(apk.length(), q.getFileLength());
        View view = d.downloadBeforeListView.getAdapter().getView(row(d.downloadBeforeListView, "晋祠"), null,
                d.downloadBeforeListView);
        assertEquals("100%", text(view, R.id.content_view_text1));

        // Delete asks first. Answering yes removes the file, the map-file entry keyed by package
        // name and the name in the stored index, and starts an uninstall of the package.
        view.findViewById(R.id.delete_image).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(apk.exists());
        assertFalse(app.getMapFile().containsKey("com.topdt.android.map"));
        assertFalse(app.getMapFile().getFilePreferencesPut().contains("晋祠")); // nor in its index
        // startedUninstallOf reads every started intent, so the check doesn't depend on where the
        // uninstall falls among them.
        assertTrue(startedUninstallOf(d, "com.topdt.android.map"));

        manager.destroy(); // left, the manager's refresh timer is stopped: it takes no more turns
        // ReflectionHelpers reads the private timer field. Timer.schedule throws
        // IllegalStateException once the timer is cancelled, and that exception is the proof that
        // it stopped.
        Timer refresh = ReflectionHelpers.getField(d, "timer");
        assertThrows(IllegalStateException.class, () -> refresh.schedule(new TimerTask() {
            public void run() {
            }
        }, 1000));
    }

    /** A download that failed (no SD card) says so; tapped once the card is back, it is downloaded again. */
    @Test
    public void failedDownloadIsDownloadedAgain() throws Exception {
        // Storage is unmounted before the manager opens, so the download fails at once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        DownloadMangerActivity d = openDownloads(new Intent()
                .putExtra("downloadUrl", TourismGetApiImpl.GET_API + "tourGuide/wutaishan.apk")
                .putExtra("downloadName", "五台山").putExtra("downloadOtherDescribe", "com.topdt.android.wutaishan")).get();
        // Both conditions are waited for: the toast, and the failed download still sitting in
        // downloadingListView.
        waitFor(() -> "SD卡不可用，下载失败".equals(ShadowToast.getTextOfLatestToast())
                && row(d.downloadingListView, "五台山") != null);
        // The card is mounted again before the retry.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        ListView list = d.downloadingListView;
        // The row is built with getView and clicked directly. Its listener reports the failure and
        // asks whether to retry.
        list.getAdapter().getView(row(list, "五台山"), null, list).performClick();
        assertEquals("文件：五台山下载失败！", ShadowToast.getTextOfLatestToast());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否要重新下载?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once retried, the download finishes and moves to downloadBeforeListView, marked complete
        // with a non-empty file.
        waitFor(() -> row(d.downloadBeforeListView, "五台山") != null);
        Queue q = (Queue) d.downloadBeforeListView.getAdapter().getItem(row(d.downloadBeforeListView, "五台山"));
        assertTrue(q.isComplete());
        assertTrue(new File(q.getSavePath()).length() > 0);
    }

    /** Navigation from a route's map goes to the navigation app; without one, its download is offered. */
    @Test
    public void navigationAppGetsTheDestinationOrIsOffered() throws Exception {
        // The entity is built by hand with E6 points (start at 迎泽公园, end at 晋祠) and walking as
        // lineMark 3, so the route map opens without a search.
        MapSearchEntity e = new MapSearchEntity();
        e.setStartLaitude(37861000);
        e.setStartLongitude(112556000);
        e.setEndLaitude(37706000);
        e.setEndLongitude(112436000);
        e.setEndAddr("晋祠");
        e.setEndCity("太原市");
        BusDetailMapActivity bm = Robolectric.buildActivity(BusDetailMapActivity.class,
                new Intent().putExtra("lineMark", 3).putExtra("mEntity", e)).setup().get();
        bm.findViewById(R.id.daohang).performClick();
        Intent toGps = shadowOf(bm).getNextStartedActivity();

        SelectGpsActivity g = Robolectric.buildActivity(SelectGpsActivity.class, toGps).setup().get();
        // The first button sends the end to the navigation app as degree strings under latitude
        // and longtitude, with the name as label; then the chooser finishes.
        g.findViewById(R.id.btn_take_photo).performClick();
        Intent nav = shadowOf(g).getNextStartedActivity();
        assertEquals("com.cmcc.cmnavi.action.NAV", nav.getAction());
        assertEquals("37.706", nav.getStringExtra("latitude"));
        assertEquals("112.436", nav.getStringExtra("longtitude"));
        assertEquals("晋祠", nav.getStringExtra("label"));
        assertTrue(g.isFinishing());

        // With checkActivities(true), startActivity throws ActivityNotFoundException when no
        // activity handles the intent, so the navigation intent finds no app.
        shadowOf(app).checkActivities(true); // no navigation app on this phone
        // A new chooser is built from the same intent, because the first one has finished.
        SelectGpsActivity none = Robolectric.buildActivity(SelectGpsActivity.class, toGps).setup().get();
        none.findViewById(R.id.btn_take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dl = confirm("本地没有安装移动导航APP，是否要下载?(建议在wifi环境下使用)", none);
        // The download targets the navigation app's package, and its URL sits under the same API
        // base as the guides.
        assertEquals("com.autonavi.cmccmap", dl.getStringExtra("downloadOtherDescribe"));
        String url = dl.getStringExtra("downloadUrl");
        assertTrue(url, url.startsWith(TourismGetApiImpl.GET_API));
    }

    /** The route search opened by "go there" on 晋祠's map, with my position found. */
    private static ActivityController<LineSearch2Activity> routeSearchToJinci() {
        // The end's name, its city and its coordinates as degree strings, the same keys the spot
        // map's go-there sends.
        return routeSearch(new Intent().putExtra("endAddr", "晋祠").putExtra("jingQuShi", "太原")
                .putExtra("endlatitude", "37.706").putExtra("endlongitude", "112.436"));
    }

    private static ActivityController<LineSearch2Activity> routeSearch(Intent extras) {
        // After setup, one idle lets work posted during creation, such as finding my position,
        // land before the fields are read.
        ActivityController<LineSearch2Activity> c = Robolectric.buildActivity(LineSearch2Activity.class, extras).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Moves the picker's map to the point, long-presses it and waits for the bubble's address. */
    private static TextView pickOnMap(MapPointActivity m, GeoPoint point) throws Exception {
        MapView map = (MapView) m.findViewById(R.id.bmapsView);
        // Idled first, so pending map set-up has run before the point is centred and projected to
        // pixels.
        shadowOf(Looper.getMainLooper()).idle();
        // Centring the point keeps its pixel on screen, where the touch can reach it.
        map.getController().setCenter(point);
        Point at = map.getProjection().toPixels(point, null);
        // Down and up share one down time. Between them the looper's clock moves past the
        // long-press timeout, so the pending long press runs while the finger is still down.
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0));
        View pop = m.findViewById(R.id.map_bubblebtn);
        // The address lookup finishes later, so the test polls until the bubble is visible.
        waitFor(() -> pop.getVisibility() == View.VISIBLE);
        return (TextView) pop.findViewById(R.id.map_bubbleText);
    }

    /**
     * A quick tap: the up comes 50 ms after the down, far under the long-press timeout, so the map
     * sees a tap. Idling then applies the popup change.
     */
    private static void tap(MapView map, Point at, int dx, int dy) {
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x + dx, at.y + dy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x + dx, at.y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Says yes to the download question; returns the download manager's intent. */
    private static Intent confirm(String question, Activity from) {
        // Only the most recent alert dialog is checked; any earlier one is ignored.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        assertEquals(question, shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The yes handler starts the manager. Idling lets posted work run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dl = shadowOf(from).getNextStartedActivity();
        assertEquals(DownloadMangerActivity.class.getName(), dl.getComponent().getClassName());
        return dl;
    }

    /** The download manager, bound (as Android would resolve its action) to a running download service. */
    private ActivityController<DownloadMangerActivity> openDownloads(Intent intent) {
        // onBind(null) returns the created service's binder. Registering it on the app's shadow
        // connects any bind with the service action and this package to that one instance.
        IBinder binder = Robolectric.buildService(DownLoadService.class).create().get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(DownLoadService.SERVICE_ACTION).setPackage(app.getPackageName()),
                new ComponentName(app, DownLoadService.class), binder);
        // Registered before setup, so a bind made while the manager starts up finds the service.
        return Robolectric.buildActivity(DownloadMangerActivity.class, intent).setup();
    }

    /** The position of the named download in the list, or null. */
    private static Integer row(ListView list, String name) {
        // Scans by Queue name and returns the first match. It returns null rather than -1 so waits
        // can test row(...) != null; callers unbox it only after such a wait, because unboxing
        // null would throw.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Queue) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return null;
    }

    private static boolean startedUninstallOf(Activity a, String pkg) {
        // Drains started intents until one is a delete whose data is package:pkg. Every intent
        // read is consumed, even when none matches.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
            if (Intent.ACTION_DELETE.equals(i.getAction()) && ("package:" + pkg).equals(i.getDataString())) {
                return true;
            }
        }
        return false;
    }

    private static PopupWindow popup() {
        // The most recent popup shown in the app; the null check makes a missing menu fail here
        // instead of at the click.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(p);
        return p;
    }
}
