/* Stand-in for the Baidu map SDK (com.baidu.mapapi): a layer drawn over the map; it may take taps and touches. */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** A tap on the map at p; true when this overlay handled it. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	/** Every touch on the map; true stops it from reaching the overlays below and the map. */
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}
}
