/* Stand-in for the Baidu map SDK (com.baidu.mapapi): one place found by MKSearch. */
package com.baidu.mapapi;

public class MKPoiInfo {
	public String name;
	public String address;
	public String city;
	public GeoPoint pt;
}
