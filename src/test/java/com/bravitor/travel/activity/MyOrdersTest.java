/*
 * Robolectric tests cover the ticket and line order lists, the order detail with cancelling, and
 * the confirmation screen, against the Backend stub. Orders are created by calling
 * TourismGetApiImpl directly with the parameters the order screens post, and are marked paid
 * through its dup* update calls. Screens are reached from ActivityMytravel with the base class's
 * open, start, clickRow, rows and lastToastAfter helpers. Assertions compare screen text with the
 * stub's stored records, and each test signs in first because every order post carries session().
 */
package com.bravitor.travel.activity;

import static com.bravitor.travel.AppTestSupport.PHONE;
import static com.bravitor.travel.AppTestSupport.signIn;
import static com.bravitor.travel.AppTestSupport.text;
import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.LineDateDetailEntity;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.stubs.Backend;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My orders (unfinished and finished tabs), an order's detail, cancelling, the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest extends MytravelTestBase {
    /**
     * One API client per test instance, used to create orders, read line departures and change
     * order states.
     */
    private final TourismGetApiImpl api = new TourismGetApiImpl();

    /**
     * Consecutive arguments form name/value pairs, e.g. pairs("a", "1", "b", "2") gives a=1 and
     * b=2; callers must pass an even count, since an odd one reads past the array on the last
     * name.
     */
    private static ArrayList<NameValuePair> pairs(String... kv) {
        ArrayList<NameValuePair> l = new ArrayList<NameValuePair>();
        for (int i = 0; i < kv.length; i += 2) {
            l.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        }
        return l;
    }

    /** Two adult tickets of 晋祠 (70 each), as the ticket order screens post it; coupon: its code or "". */
    private String ticketOrder(String coupon) throws Throwable {
        api.ticketOrderPost(pairs("sessionId", session(), "imei", IMEI, "jingDianId", "1", "menpiaoPriceId", "101",
                "menPiaoShuLiang", "2", "dingPiaoRenName", "王晋", "dingPiaoRenPhone", PHONE, "chuYouRiQi", "2030-05-01",
                "num", coupon));
        // The code returned is that of the record at index 0 of ticketOrders; with one order
        // posted it is that order's code.
        return Backend.records("ticketOrders").get(0).getString("dingDanBianHao");
    }

    /** Two adults on the first departure of line 1, as the line order screens post it. */
    private String lineOrder() throws Throwable {
        LineDateDetailEntity day = api.getLineListDates(pairs("xianLuId", "1")).get(0);
        api.lineOrderPost(pairs("sessionId", session(), "imei", IMEI, "xianLuId", "1", "xianLuPriceId", day.getId(),
                "chuXingChengRenShu", "2", "yuDingRenXingMing", "王晋", "shouJiHao", PHONE), true);
        // Returns the id of the record at index 0 of lineOrders.
        return Backend.records("lineOrders").get(0).getString("id");
    }

    /** My travel's order row for the type, then the tab (a: finished, b: unfinished). */
    private ActivityMytravelMyOrder myOrders(int row, int tab) throws Throwable {
        ActivityMytravel home = Robolectric.buildActivity(ActivityMytravel.class).setup().get();
        ActivityMytravelMyOrder a = open(home, row, ActivityMytravelMyOrder.class);
        // The tab button is clicked on the list screen itself; tab_rb_a is the finished tab and
        // tab_rb_b the unfinished one.
        a.findViewById(tab).performClick();
        return a;
    }

    /** The list of the tab shown (a hidden tab's view is gone) once it holds n orders. */
    private static ListView orders(ActivityMytravelMyOrder a, int n) throws InterruptedException {
        // The last visible child of tab_content is taken as the shown tab; once one is visible it
        // goes to rows with the expected count n.
        android.view.ViewGroup tabs = (android.view.ViewGroup) a.findViewById(R.id.tab_content);
        // A one-element array lets the lambda set the found view.
        View[] shown = new View[1];
        waitFor(() -> {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                    shown[0] = tabs.getChildAt(i);
                }
            }
            return shown[0] != null;
        });
        return rows(shown[0], R.id.fragment_mytravel_completeorder_listview, n);
    }

    /**
     * optString gives "" for a missing field, so such records never match; null is returned when
     * none match, and the caller's getString then fails the test.
     */
    private static JSONObject record(String kind, String field, String value) throws Exception {
        for (JSONObject o : Backend.records(kind)) {
            if (value.equals(o.optString(field))) {
                return o;
            }
        }
        return null;
    }

    /** An unpaid ticket order is unfinished; its detail shows it and cancelling it cancels it at the backend. */
    @Test
    public void unpaidTicketOrderCancels() throws Throwable {
        signIn();
        String code = ticketOrder("Q0001");
        // The ticket row of My travel, then the unfinished tab, since an unpaid order is listed
        // there.
        ActivityMytravelMyOrder a = myOrders(R.id.ActivityMytravel_Linea_Ticket, R.id.tab_rb_b);
        ListView l = orders(a, 1);
        assertEquals("晋祠", text(a, R.id.item_listview_mycompleteorder_name));
        // Two tickets at 70 less the 10 coupon: 2 × 70 − 10 = 130.
        assertEquals("￥130", text(a, R.id.item_listview_mycompleteorder_money));
        clickRow(l, 0);
        ActivityMytravelMyOrderDetail d = start(a, ActivityMytravelMyOrderDetail.class);
        waitFor(() -> d.findViewById(R.id.Activity_Main).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ActivityMytravel_OrderConfim_JingDianContent).getVisibility());
        assertEquals("晋祠", text(d, R.id.ActivityTicketDetail_Textview_JingDianName));
        assertEquals("2", text(d, R.id.ActivityTicketDetail_Textview_PersonNumber));
        assertEquals("优惠10元", text(d, R.id.ActivityTicketDetail_Textview_Coupons));

        // The count taken here lets lastToastAfter pick the toast shown by the cancel click.
        int shown = ShadowToast.shownToastCount();
        d.findViewById(R.id.button_cancle).performClick();
        assertEquals("删除订单成功", lastToastAfter(shown));
        assertTrue(d.isFinishing());
        // The stub's order record must move to state "3".
        assertEquals("3", record("ticketOrders", "dingDanBianHao", code).getString("dingDanZhuangTai"));
        assertEquals("0", record("coupons", "num", "Q0001").getString("state")); // the coupon is free again
    }

    /** A ticket order paid meanwhile can't be cancelled: the detail stays and says so. */
    @Test
    public void paidTicketOrderIsNotCancelled() throws Throwable {
        signIn();
        String code = ticketOrder("");
        ActivityMytravelMyOrder a = myOrders(R.id.ActivityMytravel_Linea_Ticket, R.id.tab_rb_b);
        clickRow(orders(a, 1), 0);
        ActivityMytravelMyOrderDetail d = start(a, ActivityMytravelMyOrderDetail.class);
        waitFor(() -> d.findViewById(R.id.buttom).getVisibility() == View.VISIBLE);
        // Payment happens only after the detail has loaded, so the cancel click meets an order the
        // backend already holds as paid; its state must stay "2".
        api.dupTickteDate(pairs("dingDanBianHao", code, "zhifuzhuangtai", "6"));
        int shown = ShadowToast.shownToastCount();
        d.findViewById(R.id.button_cancle).performClick();
        assertEquals("删除订单失败", lastToastAfter(shown));
        assertFalse(d.isFinishing());
        assertEquals("2", record("ticketOrders", "dingDanBianHao", code).getString("dingDanZhuangTai"));
    }

    /** A paid ticket order is finished, not unfinished; it opens the confirmation of a ticket order. */
    @Test
    public void paidTicketOrderIsFinished() throws Throwable {
        signIn();
        String code = ticketOrder("");
        // The unpaid second order must be left out of the finished tab and shown on the unfinished
        // one.
        ticketOrder(""); // a second one, left unpaid
        api.dupTickteDate(pairs("dingDanBianHao", code, "zhifuzhuangtai", "6"));
        ActivityMytravelMyOrder a = myOrders(R.id.ActivityMytravel_Linea_Ticket, R.id.tab_rb_a);
        ListView l = orders(a, 1);
        assertEquals(1, l.getAdapter().getCount() - 2);
        clickRow(l, 0);
        ActivityMytravelMyOrderConfirm c = start(a, ActivityMytravelMyOrderConfirm.class);
        waitFor(() -> c.findViewById(R.id.Activity_content).getVisibility() == View.VISIBLE);
        assertEquals("门票订单", text(c, R.id.TopHead_title));
        assertEquals("晋祠", text(c, R.id.ActivityTicketDetail_Textview_JingDianName));
        // Two tickets at 70 with no coupon: 2 × 70 = 140.
        assertEquals("￥140元", text(c, R.id.ActivityTicketDetail_Textview_JingDianTotalPrice));
        assertEquals("没有使用优惠券", text(c, R.id.ActivityTicketDetail_Textview_Coupons));
        a.findViewById(R.id.tab_rb_b).performClick();
        assertEquals(1, orders(a, 1).getAdapter().getCount() - 2);
    }

    /** A first page of fifty unfinished ticket orders does not hide the finished order on the next page. */
    @Test
    public void finishedOrderBehindAPageOfUnfinishedIsListed() throws Throwable {
        // One paid order plus fifty unpaid ones makes 51, and the finished tab must still list
        // exactly the paid one.
        signIn();
        String code = ticketOrder("");
        api.dupTickteDate(pairs("dingDanBianHao", code, "zhifuzhuangtai", "6"));
        for (int i = 0; i < 50; i++) {
            ticketOrder(""); // newer and unpaid: the finished tab's first page keeps none of them
        }
        ActivityMytravelMyOrder a = myOrders(R.id.ActivityMytravel_Linea_Ticket, R.id.tab_rb_a);
        assertEquals(1, orders(a, 1).getAdapter().getCount() - 2);
    }

    /** An order without a ticket id (a visit booked on the spot's page) opens as an SMS ticket and cancels there. */
    @Test
    public void spotVisitOrderOpensAsSmsTicket() throws Throwable {
        signIn();
        // SubmitOrder posts without a ticket price id, for spot 5 with an amount of 120, and
        // returns the order whose code the detail must show.
        String code = api.SubmitOrder(pairs("sessionId", session(), "imei", IMEI, "jingDianId", "5", "dingPiaoRenName", "王晋",
                "dingPiaoRenPhone", PHONE, "menPiaoShuLiang", "1", "chuYouRiQi", "2030-05-01", "xuFuJinE", "120")).getDingDanBianHao();
        ActivityMytravelMyOrder a = myOrders(R.id.ActivityMytravel_Linea_Ticket, R.id.tab_rb_b);
        clickRow(orders(a, 1), 0);
        ActivityMytravelMyOrderDetail d = start(a, ActivityMytravelMyOrderDetail.class);
        waitFor(() -> d.findViewById(R.id.Activity_Main).getVisibility() == View.VISIBLE);
        // The SMS ticket section must be shown and the regular spot content hidden.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ActivityMytravel_Order_MenPiao).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ActivityMytravel_OrderConfim_JingDianContent).getVisibility());
        assertEquals(code, text(d, R.id.ActivityDetail_duanxin_id));
        assertEquals("云冈石窟", text(d, R.id.ActivityDetail_duanxin_name));
        int shown = ShadowToast.shownToastCount();
        // This order is cancelled through the SMS section's own button rather than button_cancle.
        d.findViewById(R.id.ActivityDetail_duanxin_CancleOrder).performClick();
        assertEquals("删除订单成功", lastToastAfter(shown));
        assertEquals("3", record("ticketOrders", "dingDanBianHao", code).getString("dingDanZhuangTai"));
    }

    /** A line order: unfinished, its detail, cancelling; once paid it is finished and its confirmation shows it. */
    @Test
    public void lineOrderCancelsAndPaidOneIsFinished() throws Throwable {
        signIn();
        String id = lineOrder();
        ActivityMytravelMyOrder a = myOrders(R.id.ActivityMytravel_Linea_Way, R.id.tab_rb_b);
        clickRow(orders(a, 1), 0);
        assertEquals("晋祠·双塔一日游", text(a, R.id.item_listview_mycompleteorder_name));
        ActivityMytravelMyOrderDetail d = start(a, ActivityMytravelMyOrderDetail.class);
        waitFor(() -> d.findViewById(R.id.Activity_Main).getVisibility() == View.VISIBLE);
        assertEquals("晋祠·双塔一日游", text(d, R.id.ActivityTicketDetail_Textview_WayName));
        assertEquals("￥256元", text(d, R.id.ActivityTicketDetail_Textview_TotalPrice));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ActivityTicketDatail_Linea_Person).getVisibility());
        int shown = ShadowToast.shownToastCount();
        d.findViewById(R.id.button_cancle).performClick();
        assertEquals("删除订单成功", lastToastAfter(shown));
        // A cancelled line order's status becomes "0", unlike the "3" of a cancelled ticket order.
        assertEquals("0", record("lineOrders", "id", id).getString("status"));

        String paid = lineOrder();
        // Setting state "4" is how this test makes the line order paid, so it moves to the
        // finished tab.
        api.dupXianluDingDan(pairs("id", paid, "state", "4"));
        ActivityMytravelMyOrder done = myOrders(R.id.ActivityMytravel_Linea_Way, R.id.tab_rb_a);
        clickRow(orders(done, 1), 0);
        ActivityMytravelMyOrderConfirm c = start(done, ActivityMytravelMyOrderConfirm.class);
        waitFor(() -> c.findViewById(R.id.Activity_content).getVisibility() == View.VISIBLE);
        assertEquals("线路订单", text(c, R.id.TopHead_title));
        // The confirmation must show the verification code the stub stored on the paid order.
        assertEquals(record("lineOrders", "id", paid).getString("verityCode"), text(c, R.id.ActivityTicketDetail_Textview_WayCode));
    }
}
