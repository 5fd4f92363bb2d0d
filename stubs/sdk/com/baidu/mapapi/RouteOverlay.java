/* Stand-in for the Baidu map SDK (com.baidu.mapapi): draws a route of MKSearch on the map, a line through its steps. */
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (!shadow && route != null) {
			drawRoute(canvas, mapView, route, Color.BLUE);
		}
	}

	static void drawRoute(Canvas canvas, MapView mapView, MKRoute route, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(6);
		Point from = null;
		for (int i = 0; i < route.getNumSteps(); i++) {
			Point to = mapView.getProjection().toPixels(route.getStep(i).point, null);
			canvas.drawCircle(to.x, to.y, 8, paint);
			if (from != null) {
				canvas.drawLine(from.x, from.y, to.x, to.y, paint);
			}
			from = to;
		}
	}
}
