/*
 * Shows one route on a map screen between the start and end points carried by an incoming
 * map-search entity. onCreate makes sure the shared map manager exists and is started, then reads
 * the route mode, the chosen plan index and the entity from the Intent. It starts a transit,
 * driving or walking search, whose results arrive asynchronously in the inner listener. The
 * listener replaces the map's overlays with the returned route and pans to its start. A navigation
 * button passes the entity's end point, converted to degrees, to a GPS selection screen.
 */
package com.bravitor.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.bravitor.travel.BaseMapActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.MapSearchEntity;

/**
 * 
 * 类名称：BusDetailMapActivity 类描述：详细地图
 */

public class BusDetailMapActivity extends BaseMapActivity implements
		OnClickListener {

	private final String TAG = "BusDetailMapActivity";
	private MKSearch mksearch;
	/**
	 * Route mode from the lineMark extra: 1 is transit, 2 driving, 3 walking; any other value,
	 * including the default 0, starts no search.
	 */
	private int linemark;
	/**
	 * Holds the start and end coordinates, the cities and the end address; onCreate and the
	 * navigation button both read it.
	 */
	private MapSearchEntity mEntity;
	/**
	 * Index of the transit plan to draw, read from the position extra; only the transit callback
	 * uses it.
	 */
	private int position;
	private ImageButton backbtn;
	private Button daphang;

	private MapView mMapView = null;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.busdetailmap);
		TourismApplication.getInstance().addActivity(this);
		// The manager sits in a static application field, so only the first activity that finds it
		// null creates and initialises it, and later ones reuse it.
		if (TourismApplication.mBMapMan == null) {
			TourismApplication.mBMapMan = new BMapManager(getApplication());
			TourismApplication.mBMapMan
					.init("YOUR_BAIDU_MAP_KEY",
							new TourismApplication().new MyGeneralListener());
		}
		// Started on every create, before initMapActivity and before the search below is bound to
		// this manager.
		TourismApplication.mBMapMan.start();
		super.initMapActivity(TourismApplication.mBMapMan);
		prepareView();
		// The extras must be read before the search starts, because the switch, the listener and
		// the plan nodes all depend on them.
		linemark = getIntent().getIntExtra("lineMark", 0);
		position = getIntent().getIntExtra("position", -1);
		mEntity = getIntent().getParcelableExtra("mEntity");
		mksearch = new MKSearch();
		// The search must be initialised with the manager before any search call; every result
		// comes back through MyMKSearchListener.
		mksearch.init(TourismApplication.mBMapMan, new MyMKSearchListener());
		MKPlanNode startNode = new MKPlanNode();
		MKPlanNode endNode = new MKPlanNode();
		// GeoPoint takes integer coordinates in millionths of a degree, so the entity's values go
		// in without conversion.
		startNode.pt = new GeoPoint(mEntity.getStartLaitude(),
				mEntity.getStartLongitude());
		endNode.pt = new GeoPoint(mEntity.getEndLaitude(),
				mEntity.getEndLongitude());
		switch (linemark) {
		case 1:
			Log.i(TAG, "startNode====>" + startNode);
			mksearch.setTransitPolicy(4);
			// Transit search is scoped by the start city, while driving and walking below pass
			// null city names and rely on the node coordinates alone.
			mksearch.transitSearch(mEntity.getStartCity(), startNode, endNode);
			break;
		case 2:
			mksearch.setDrivingPolicy(1);
			mksearch.drivingSearch(null, startNode, null, endNode);
			break;
		case 3:
			mksearch.walkingSearch(null, startNode, null, endNode);
			break;

		default:
			Log.i(TAG, "没有此交通");
			break;
		}
	}

	private void prepareView() {
		mMapView = (MapView) findViewById(R.id.bmapsView);
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		daphang = (Button) findViewById(R.id.daohang);
		mMapView.setBuiltInZoomControls(true);
		mMapView.setDrawOverlayWhenZooming(true);
		daphang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String endAddr = mEntity.getEndAddr();
				Intent gotoIntent;
				// An empty end address, or one equal to the detail-page title text, means the
				// entity is not filled in yet, so the user only sees a loading toast.
				if ("景点详情".equals(endAddr) || "".equals(endAddr)) {
					Toast.makeText(BusDetailMapActivity.this, "数据正在加载",
							Toast.LENGTH_LONG).show();
				} else {
					// Zero on both axes counts as missing coordinates; a non-zero value on either
					// axis is enough to continue.
					if (mEntity.getEndLongitude() != 0
							|| mEntity.getEndLaitude() != 0) {
						gotoIntent = new Intent(BusDetailMapActivity.this,
								SelectGpsActivity.class);
						Double longitude = Double.valueOf(mEntity
								.getEndLongitude() + "");
						Double latitude = Double.valueOf(mEntity
								.getEndLaitude() + "");
						// Converts millionths of a degree to degrees as text; for example,
						// 39915000 becomes "39.915".
						gotoIntent.putExtra("endlongitude",
								(longitude / 1000000) + "");
						gotoIntent.putExtra("endlatitude",
								(latitude / 1000000) + "");
						gotoIntent.putExtra("jingQuShi", mEntity.getEndCity());
						gotoIntent.putExtra("endAddr", endAddr);
						startActivityForResult(gotoIntent, 1);
					} else {
						Toast.makeText(BusDetailMapActivity.this,
								"未获取到经纬度！！！", Toast.LENGTH_LONG).show();
					}
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			onBackPressed();
			finish();
			break;

		}
	}

	@Override
	public String getPageCode() {
		return "PN00019";
	}

	/**
	 * Receives the asynchronous results of the search started in onCreate; only the driving,
	 * walking and transit callbacks draw on the map, and the others are empty or just print.
	 */
	public class MyMKSearchListener implements MKSearchListener {

		// 根据经纬度搜索地址信息结果
		public void onGetAddrResult(MKAddrInfo res, int error) {
		}

		// 驾车路线搜索结果
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			// A non-zero error code or a null result shows a not-found toast and leaves the
			// current map overlays untouched.
			if (error != 0 || res == null) {
				Toast.makeText(BusDetailMapActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
				return;
			}

			RouteOverlay routeOverlay = new RouteOverlay(
					BusDetailMapActivity.this, mMapView);
			// 此处仅展示一个方案作为示例
			routeOverlay.setData(res.getPlan(0).getRoute(0));
			// Clearing first keeps only one route on the map, and invalidate forces a redraw with
			// the new overlay.
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(routeOverlay);
			mMapView.invalidate();

			// Centres the view on the route's start point once it is drawn.
			mMapView.getController().animateTo(res.getStart().pt);

		}

		// POI搜索结果
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
		}

		// 步行路线搜索结果
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			if (error != 0 || res == null) {
				Toast.makeText(BusDetailMapActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Same drawing steps as the driving callback, using the first walking plan.
			RouteOverlay routeOverlay = new RouteOverlay(
					BusDetailMapActivity.this, mMapView);
			// 此处仅展示一个方案作为示例
			routeOverlay.setData(res.getPlan(0).getRoute(0));
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(routeOverlay);
			mMapView.invalidate();

			mMapView.getController().animateTo(res.getStart().pt);
		}

		@Override
		public void onGetRGCShareUrlResult(String shareurl, int error) {
			System.out.println("公交换成onGetRGCShareUrlResult式：" + shareurl);
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
			if (error != 0 || res == null) {
				Toast.makeText(BusDetailMapActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Draws the transit plan the user picked earlier, chosen by the position extra, rather
			// than always the first plan.
			TransitOverlay routeOverlay = new TransitOverlay(
					BusDetailMapActivity.this, mMapView);
			// 显示所选的换乘方案
			routeOverlay.setData(res.getPlan(position));
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(routeOverlay);
			mMapView.invalidate();
			mMapView.getController().animateTo(res.getStart().pt);
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
			System.out.println("公交onGetSuggestionResult成方式：" + res);
		}

		// 公交详细信息
		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			System.out.println("公onGetBusDetailResult换成方式：" + result);
		}

	}
}
