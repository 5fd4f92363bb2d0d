/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): shows the device's position on the map, a dot at the last fix.
 * Enabled, it takes the fixes of the screen's BMapManager (its MKLocationManager).
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

public class MyLocationOverlay extends Overlay implements LocationListener {
	private final MapView mapView;
	private GeoPoint myLocation;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
	}

	/** False when the map's screen has no manager to take fixes from. */
	public boolean enableMyLocation() {
		MKLocationManager locationManager = locationManager();
		if (locationManager == null) {
			return false;
		}
		locationManager.requestLocationUpdates(this);
		return true;
	}

	public void disableMyLocation() {
		MKLocationManager locationManager = locationManager();
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	private MKLocationManager locationManager() {
		BMapManager manager = mapView.getManager();
		return manager == null ? null : manager.getLocationManager();
	}

	public void onLocationChanged(Location location) {
		myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		mapView.invalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (!shadow && myLocation != null) {
			Point at = mapView.getProjection().toPixels(myLocation, null);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.rgb(30, 110, 230));
			canvas.drawCircle(at.x, at.y, 10, paint);
		}
	}
}
