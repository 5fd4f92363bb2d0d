/* Stand-in for the Baidu map SDK (com.baidu.mapapi): the places MKSearch.poiSearchInCity found. */
package com.baidu.mapapi;

import java.util.List;

public class MKPoiResult {
	private final List<MKPoiInfo> pois;

	MKPoiResult(List<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public int getCurrentNumPois() {
		return pois.size();
	}

	/** Cities offered instead of places when the search found none in its city: an answer with places has none. */
	public int getCityListNum() {
		return 0;
	}

	public MKPoiInfo getPoi(int index) {
		return pois.get(index);
	}
}
