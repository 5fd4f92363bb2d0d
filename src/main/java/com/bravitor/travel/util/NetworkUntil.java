package com.bravitor.travel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the phone has a connection it can use.
 */
public class NetworkUntil {
	private static NetworkUntil instance;

	private NetworkUntil() {
	}

	public static synchronized NetworkUntil getInstance() {
		if (instance == null) {
			instance = new NetworkUntil();
		}
		return instance;
	}

	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
