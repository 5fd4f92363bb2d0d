/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a transit plan of MKSearch: its rides (lines) and the routes
 * walked before, between and after them (one more route than lines).
 */
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRoutePlan {
	final List<MKLine> lines = new ArrayList<MKLine>();
	final List<MKRoute> routes = new ArrayList<MKRoute>();

	public int getNumLines() {
		return lines.size();
	}

	public MKLine getLine(int index) {
		return lines.get(index);
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}

	/** In metres: the routes walked plus the rides. */
	public int getDistance() {
		int distance = 0;
		for (MKRoute route : routes) {
			distance += route.getDistance();
		}
		for (MKLine line : lines) {
			distance += line.ride.getDistance();
		}
		return distance;
	}
}
