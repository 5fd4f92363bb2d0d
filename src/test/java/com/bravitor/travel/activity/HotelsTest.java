/*
 * Robolectric tests follow the hotel screens: the city's hotel list with paging and an area
 * filter, a hotel's detail opened from the list or by id, and the route search reached from the
 * detail's map. Each test starts and resets the stub Backend, then checks the requests recorded
 * there. Every screen is built from the intent the previous screen started, so each step tests the
 * extras that screen passes on.
 */
package com.bravitor.travel.activity;

import static com.bravitor.travel.AppTestSupport.last;
import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.HotelEntity;
import com.bravitor.travel.stubs.Backend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Hotels of a city near the user's position, by area, and a hotel's detail. */
@RunWith(RobolectricTestRunner.class)
public class HotelsTest {

    @Before
    public void setUp() throws Exception {
        // External storage is reported as mounted before any activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Backend.start();
        Backend.reset();
    }

    /** From "play in Shanxi": Taiyuan's hotels with their distance from the fix, one area, then a hotel's detail. */
    @Test
    public void hotelsOfACityByArea() throws Exception {
        ActivityPlayInShanXi play = Robolectric.buildActivity(ActivityPlayInShanXi.class).setup().get();
        play.findViewById(R.id.ActivityPlayInShanXi_hotel).performClick();
        Intent i = shadowOf(play).getNextStartedActivity();
        // The hotel entry passes city 16, which the list sends on as city "16".
        assertEquals(16, i.getIntExtra("cityID", 0));
        ActivityHotel a = Robolectric.buildActivity(ActivityHotel.class, i).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.ActivityHotel_list);
        ListView lv = list.getRefreshableView();
        waitFor(() -> hotels(lv) == 3);
        JSONObject sent = last("service/hotel/list.action");
        assertEquals("16", sent.getString("city"));
        // The latitude sent is the one from the baidu.location.lat system property, or "37.87"
        // when it is unset.
        assertEquals(System.getProperty("baidu.location.lat", "37.87"), sent.getString("weidu"));
        HotelEntity first = (HotelEntity) lv.getItemAtPosition(lv.getHeaderViewsCount());
        assertEquals("并州饭店", first.getHotelName());
        // Each hotel's distance from the position is shown with one decimal, for example "2.4".
        assertTrue(first.getDistance().matches("\\d+\\.\\d"));

        // Asking for page 2 gets the last-page toast; the request is still made with currPage "2",
        // and the three rows stay.
        a.onRefresh(list);
        waitFor(() -> "已经是最后一页".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", last("service/hotel/list.action").getString("currPage"));
        assertEquals(3, hotels(lv));

        // the area bar opens its popup once the city's areas have come
        waitFor(() -> {
            // The click is repeated on each waitFor round, so the loop ends at the first click
            // that opens a showing popup.
            a.findViewById(R.id.ActivityHotel_ByArea).performClick();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        ListView areas = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.selcet_item);
        // Item 1 is 小店区, which is sent as area "1601" and leaves one hotel.
        assertEquals("小店区", areas.getAdapter().getItem(1));
        areas.performItemClick(areas.getAdapter().getView(1, null, areas), 1, 1);
        waitFor(() -> hotels(lv) == 1);
        assertEquals("小店区", ((TextView) a.findViewById(R.id.ActivityHotel_ByArea_text)).getText().toString());
        assertEquals("1601", last("service/hotel/list.action").getString("area"));

        // The click passes a null view at the first data row; the detail it opens shows the hotel
        // without a detail.action request, so the list supplies the hotel's data.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        ActivityHotelDetail d = Robolectric.buildActivity(ActivityHotelDetail.class, next).setup().get();
        assertEquals("山西大酒店", ((TextView) d.findViewById(R.id.ActivityHotelDetail_name)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ActivityHotelDetail_content).getVisibility());
        assertTrue(Backend.hits("service/hotel/detail.action").isEmpty());
    }

    /** A hotel opened by its id (as the map does) is fetched once the position is known; its map leads to a bus route in its city. */
    @Test
    public void hotelDetailById() throws Exception {
        // Opened with only an id, the detail fetches hotel 2 and shows its distance in the form
        // "距当前位置:2.4km".
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityHotelDetail.class).putExtra("id", "2");
        ActivityHotelDetail d = Robolectric.buildActivity(ActivityHotelDetail.class, i).setup().get();
        waitFor(() -> d.findViewById(R.id.ActivityHotelDetail_content).getVisibility() == View.VISIBLE);
        assertEquals("山西大酒店", ((TextView) d.findViewById(R.id.ActivityHotelDetail_name)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.ActivityHotelDetail_distence)).getText().toString()
                .matches("距当前位置:\\d+\\.\\dkm"));
        assertEquals("2", last("service/hotel/detail.action").getString("id"));

        d.findViewById(R.id.ActivityHotelDetail_LinearLayout_addr).performClick();
        MapFtSpotAddrActivity m = Robolectric.buildActivity(MapFtSpotAddrActivity.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        // Waits until the map screen has the button in its view tree.
        waitFor(() -> m.findViewById(R.id.gotobtn01) != null);
        m.findViewById(R.id.gotobtn01).performClick();
        LineSearch2Activity s = Robolectric.buildActivity(LineSearch2Activity.class,
                shadowOf(m).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Search on the route screen starts LineSearchProgramActivity.
        s.findViewById(R.id.search).performClick(); // bus, from my position in 太原市
        assertEquals(LineSearchProgramActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    private static int hotels(ListView lv) {
        // The data rows only, leaving out the header and footer views that the adapter also
        // counts.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }
}
