/* Stand-in for the Baidu map SDK (com.baidu.mapapi): a driving or walking plan of MKSearch, its one route. */
package com.baidu.mapapi;

public class MKRoutePlan {
	private final MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	/** In metres. */
	public int getDistance() {
		return route.getDistance();
	}

	public MKRoute getRoute(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("route " + index + " of 1");
		}
		return route;
	}
}
