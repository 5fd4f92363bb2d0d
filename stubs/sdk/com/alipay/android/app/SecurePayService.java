/*
 * Stand-in for Alipay's secure-pay service (the separately installed Alipay app whose payment
 * service the app's MobileSecurePayHelper looks for and MobileSecurePayer hands a signed order to).
 * In process, so always present. It reads the order and answers it unpaid: resultStatus 4006
 * ("order payment failed") with an empty result. Only a test's own call to payNextOrder makes the
 * next order answer paid (9000), its result signed with the key the test gives, as Alipay signs its
 * results with its private key.
 */
package com.alipay.android.app;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.util.Base64;

public class SecurePayService {

	private static final String[] REQUIRED = { "partner", "seller", "out_trade_no", "total_fee", "sign", "sign_type" };

	private static String paidSignKey;

	public static boolean isInstalled(Context context) {
		return true;
	}

	/** Test hook: the next order is paid; its result is signed with this PKCS#8 private key (Base64). */
	public static synchronized void payNextOrder(String alipayPrivateKey) {
		paidSignKey = alipayPrivateKey;
	}

	public static String pay(Context context, String orderInfo) throws Exception {
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo == null ? "" : orderInfo);
		StringBuilder found = new StringBuilder("&");
		while (m.find()) {
			if (m.group(2).length() > 0)
				found.append(m.group(1)).append('&');
		}
		for (String key : REQUIRED) {
			if (found.indexOf("&" + key + "&") < 0)
				return answer("4001", "missing " + key, "");
		}
		String key;
		synchronized (SecurePayService.class) {
			key = paidSignKey;
			paidSignKey = null;
		}
		if (key == null)
			return answer("4006", "order not paid", "");
		String content = orderInfo.substring(0, orderInfo.indexOf("&sign=")) + "&success=\"true\"";
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
		signature.update(content.getBytes("UTF-8"));
		String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		return answer("9000", "", content + "&sign_type=\"RSA\"&sign=\"" + sign + "\"");
	}

	private static String answer(String status, String memo, String result) {
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
