/*
 * Runs a payment through MobileSecurePayer and SecurePayService, then checks the result string
 * with ResultChecker. The order is signed with PartnerConfig.RSA_PRIVATE, payNextOrder readies the
 * service to pay it, and the handler keeps the RQF_PAY message's string. checkSign must pass for
 * the returned result. It must fail once total_fee is altered, and fail for a result assembled by
 * hand from the order.
 */
package com.bravitor.traver.pay;

import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.android.app.SecurePayService;

@RunWith(RobolectricTestRunner.class)
public class ResultCheckerTest {

	@Test
	public void paidResultChecksAndTamperedOnesFail() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final AtomicReference<String> result = new AtomicReference<String>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Messages with any other what are ignored; only RQF_PAY carries the result
				// string.
				if (msg.what == AlixId.RQF_PAY)
					result.set((String) msg.obj);
			}
		};
		String order = "partner=\"2088\"&seller=\"s@example.com\"&out_trade_no=\"T1\"&total_fee=\"30\"";
		String payInfo = order + "&sign=\"" + Rsa.sign(order, PartnerConfig.RSA_PRIVATE) + "\"&sign_type=\"RSA\"";

		// the service signs its results with Alipay's key: here the test pair's private key
		SecurePayService.payNextOrder();
		new MobileSecurePayer().pay(payInfo, handler, AlixId.RQF_PAY, activity);
		// pay reports through the handler rather than its return value, so the test polls until
		// the result arrives.
		waitFor(() -> result.get() != null);
		String good = result.get();

		assertEquals(ResultChecker.RESULT_CHECK_SIGN_SUCCEED, new ResultChecker(good).checkSign());
		assertEquals(ResultChecker.RESULT_CHECK_SIGN_FAILED,
				new ResultChecker(good.replace("total_fee=\"30\"", "total_fee=\"0.01\"")).checkSign());
		assertEquals(ResultChecker.RESULT_CHECK_SIGN_FAILED,
				new ResultChecker("resultStatus={9000};memo={};result={" + order + "&success=\"true\"}").checkSign());
	}
}
