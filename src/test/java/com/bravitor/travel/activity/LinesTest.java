/*
 * Robolectric tests walk the tour-line flow: line home, a line list with paging and filters, the
 * departure-city picker, a line's detail, the departure calendar, the order form, the check
 * screen, coupons and the pay ways. A session is opened in setUp and closed in tearDown. The order
 * tests share the line field: orderForm chooses a line from 太原 with a departure left this month
 * and stores it there, and later checks read prices and ids from that record. The results of
 * picker screens (calendar, city, coupons, Huafubao) are passed back by hand with receiveResult,
 * so each screen's result extras are tested on both ends.
 */
package com.bravitor.travel.activity;

import static com.bravitor.travel.AppTestSupport.PHONE;
import static com.bravitor.travel.AppTestSupport.clickForToast;
import static com.bravitor.travel.AppTestSupport.open;
import static com.bravitor.travel.AppTestSupport.signIn;
import static com.bravitor.travel.AppTestSupport.text;
import static com.bravitor.travel.AppTestSupport.type;
import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravitor.travel.AppTestSupport;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.LineEntity;
import com.bravitor.travel.api.OrderEntity;
import com.bravitor.travel.stubs.Backend;
import com.bravitor.travel.widget.DateWidgetDayCell;
import com.alipay.android.app.SecurePayService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umpay.huafubao.Huafubao;
import com.umpay.huafubao.HuafubaoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Line home, list, departure city, detail, dates, order, check, pay. */
@RunWith(RobolectricTestRunner.class)
public class LinesTest {
    /**
     * Used to build intents and to read activities started through the application itself.
     */
    private TourismApplication app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.session("860000000000001");
    }

    @After
    public void tearDown() {
        AppTestSupport.signOut();
    }

    /** From home, the banner, the destinations and the recommended lines of 太原; search and city buttons. */
    @Test
    public void lineHomeShowsBannerDestinationsAndRecommendedLines() throws Exception {
        ActivityLine a = open(Robolectric.buildActivity(ActivityIndex.class).setup().get(),
                R.id.ActivityIndex_LinearLayout_toLine, ActivityLine.class);
        LinearLayout rows = (LinearLayout) a.findViewById(R.id.ActivityLine_tuijian);
        // The 太原 home shows four recommended lines.
        waitFor(() -> rows.getChildCount() == 4);
        assertEquals("晋祠·双塔一日游", text(rows.getChildAt(0), R.id.ActivityLineListItem_name));
        AdapterView<?> gallery = (AdapterView<?>) a.findViewById(R.id.mygallery);
        assertEquals("1", text(gallery.getAdapter().getView(0, null, gallery), R.id.linehearder_id));
        assertEquals("2", text(gallery.getAdapter().getView(1, null, gallery), R.id.linehearder_id));
        // Position 2 shows id 1 again: with two banners, position n shows banner n % 2.
        assertEquals("1", text(gallery.getAdapter().getView(2, null, gallery), R.id.linehearder_id)); // it goes round
        GridView grid = (GridView) a.findViewById(R.id.ActivityLine_GridView);
        assertEquals(6, grid.getAdapter().getCount()); // 太原 晋中 忻州 临汾 北京 曼谷

        // Cell 1 (晋中) opens the list with that destination and the current departure city 太原.
        grid.performItemClick(null, 1, 1);
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals("晋中", list.getStringExtra("muDiDi"));
        assertEquals("太原", list.getStringExtra("chuFaName"));
        rows.getChildAt(0).performClick();
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        a.findViewById(R.id.ActivityLine_search).performClick();
        assertEquals(ActivityNewSearch.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // After choosing 大同 as the departure city, the recommended lines reload to the single line
        // from 大同.
        chooseDepartureCity(a, R.id.ActivityLine_toSelectCity, "大同");
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("云冈石窟·悬空寺二日游", text(rows.getChildAt(0), R.id.ActivityLineListItem_name));
        assertEquals("大同", text(a, R.id.ActivityLine_chufaCity));
    }

    /** A line type's list pages on, then filters by destination and by the departure city chosen. */
    @Test
    public void lineListPagesAndFiltersByDestinationAndDepartureCity() throws Exception {
        ActivityLine home = Robolectric.buildActivity(ActivityLine.class).setup().get();
        // The 省内 entry opens the list of that line type, four lines on its first page.
        ActivityLineList a = open(home, R.id.Activityline_shengnei, ActivityLineList.class);
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.ActivityLineList_list);
        waitFor(() -> lines(list).size() == 4);
        assertEquals("省内", text(a, R.id.ActivityLineList_title));
        assertEquals("晋祠·双塔一日游", lines(list).get(0).getXianLuMingCheng());
        assertEquals("128", lines(list).get(0).getXianluPrice());
        // The count is taken before the refresh so waitFor can tell when a new toast has appeared.
        int shown = ShadowToast.shownToastCount();
        a.onRefresh(list);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        assertEquals("2", last("service/xianlu/list").getString("currPage"));
        assertEquals(4, lines(list).size());

        waitFor(() -> a.findViewById(R.id.ActivityLineList_ByArea).hasOnClickListeners()); // destinations loaded
        a.findViewById(R.id.ActivityLineList_ByArea).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ListView menu = (ListView) pop.getContentView().findViewById(R.id.selcet_item);
        // The destination is found by name, so the test does not depend on where 大同 sits in the
        // menu.
        int dt = names(menu).indexOf("大同");
        menu.performItemClick(menu.getAdapter().getView(dt, null, menu), dt, dt);
        // Destination 大同 with departure 太原 matches no line; the request keeps chuFaName "太原".
        waitFor(() -> "大同".equals(last("service/xianlu/list").optString("muDiDi")) && lines(list).isEmpty());
        assertEquals("太原", last("service/xianlu/list").getString("chuFaName"));

        // With 大同 as the departure city too, one line is left; the button reads "大同出发", and the
        // line opens with id "4".
        chooseDepartureCity(a, R.id.ActivityLineList_chufadi, "大同");
        waitFor(() -> lines(list).size() == 1);
        assertEquals("云冈石窟·悬空寺二日游", lines(list).get(0).getXianLuMingCheng());
        assertEquals("大同出发", text(a, R.id.ActivityLineList_chufadi));
        clickLine(list, 0);
        assertEquals("4", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }

    /** A line's detail: schedule and costs, places passed (each opens its spot), the album; booking needs a sign-in. */
    @Test
    public void lineDetailShowsScheduleSpotsAndAlbum() throws Exception {
        ActivityLine home = Robolectric.buildActivity(ActivityLine.class).setup().get();
        ActivityLineList list = open(home, R.id.ActivityLine_totuijian, ActivityLineList.class);
        PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.ActivityLineList_list);
        waitFor(() -> lines(rows).size() == 7); // every line from 太原
        clickLine(rows, 0);
        ActivityLineDetail d = Robolectric.buildActivity(ActivityLineDetail.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        waitFor(() -> !text(d, R.id.title).isEmpty());
        // The title is the line's name with the 【跟团游】 prefix.
        assertEquals("【跟团游】晋祠·双塔一日游", text(d, R.id.title));
        assertEquals("128", text(d, R.id.price));
        assertEquals("160元", text(d, R.id.price_old));
        assertEquals("山西晋程国际旅行社", text(d, R.id.lvxingshe_name));
        // Tapping the schedule title expands its content.
        d.findViewById(R.id.stroke_title).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.stroke_content).getVisibility());
        assertTrue(text(d, R.id.stroke_content_infor).contains("太原出发前往太原"));

        // dynamic_layout holds one child per place passed; the second opens ActivityFotDetail for
        // spot "2".
        ViewGroup spots = (ViewGroup) d.findViewById(R.id.dynamic_layout);
        assertEquals(2, spots.getChildCount());
        assertEquals("晋祠", text(spots.getChildAt(0), R.id.dyitem_txtView));
        spots.getChildAt(1).performClick();
        Intent spot = shadowOf(d).getNextStartedActivity();
        assertEquals(ActivityFotDetail.class.getName(), spot.getComponent().getClassName());
        assertEquals("2", spot.getStringExtra("id"));
        d.findViewById(R.id.picture).performClick();
        Intent album = shadowOf(d).getNextStartedActivity();
        assertEquals(DynamicAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The album gets parallel arrays of pictures and names, two entries each.
        assertEquals(2, album.getStringArrayExtra("lineLogo").length);
        assertEquals("晋祠", album.getStringArrayExtra("lineName")[0]);

        d.findViewById(R.id.ActivityLineDetail_Order).performClick(); // not signed in
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您尚未登录，是否要登录?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The sign-in screen is started through the application, not through the detail, which is
        // why the detail's own started-activity queue stays empty.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ActivitySignIn.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(d).getNextStartedActivity());
    }

    /** The month shows the days with departures and their prices; another day can't be chosen. */
    @Test
    public void calendarOffersOnlyDepartureDays() throws Exception {
        ActivityLineDetailOrder order = orderForm();
        order.findViewById(R.id.ActivityLineDetailOrder_SelectDate).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
        // The calendar is asked for with "item" 2.
        assertEquals(2, asked.intent.getIntExtra("item", 0));
        CalendarActivity c = Robolectric.buildActivity(CalendarActivity.class, asked.intent).setup().get();
        waitFor(() -> !priced(c).isEmpty());
        // Each priced day must be a departure weekday of the line and carry its adult price
        // xianJia.
        for (DateWidgetDayCell cell : priced(c)) {
            assertTrue(departs(line, cell.getDate()));
            assertEquals(line.getString("xianJia"), cell.chengRenJia);
        }
        DateWidgetDayCell other = null; // a later day without a departure
        // The loop keeps the last day after now that has no price.
        for (DateWidgetDayCell cell : cells(c)) {
            if (cell.chengRenJia == null && cell.getDate().after(Calendar.getInstance())) {
                other = cell;
            }
        }
        other.performClick();
        assertEquals("请选择正确的日期", clickForToast(c, R.id.tijiao)); // still today: refused
        assertFalse(c.isFinishing());

        DateWidgetDayCell day = laterDeparture(c);
        day.performClick();
        // Choosing a departure shows the child price erTongJia with "元".
        assertEquals(line.getString("erTongJia") + "元", text(c, R.id.price2));
        c.findViewById(R.id.tijiao).performClick();
        assertTrue(c.isFinishing());
        // The calendar answers with result code 2, the chosen day as yyyy-MM-dd, the adult price
        // and type "1,2,3,4".
        assertEquals(2, shadowOf(c).getResultCode());
        Intent chosen = shadowOf(c).getResultIntent();
        assertEquals(ymd(day.getDate()), chosen.getStringExtra("data"));
        assertEquals(line.getString("xianJia"), chosen.getStringExtra("priceChengren"));
        assertEquals("1,2,3,4", chosen.getStringExtra("type"));

        // Passing the answer back to the form fills its date and adult price.
        shadowOf(order).receiveResult(asked.intent, 2, chosen);
        assertEquals(ymd(day.getDate()), text(order, R.id.ActivityLineDetailOrder_Date));
        assertEquals("￥" + line.getString("xianJia") + "元", text(order, R.id.ActivityLineDetailOrder_PersonPrice));
    }

    /** Adults and children make the total; missing contact data is refused; submitting to pay on the
     *  day stores the order unpaid and shows the success screen. */
    @Test
    public void lineOrderIsCheckedAndStoredUnpaid() throws Exception {
        ActivityLineDetailOrder order = orderForm();
        // The notice screen closes through comment_btn; the agreement link opens WebPartActivity
        // on the line agreement page.
        order.findViewById(R.id.ActivityLineDetailOrder_Notice).performClick();
        ActivityLineOderNotice notice = Robolectric.buildActivity(ActivityLineOderNotice.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        notice.findViewById(R.id.comment_btn).performClick();
        assertTrue(notice.isFinishing());
        order.findViewById(R.id.ActivityTicketFillOrder_xieyi).performClick();
        Intent web = shadowOf(order).getNextStartedActivity();
        assertEquals(WebPartActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("page/xieyi/xianluxieyi.jsp"));

        // People can't be added before a date is chosen.
        assertEquals("请先选择出游日期！", clickForToast(order, R.id.ActivityLineDetailOrder_PersonAdd));
        String day = pickDate(order);
        int adult = line.getInt("xianJia"), child = line.getInt("erTongJia");
        order.findViewById(R.id.ActivityLineDetailOrder_PersonAdd).performClick();
        order.findViewById(R.id.ActivityLineDetailOrder_PersonAdd).performClick();
        order.findViewById(R.id.ActivityLineDetailOrder_ChildAdd).performClick();
        // Two adults and one child: with an adult price of 128 and a child price of 60 the total
        // would read ￥316元.
        assertEquals("￥" + (2 * adult + child) + "元", text(order, R.id.ActivityLineDetailOrder_TotalPrice));
        // Removing the child leaves only 2 × adult.
        order.findViewById(R.id.ActivityLineDetailOrder_ChildReduce).performClick();
        assertEquals("￥" + 2 * adult + "元", text(order, R.id.ActivityLineDetailOrder_TotalPrice));
        order.findViewById(R.id.ActivityLineDetailOrder_ChildAdd).performClick();
        // Clears earlier started activities, so the null check below shows that a refused Next
        // starts nothing.
        shadowOf(order).clearNextStartedActivities();
        assertEquals(PHONE, text(order, R.id.ActivityLineDetailOrder_PhoneNumber)); // from the sign-in
        assertEquals("姓名不能为空！", clickForToast(order, R.id.ActivityLineDetailOrder_Next));
        type(order, R.id.ActivityLineDetailOrder_UserName, "王晋");
        // A seven-digit number is refused as a phone number.
        type(order, R.id.ActivityLineDetailOrder_PhoneNumber, "1380000");
        assertEquals("请输入正确的手机号！", clickForToast(order, R.id.ActivityLineDetailOrder_Next));
        assertEquals(null, shadowOf(order).getNextStartedActivity());
        type(order, R.id.ActivityLineDetailOrder_PhoneNumber, PHONE);

        ActivityLineDetailOrderCheck check = open(order, R.id.ActivityLineDetailOrder_Next, ActivityLineDetailOrderCheck.class);
        assertEquals(day, text(check, R.id.ActvityTicketDetailOrderCheck_BeginDate));
        assertEquals("￥" + (2 * adult + child) + "元", text(check, R.id.ActvityTicketDetailOrderCheck_AllPrice));
        check.findViewById(R.id.ActvityTicketDetailOrderCheck_Tijiao).performClick();
        // The check screen's submit opens a dialog; btn_take_offline chooses paying on the day,
        // after which the check screen finishes and starts the success screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_offline).performClick(); // pay on the day
        waitFor(check::isFinishing);
        Intent done = shadowOf(check).getNextStartedActivity();
        assertEquals(OrderSubmitSuccessActivity.class.getName(), done.getComponent().getClassName());

        // The stored order is unpaid (status "1"), offline (online "0"), with the
        // two-adult-one-child total, the line id and the phone; its id is handed to the success
        // screen as "orderid".
        JSONObject stored = Backend.records("lineOrders").get(0);
        assertEquals(stored.getString("id"), done.getStringExtra("orderid"));
        assertEquals("1", stored.getString("status")); // unpaid
        assertEquals("0", stored.getString("online"));
        assertEquals(String.valueOf(2 * adult + child), stored.getString("zongJiaGe"));
        assertEquals(line.getString("id"), stored.getString("xianLuId"));
        assertEquals(PHONE, stored.getString("phone"));
        OrderSubmitSuccessActivity ok = Robolectric.buildActivity(OrderSubmitSuccessActivity.class, done).setup().get();
        assertTrue(text(ok, R.id.cue).contains("18：00"));
    }

    /** Clearing the adult count leaves only the children in the total. */
    @Test
    public void clearedAdultCountLeavesTheChildrenInTheTotal() throws Exception {
        ActivityLineDetailOrder order = orderForm();
        pickDate(order);
        int adult = line.getInt("xianJia"), child = line.getInt("erTongJia");
        order.findViewById(R.id.ActivityLineDetailOrder_PersonAdd).performClick();
        order.findViewById(R.id.ActivityLineDetailOrder_ChildAdd).performClick();
        assertEquals("￥" + (adult + child) + "元", text(order, R.id.ActivityLineDetailOrder_TotalPrice));
        // Emptying the adult field counts it as zero adults, so only the child price remains.
        type(order, R.id.ActivityLineDetailOrder_PersonNumber, "");
        assertEquals("￥" + child + "元", text(order, R.id.ActivityLineDetailOrder_TotalPrice));
    }

    /** A coupon lowers the total of an order paid online; the backend takes it off and uses the coupon up. */
    @Test
    public void couponLowersTheOnlineOrder() throws Exception {
        ActivityLineDetailOrderCheck check = checkScreen();
        // checkScreen books one adult, so the total before the coupon is xianJia.
        int total = line.getInt("xianJia");
        check.findViewById(R.id.ActvityTicketDetailOrderCheck_Linea_Coupon).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(check).getNextStartedActivityForResult();
        ActivityMytravelCoupons coupons = Robolectric.buildActivity(ActivityMytravelCoupons.class, asked.intent).setup().get();
        ListView l = (ListView) coupons.findViewById(R.id.ActivityMytravelCoupons_ListView);
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 2); // Q0001 and Q0002, unused
        // Position 1 is coupon Q0002, worth 50 元.
        l.performItemClick(null, 1, 1);
        // The coupon screen's result code and intent are handed back to the check screen
        // unchanged.
        shadowOf(check).receiveResult(asked.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("50元优惠券", text(check, R.id.ActivityTicketDetail_Textview_Coupons));
        assertEquals("￥" + (total - 50) + "元", text(check, R.id.ActvityTicketDetailOrderCheck_AllPrice));

        // The discount carries through to the pay screen and the stored total, and the backend
        // marks Q0002 with state "1".
        ActivityLineDetailOrderPay pay = submitOnline(check);
        assertEquals("￥" + (total - 50) + "元", text(pay, R.id.ActivityLineOrderPay_TotalPrice));
        JSONObject stored = Backend.records("lineOrders").get(0);
        assertEquals(String.valueOf(total - 50), stored.getString("zongJiaGe"));
        assertEquals("Q0002", stored.getString("hongbaoNum"));
        for (JSONObject c : Backend.records("coupons")) {
            if (c.getString("num").equals("Q0002")) {
                assertEquals("1", c.getString("state"));
            }
        }
    }

    /** Alipay and hebao each get the order and answer it unpaid; the order stays unpaid. */
    @Test
    public void eachPayWayIsAnsweredUnpaid() throws Exception {
        ActivityLineDetailOrderPay pay = submitOnline(checkScreen());
        String id = Backend.records("lineOrders").get(0).getString("id");
        assertEquals(id, text(pay, R.id.ActivityLineOrderPay_OrderNumber));
        // Submitting with no pay way chosen is refused.
        assertEquals("请选择支付方式！", clickForToast(pay, R.id.ActivityLinePay_submit));

        pay.findViewById(R.id.ActivityLinePay_LinearLayot_zhifubao).performClick();
        // Alipay and then hebao each answer with the failure dialog; neither changes the order or
        // calls payState.
        assertEquals("订单支付失败", clickForDialog(pay, R.id.ActivityLinePay_submit));
        pay.findViewById(R.id.ActivityLinePay_LinearLayout_hebao).performClick();
        assertEquals("订单支付失败", clickForDialog(pay, R.id.ActivityLinePay_submit));

        assertEquals("1", Backend.records("lineOrders").get(0).getString("status"));
        assertTrue(Backend.hits("service/xianlu/payState").isEmpty());
    }

    /** The line pay screen reads Huafubao's answer: refused, it fails and the order stays unpaid; paid, the order is paid. */
    @Test
    public void phoneBillPaymentAnswerIsRead() throws Exception {
        ActivityLineDetailOrderPay pay = submitOnline(checkScreen());
        pay.findViewById(R.id.ActivityLinePay_LinearLayot_huafubao).performClick();
        // The first Huafubao answer is a refusal, so the pay screen stays open and the order stays
        // unpaid.
        payByPhoneBill(pay);
        assertTrue(ShadowToast.showedToast("话费支付失败"));
        assertFalse(pay.isFinishing());
        assertEquals("1", Backend.records("lineOrders").get(0).getString("status"));
        assertTrue(Backend.hits("service/xianlu/payState").isEmpty());

        // Makes Huafubao's next answer a payment; the second attempt then marks the order paid
        // (status "4").
        Huafubao.payNextOrder();
        payByPhoneBill(pay);
        assertTrue(ShadowToast.showedToast("话费支付成功"));
        waitFor(pay::isFinishing);
        assertEquals("4", Backend.records("lineOrders").get(0).getString("status"));
    }

    /** Submits the order to Huafubao and hands its screen's answer back to the pay screen. */
    private void payByPhoneBill(ActivityLineDetailOrderPay pay) throws Exception {
        pay.findViewById(R.id.ActivityLinePay_submit).performClick();
        ShadowActivity.IntentForResult bill = shadowOf(pay).getNextStartedActivityForResult();
        // Huafubao is started for a result with its own request code, the order's id and the
        // amount as the price times 100 (128 gives "12800").
        assertEquals(Huafubao.REQUEST_CODE, bill.requestCode);
        assertEquals(Backend.records("lineOrders").get(0).getString("id"), bill.intent.getStringExtra("orderId"));
        assertEquals(String.valueOf(line.getInt("xianJia") * 100), bill.intent.getStringExtra("amount"));
        HuafubaoActivity h = Robolectric.buildActivity(HuafubaoActivity.class, bill.intent).setup().get();
        // The Huafubao screen's result is handed back to the pay screen as if it had returned.
        shadowOf(pay).receiveResult(bill.intent, shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
    }

    /** Only an Alipay answer that claims payment and carries Alipay's valid signature marks the order paid. */
    @Test
    public void signedAlipayPaymentMarksTheOrderPaid() throws Exception {
        ActivityLineDetailOrderPay pay = submitOnline(checkScreen());
        // The order entity is read from the pay screen's own intent extra "LineOrder".
        OrderEntity order = (OrderEntity) pay.getIntent().getSerializableExtra("LineOrder");
        pay.findViewById(R.id.ActivityLinePay_LinearLayot_zhifubao).performClick();
        // the test data uses one RSA key pair for the merchant and for Alipay
        SecurePayService.payNextOrder();
        // With the payment answer, the pay screen shows a success dialog; its positive button
        // finishes it and starts the success screen with flag "1".
        assertEquals("已经成功支付！", clickForDialog(pay, R.id.ActivityLinePay_submit));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(pay::isFinishing);
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderSubmitSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("1", done.getStringExtra("flag"));
        assertEquals("4", Backend.records("lineOrders").get(0).getString("status"));
    }

    // ---- helpers ----

    /** The line the order tests book: one from 太原 with a departure left this month (the detail offers
     *  booking only then), preferring one after today. */
    private JSONObject line;

    /**
     * Walks each 太原 line from today to the end of the month; the first departure after today
     * returns that line at once, while a departure only today is kept in any. Returns any, or null
     * when no 太原 line departs in what is left of the month.
     */
    private JSONObject lineDepartingThisMonth() throws Exception {
        Calendar today = Calendar.getInstance();
        JSONObject any = null;
        for (JSONObject x : Backend.records("lines")) {
            // A copy, so advancing the day leaves today unchanged.
            Calendar d = (Calendar) today.clone();
            // Lines from other cities fail the condition at once and are skipped.
            for (; x.getString("chuFaChengShi").equals("太原") && d.get(Calendar.MONTH) == today.get(Calendar.MONTH);
                    d.add(Calendar.DAY_OF_MONTH, 1)) {
                if (departs(x, d)) {
                    if (d.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH)) {
                        return x;
                    }
                    any = x;
                }
            }
        }
        return any;
    }

    private static boolean departs(JSONObject line, Calendar day) {
        // Calendar counts Sunday as 1 and Saturday as 7; (n + 5) % 7 + 1 maps Monday (2) to 1 and
        // Sunday (1) to 7.
        int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // 1 = Monday
        // A text search of the weekdays array: the day counts if its digit appears anywhere in the
        // array's JSON text.
        return line.optJSONArray("weekdays").toString().contains(String.valueOf(weekday));
    }

    /** Signed in, the order form of the line, opened from its detail (as the list opens it). */
    private ActivityLineDetailOrder orderForm() throws Exception {
        // Booking needs a signed-in user, so signIn comes before the detail is built; the form is
        // opened only once the title has loaded and the order button shows.
        signIn();
        line = lineDepartingThisMonth();
        Intent i = new Intent(app, ActivityLineDetail.class).putExtra("id", line.getString("id"));
        ActivityLineDetail d = Robolectric.buildActivity(ActivityLineDetail.class, i).setup().get();
        waitFor(() -> !text(d, R.id.title).isEmpty() && d.findViewById(R.id.ActivityLineDetail_Order).getVisibility() == View.VISIBLE);
        // The form is opened through the detail's order button, as the detail would open it.
        return open(d, R.id.ActivityLineDetail_Order, ActivityLineDetailOrder.class);
    }

    /** Chooses the first departure after today in the calendar and hands it back to the order form. */
    private String pickDate(ActivityLineDetailOrder order) throws Exception {
        order.findViewById(R.id.ActivityLineDetailOrder_SelectDate).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
        CalendarActivity c = Robolectric.buildActivity(CalendarActivity.class, asked.intent).setup().get();
        waitFor(() -> !priced(c).isEmpty());
        DateWidgetDayCell day = laterDeparture(c);
        day.performClick();
        c.findViewById(R.id.tijiao).performClick();
        // The calendar's own result code and intent are handed back to the form.
        shadowOf(order).receiveResult(asked.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        return ymd(day.getDate());
    }

    /** A departure after today: in the month shown, else in the next one. */
    private static DateWidgetDayCell laterDeparture(CalendarActivity c) throws Exception {
        // The first priced day of the shown month that lies after now.
        for (DateWidgetDayCell cell : priced(c)) {
            if (cell.getDate().after(Calendar.getInstance())) {
                return cell;
            }
        }
        int month = Calendar.getInstance().get(Calendar.MONTH);
        c.findViewById(R.id.next).performClick();
        // After paging, waits until the priced days belong to a different month than the current
        // one, so the cells read are the new month's.
        waitFor(() -> !priced(c).isEmpty() && priced(c).get(0).getDate().get(Calendar.MONTH) != month);
        return priced(c).get(0);
    }

    /** The check screen of a one-adult order for the line's first later departure. */
    private ActivityLineDetailOrderCheck checkScreen() throws Exception {
        ActivityLineDetailOrder order = orderForm();
        pickDate(order);
        // One adult only; the check screen's total is then the adult price.
        order.findViewById(R.id.ActivityLineDetailOrder_PersonAdd).performClick();
        type(order, R.id.ActivityLineDetailOrder_UserName, "王晋");
        return open(order, R.id.ActivityLineDetailOrder_Next, ActivityLineDetailOrderCheck.class);
    }

    /** Submits to pay online and opens the pay screen the check screen starts. */
    private ActivityLineDetailOrderPay submitOnline(ActivityLineDetailOrderCheck check) throws Exception {
        check.findViewById(R.id.ActvityTicketDetailOrderCheck_Tijiao).performClick();
        // btn_take_online chooses paying online; the check screen then finishes and starts the pay
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_online).performClick();
        waitFor(check::isFinishing);
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(ActivityLineDetailOrderPay.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityLineDetailOrderPay.class, next).setup().get();
    }

    /** The user chooses a departure city in the picker the view opens; the answer goes back to the screen. */
    private static void chooseDepartureCity(Activity a, int view, String city) throws Exception {
        a.findViewById(view).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        ActivityLineSelectCity pick = Robolectric.buildActivity(ActivityLineSelectCity.class, asked.intent).setup().get();
        // The picker opens with 太原 as the current city and lists two cities.
        assertEquals("太原", text(pick, R.id.ActivityLineSelectCity_selectedCity));
        ListView l = (ListView) pick.findViewById(R.id.ActivityLineSelectCity_ListView);
        waitFor(() -> l.getAdapter().getCount() == 2);
        // The city is found by its name, then clicked at that position; the picker finishes at
        // once and its result goes back to the screen.
        int at = names(l).indexOf(city);
        l.performItemClick(l.getAdapter().getView(at, null, l), at, at);
        assertTrue(pick.isFinishing());
        shadowOf(a).receiveResult(asked.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    private static List<DateWidgetDayCell> cells(CalendarActivity c) {
        List<DateWidgetDayCell> l = new ArrayList<DateWidgetDayCell>();
        // The day cells are collected from the tree under R.id.top.
        collect(c.findViewById(R.id.top), l);
        return l;
    }

    /**
     * Depth first: a day cell is added; any other view group is searched child by child.
     */
    private static void collect(View v, List<DateWidgetDayCell> l) {
        if (v instanceof DateWidgetDayCell) {
            l.add((DateWidgetDayCell) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), l);
            }
        }
    }

    /**
     * A day with a departure is one whose adult price is set.
     */
    private static List<DateWidgetDayCell> priced(CalendarActivity c) {
        List<DateWidgetDayCell> l = new ArrayList<DateWidgetDayCell>();
        for (DateWidgetDayCell cell : cells(c)) {
            if (cell.chengRenJia != null) {
                l.add(cell);
            }
        }
        return l;
    }

    private static String ymd(Calendar c) {
        // The same yyyy-MM-dd text the calendar hands back in "data".
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    private static List<LineEntity> lines(PullToRefreshListView list) {
        List<LineEntity> l = new ArrayList<LineEntity>();
        ListView v = list.getRefreshableView();
        // Only LineEntity items are kept, so header and footer entries drop out; with no adapter
        // yet, the list is empty.
        for (int i = 0; v.getAdapter() != null && i < v.getAdapter().getCount(); i++) {
            if (v.getAdapter().getItem(i) instanceof LineEntity) {
                l.add((LineEntity) v.getAdapter().getItem(i));
            }
        }
        return l;
    }

    private static void clickLine(PullToRefreshListView list, int index) {
        ListView v = list.getRefreshableView();
        // The position skips the header views; the index doubles as the id.
        v.performItemClick(null, v.getHeaderViewsCount() + index, index);
    }

    private static List<String> names(ListView l) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View row = l.getAdapter().getView(i, null, l);
            // Destination menu rows use shengfen_name and city picker rows use
            // AcitivityLineSelectCityItem_name, so one helper reads both lists.
            TextView t = (TextView) (row.findViewById(R.id.shengfen_name) != null ? row.findViewById(R.id.shengfen_name)
                    : row.findViewById(R.id.AcitivityLineSelectCityItem_name));
            names.add(t.getText().toString());
        }
        return names;
    }

    private static JSONObject last(String path) {
        List<JSONObject> l = Backend.hits(path);
        // With no recorded request, an empty object is returned, so optString gives "" inside
        // waitFor instead of throwing.
        return l.isEmpty() ? new JSONObject() : l.get(l.size() - 1);
    }

    /** Clicks and waits (bounded) for a new dialog; its message. */
    private static String clickForDialog(Activity a, int id) throws Exception {
        // The previous latest dialog is kept so the wait ends only when a different dialog becomes
        // the latest.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
