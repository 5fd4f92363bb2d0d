/* Stand-in for the Baidu map SDK (com.baidu.mapapi): one step of an MKRoute, where it starts and what to do. */
package com.baidu.mapapi;

public class MKStep {
	final GeoPoint point;
	private final String content;

	MKStep(GeoPoint point, String content) {
		this.point = point;
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
