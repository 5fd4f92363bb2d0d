/* Stand-in for the Baidu map SDK (com.baidu.mapapi): draws a transit plan of MKSearch on the map, each of its walks and rides. */
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;

public class TransitOverlay extends Overlay {
	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (!shadow && plan != null) {
			for (MKRoute route : plan.routes) {
				RouteOverlay.drawRoute(canvas, mapView, route, Color.rgb(0, 150, 0));
			}
			for (MKLine line : plan.lines) {
				RouteOverlay.drawRoute(canvas, mapView, line.ride, Color.BLUE);
			}
		}
	}
}
