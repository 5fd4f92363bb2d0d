/* Stand-in for the Baidu map SDK (com.baidu.mapapi): the plan of MKSearch.walkingSearch. */
package com.baidu.mapapi;

public class MKWalkingRouteResult {
	private final MKPlanNode start;
	private final MKRoutePlan plan;

	MKWalkingRouteResult(MKPlanNode start, MKRoutePlan plan) {
		this.start = start;
		this.plan = plan;
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKRoutePlan getPlan(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("plan " + index + " of 1");
		}
		return plan;
	}
}
