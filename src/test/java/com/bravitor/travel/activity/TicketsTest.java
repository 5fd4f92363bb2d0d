/*
 * Robolectric tests that drive the ticket screens against the stub Backend, from the ticket list
 * through detail, order form, check, payment and success, plus the spot-visit booking and its
 * calendar. Each test starts from a session that setUp builds and ends by signing out. Screens are
 * chained by hand: an action on one screen queues an intent, next() pops it, checks its class and
 * builds that screen. Results from a screen started for a result are handed back with
 * receiveResult. Outcomes are checked on the views, on the toasts and dialogs shown, and on what
 * the Backend recorded and was hit with.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravitor.travel.AppTestSupport;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.CouponsEntity;
import com.bravitor.travel.api.ScenicForSpots;
import com.bravitor.travel.stubs.Backend;
import com.bravitor.travel.widget.DateWidgetDayCell;
import com.hisun.b2c.api.core.IPOSUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umpay.huafubao.HuafubaoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The ticket list, a ticket's detail and notice, the ticket order from form to payment, and the spot booking. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {
    /**
     * The application the tests run in, set anew by setUp before each test; used to build intents,
     * to reach the latest popup window through its shadow, to reach its connectivity service and
     * to clear its login info.
     */
    private TourismApplication app;

    @Before
    public void setUp() throws Exception {
        // AppTestSupport.session builds the session for this id and returns the application object
        // the screens below run in.
        app = AppTestSupport.session("860000000000017");
    }

    @After
    public void tearDown() {
        // Signing out after each test keeps the tests independent: buy() expects to be asked to
        // sign in, so a test that began signed in would find no dialog there.
        AppTestSupport.signOut();
    }

    /** The home screen opens the list of Shanxi's tickets; pulling loads the next page; a city narrows it. */
    @Test
    public void ticketListPagesAndFilters() throws Exception {
        ActivityIndex home = Robolectric.buildActivity(ActivityIndex.class).setup().get();
        ActivityTicket a = open(home, R.id.ActivityIndex_LinearLayout_toTicket, ActivityTicket.class);
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.ActivityTicket_list);
        ListView rows = list.getRefreshableView();
        // tickets() counts only the data rows, leaving out the list's header and footer views, so
        // 8 is one page.
        waitFor(() -> tickets(rows) == 8);
        // onRefresh is called directly in place of a pull gesture; a second page of 5 brings the 8
        // up to the 13 below.
        a.onRefresh(list);
        waitFor(() -> tickets(rows) == 13); // the 13 tickets of Shanxi, 8 a page
        // The count is taken before the third refresh so that waitFor waits for a new toast, not
        // one shown earlier.
        int toasts = ShadowToast.shownToastCount();
        a.onRefresh(list);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());

        // Tapping the area button before its listener is set would do nothing, so the test waits
        // for the listener.
        waitFor(() -> a.findViewById(R.id.ActivityTicket_ByArea).hasOnClickListeners()); // the provinces came
        a.findViewById(R.id.ActivityTicket_ByArea).performClick();
        // The popup's views are reached through the application's shadow, which keeps the latest
        // popup window shown.
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        // The province is picked first and the city second, in that order, from the two lists of
        // the same popup.
        pick((ListView) pop.findViewById(R.id.shengfen), "山西");
        pick((ListView) pop.findViewById(R.id.chengshi), "太原");
        waitFor(() -> tickets(rows) == 2);
        assertEquals("太原", text(a, R.id.ActivityTicket_ByArea_text));
        // Index getHeaderViewsCount() is the first data row, after any header views.
        assertEquals("晋祠", ((TextView) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)
                .findViewById(R.id.ActivityTicketItem_name)).getText().toString());

        a.findViewById(R.id.ActivityTicket_search).performClick();
        // Only the started intent is checked here; the search screen is not built.
        assertEquals(ActivityNewSearch.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A ticket of the list shows its prices and its booking notice; from a spot the same detail comes. */
    @Test
    public void ticketDetailShowsPricesAndNotice() throws Exception {
        ActivityTicketDetail d = detailFromList("晋祠");
        ViewGroup prices = (ViewGroup) d.findViewById(R.id.ActivityTicketDetail_price);
        // Row 0 is the adult ticket and row 1 the student ticket, the same indices buy() takes in
        // the tests below.
        assertEquals(2, prices.getChildCount());
        assertEquals("￥70", ((TextView) prices.getChildAt(0).findViewById(R.id.xianjia)).getText().toString());
        assertEquals("￥80", ((TextView) prices.getChildAt(0).findViewById(R.id.yuanjia)).getText().toString());
        assertEquals("凭学生证购买", ((TextView) prices.getChildAt(1).findViewById(R.id.piaojia_desc)).getText().toString());
        assertEquals(View.VISIBLE, prices.getChildAt(0).findViewById(R.id.zfbzf).getVisibility());
        assertEquals("友情提示  : 请在有效期内使用。", text(d, R.id.ActivityTicketDetail_notice));
        TicketNoticeActivity notice = open(d, R.id.ActivityTicketDetail_xuzhi, TicketNoticeActivity.class);
        assertEquals("凭订单短信到景区售票处取票。", text(notice, R.id.ft_comment_c));

        // the spot's page (ActivityFotDetail) opens the detail by the spot's id
        Intent fromSpot = new Intent(app, ActivityTicketDetail.class).putExtra("id", "2").putExtra("isFstopTicket", true);
        // The controller is kept, unlike the other builds, so the page can be destroyed further
        // down.
        ActivityController<ActivityTicketDetail> page = Robolectric.buildActivity(ActivityTicketDetail.class, fromSpot).setup();
        ActivityTicketDetail s = page.get();
        // Both conditions are needed: the scroll view alone may show before the title leaves its
        // default text, which happens once the spot's detail has loaded.
        waitFor(() -> s.findViewById(R.id.Scrollview).getVisibility() == View.VISIBLE && !"门票详情".equals(text(s, R.id.TopHead_title)));
        assertEquals("双塔寺", text(s, R.id.TopHead_title));
        // Exactly one detail request for spot 2 is allowed, so a screen that fetched the same
        // detail twice fails here.
        assertEquals(1, Backend.hits("service/menpiao/detail.action").stream().filter(h -> "2".equals(h.optString("jingdianId"))).count());
        // the logo shown (the shared placeholder, or the cached picture) stays drawable once the page is left
        BitmapDrawable logo = (BitmapDrawable) ((ImageView) s.findViewById(R.id.ActivityTicketDetail_logo)).getDrawable();
        // The drawable is taken before destroy so its bitmap can be checked after the page is
        // gone.
        page.destroy();
        assertFalse(logo.getBitmap().isRecycled());
    }

    /** A guest signs in first; the form prices the count, takes a date from the calendar, refuses a bad phone or ID card. */
    @Test
    public void fillTicketOrder() throws Exception {
        ActivityTicketDetail d = detailFromList("晋祠");
        // Row 1 is the student ticket; buy() signs the guest in on the way.
        buy(d, 1); // the student ticket
        ActivityTicketFillOrder f = next(d, ActivityTicketFillOrder.class);
        waitFor(() -> f.findViewById(R.id.ActivityTicketFillOrder_content).getVisibility() == View.VISIBLE);
        assertEquals("学生票", text(f, R.id.ActivityTicketFillOrder_leixing));
        // The buyer's phone is filled in from the signed-in account.
        assertEquals(PHONE, text(f, R.id.ActivityTicketFillOrder_buyPhone));
        assertEquals(View.VISIBLE, f.findViewById(R.id.ActivityTicketFillOrder_LiearLayout_idcard).getVisibility());
        // One tap on add makes 2 tickets (the check screen shows 2张), so ¥70 in all means 35 a
        // student ticket.
        f.findViewById(R.id.ActivityTicketFillOrder_add).performClick();
        assertEquals("￥70", text(f, R.id.ActivityTicketFillOrder_totalPrice));

        f.findViewById(R.id.ActivityTicketFillOrder_selectDate).performClick();
        String tomorrow = day(1);
        // pickDate takes the calendar the tap just started for a result and returns tomorrow to
        // the form.
        pickDate(f, tomorrow);
        assertEquals(tomorrow, text(f, R.id.ActivityTicketFillOrder_date));

        f.findViewById(R.id.ActivityTicketFillOrder_xieyi).performClick();
        // Taking this intent off the queue keeps it from being found later, when the next button's
        // screen is looked up.
        Intent agreement = shadowOf(f).getNextStartedActivity();
        assertEquals(WebPartActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").endsWith("/page/xieyi/xieyi.jsp"));

        type(f, R.id.ActivityTicketFillOrder_buyName, "王晋");
        // Ten digits are refused as an incomplete phone number.
        type(f, R.id.ActivityTicketFillOrder_buyPhone, "1380000000");
        assertEquals("请填写完整的手机号~", clickForToast(f, R.id.ActivityTicketFillOrder_next));
        type(f, R.id.ActivityTicketFillOrder_buyPhone, PHONE);
        // This number differs from the accepted one below only in its last digit, so the form
        // checks that digit and not only the length.
        type(f, R.id.ActivityTicketFillOrder_idcard, "140101199003071238");
        assertEquals("请填写正确的身份证~", clickForToast(f, R.id.ActivityTicketFillOrder_next));
        // Neither refusal started a screen.
        assertNull(shadowOf(f).getNextStartedActivity());
        type(f, R.id.ActivityTicketFillOrder_idcard, "140101199003071239");
        ActivityTicketOrderCheck c = open(f, R.id.ActivityTicketFillOrder_next, ActivityTicketOrderCheck.class);
        assertEquals("2张", text(c, R.id.ActivityTicketOrderCheck_buyNum));
        assertEquals(tomorrow, text(c, R.id.ActivityTicketOrderCheck_selectDate));
        assertEquals("140101199003071239", text(c, R.id.ActivityTicketOrderCheck_idCard));
        assertEquals("￥70", text(c, R.id.ActivityTicketOrderCheck_bottom_totalPrice));
    }

    /** A guest is sent to sign in; a coupon lowers the total; the submitted order is stored unpaid. */
    @Test
    public void checkAndSubmitTicketOrder() throws Exception {
        ActivityTicketOrderCheck c = checkScreen();
        // Clearing the login info makes the next tap on the coupon row ask the user to sign in.
        app.getLoginInfo().clear(); // signed out meanwhile
        c.findViewById(R.id.ActivityTicketOrderCheck_LinearLayout_youhui).performClick();
        // The positive button of that dialog leads to the sign-in screen taken on the next line.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        signIn(next(c, ActivitySignIn.class));

        c.findViewById(R.id.ActivityTicketOrderCheck_LinearLayout_youhui).performClick();
        Intent forCoupon = shadowOf(c).getNextStartedActivity();
        assertEquals(ActivityMytravelCoupons.class.getName(), forCoupon.getComponent().getClassName());
        // Isorder is passed as the string "true", not as a boolean extra.
        assertEquals("true", forCoupon.getStringExtra("Isorder"));
        ActivityMytravelCoupons coupons = Robolectric.buildActivity(ActivityMytravelCoupons.class, forCoupon).setup().get();
        // findList takes the first ListView found in the coupon screen's view tree.
        ListView couponList = findList(coupons.getWindow().getDecorView());
        waitFor(() -> couponList.getAdapter() != null && couponList.getAdapter().getCount() > 0);
        // The loop has no bound of its own: it is left only by break, and runs into an exception
        // if Q0001 is not in the list.
        for (int i = 0; ; i++) {
            if ("Q0001".equals(((CouponsEntity) couponList.getItemAtPosition(i)).getNum())) { // 10 yuan
                couponList.performItemClick(null, i, i);
                break;
            }
        }
        // The coupon screen was built separately, so its result is handed back to the check screen
        // by the test itself.
        shadowOf(c).receiveResult(forCoupon, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("10元优惠券", text(c, R.id.ActivityTicketOrderCheck_youhui));
        // Worked: 2 tickets × 70 = 140, less the 10-yuan coupon = 130.
        assertEquals("￥130元", text(c, R.id.ActivityTicketOrderCheck_bottom_totalPrice)); // 2 x 70 - 10

        c.findViewById(R.id.ActivityTicketOrderCheck_submit).performClick();
        // Submitting finishes the check screen; the pay screen is looked up only after that.
        waitFor(() -> c.isFinishing());
        Intent pay = shadowOf(c).getNextStartedActivity();
        assertEquals(ActivityTicketPay.class.getName(), pay.getComponent().getClassName());
        JSONObject order = Backend.records("ticketOrders").get(0);
        assertEquals("1", order.getString("dingDanZhuangTai")); // unpaid
        // The stored amount is the discounted total, 130, and the coupon's number is stored with
        // the order.
        assertEquals("130", order.getString("xuFuJinE"));
        assertEquals("Q0001", order.getString("voucherNum"));
        assertEquals("王晋", order.getString("dingPiaoRenName"));
        assertEquals(PHONE, order.getString("phone"));
    }

    /** The backend's refusal (here: the session is gone) is shown and nothing is stored; the button works again. */
    @Test
    public void refusedOrderShowsTheBackendsReason() throws Exception {
        ActivityTicketOrderCheck c = checkScreen();
        Backend.reset(); // forgets the sessions
        // clickForToast gives the toast the submit tap brings, here the backend's message.
        assertEquals("会话无效，请重新打开客户端", clickForToast(c, R.id.ActivityTicketOrderCheck_submit));
        assertTrue(Backend.records("ticketOrders").isEmpty());
        // After the refusal the submit button is enabled again and the screen stays open, so the
        // user can retry.
        assertTrue(c.findViewById(R.id.ActivityTicketOrderCheck_submit).isEnabled());
        assertFalse(c.isFinishing());
    }

    /** Alipay, IPOS and the phone bill each reach their billing service, which answers unpaid; the order stays unpaid. */
    @Test
    public void eachPayWayAnswersUnpaid() throws Exception {
        ActivityTicketPay p = payScreen();
        String code = Backend.records("ticketOrders").get(0).getString("dingDanBianHao");
        assertEquals(code, text(p, R.id.ActivityTicketPay_orderNum));
        // No coupon here: 2 × 70 = 140.
        assertEquals("￥140元", text(p, R.id.ActivityTicketPay_totalPrice));

        p.findViewById(R.id.ActivityTicketPay_LinearLayot_zhifubao).performClick();
        assertEquals("订单支付失败", payForDialog(p)); // Alipay's answer comes from its own thread

        p.findViewById(R.id.ActivityTicketPay_LinearLayout_hebao).performClick();
        // IPOS answers unpaid in this test, as paidOrderShowsSuccessAndOpensMyOrders only makes it
        // pay after IPOSUtils.payNextOrder().
        assertEquals("订单支付失败", payForDialog(p));

        p.findViewById(R.id.ActivityTicketPay_LinearLayot_huafubao).performClick();
        // The phone bill way shows no dialog: submit starts the billing screen for a result.
        p.findViewById(R.id.ActivityTicketPay_submit).performClick();
        IntentForResult bill = forResult(p);
        assertEquals("900001", bill.intent.getStringExtra("merId"));
        // Worked: 140 yuan × 100 = 14000 fen.
        assertEquals("14000", bill.intent.getStringExtra("amount")); // fen
        Activity billing = Robolectric.buildActivity(HuafubaoActivity.class, bill.intent).setup().get();
        // The billing screen's result is handed back by the test; the pay screen answers it with a
        // toast.
        shadowOf(p).receiveResult(bill.intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        assertEquals("话费支付失败", ShadowToast.getTextOfLatestToast());

        JSONObject order = Backend.records("ticketOrders").get(0);
        assertEquals("1", order.getString("dingDanZhuangTai"));
        // None of the three ways reached the pay-state service, so the order was never marked
        // paid.
        assertTrue(Backend.hits("service/menpiao/payState.action").isEmpty());
        // No success screen was started.
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    /** Paid (the test's own call makes IPOS pay): the order is marked paid, the success screen shows it and opens it in my orders. */
    @Test
    public void paidOrderShowsSuccessAndOpensMyOrders() throws Exception {
        ActivityTicketPay p = payScreen();
        String code = Backend.records("ticketOrders").get(0).getString("dingDanBianHao");
        IPOSUtils.payNextOrder();
        p.findViewById(R.id.ActivityTicketPay_LinearLayout_hebao).performClick();
        assertEquals("已经成功支付！", payForDialog(p));
        // Confirming the success dialog finishes the pay screen.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> p.isFinishing());
        // Status "2" is paid, against "1" for unpaid above.
        assertEquals("2", Backend.records("ticketOrders").get(0).getString("dingDanZhuangTai"));
        TicketOrderSuccessActivity s = next(p, TicketOrderSuccessActivity.class);
        // The text is passed as the assertion's message so a failure shows what was there.
        assertTrue(text(s, R.id.texttop), text(s, R.id.texttop).startsWith("晋祠门票已经购买成功，(订单编号为：" + code + ")"));
        s.findViewById(R.id.cue).performClick();
        // peek leaves the intent on the queue while polling; getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent mine = shadowOf(s).getNextStartedActivity();
        assertEquals(ActivityMytravelMyOrderConfirm.class.getName(), mine.getComponent().getClassName());
        assertEquals(code, mine.getStringExtra("dingdanId"));
    }

    /** A spot visit booked from the ticket's detail: a missing name is refused; the booking is stored, texted and shown. */
    @Test
    public void bookSpotVisit() throws Exception {
        // Row 0 of this spot's prices leads to the spot-visit form rather than the ticket order
        // form.
        ActivityTicketDetail d = detailFromList("双塔寺");
        buy(d, 0);
        ActivityFillOrder f = next(d, ActivityFillOrder.class);
        assertEquals("成人票", text(f, R.id.ActivityFillOrder_leixing));
        // The visit date starts at tomorrow without opening the calendar.
        assertEquals(day(1), text(f, R.id.ActivityFillOrder_date));
        f.findViewById(R.id.ActivityFillOrder_add).performClick();
        // The main looper is run idle before reading the total, so anything the add tap posted has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        // Two visits at ¥50 in all, so 25 each.
        assertEquals("￥50", text(f, R.id.ActivityFillOrder_totalPrice));
        type(f, R.id.ActivityFillOrder_buyPhone, "13900000011");
        // The phone is filled but the name is not; the form refuses and starts nothing.
        assertEquals("请填写联系人姓名~", clickForToast(f, R.id.ActivityFillOrder_next));
        assertNull(shadowOf(f).getNextStartedActivity());
        type(f, R.id.ActivityFillOrder_buyName, "李游");
        ActivityFillOrderCheck c = open(f, R.id.ActivityFillOrder_next, ActivityFillOrderCheck.class);
        assertEquals("双塔寺", text(c, R.id.ActivityFillOrderCheck_spotName));
        assertEquals("2", text(c, R.id.ActivityFillOrderCheck_buyNum));
        assertEquals("￥50", text(c, R.id.ActivityFillOrderCheck_bottom_totalPrice));
        c.findViewById(R.id.ActivityFillOrderCheck_submit).performClick();
        // peek waits without taking the intent, which next() takes below.
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        JSONObject order = Backend.records("ticketOrders").get(0);
        assertEquals("李游", order.getString("dingPiaoRenName"));
        assertEquals("2", order.getString("menPiaoShuLiang"));
        assertEquals("50", order.getString("xuFuJinE"));
        assertEquals(day(1), order.getString("chuYouRiQi"));
        // The booking also sends a text message through SmsManager; its body is checked exactly.
        assertEquals("stsq#2", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertTrue(c.isFinishing());

        ActivityCompleteOrder done = next(c, ActivityCompleteOrder.class);
        // The complete screen shows the sms field the Backend stored with the order.
        assertEquals(order.getString("sms"), text(done, R.id.text1));
        done.findViewById(R.id.myorder).performClick();
        waitFor(() -> shadowOf(done).peekNextStartedActivity() != null);
        Intent mine = shadowOf(done).getNextStartedActivity();
        assertEquals(ActivityMytravelMyOrderDetail.class.getName(), mine.getComponent().getClassName());
        // The order is opened in my orders by its stored order code.
        assertEquals(order.getString("dingDanBianHao"), mine.getStringExtra("dingdanId"));
    }

    /** Leaving the calendar with back keeps the spot visit form and its date. */
    @Test
    public void calendarLeftWithBackKeepsTheForm() throws Exception {
        ActivityTicketDetail d = detailFromList("双塔寺");
        buy(d, 0);
        ActivityFillOrder f = next(d, ActivityFillOrder.class);
        f.findViewById(R.id.ActivityFillOrder_selectDate).performClick();
        // The calendar is asked for a result; nothing builds it here.
        IntentForResult asked = shadowOf(f).getNextStartedActivityForResult();
        assertEquals(CalendarActivity.class.getName(), asked.intent.getComponent().getClassName());
        // A cancel with no data intent stands for leaving the calendar with back.
        shadowOf(f).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(day(1), text(f, R.id.ActivityFillOrder_date));
        assertFalse(f.isFinishing());
    }

    /** A price with jiao is charged as it is: two tickets at 12.5 make 25.0, not 0. */
    @Test
    public void decimalPriceMakesTheTotal() throws Exception {
        // The spot is built directly, so no list, detail or Backend call is involved.
        ScenicForSpots spot = new ScenicForSpots();
        spot.setShouJiZhiFu("12.5");
        // The spot travels under the key ActivityFillOrder.jingDian_reserve, with supportPayType
        // "1".
        Intent intent = new Intent(app, ActivityFillOrder.class)
                .putExtra(ActivityFillOrder.jingDian_reserve, spot).putExtra("supportPayType", "1");
        ActivityFillOrder f = Robolectric.buildActivity(ActivityFillOrder.class, intent).setup().get();
        // One tap on add makes 2 visits.
        f.findViewById(R.id.ActivityFillOrder_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥12.5", text(f, R.id.ActivityFillOrder_price));
        // Worked: 2 × 12.5 = 25.0, shown with its one decimal place.
        assertEquals("￥25.0", text(f, R.id.ActivityFillOrder_totalPrice));
    }

    /** The calendar keeps a day before today and a day past the ticket's last valid day from the form. */
    @Test
    public void calendarRefusesPastAndExpiredDays() throws Exception {
        // Yesterday as the selected time and tomorrow as the last valid day, so only tomorrow
        // passes both checks below.
        Intent asked = new Intent(app, CalendarActivity.class).putExtra("item", 2)
                .putExtra("selecttime", day(-1)).putExtra("endtime", day(1)); // as the forms pass them; the month shown holds the next days
        CalendarActivity cal = Robolectric.buildActivity(CalendarActivity.class, asked).setup().get();
        // A day before today is refused with one message, a day after the end time with another.
        tapDay(cal, day(-1));
        assertEquals("请选择正确的日期", clickForToast(cal, R.id.tijiao));
        tapDay(cal, day(2));
        assertEquals("亲,请选择日期门票已过期请重新选择~", clickForToast(cal, R.id.tijiao));
        assertFalse(cal.isFinishing());
        // Tomorrow is accepted: the calendar finishes and returns the day under "data".
        tapDay(cal, day(1));
        cal.findViewById(R.id.tijiao).performClick();
        assertTrue(cal.isFinishing());
        assertEquals(day(1), shadowOf(cal).getResultIntent().getStringExtra("data"));
    }

    /** Offline the list says so; tapping that view once online loads it. An unknown ticket shows the empty view. */
    @Test
    public void offlineListAndUnknownTicket() throws Exception {
        // With no active network and the Backend stopped, the list can only show its network error
        // view.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Backend.stop();
        ActivityTicket a = Robolectric.buildActivity(ActivityTicket.class).setup().get();
        waitFor(() -> a.findViewById(R.id.Activity_net_error).getVisibility() == View.VISIBLE);
        AppTestSupport.phoneOnline();
        // After going online, tapping the error view is what reloads the list; it then hides.
        a.findViewById(R.id.Activity_net_error).performClick();
        ListView rows = ((PullToRefreshListView) a.findViewById(R.id.ActivityTicket_list)).getRefreshableView();
        waitFor(() -> tickets(rows) == 8);
        assertEquals(View.GONE, a.findViewById(R.id.Activity_net_error).getVisibility());

        // No ticket has id 999, so the detail shows its no-content view and hides the scroll view.
        Intent unknown = new Intent(app, ActivityTicketDetail.class).putExtra("id", "999");
        ActivityTicketDetail d = Robolectric.buildActivity(ActivityTicketDetail.class, unknown).setup().get();
        waitFor(() -> d.findViewById(R.id.Activity_NoContent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.findViewById(R.id.Scrollview).getVisibility());
    }

    // ---- helpers ----

    /** A guest taps the price row's buy button, is asked to sign in, signs in and taps again. */
    private void buy(ActivityTicketDetail d, int row) throws Exception {
        // Each child of the price container is one price row; its piaojia_btn is that row's buy
        // button.
        View buy = ((ViewGroup) d.findViewById(R.id.ActivityTicketDetail_price)).getChildAt(row).findViewById(R.id.piaojia_btn);
        buy.performClick();
        // The guest's first tap brings a dialog; its positive button starts the sign-in screen.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        signIn(next(d, ActivitySignIn.class));
        // The second tap, now signed in, starts the order form the caller takes with next(); the
        // sign-in intent was already taken off the queue.
        buy.performClick();
    }

    /** Signed in, from the list: 晋祠's adult ticket (70 yuan), two of them, filled in. */
    private ActivityTicketOrderCheck checkScreen() throws Exception {
        // Row 0 is the adult ticket at 70; one tap on add makes 2, and the phone is already filled
        // from the account.
        ActivityTicketDetail d = detailFromList("晋祠");
        buy(d, 0);
        ActivityTicketFillOrder f = next(d, ActivityTicketFillOrder.class);
        waitFor(() -> f.findViewById(R.id.ActivityTicketFillOrder_content).getVisibility() == View.VISIBLE);
        f.findViewById(R.id.ActivityTicketFillOrder_add).performClick();
        type(f, R.id.ActivityTicketFillOrder_buyName, "王晋");
        return open(f, R.id.ActivityTicketFillOrder_next, ActivityTicketOrderCheck.class);
    }

    /** The order submitted: the pay screen with the stored order. */
    private ActivityTicketPay payScreen() throws Exception {
        ActivityTicketOrderCheck c = checkScreen();
        c.findViewById(R.id.ActivityTicketOrderCheck_submit).performClick();
        // peek keeps the pay screen's intent on the queue for next().
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        return next(c, ActivityTicketPay.class);
    }

    /** Submits on the pay screen and waits for the dialog the billing answer brings; gives its message. */
    private static String payForDialog(ActivityTicketPay p) throws Exception {
        // The latest dialog before the tap is kept so a new one is found by identity, since an
        // earlier dialog stays the latest until another is shown.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        p.findViewById(R.id.ActivityTicketPay_submit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Clicks a button of the latest alert dialog, which must be showing, then runs the main looper
     * idle so work the click posted has run.
     */
    private static void clickDialog(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calendar the form opened for a result: taps the day, confirms, and hands the answer back to the form. */
    private static void pickDate(Activity form, String day) {
        // forResult also takes the intent off the started queue, so a later next() does not find
        // the calendar.
        IntentForResult asked = forResult(form);
        assertEquals(CalendarActivity.class.getName(), asked.intent.getComponent().getClassName());
        CalendarActivity cal = Robolectric.buildActivity(CalendarActivity.class, asked.intent).setup().get();
        tapDay(cal, day);
        cal.findViewById(R.id.tijiao).performClick();
        assertTrue(cal.isFinishing());
        // The calendar's result is handed to the form by the test, with the same intent it was
        // asked with.
        shadowOf(form).receiveResult(asked.intent, shadowOf(cal).getResultCode(), shadowOf(cal).getResultIntent());
    }

    /** The screen started for a result (Robolectric also keeps it among the started ones: taken from both). */
    private static IntentForResult forResult(Activity a) {
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // Robolectric queues a screen started for a result in both lists; taking it from both
        // keeps them in step.
        assertEquals(r.intent, shadowOf(a).getNextStartedActivity());
        return r;
    }

    /**
     * Walks the calendar's cells below R.id.top, taps the one whose date formats to the given
     * yyyy-MM-dd and fails if the month shown has no such cell.
     */
    private static void tapDay(CalendarActivity cal, String day) {
        List<View> cells = new ArrayList<View>();
        collect(cal.findViewById(R.id.top), DateWidgetDayCell.class, cells);
        for (View v : cells) {
            Calendar c = ((DateWidgetDayCell) v).getDate();
            if (day.equals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()))) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    /**
     * Depth-first walk, parent before children, adding each view of the given type; a view that is
     * not a ViewGroup ends its branch.
     */
    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    /**
     * The first ListView in that walk order; a tree with none ends in an IndexOutOfBoundsException
     * from l.get(0).
     */
    private static ListView findList(View root) {
        List<View> l = new ArrayList<View>();
        collect(root, ListView.class, l);
        return (ListView) l.get(0);
    }

    /** yyyy-MM-dd of today plus the days. */
    private static String day(int plus) {
        // Calendar.add carries into the month and year, so the last day of a month plus one gives
        // the first of the next; the default time zone decides today.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Opens the ticket list and taps the ticket of the spot; waits for its detail. */
    private ActivityTicketDetail detailFromList(String spot) throws Exception {
        // The list is built fresh on each call; only the first page has to load.
        ActivityTicket list = Robolectric.buildActivity(ActivityTicket.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ActivityTicket_list)).getRefreshableView();
        waitFor(() -> tickets(rows) > 0);
        // As with the coupons, the loop ends only on a match; a spot not on the first page runs
        // getView past the adapter's rows.
        for (int i = rows.getHeaderViewsCount(); ; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (spot.equals(((TextView) row.findViewById(R.id.ActivityTicketItem_name)).getText().toString())) {
                rows.performItemClick(row, i, i);
                break;
            }
        }
        ActivityTicketDetail d = next(list, ActivityTicketDetail.class);
        // The detail counts as ready once its price rows are there.
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.ActivityTicketDetail_price)).getChildCount() > 0);
        return d;
    }

    private static int tickets(ListView rows) {
        // A list with no adapter yet counts as 0; otherwise, say, 10 adapter entries with one
        // header and one footer give 8 tickets.
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    /** Taps the row of a popup list that shows the text. */
    private static void pick(ListView l, String name) {
        // Both the province and the city lists show their names in R.id.shengfen_name; a name not
        // found fails the test.
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View row = l.getAdapter().getView(i, null, l);
            if (name.equals(((TextView) row.findViewById(R.id.shengfen_name)).getText().toString())) {
                l.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /**
     * Takes the next started intent off the queue, checks that it names cls, and builds and sets
     * up a new instance of that screen from it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }
}
