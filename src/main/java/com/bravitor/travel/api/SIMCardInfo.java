package com.bravitor.travel.api;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM card's data as the phone reports it.
 */
public class SIMCardInfo {
	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The number stored on the SIM, often with its country code ("+86..."); null or "" when the
	 * card holds none.
	 */
	public String getNativePhoneNumber() {
		return telephonyManager.getLine1Number();
	}
}
