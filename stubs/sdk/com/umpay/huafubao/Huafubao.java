/*
 * Stand-in for Huafubao (UMPay's phone-bill payment SDK). setRequest checks the order's required
 * fields (a missing one goes to the listener as error 5) and opens the payment screen
 * (HuafubaoActivity) for a result with request code 5554; the screen answers with the boolean
 * extra "succ". It answers unpaid: only a test's own call to payNextOrder makes the next order paid.
 */
package com.umpay.huafubao;

import java.util.Map;

import android.app.Activity;
import android.content.Intent;

public class Huafubao {

	public static final int REQUEST_CODE = 5554;
	private static final int ERROR_PARAM = 5;

	private static final String[] REQUIRED = { "merId", "goodsId", "orderId", "merDate", "amount" };

	private static boolean payNext;

	private final Activity activity;
	private final HuafubaoListener listener;

	public Huafubao(Activity activity, HuafubaoListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/** Test hook: the next order is answered paid. */
	public static synchronized void payNextOrder() {
		payNext = true;
	}

	static synchronized boolean takePaid() {
		boolean paid = payNext;
		payNext = false;
		return paid;
	}

	public boolean setRequest(Map<String, String> request, boolean direct) {
		for (String key : REQUIRED) {
			String value = request.get(key);
			if (value == null || value.length() == 0) {
				listener.onError(ERROR_PARAM, "缺少参数 " + key);
				return false;
			}
		}
		Intent intent = new Intent(activity, HuafubaoActivity.class);
		for (Map.Entry<String, String> e : request.entrySet())
			intent.putExtra(e.getKey(), e.getValue());
		intent.putExtra("direct", direct);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return true;
	}
}
