/*
 * Stand-in for Alipay's secure-pay service (the separately installed Alipay app whose payment
 * service the app's MobileSecurePayHelper looks for and MobileSecurePayer hands a signed order to).
 * In process, so always present. It reads the order and answers it unpaid: resultStatus 4006
 * ("order payment failed") with an empty result. Only a test's own call to payNextOrder makes the
 * next order answer paid (9000), its result signed with the stand-in's own key, as Alipay signs its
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

	/** Alipay's own signing key (PKCS#8, Base64), a test key whose public half is PartnerConfig's. */
	private static final String ALIPAY_PRIVATE = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBANAG7vzLFKaBH/JYXTMXUjoNneWIGB7aIZy6z1u7PvVKgz+MaWhS44YxdWqE/GVvZU06zhXEFGwkfqzpzpB6PDi/C4QekRw74IpBnc+9ZRRsionJnny2/cM3GQUfXC6Klf0u3J6d36aewy8tchEAJBwXvxZWd6lE/IJQ7aE+X6M3AgMBAAECgYANih386xTVf3r+UX0DacWqzJ8VxOVZALaGVmxPmqDO40ImnTNxHE/9uHNdcvlger8bpzOpnAD+RuPNykvtAF+x7caBm+TZWcbAT25nbTf5U7Yfiyy6AGkxyFhbuaFtkRkCYZL+uxoBKv+xjPfAgtzU+j3rl/NsOFzqBNkrVQM/pQJBAOQPA6xHTPh/IhRRvMa4/3p4Mqmh9Thm5ywx0cw28MWJKsb3UAObwrTKvDje47TF3hM1PTuPnXGku0QnwY0CRfMCQQDpg6K4x7WZQgNeUVWDr8zTItwLHVFSSREQkPPjWxBtAF6owDqFdJPSZHITUK4VLsdkD4tkPtmDwMiI2HfS0aqtAkEAmq+kaiIijxqMXwPh61hn0QXeNzjnP05s1okkKEPLo/CZ10LAPvJTapVofZqREHh1XMnrso6C2CZH7r6YhbBZCQJAEW1UiIvG/sARdkmFo0VMePliCKZQel6fmmfm+7HBIRFk/x0RgQI5QftjFBPyWfxavxn14i5al12c2bGmB6LEJQJAdAL4K9lr0iWeUjX0oR0ypa6d38mTCfDNbGUhCK4KLX6W377MkCM622H9wOqFDBuuIG5KL847Wifs8fR0IOdM4g==";

	/** Test hook: the next order is paid; its result is signed with Alipay's key. */
	public static synchronized void payNextOrder() {
		paidSignKey = ALIPAY_PRIVATE;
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
