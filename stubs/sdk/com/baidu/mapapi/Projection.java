/* Stand-in for the Baidu map SDK (com.baidu.mapapi): converts between map points and screen pixels of a MapView. */
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {
	/** Pixel of the point, relative to the map view's top left; written into out (or a new Point). */
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
