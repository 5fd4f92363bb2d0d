package com.bravitor.travel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the push messages depend on, kept in a preferences file: whether the user is logged in
 * and whether he wants message notices (on until he turns them off).
 */
public class PushSharePreference {
	private static final String IS_LOGIN = "isLogin";
	private static final String MSG_NOTIFY = "msgNotify";
	private SharedPreferences sp;

	public PushSharePreference(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public boolean getIsLogin() {
		return sp.getBoolean(IS_LOGIN, false);
	}

	public void setIsLogin(boolean isLogin) {
		sp.edit().putBoolean(IS_LOGIN, isLogin).commit();
	}

	public boolean getMsgNotify() {
		return sp.getBoolean(MSG_NOTIFY, true);
	}

	public void setMsgNotify(boolean msgNotify) {
		sp.edit().putBoolean(MSG_NOTIFY, msgNotify).commit();
	}
}
