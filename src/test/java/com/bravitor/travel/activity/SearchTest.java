/*
 * Robolectric tests drive the search, search-entry, city-choice, nearby-spots, map, shake and
 * city-info screens through their views, then check what the screens show, which intents they
 * start and which requests reach the stub backend. Each test builds real activities, clicks views
 * and waits for lists or texts to fill. It then reads Backend.hits and last to check request
 * parameters. GET_API, the active network and the location property are shared beyond one test.
 * Tests that change them put the old values back in finally blocks.
 */
package com.bravitor.travel.activity;

import static com.bravitor.travel.AppTestSupport.clickForToast;
import static com.bravitor.travel.AppTestSupport.last;
import static com.bravitor.travel.AppTestSupport.open;
import static com.bravitor.travel.AppTestSupport.rows;
import static com.bravitor.travel.AppTestSupport.text;
import static com.bravitor.travel.AppTestSupport.type;
import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravitor.travel.AppTestSupport;
import com.bravitor.travel.R;
import com.bravitor.travel.api.FtSpotEntity;
import com.bravitor.travel.api.TourAroundEntity;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.stubs.Backend;
import com.bravitor.travel.widget.RemoteImageView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Search, the search entry, choosing a city, nearby spots with map and shake, "play in Shanxi". */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Runs before each test so every test starts from an online phone and a reset stub backend,
     * whatever an earlier test changed.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.phoneOnline();
        Backend.reset();
    }

    /** From the spots list's search button; an empty keyword is refused; a keyword finds
     *  spots, lines and tickets with their counts, page by page; a result opens its detail. */
    @Test
    public void keywordFindsSpotsLinesAndTicketsPageByPage() throws Exception {
        ActivitySpots spots = Robolectric.buildActivity(ActivitySpots.class).setup().get();
        ActivityNewSearch s = open(spots, R.id.ActivityAround_search, ActivityNewSearch.class);
        // The count is taken before the empty search so the assertion after it proves that
        // refusing an empty keyword sent no list request.
        int sent = Backend.hits("service/jingdian/list").size();
        assertEquals("请输入景点名/线路名/门票名称", clickForToast(s, R.id.Activity_Btn_Search));
        assertEquals(sent, Backend.hits("service/jingdian/list").size());

        type(s, R.id.auto, "晋");
        s.findViewById(R.id.Activity_Btn_Search).performClick();
        PullToRefreshListView list = (PullToRefreshListView) s.findViewById(R.id.ActvitySearch_Spots_list);
        // The keyword matches 9 spots but a page holds 8, so the counter shows the total while
        // only 8 rows appear; waiting on both keeps the check from passing on a half-updated
        // screen.
        waitFor(() -> rows(list) == 8 && "共搜索到9个结果".equals(text(s, R.id.Activity_New_Search_SpotsNum)));
        assertEquals("晋", last("service/jingdian/list").getString("ming"));
        // onRefresh is called directly instead of by a pull gesture; with 9 results and a page
        // size of 8, the second page adds the one remaining row, giving 9.
        s.onRefresh(list);
        waitFor(() -> rows(list) == 9);
        assertEquals("2", last("service/jingdian/list").getString("currPage"));
        assertEquals("8", last("service/jingdian/list").getString("pageSize"));
        // The toast count is taken first because the latest toast text alone could be left over
        // from earlier; a larger count proves the third request showed a new toast.
        int shown = ShadowToast.shownToastCount();
        s.onRefresh(list);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        // Asking past the last page must add nothing, so the list still holds 9 rows.
        assertEquals(9, rows(list));

        // The lines tab reuses the same keyword and writes its own total, 3, into the shared
        // counter text.
        s.findViewById(R.id.Activity_New_Search_Rel_Line).performClick();
        PullToRefreshListView lines = (PullToRefreshListView) s.findViewById(R.id.ActvitySearch_Line_list);
        waitFor(() -> rows(lines) == 3 && "共搜索到3个结果".equals(text(s, R.id.Activity_New_Search_SpotsNum)));
        assertEquals(View.VISIBLE, s.findViewById(R.id.Activity_linearLayout_line).getVisibility());
        s.findViewById(R.id.Activity_New_Search_Rel_Ticket).performClick();
        PullToRefreshListView tickets = (PullToRefreshListView) s.findViewById(R.id.ActvitySearch_Ticket_list);
        waitFor(() -> rows(tickets) == 6 && "共搜索到6个结果".equals(text(s, R.id.Activity_New_Search_SpotsNum)));

        // The assertion follows the click with no wait, so the spots total must already be back on
        // screen when that tab is chosen again.
        s.findViewById(R.id.Activity_New_Search_Rel_JingDian).performClick();
        assertEquals("共搜索到9个结果", text(s, R.id.Activity_New_Search_SpotsNum));
        ListView l = list.getRefreshableView();
        // A pull-to-refresh list places header views before the data rows, so the first entity
        // sits at getHeaderViewsCount(), not at 0.
        FtSpotEntity first = (FtSpotEntity) l.getItemAtPosition(l.getHeaderViewsCount());
        l.performItemClick(null, l.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(s).getNextStartedActivity();
        assertEquals(ActivityFotDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getId(), detail.getStringExtra("id"));
    }

    /** Searched terms are kept once each, newest first, suggested as they are typed, and can be cleared. */
    @Test
    public void pastTermsAreSuggestedAndCanBeCleared() throws Exception {
        ActivityNewSearch s = Robolectric.buildActivity(ActivityNewSearch.class).setup().get();
        // The third term repeats the first, to show that a repeated term moves to the front
        // instead of being stored twice.
        for (String term : new String[] { "晋", "大院", "晋" }) {
            type(s, R.id.auto, term);
            s.findViewById(R.id.Activity_Btn_Search).performClick();
            // Each search is awaited before the next one so the stored history holds every term; 晋
            // matches 9 spots and 大院 matches 2.
            waitFor(() -> ("共搜索到" + (term.equals("晋") ? 9 : 2) + "个结果").equals(text(s, R.id.Activity_New_Search_SpotsNum)));
        }
        // History is one comma-joined string with a trailing comma, newest first: after 晋, 大院, 晋
        // it reads 大院,晋, with 晋 only once.
        assertEquals("大院,晋,", history(s));

        // A freshly built activity shows that the suggestions come from the stored preference, not
        // from the first activity's state.
        ActivityNewSearch again = Robolectric.buildActivity(ActivityNewSearch.class).setup().get();
        AutoCompleteTextView auto = (AutoCompleteTextView) again.findViewById(R.id.auto);
        ListAdapter hints = auto.getAdapter();
        auto.setText("院");
        // Only 大院 contains 院, so the adapter holds that match plus a trailing delete-history row,
        // 2 items; the filter result is applied later, hence the wait.
        waitFor(() -> hints.getCount() == 2);
        assertEquals(Arrays.asList("大院", "删除历史记录"), Arrays.asList(hints.getItem(0), hints.getItem(1)));
        // Clicking the delete row empties the suggestions and the stored history string alike.
        hints.getView(1, null, null).performClick();
        assertEquals(0, hints.getCount());
        assertEquals("", history(again));
    }

    /** When the backend does not answer, each list shows its no-data view and the phone says so. */
    @Test
    public void searchWithoutAnswerShowsNoData() throws Exception {
        // GET_API is a mutable static used by every screen, so it is saved here and restored in
        // finally even if the wait fails.
        String api = TourismGetApiImpl.GET_API;
        ActivityNewSearch s = Robolectric.buildActivity(ActivityNewSearch.class).setup().get();
        try {
            // It is changed after setup, so the activity is built normally and only the search
            // requests go to an address that gives no answer.
            TourismGetApiImpl.GET_API = "http://127.0.0.1:9/";
            type(s, R.id.auto, "晋");
            s.findViewById(R.id.Activity_Btn_Search).performClick();
            // Both no-data views must become visible, so more than one list reports the failed
            // search.
            waitFor(() -> s.findViewById(R.id.Activity_no_data1).getVisibility() == View.VISIBLE
                    && s.findViewById(R.id.Activity_no_data3).getVisibility() == View.VISIBLE);
        } finally {
            TourismGetApiImpl.GET_API = api;
        }
        // The spots list is hidden while its no-data view shows, and the toast says the network is
        // weak.
        assertEquals(View.GONE, s.findViewById(R.id.ActvitySearch_Spots_list).getVisibility());
        assertEquals("亲，您的网络不给力哦！", ShadowToast.getTextOfLatestToast());
    }

    /** The home screen's search button; the typed term goes to the spots, lines or tickets list. */
    @Test
    public void searchEntryPassesTheTermOn() throws Exception {
        ActivityNearbaySearch e = open(home(), R.id.ActivityIndex_to_search, ActivityNearbaySearch.class);
        // An empty query is refused with a toast, and the following assertion checks that no
        // screen was started.
        assertEquals("亲爱的用户，请输入您要查询的信息", clickForToast(e, R.id.ActivityNearbaySearch_tospots));
        assertEquals(null, shadowOf(e).getNextStartedActivity());
        type(e, R.id.ActivityNearbaySearch_searchName, "大院");
        // The lines and tickets buttons pass the typed text on as the extra searchName; next also
        // checks which activity was started.
        e.findViewById(R.id.ActivityNearbaySearch_toline).performClick();
        assertEquals("大院", next(e, ActivityLineList.class).getStringExtra("searchName"));
        e.findViewById(R.id.ActivityNearbaySearch_toticket).performClick();
        assertEquals("大院", next(e, ActivityTicket.class).getStringExtra("searchName"));

        // The spots button opens the spots list itself, which sends the term as ming and shows 全国
        // as its area label.
        ActivitySpots spots = open(e, R.id.ActivityNearbaySearch_tospots, ActivitySpots.class);
        PullToRefreshListView list = (PullToRefreshListView) spots.findViewById(R.id.ActvitySpots_list);
        waitFor(() -> rows(list) == 2);
        assertEquals("大院", last("service/jingdian/list").getString("ming"));
        assertEquals("全国", text(spots, R.id.ActivitySpots_ByArea_text));
    }

    /** "Play in Shanxi" opens the city choice; the chosen city goes back and its weather is loaded. */
    @Test
    public void chosenCityGoesBackToTheCaller() throws Exception {
        // playInShanxi returns only after the first city's weather has loaded, so the later wait
        // for a different temperature cannot pass on stale data.
        ActivityPlayInShanXi play = playInShanxi();
        play.findViewById(R.id.GetShanxi_Activity_LinearLayout).performClick();
        // The city choice is started for a result; the recorded intent is used to build
        // ActivitySelectCity by hand, because Robolectric does not launch started activities.
        ShadowActivity.IntentForResult ask = shadowOf(play).getNextStartedActivityForResult();
        ActivitySelectCity c = Robolectric.buildActivity(ActivitySelectCity.class, ask.intent).setup().get();
        assertEquals("太原", text(c, R.id.ActivitySelected_selectedCity));
        c.findViewById(R.id.ActivitySelected_changzhi).performClick();
        // Picking 长治 finishes the screen with RESULT_OK and cityID 19; the default 0 given to
        // getIntExtra would show up if the extra were missing.
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        Intent chosen = shadowOf(c).getResultIntent();
        assertEquals(19, chosen.getIntExtra("cityID", 0));

        // receiveResult hands the result to the caller's onActivityResult, which then requests the
        // new city's weather and picture.
        shadowOf(play).receiveResult(ask.intent, Activity.RESULT_OK, chosen);
        // The temperature changes from 14~26℃ to 12~24℃, so waiting on it proves the reload has
        // finished before the other texts are read.
        waitFor(() -> "12~24℃".equals(text(play, R.id.GetShanxi_Activity_temp)));
        assertEquals("长治", text(play, R.id.ActivityPlayInShanXi_selectedCity));
        assertEquals("多云", text(play, R.id.GetShanxi_Activity_weather));
        assertEquals("19", last("service/cityInfo/pic").getString("cityId"));
        play.findViewById(R.id.GetShanxi_Activity_LinearLayout_Weather).performClick();
        // The weather link now carries the chosen city's area code instead of the first city's.
        assertTrue(next(play, WebPartActivity.class).getStringExtra("url").contains("areacode=140400"));
    }

    /** Leaving the city choice by its back button keeps the city. */
    @Test
    public void backFromCityChoiceKeepsTheCity() throws Exception {
        // The start city's weather must load before the choice opens, so the weather-request count
        // taken below cannot still change.
        ActivityPlayInShanXi play = Robolectric.buildActivity(ActivityPlayInShanXi.class).setup().get();
        waitFor(() -> "14~26℃".equals(text(play, R.id.GetShanxi_Activity_temp)));
        play.findViewById(R.id.GetShanxi_Activity_LinearLayout).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(play).getNextStartedActivityForResult();
        ActivitySelectCity c = Robolectric.buildActivity(ActivitySelectCity.class, ask.intent).setup().get();
        c.findViewById(R.id.TopHead_backButton).performClick();
        // The back button must leave RESULT_CANCELED, and that code and intent are passed straight
        // back to the caller.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
        int asked = Backend.hits("service/weather/current").size();
        shadowOf(play).receiveResult(ask.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        // Idling the main looper runs anything the result handling posted; an unchanged
        // weather-request count then shows that no reload happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked, Backend.hits("service/weather/current").size());
        play.findViewById(R.id.ActivityPlayInShanXi_hotel).performClick();
        // The hotel entry still passes 16, the id of the city shown before the choice, as cityID.
        assertEquals(16, next(play, ActivityHotel.class).getIntExtra("cityID", 0));
    }

    /** The bottom menu's "附近" lists the spots around the phone, nearest first; a spot opens
     *  its detail; the map shows them. */
    @Test
    public void nearbySpotsOpenDetailAndMap() throws Exception {
        ActivityAround a = around();
        ListView list = (ListView) a.findViewById(R.id.ActivityAround_ListView_ftspot);
        assertEquals("山西省太原市迎泽区迎泽大街", text(a, R.id.ActivityAround_Addr));
        // The nearby request sends the phone's latitude, 37.87, as weidu.
        assertEquals("37.87", last("service/jingdian/around").getString("weidu"));
        // Rows are ordered nearest first and this list has no header, so position 0 is 双塔寺, whose
        // detail id is 2.
        assertEquals("双塔寺", ((TourAroundEntity) list.getItemAtPosition(0)).getJingDianMing());
        list.performItemClick(null, 0, 0);
        assertEquals("2", next(a, ActivityFotDetail.class).getStringExtra("id"));

        // The map screen names the same nearest spot, and a click on its label's parent opens the
        // same detail id.
        TourAroundMapActivity map = open(a, R.id.ActivityAround_MapShow, TourAroundMapActivity.class);
        assertEquals("双塔寺", text(map, R.id.addrnametxt));
        ((View) map.findViewById(R.id.addrnametxt).getParent()).performClick();
        assertEquals("2", next(map, ActivityFotDetail.class).getStringExtra("id"));
    }

    /** A nearby spot whose summary is missing or holds a bare percent sign is still listed. */
    @Test
    public void nearbySpotWithOddSummaryIsListed() throws Exception {
        ActivityAround a = around();
        ListView list = (ListView) a.findViewById(R.id.ActivityAround_ListView_ftspot);
        TourAroundEntity spot = (TourAroundEntity) list.getItemAtPosition(0);
        // The summary holds a bare %, which the row must show unchanged.
        spot.setJingDianJianJie("门票5折，100%好评");
        // getView is called with no convertView, so a fresh row is built from the changed entity.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("门票5折，100%好评", text(row, R.id.ActivityAroundItem_info));
        spot.setJingDianJianJie(null);
        // Passing the earlier row as convertView checks that a reused row shows an empty string,
        // not its old summary, when the summary is null.
        assertEquals("", text(list.getAdapter().getView(0, row, list), R.id.ActivityAroundItem_info));
    }

    /** Shaking the phone on the shake screen picks one of the nearby spots, with its sound and
     *  animation; a gentle move does nothing. */
    @Test
    public void shakePicksANearbySpot() throws Exception {
        // An accelerometer is added to the shadow sensor manager before any screen is built, so it
        // is already present when the screens start.
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(acc);
        ActivityAround a = loaded(Robolectric.buildActivity(ActivityAround.class).setup().get());
        a.findViewById(R.id.ActivityAround_yaoyiyao).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The shake button passes the loaded spots as the parallel arrays jdid and jdname; the
        // final assertion relies on entry i of one matching entry i of the other.
        List<String> ids = Arrays.asList(i.getStringArrayExtra("jdid"));
        List<String> names = Arrays.asList(i.getStringArrayExtra("jdname"));
        YaoYActivity y = Robolectric.buildActivity(YaoYActivity.class, i).setup().get();
        // The private mSoundPool is read by reflection so its shadow can report which sounds were
        // played.
        SoundPool sound = ReflectionHelpers.getField(y, "mSoundPool");

        // About 9.8 on one axis is gravity on a phone at rest, so this reading must not count as a
        // shake and starts no animation.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
                .setValues(new float[] { 0.3f, 9.8f, 0.5f }).build());
        assertNull(y.findViewById(R.id.imageyao01).getAnimation());
        // Large values on the x and z axes make a shake, which plays the beep, starts the image
        // animation and shows a popup.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
                .setValues(new float[] { 21f, 9.8f, 3f }).build());
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.beep));
        assertNotNull(y.findViewById(R.id.imageyao01).getAnimation());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Advancing the main looper by one second runs the delayed step, which plays the second
        // sound and fills the popup card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.ming));
        View card = pop.getContentView();
        String name = ((TextView) card.findViewById(R.id.ActivityAroundItem_name)).getText().toString();
        // The card shows one of the names passed in, with its progress layout hidden and a logo
        // drawable set.
        assertTrue(names.contains(name));
        assertEquals(View.GONE, card.findViewById(R.id.prolayout).getVisibility());
        RemoteImageView logo = (RemoteImageView) card.findViewById(R.id.ActivityAroundItem_logo);
        assertNotNull(logo.getDrawable());
        // Clicking the card opens the detail of the picked spot, found through the same index in
        // the parallel arrays.
        card.findViewById(R.id.yao_pop).performClick();
        assertEquals(ids.get(names.indexOf(name)), next(y, ActivityFotDetail.class).getStringExtra("id"));
    }

    /** Far from every spot the screen says there are none, and shaking waits for spots. */
    @Test
    public void nothingNearbyShowsNoDataAndShakeWaits() throws Exception {
        // A latitude of 30.0 puts the phone far from every stub spot; the property is set before
        // the activity is built and cleared in finally, since a system property outlives the test.
        System.setProperty("baidu.location.lat", "30.0");
        try {
            ActivityAround a = Robolectric.buildActivity(ActivityAround.class).setup().get();
            waitFor(() -> a.findViewById(R.id.Activity_no_data).getVisibility() == View.VISIBLE);
            // With no spots loaded, shaking only shows a waiting toast and starts nothing.
            assertEquals("请等待附近景点加载...", clickForToast(a, R.id.ActivityAround_yaoyiyao));
            assertEquals(null, shadowOf(a).getNextStartedActivity());
        } finally {
            System.clearProperty("baidu.location.lat");
        }
    }

    /** Without network the screen offers a retry, which loads the spots once the network is back. */
    @Test
    public void nearbyWithoutNetworkRetries() throws Exception {
        String api = TourismGetApiImpl.GET_API;
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so finally can put it back; the activity is declared
        // outside the try so the retry can run after the restore.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        ActivityAround a;
        try {
            TourismGetApiImpl.GET_API = "http://127.0.0.1:9/";
            // Both the API address and the active network are removed before the activity is
            // built, so its first load fails and shows the retry view.
            shadowOf(cm).setActiveNetworkInfo(null);
            a = Robolectric.buildActivity(ActivityAround.class).setup().get();
            ActivityAround shown = a;
            waitFor(() -> shown.findViewById(R.id.Activity_net_error).getVisibility() == View.VISIBLE);
            assertEquals("亲，您的网络不给力哦！", ShadowToast.getTextOfLatestToast());
        } finally {
            TourismGetApiImpl.GET_API = api;
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        // The retry is clicked only after finally has restored both, so it loads the spots and
        // hides the error view.
        a.findViewById(R.id.Activity_net_error).performClick();
        ListView list = (ListView) a.findViewById(R.id.ActivityAround_ListView_ftspot);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.Activity_net_error).getVisibility());
    }

    /** The home screen's "玩转山西": Taiyuan's picture and weather, and its entries. */
    @Test
    public void playInShanxiShowsTheCityAndItsEntries() throws Exception {
        ActivityPlayInShanXi play = playInShanxi();
        assertEquals("晴", text(play, R.id.GetShanxi_Activity_weather));
        // The weather request uses this cityId, which differs from the id 16 that the city-facts
        // link uses.
        assertEquals("101100101", last("service/weather/current").getString("cityId"));
        RemoteImageView logo = (RemoteImageView) play.findViewById(R.id.ActivityPlayShanXi_logo);
        // The city picture arrives asynchronously, hence the wait on its drawable.
        waitFor(() -> logo.getDrawable() != null);

        play.findViewById(R.id.ActivityPlayInShanXi_jingdian).performClick();
        // Each entry passes the city on in its own form: 太原 as cityName for spots, 太原市 as
        // chuFaName for lines.
        assertEquals("太原", next(play, ActivitySpots.class).getStringExtra("cityName"));
        play.findViewById(R.id.ActivityPlayInShanXi_line).performClick();
        assertEquals("太原市", next(play, ActivityLineList.class).getStringExtra("chuFaName"));
        play.findViewById(R.id.ActivityPlayInShanXi_gaikuang).performClick();
        // The facts and weather pages open in WebPartActivity with URLs built on GET_API; the
        // weather URL is checked only by prefix.
        assertEquals(TourismGetApiImpl.GET_API + "service/cityInfo/toFacts.action?cityId=16",
                next(play, WebPartActivity.class).getStringExtra("url"));
        play.findViewById(R.id.GetShanxi_Activity_LinearLayout_Weather).performClick();
        assertTrue(next(play, WebPartActivity.class).getStringExtra("url")
                .startsWith(TourismGetApiImpl.GET_API + "sxjt/wap/jumpindex.action?areacode=140100"));
    }

    // ---- helpers ----

    private static ActivityIndex home() {
        // Every call builds and fully starts a new home screen.
        return Robolectric.buildActivity(ActivityIndex.class).setup().get();
    }

    private static ActivityPlayInShanXi playInShanxi() throws Exception {
        ActivityPlayInShanXi play = open(home(), R.id.ActivityIndex_wanzhuan, ActivityPlayInShanXi.class);
        // Waiting for 14~26℃, the first city's temperature, ensures its weather load has finished
        // before a test reads or changes the city.
        waitFor(() -> "14~26℃".equals(text(play, R.id.GetShanxi_Activity_temp)));
        return play;
    }

    /** "附近" in the home screen's bottom menu, with its spots loaded. */
    private static ActivityAround around() throws Exception {
        ActivityIndex home = home();
        ((ViewGroup) home.findViewById(R.id.bottom_menu_button_group_id)).getChildAt(1).performClick();
        // The second child of the bottom menu is 附近; the intent it started is used to build the
        // activity, so the activity gets the same extras.
        return loaded(Robolectric.buildActivity(ActivityAround.class, next(home, ActivityAround.class)).setup().get());
    }

    private static ActivityAround loaded(ActivityAround a) throws Exception {
        ListView list = (ListView) a.findViewById(R.id.ActivityAround_ListView_ftspot);
        // The adapter stays null until the first answer, so both checks are needed before the rows
        // can be counted.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return a;
    }

    private static String history(Activity a) {
        // History is read from the network_url preferences under the key history; when nothing is
        // stored, the default is used.
        return a.getSharedPreferences("network_url", Context.MODE_PRIVATE).getString("history", "");
    }

    private static Intent next(Activity from, Class<?> cls) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call consumes
        // one started intent and calls must follow the order of the clicks.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }
}
