/*
 * Stand-in for the Baidu map SDK's MKGeneralListener: told by BMapManager of network errors and
 * of the answer of the map key check.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
