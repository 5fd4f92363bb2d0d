/*
 * Plans a route between the start and end points carried in the parcelled MapSearchEntity, using
 * the mode in the "lineMark" extra (1 transit, 2 driving, 3 walking). onCreate makes sure the
 * shared map manager exists and is started, then starts one MKSearch with MyMKSearchListener while
 * a loading dialog shows. Only the transit callback fills listem, the rows behind the
 * SimpleAdapter, then attaches the adapter and dismisses the dialog; the driving callback only
 * records the mode. Tapping a row opens BusDetailActivity with the mode, the row position, the
 * entity and that row's distance value.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKLine;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapView;
import com.bravitor.travel.BaseMapActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.MapSearchEntity;
import com.bravitor.travel.widget.MyProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 路线搜索
 * 
 */
public class LineSearchProgramActivity extends BaseMapActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/** 交通方式：1公交，2自驾，3步行 */
	private int lineMark = 0;
	private MKSearch mksearch;
	private final String TAG = "LineSearchProgramActivity";
	private ImageButton backbtn;
	private TextView startxt, endtxt, titletxt;
	private SimpleAdapter adapter;
	private Dialog pg;
	private int tranMark = -1;

	private MapView mMapView = null;
	/**
	 * Each row is a map whose "id", "distance" and "line" keys feed the three item views;
	 * "numlines" and "distanceValue" are stored but not bound, and onItemClick reads
	 * "distanceValue".
	 */
	private ArrayList<HashMap<String, Object>> listem = null;
	private MapSearchEntity mEntity;

	private ListView line_listview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		TourismApplication.getInstance().addActivity(this);
		setContentView(R.layout.linesearchprogram);
		prepareView();

		// The manager lives in a static field on the application class, so it is created only
		// once; start() still runs on every onCreate.
		if (TourismApplication.mBMapMan == null) {
			TourismApplication.mBMapMan = new BMapManager(getApplication());
			TourismApplication.mBMapMan.init(
					"YOUR_BAIDU_MAP_KEY",
					new TourismApplication().new MyGeneralListener());
		}
		TourismApplication.mBMapMan.start();
		super.initMapActivity(TourismApplication.mBMapMan);

		mEntity = new MapSearchEntity();
		mMapView = (MapView) findViewById(R.id.bmapsView);
		lineMark = getIntent().getIntExtra("lineMark", 0);
		// The intent's parcel replaces the entity created above and is dereferenced right away, so
		// the "mEntity" extra must be present.
		mEntity = getIntent().getParcelableExtra("mEntity");

		startxt.setText(mEntity.getStartAddr());
		endtxt.setText(mEntity.getEndAddr());
		Log.i(TAG, "linemark====>" + lineMark);
		Log.i(TAG, "mEntity====>" + mEntity);

		mksearch = new MKSearch();
		mksearch.init(TourismApplication.mBMapMan, new MyMKSearchListener());
		MKPlanNode startNode = new MKPlanNode();
		MKPlanNode endNode = new MKPlanNode();
		// Each point is built with latitude first, then longitude.
		startNode.pt = new GeoPoint(
				mEntity.getStartLaitude(),
				mEntity.getStartLongitude());
		endNode.pt = new GeoPoint(
				mEntity.getEndLaitude(),
				mEntity.getEndLongitude());
		// The dialog is dismissed by the transit callback or in onDestroy; the driving and walking
		// callbacks leave it showing.
		pg = MyProgressDialog.creatDialog(this, "加载中...", true, true);
		pg.show();
		switch (lineMark) {

		case 1:
			mksearch.setTransitPolicy(4);
			Log.i(TAG, "xxx===>"+mEntity.getStartCity().toString());
			// Transit search takes the start city name, while the driving and walking searches
			// pass null cities.
			mksearch.transitSearch(mEntity.getStartCity().toString(), startNode,
					endNode);
			titletxt.setText("公交方案");
			break;
		case 2:
			mksearch.setDrivingPolicy(1);
			mksearch.drivingSearch(null, startNode, null, endNode);
			titletxt.setText("自驾方案");

			break;
		case 3:
			mksearch.walkingSearch(null, startNode, null, endNode);
			titletxt.setText("步行方案");

			break;
		// With an unknown mode no search runs, the title is left as it is, and the dialog stays
		// open.
		default:
			Log.i(TAG, "没有此交通");
			break;
		}

	}

	/**
	 * 准备视图
	 */
	private void prepareView() {
		startxt = (TextView) findViewById(R.id.startxt);
		endtxt = (TextView) findViewById(R.id.endtxt);
		titletxt = (TextView) findViewById(R.id.TopHead_title);
		line_listview = (ListView) findViewById(R.id.line_listview);
		backbtn = (ImageButton) findViewById(R.id.TopHead_backButton);

		Drawable myImage = getResources().getDrawable(R.drawable.line);
		line_listview.setDivider(myImage);
		line_listview.setOnItemClickListener(this);
		backbtn.setOnClickListener(this);
		listem = new ArrayList<HashMap<String, Object>>();
		adapter = new SimpleAdapter(LineSearchProgramActivity.this, listem,
				R.layout.linesearchprogram_item, new String[] { "id",
						"distance", "line" }, new int[] { R.id.market_ID,
						R.id.market_name, R.id.market_bus });

	}

	public class MyMKSearchListener implements MKSearchListener {

		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {
			// With no result, a single placeholder row with id 0 and distanceValue "0.00" is
			// shown, so the list is not empty.
			if (result == null) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", 0);
				map.put("numlines", "");
				map.put("line", "暂无公交可达，请尝试其他交通方案");
				map.put("distance", "无可达公交");
				map.put("distanceValue", "0.00");
				listem.add(map);
				line_listview.setAdapter(adapter);
				if (pg.isShowing()) {
					pg.dismiss();
				}

			} else {
				try {
					lineMark = 1;
					for (int i = 0; i < result.getNumPlan(); i++) {

						HashMap<String, Object> map = new HashMap<String, Object>();

						MKTransitRoutePlan plan = result.getPlan(i);

						String numtransfer = "";
						int Nlength = plan.getNumLines();

						// A plan with 3 lines is labelled "[换乘2次]" (two transfers), and a plan
						// with one line is labelled "[直达]".
						if (Nlength > 1) {
							numtransfer = "[换乘" + (Nlength - 1) + "次]";
						} else {
							numtransfer = "[直达]";
						}

						String line = "";

						for (int j = 0; j < Nlength; j++) {
							MKLine mkline = plan.getLine(j);

							if (j >= 1) {
								line += "-->";
							}

							// 将含有路字的地方分割成数组
							String buslinestr = mkline.getTitle().toString();
							// Each title is cut at its first "路" and the suffix added back; for
							// example, titles "12路(…)" and "5路" join as "12路-->5路". A title
							// without "路" is kept whole and gets "路" appended.
							String[] buslinestrS = buslinestr.split("路");

							line += buslinestrS[0] + "路";
						}

						// Row ids are 1-based, in plan order.
						map.put("id", i + 1);
						map.put("numlines", plan.getNumLines());
						map.put("line", line);

						DecimalFormat decimalFormat = new DecimalFormat(
								"0.000");// 格式化设置

						// The plan distance is scaled by 0.001, shown as kilometres and formatted
						// to three decimals; for example, 12345 becomes "12.345".
						map.put("distanceValue", decimalFormat.format(plan
								.getDistance() * 0.001));
						map.put("distance", numtransfer
								+ ",全程"
								+ decimalFormat.format(plan.getDistance() * 0.001)
								+ "公里");
						listem.add(map);

					}
					// The adapter is attached only after all rows are built.
					line_listview.setAdapter(adapter);
					if (pg.isShowing()) {
						pg.dismiss();
					}
				} catch (Exception e) {
					// If any plan throws, the method returns before the adapter is attached and
					// before the dialog is dismissed.
					return;
				}

			}
		}

		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int iError) {

			// A driving result is only logged and recorded in lineMark; it adds no rows.
			if (result == null) {
				Log.i(TAG, "" + result);
				return;
			} else {
				lineMark = 2;
				System.out.println("onGetDrivingRouteResult：" + result);
			}
		}

		public void onGetAddrResult(MKAddrInfo result, int iError) {
			System.out.println("公onGetAddrResult换成方式：" + result);
		}

		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			System.out.println("公onGetBusDetailResult换成方式：" + result);
		}

		public void onGetPoiResult(MKPoiResult res, int type, int error) {

		}

		public void onGetPoiDetailSearchResult(int type, int iError) {

		}

		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
			System.out.println("公交onGetSuggestionResult成方式：" + res);
		}

		public void onGetWalkingRouteResult(MKWalkingRouteResult walkingRouteResult, int iError) {
			System.out.println("onGetWalkingRouteResult：" + walkingRouteResult);
		}

		public void onGetRGCShareUrlResult(String s, int iError) {
			System.out.println("公交换成onGetRGCShareUrlResult式：" + s);
		}
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View convertView, int arg2,
			long id) {
		// The click position indexes listem directly, because the list has no header rows.
		Intent buslineintent = new Intent(LineSearchProgramActivity.this,
				BusDetailActivity.class);
		Log.i("position*************", "" + arg2);
		buslineintent.putExtra("lineMark", lineMark);
		buslineintent.putExtra("position", arg2);
		buslineintent.putExtra("mEntity", mEntity);

		try {
			listem.get(arg2).entrySet();
			String distance = null;
			// Scans the row's entries for "distanceValue"; if the key is missing, distance stays
			// null. If the lookup throws, the intent is still started without a distance.
			Iterator<Map.Entry<String, Object>> it = listem.get(arg2).entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String) entry.getKey();

				if ("distanceValue".equals(key)) {
					Log.i("bai", entry.getValue() + "");
					distance = entry.getValue() + "";
				}
			}
			buslineintent.putExtra("distance", distance);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If a BusDetailActivity is already in the task, it is brought to the front instead of a
		// new one being created.
		buslineintent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(buslineintent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TopHead_backButton:
			this.onBackPressed();
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed and cancelled before the activity goes away, so it does not
		// outlive its window.
		if (pg != null) {
			if (pg.isShowing()) {
				pg.dismiss();
			}
			pg.cancel();
		}
		super.onDestroy();
	}

	@Override
	public String getPageCode() {
		return "PN00017";
	}
}
