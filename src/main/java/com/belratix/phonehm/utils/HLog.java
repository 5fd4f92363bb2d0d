package com.belratix.phonehm.utils;

import android.util.Log;

/**
 * The tracker's log. HmTracker.init sets LEVEL_DEBUG to 0 when the DEBUG meta-data is 1;
 * only then are the messages written.
 */
public class HLog {
	private static final String TAG = "HmTracker";

	public static int LEVEL_DEBUG = 1;

	public static void log(String msg) {
		log(msg, null);
	}

	public static void log(Throwable t) {
		log("", t);
	}

	public static void log(String msg, Throwable t) {
		if (LEVEL_DEBUG == 0) {
			Log.d(TAG, msg, t);
		}
	}
}
