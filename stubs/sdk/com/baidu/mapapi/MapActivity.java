/* Stand-in for the Baidu map SDK (com.baidu.mapapi): the base activity of a screen that shows a MapView. */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	BMapManager mapManager;

	/** Binds the screen's maps to the shared manager (their location fixes come through it). */
	public boolean initMapActivity(BMapManager manager) {
		mapManager = manager;
		return manager != null;
	}

	protected abstract boolean isRouteDisplayed();
}
