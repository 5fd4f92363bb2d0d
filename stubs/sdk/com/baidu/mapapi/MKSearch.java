/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): the search service, a small working replacement for Baidu's
 * search server. It answers from the place list /stubs/places.json on the class path (stubs/data/places.json): places
 * of a city by keyword, the nearest place (within 50 km) for a point, for a driving or walking search one plan of one
 * straight route between the two points, and for a transit search one plan of one bus line between the stops at the
 * places nearest to the two points, with the walks to and from them. Answers reach the listener later on the main
 * thread, as the server's do; where nothing matches, with error 100 (result not found) and no result. A search that
 * can't be sent (no listener, missing city, keyword or point) returns -1.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MKSearch {
	static final int ERROR_RESULT_NOT_FOUND = 100;
	private static final int TYPE_POI_LIST = 11;
	private static final int NEAREST_PLACE_METRES = 50000;
	private static final double EARTH_RADIUS = 6378137;
	private static List<Place> places;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return manager != null && listener != null;
	}

	/** The places whose city is (part of) city and whose name or address holds key, or is held in it. */
	public int poiSearchInCity(final String city, final String key) {
		if (listener == null || isEmpty(city) || isEmpty(key)) {
			return -1;
		}
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				List<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
				for (Place place : places()) {
					if (overlaps(place.city, city) && (overlaps(place.name, key) || overlaps(place.address, key))) {
						found.add(place.toPoi());
					}
				}
				if (found.isEmpty()) {
					l.onGetPoiResult(null, TYPE_POI_LIST, ERROR_RESULT_NOT_FOUND);
				} else {
					l.onGetPoiResult(new MKPoiResult(found), TYPE_POI_LIST, 0);
				}
			}
		});
		return 0;
	}

	/** The address of the place nearest to the point. */
	public int reverseGeocode(final GeoPoint point) {
		if (listener == null || point == null) {
			return -1;
		}
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				Place nearest = nearest(point);
				if (nearest == null) {
					l.onGetAddrResult(null, ERROR_RESULT_NOT_FOUND);
					return;
				}
				MKAddrInfo info = new MKAddrInfo();
				info.geoPt = point;
				info.strAddr = nearest.address;
				info.addressComponents = new MKGeocoderAddressComponent();
				info.addressComponents.city = nearest.city;
				info.addressComponents.district = nearest.district;
				info.addressComponents.street = nearest.street;
				info.addressComponents.streetNumber = nearest.streetNumber;
				l.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}

	/** A plan of one straight route, so no policy changes it. */
	public int setTransitPolicy(int policy) {
		return 0;
	}

	/** A plan of one straight route, so no policy changes it. */
	public int setDrivingPolicy(int policy) {
		return 0;
	}

	/**
	 * One plan: a walk to the stop at the place nearest to the start, one bus line named after its two stops (a stop
	 * every kilometre between them) to the stop at the place nearest to the end, and a walk from there. A point with
	 * no place within 50 km has its stop where it is.
	 */
	public int transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
		if (listener == null || !located(start) || !located(end)) {
			return -1;
		}
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				MKPoiInfo on = stop(start.pt, "起点"), off = stop(end.pt, "终点");
				MKRoute ride = new MKRoute(on.pt, off.pt);
				MKTransitRoutePlan plan = new MKTransitRoutePlan();
				plan.lines.add(new MKLine(on.name + "-" + off.name, on, off, ride.getDistance() / 1000, ride));
				plan.routes.add(new MKRoute(start.pt, on.pt));
				plan.routes.add(new MKRoute(off.pt, end.pt));
				List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();
				plans.add(plan);
				l.onGetTransitRouteResult(new MKTransitRouteResult(start, plans), 0);
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		if (listener == null || !located(start) || !located(end)) {
			return -1;
		}
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onGetDrivingRouteResult(new MKDrivingRouteResult(start, new MKRoutePlan(new MKRoute(start.pt, end.pt))), 0);
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		if (listener == null || !located(start) || !located(end)) {
			return -1;
		}
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onGetWalkingRouteResult(new MKWalkingRouteResult(start, new MKRoutePlan(new MKRoute(start.pt, end.pt))), 0);
			}
		});
		return 0;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static boolean located(MKPlanNode node) {
		return node != null && node.pt != null;
	}

	private static boolean overlaps(String a, String b) {
		return !isEmpty(a) && !isEmpty(b) && (a.contains(b) || b.contains(a));
	}

	/** The place nearest to the point, within 50 km; null when there is none. */
	private static Place nearest(GeoPoint point) {
		Place nearest = null;
		int nearestMetres = NEAREST_PLACE_METRES;
		for (Place place : places()) {
			int metres = distance(point, place.point);
			if (metres <= nearestMetres) {
				nearest = place;
				nearestMetres = metres;
			}
		}
		return nearest;
	}

	/** The bus stop at the place nearest to the point, or at the point itself, named name, when there is none. */
	private static MKPoiInfo stop(GeoPoint point, String name) {
		Place nearest = nearest(point);
		if (nearest != null) {
			return nearest.toPoi();
		}
		MKPoiInfo stop = new MKPoiInfo();
		stop.name = name;
		stop.pt = point;
		return stop;
	}

	/** Great-circle distance in whole metres. */
	static int distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLat = lat1 - lat2;
		double dLng = Math.toRadians((a.getLongitudeE6() - b.getLongitudeE6()) / 1E6);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.sqrt(h)));
	}

	/** The place list, read once; empty (every search unanswered) when it is not on the class path. */
	private static synchronized List<Place> places() {
		if (places == null) {
			places = new ArrayList<Place>();
			try {
				InputStream in = MKSearch.class.getResourceAsStream("/stubs/places.json");
				if (in != null) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						bytes.write(buffer, 0, n);
					}
					in.close();
					JSONArray list = new JSONObject(bytes.toString("UTF-8")).getJSONArray("places");
					for (int i = 0; i < list.length(); i++) {
						places.add(new Place(list.getJSONObject(i)));
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("bad place list /stubs/places.json", e);
			}
		}
		return places;
	}

	private static class Place {
		final String name, address, city, district, street, streetNumber;
		final GeoPoint point;

		Place(JSONObject o) throws Exception {
			name = o.getString("name");
			address = o.getString("address");
			city = o.getString("city");
			district = o.optString("district");
			street = o.optString("street");
			streetNumber = o.optString("streetNumber");
			point = new GeoPoint((int) Math.round(o.getDouble("lat") * 1E6), (int) Math.round(o.getDouble("lng") * 1E6));
		}

		MKPoiInfo toPoi() {
			MKPoiInfo poi = new MKPoiInfo();
			poi.name = name;
			poi.address = address;
			poi.city = city;
			poi.pt = point;
			return poi;
		}
	}
}
