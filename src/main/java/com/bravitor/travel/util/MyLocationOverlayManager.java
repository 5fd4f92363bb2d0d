package com.bravitor.travel.util;

import android.content.Context;
import android.location.Location;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;

/**
 * The device's position on a map screen: a MyLocationOverlay that also hands every fix to the
 * LocationCallBack given to init. One instance per map view: getInstance keeps the last one and
 * makes a new one for another map view. Fixes arrive while enableMyLocation is in force.
 */
public class MyLocationOverlayManager extends MyLocationOverlay {

	public interface LocationCallBack {
		void onCurrentLocation(Location location);
	}

	private static LocationCallBack sCallBack;
	private static MyLocationOverlayManager sInstance;
	private final MapView mMapView;

	private MyLocationOverlayManager(Context context, MapView mapView) {
		super(context, mapView);
		mMapView = mapView;
	}

	public static void init(Context context, LocationCallBack callBack) {
		sCallBack = callBack;
	}

	public static MyLocationOverlayManager getInstance(Context context, MapView mapView) {
		if (sInstance == null || sInstance.mMapView != mapView) {
			sInstance = new MyLocationOverlayManager(context, mapView);
		}
		return sInstance;
	}

	@Override
	public void onLocationChanged(Location location) {
		super.onLocationChanged(location);
		if (sCallBack != null) {
			sCallBack.onCurrentLocation(location);
		}
	}
}
