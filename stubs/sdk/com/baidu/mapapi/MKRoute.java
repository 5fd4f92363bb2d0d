/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a route of MKSearch. Here always one straight leg from start to
 * end: the step that walks or drives it, then the arrival step at the end.
 */
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKRoute {
	private final int distance;
	private final List<MKStep> steps = new ArrayList<MKStep>();

	MKRoute(GeoPoint start, GeoPoint end) {
		distance = MKSearch.distance(start, end);
		String length = distance < 1000 ? distance + "米" : String.format("%.1f公里", distance / 1000.0);
		steps.add(new MKStep(start, "从起点直行" + length + "到终点"));
		steps.add(new MKStep(end, "到达终点"));
	}

	/** In metres. */
	public int getDistance() {
		return distance;
	}

	public int getNumSteps() {
		return steps.size();
	}

	public MKStep getStep(int index) {
		return steps.get(index);
	}
}
