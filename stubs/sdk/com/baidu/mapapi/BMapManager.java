/*
 * Stand-in for the Baidu map SDK's BMapManager: the engine the map screens share. Plain: init
 * takes the listener and sets the engine up, start/stop switch it on and off. The map key is
 * checked by Baidu's licence server, which this stand-in stands for: it always refuses, telling
 * the listener (on the main thread, as the SDK does) the permission error 300.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {
	/** The permission error of a refused map key. */
	private static final int PERMISSION_KEY_ERROR = 300;

	private final Context context;
	private MKLocationManager locationManager;
	private boolean started;

	public BMapManager(Context context) {
		this.context = context;
	}

	/**
	 * Sets the engine up and sends the key to the licence check, whose refusal reaches the
	 * listener later. Returns whether the engine was set up.
	 */
	public boolean init(String strKey, MKGeneralListener listener) {
		locationManager = new MKLocationManager(context);
		final MKGeneralListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					l.onGetPermissionState(PERMISSION_KEY_ERROR);
				}
			});
		}
		return true;
	}

	public boolean start() {
		started = locationManager != null;
		return started;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		started = false;
		locationManager = null;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
