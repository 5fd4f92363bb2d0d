// Stand-in for the Baidu location SDK (com.baidu.location): the location device. It reports the
// position given by the system properties baidu.location.lat / .lng / .addr / .city (default:
// Taiyuan, Shanxi), one fix on start() and one on each requestLocation() while started, delivered
// to the registered listeners on the main thread. stop() drops fixes not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	public boolean isStarted() {
		return started;
	}

	/** 0 when a fix is on its way, 1 when the client is not started (as the SDK answers). */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		report();
		return 0;
	}

	private void report() {
		final BDLocation fix = new BDLocation(
				Double.parseDouble(System.getProperty("baidu.location.lat", "37.87")),
				Double.parseDouble(System.getProperty("baidu.location.lng", "112.55")),
				System.getProperty("baidu.location.addr", "山西省太原市迎泽区迎泽大街"),
				System.getProperty("baidu.location.city", "太原市"));
		handler.post(new Runnable() {
			public void run() {
				for (BDLocationListener l : listeners) {
					l.onReceiveLocation(fix);
				}
			}
		});
	}
}
