/*
 * Stand-in for IPOS (China Mobile's phone payment, "hebao") client. iPay reads the signed request
 * XML and answers on the caller's Handler (message what = the caller's code, obj = a response XML
 * with <RESULT_CODE>): 0001 when the request lacks the amount, order number or sign, otherwise
 * 1001 (order not paid). Only a test's own call to payNextOrder makes the next order answer 0000.
 */
package com.hisun.b2c.api.core;

import android.app.Activity;
import android.os.Handler;

public class IPOSUtils {

	private static boolean payNext;

	private Activity activity;

	public IPOSUtils(Activity activity) {
		this.activity = activity;
	}

	/** Test hook: the next order is answered paid. */
	public static synchronized void payNextOrder() {
		payNext = true;
	}

	private static synchronized boolean takePaid() {
		boolean paid = payNext;
		payNext = false;
		return paid;
	}

	public void iPay(String requestXml, int what, Handler handler) {
		String code;
		if (isEmpty(field(requestXml, "TXNAMT")) || isEmpty(field(requestXml, "ORDERNO"))
				|| isEmpty(field(requestXml, "SIGN")))
			code = "0001";
		else
			code = takePaid() ? "0000" : "1001";
		handler.sendMessage(handler.obtainMessage(what,
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><RESPONSE><RESULT_CODE>" + code + "</RESULT_CODE></RESPONSE>"));
	}

	public void onDestroy() {
		activity = null;
	}

	private static String field(String xml, String name) {
		if (xml == null)
			return null;
		int start = xml.indexOf("<" + name + ">");
		int end = xml.indexOf("</" + name + ">");
		return start < 0 || end < start ? null : xml.substring(start + name.length() + 2, end);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
