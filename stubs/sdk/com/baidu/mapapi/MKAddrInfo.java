/* Stand-in for the Baidu map SDK (com.baidu.mapapi): the answer of MKSearch.reverseGeocode for a point. */
package com.baidu.mapapi;

public class MKAddrInfo {
	public GeoPoint geoPt;
	public String strAddr;
	public MKGeocoderAddressComponent addressComponents;
}
