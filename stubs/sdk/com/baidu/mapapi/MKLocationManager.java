/*
 * Stand-in for the Baidu map SDK's MKLocationManager: the position source of the map engine
 * (a device). Plain: it keeps the notify interval the app asks for. Its fixes come from the
 * location stand-in (com.baidu.location.LocationClient), which runs while a LocationListener is
 * registered: one fix on the first registration and on each later one, to every listener.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.concurrent.CopyOnWriteArrayList;

public class MKLocationManager {
	private int notifyMaxSeconds;
	private int notifyMinSeconds;
	private final CopyOnWriteArrayList<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();
	private final LocationClient client;

	MKLocationManager(Context context) {
		client = new LocationClient(context);
		client.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation fix) {
				Location location = new Location("baidu");
				location.setLatitude(fix.getLatitude());
				location.setLongitude(fix.getLongitude());
				for (LocationListener l : listeners) {
					l.onLocationChanged(location);
				}
			}

			public void onReceivePoi(BDLocation poi) {
			}
		});
	}

	public void requestLocationUpdates(LocationListener listener) {
		if (listeners.addIfAbsent(listener)) {
			if (client.isStarted()) {
				client.requestLocation();
			} else {
				client.start();
			}
		}
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty()) {
			client.stop();
		}
	}

	/** How often (between min and max seconds) position updates are sent. */
	public boolean setNotifyInternal(int maxSeconds, int minSeconds) {
		notifyMaxSeconds = maxSeconds;
		notifyMinSeconds = minSeconds;
		return true;
	}
}
