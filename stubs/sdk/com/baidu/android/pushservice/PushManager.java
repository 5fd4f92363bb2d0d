/*
 * Stand-in for Baidu push (com.baidu.android.pushservice.PushManager): a plain stand-in; starting
 * the push work connects to nothing.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String loginValue) {
	}
}
