/* Stand-in for the Baidu map SDK (com.baidu.mapapi): a bus or metro ride of a transit plan (the place list has no lines, so plans here have none). */
package com.baidu.mapapi;

public class MKLine {
	private String title;
	private MKPoiInfo getOnStop;
	private MKPoiInfo getOffStop;
	private int numViaStops;

	public String getTitle() {
		return title;
	}

	public MKPoiInfo getGetOnStop() {
		return getOnStop;
	}

	public MKPoiInfo getGetOffStop() {
		return getOffStop;
	}

	public int getNumViaStops() {
		return numViaStops;
	}
}
