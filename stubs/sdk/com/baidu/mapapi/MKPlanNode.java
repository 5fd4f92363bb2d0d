/* Stand-in for the Baidu map SDK (com.baidu.mapapi): the start or end of a route search of MKSearch. */
package com.baidu.mapapi;

public class MKPlanNode {
	public GeoPoint pt;
}
