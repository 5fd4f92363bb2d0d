/* Stand-in for the Baidu map SDK (com.baidu.mapapi): receives the fixes of MKLocationManager. */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
