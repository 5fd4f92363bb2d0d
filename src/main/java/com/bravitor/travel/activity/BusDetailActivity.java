/*
 * Shows a step-by-step list for one route between two addresses, by bus, car or on foot, on a
 * screen that also holds a map view. onCreate reads the travel mode, plan index and address entity
 * from the launching intent, shows a progress dialog and starts one Baidu map search. The result
 * comes back to MyMKSearchListener, which turns the route's steps into rows of an icon id and
 * HTML-marked text in the shared listem list, attaches the adapter and closes the dialog.
 * strFilter and strSplitFilter rewrite the text of driving and walking steps, and getDrawableNew
 * picks an arrow icon from each step's opening words. The map button passes the same three extras
 * on to BusDetailMapActivity.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKLine;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKRoutePlan;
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
import com.bravitor.travel.adapter.BusDetailAdapter;
import com.bravitor.travel.api.MapSearchEntity;
import com.bravitor.travel.widget.MyProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 公交详情
 */
public class BusDetailActivity extends BaseMapActivity implements
		OnItemClickListener, OnClickListener {
	private TextView startxt;
	private TextView endtxt;
	private ImageButton backbtn;
	private TextView titletxt;
	private ListView line_listview;
	private final String TAG = "BusDetailActivity";
	private MKSearch mksearch;
	/**
	 * Progress dialog shown while the search runs; every result callback and onDestroy close it.
	 */
	private Dialog pg;
	private TextView distancetxt;
	private String busDistance;
	private LinearLayout distancelt;
	/**
	 * Rows shared with the adapter, each holding an icon resource under "id" and display text
	 * under "distance"; listener callbacks append to it.
	 */
	private ArrayList<HashMap<String, Object>> listem = null;
	private BusDetailAdapter adapter;
	private int linemark;// 3代表步行,2代表自驾,1代表公交，由上个页面传递过来
	private MapSearchEntity mEntity;// 地址信息对象
	private int position;// 方案序号，由上个页面传递过来
	private ImageButton mapbtn;
	private MapView mMapView = null;

	/**
	 * Runs the whole lookup: views first, then the map manager, the intent extras, and the search
	 * whose callback fills the list.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.busdetail);
		TourismApplication.getInstance().addActivity(this);
		prepareView();
		// The map manager lives in a static field on the application, so it is built and
		// initialised once and reused by later screens; start() is still called each time.
		if (TourismApplication.mBMapMan == null) {
			TourismApplication.mBMapMan = new BMapManager(getApplication());
			TourismApplication.mBMapMan.init("YOUR_BAIDU_MAP_KEY",
					new TourismApplication().new MyGeneralListener());
		}

		TourismApplication.mBMapMan.start();

		super.initMapActivity(TourismApplication.mBMapMan);
		mMapView = (MapView) findViewById(R.id.bmapsView);

		// Defaults to 0 when absent, which reaches the default branch below, so no search is
		// started.
		linemark = getIntent().getIntExtra("lineMark", 0);
		// Defaults to -1 when absent; the transit callback builds rows only for an index of 0 or
		// more.
		position = this.getIntent().getIntExtra("position", -1);
		mEntity = (MapSearchEntity) this.getIntent().getParcelableExtra(
				"mEntity");
		startxt.setText(mEntity.getStartAddr());
		endtxt.setText(mEntity.getEndAddr());
		try {
			// The distance extra is optional; the text view keeps its layout text when it is
			// missing.
			busDistance = getIntent().getStringExtra("distance");
			if(busDistance!=null)
			{
				distancetxt.setText(busDistance);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mksearch = new MKSearch();
		// The listener must be registered through init before any search call, because results
		// arrive only through its callbacks.
		mksearch.init(TourismApplication.mBMapMan, new MyMKSearchListener());

		MKPlanNode startNode = new MKPlanNode();
		MKPlanNode endNode = new MKPlanNode();
		startNode.pt = new GeoPoint(mEntity.getStartLaitude(),
				mEntity.getStartLongitude());
		endNode.pt = new GeoPoint(mEntity.getEndLaitude(),
				mEntity.getEndLongitude());

		// Shown before the search starts so the result callback can dismiss it whatever the
		// outcome.
		pg = MyProgressDialog.creatDialog(this, "加载中...", true, true);
		pg.show();

		Log.i("BusDetailActivity", "startNode====>" + startNode);
		Log.i("BusDetailActivity", "endNode====>" + endNode);
		switch (linemark) {
		case 1:// 公交
			mksearch.setTransitPolicy(4);
			// Only the transit search takes the start city; the driving and walking searches pass
			// null for both cities.
			mksearch.transitSearch(mEntity.getStartCity(), startNode, endNode);
			titletxt.setText("公交路线");
			break;
		case 2:// 自驾
			mksearch.drivingSearch(null, startNode, null, endNode);
			titletxt.setText("自驾路线");
			break;
		case 3:// 步行
			mksearch.walkingSearch(null, startNode, null, endNode);
			titletxt.setText("步行路线");
			break;
		default:
			Log.i(TAG, "没有此交通");
			break;
		}

	}

	/**
	 * Must run before onCreate writes to the text views. The adapter is bound to listem here, so
	 * rows added later appear once a callback sets it on the list, with "id" going to market_ID
	 * and "distance" going to market_bus.
	 */
	private void prepareView() {
		startxt = (TextView) findViewById(R.id.startxt);
		endtxt = (TextView) findViewById(R.id.endtxt);
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		titletxt = (TextView) findViewById(R.id.titletxt);
		line_listview = (ListView) findViewById(R.id.line_listview);
		distancetxt = (TextView) findViewById(R.id.distancetxt);
		distancelt = (LinearLayout) findViewById(R.id.distancelt);
		mapbtn = (ImageButton) findViewById(R.id.mapbtn);
		Drawable myImage = getResources().getDrawable(R.drawable.line);
		line_listview.setDivider(myImage);
		line_listview.setOnItemClickListener(this);
		mapbtn.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		listem = new ArrayList<HashMap<String, Object>>();
		adapter = new BusDetailAdapter(this, listem,
				R.layout.busdetail_item, new String[] { "id", "distance" },
				new int[] { R.id.market_ID, R.id.market_bus });
	}

	/**
	 * Required by the map activity base; this screen reports that it draws no route on the map.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Row taps are received but do nothing.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Receives the search results. Only the driving, walking and transit callbacks build rows; the
	 * others print their result or do nothing.
	 */
	public class MyMKSearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int error) {
			System.out.println("公onGetAddrResult换成方式：" + result);
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int error) {
			System.out.println("公onGetBusDetailResult换成方式：" + result);
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
			
			if (result != null) {
				// Only the first plan and its first route are used. The distance is treated as
				// metres and shown in kilometres with three decimals, so 12345 becomes
				// "全程12.345公里".
				MKRoutePlan mkdriroute = result.getPlan(0);
				distancelt.setVisibility(LinearLayout.VISIBLE);
				DecimalFormat df = new DecimalFormat("0.000");
				distancetxt.setText("全程"
						+ df.format(mkdriroute.getDistance() * 0.001) + "公里");
				Log.i(TAG, "arg0.getPlan(0)==" + result.getPlan(0));
				MKRoute mkRoute = mkdriroute.getRoute(0);

				String line = "";
	
				// Steps are paired into rows, and the last step is never read. For 6 steps, k runs
				// 0 to 4: rows "s0,s1" and "s2,s3", then k=4 is a leftover because 5 is odd, so s4
				// gets a row of its own with no comma. For 5 steps, k runs 0 to 3 and gives two
				// rows with no leftover. A paired row's icon comes from its second step.
				for (int k = 0; k < mkRoute.getNumSteps() - 1; k++) {
					String conteStr = mkRoute.getStep(k).getContent();
					String strInfo = strFilter(conteStr, "行驶");
					
					if((k + 1) % 2 == 0){
						line += strInfo;
					}else{
						line += strInfo + ",";
					}
					
					if ((k + 1) % 2 == 0) {
						HashMap<String, Object> map3 = new HashMap<String, Object>();
						int imgId = getDrawableNew(conteStr);
						map3.put("id", imgId);
						map3.put("distance", line);
						listem.add(map3);
						line = "";
					}else if((mkRoute.getNumSteps() - 1)%2 != 0){
						if(k == (mkRoute.getNumSteps() - 2)){
							HashMap<String, Object> map6 = new HashMap<String, Object>();
							map6.put("id", getDrawableNew(conteStr));
							map6.put("distance", strInfo);
							listem.add(map6);
						}
					}
					
				}
								
				// The adapter is set only after all rows are in listem, so the list draws them in
				// one pass.
				line_listview.setAdapter(adapter);

				if (pg.isShowing()) {
					pg.dismiss();
				}

			} else {
				if (pg.isShowing()) {
					pg.dismiss();
				}
				Log.i(TAG, "onGetDrivingRouteResult==" + result);
				Toast.makeText(BusDetailActivity.this, "暂无搜索数据",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int error) {

		}

		@Override
		public void onGetRGCShareUrlResult(String url, int error) {
			System.out.println("公交换成onGetRGCShareUrlResult式：" + url);
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int error) {
			System.out.println("公交onGetSuggestionResult成方式：" + result);
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {
			
			// With no result, a single "no bus" row is shown and the method returns early.
			if (result == null) {

				HashMap<String, Object> map9 = new HashMap<String, Object>();
				map9.put("id", R.drawable.direc02);
				map9.put("distance", "暂无公交可达。");
				listem.add(map9);
				line_listview.setAdapter(adapter);
				if (pg.isShowing()) {
					pg.dismiss();
				}
				Log.i(TAG, "onGetTransitRouteResult==>" + result);
				return;

			} else {// 公交，自驾，步行的中间取出方案的那一位的几段

				try {
					if (position >= 0) {// 第几方案
						// Route j is the walk before line j, and route lineNum is the walk after
						// the last line, so a plan with n lines has n+1 routes.
						MKTransitRoutePlan routePlan = result.getPlan(position);

						int lineNum = routePlan.getNumLines();
						Log.i("lineNum", "====>" + lineNum);

						if (lineNum > 0) {// 判断公交
							MKLine mkLine;
							MKRoute mkRoute;
							for (int j = 0; j < lineNum; j++) {// 有公交的情况
								mkLine = routePlan.getLine(j);
								mkRoute = routePlan.getRoute(j);
								// Keeps the title text before the first "路", so "42路" gives "42",
								// and that text is shown followed by "路".
								String[] busStr = mkLine.getTitle().toString()
										.split("路");
								// Only the first line gets a walk row from the start, because no
								// earlier alighting stop exists for it.
								if (j < 1) {
									HashMap<String, Object> map = new HashMap<String, Object>();
									String distanceStr = "从<font color=#ff6600>起点</font>步行约"
											+ mkRoute.getDistance()
											+ "米到<font color=#ff6600>"
											+ mkLine.getGetOnStop().name
											+ "</font>";// 距离
									Log.i("distanceStr", "====>" + distanceStr);
									map.put("id", R.drawable.walkbgnew);
									map.put("distance", distanceStr);
									listem.add(map);

									HashMap<String, Object> map0 = new HashMap<String, Object>();
									String dStr = "在<font color=#ff6600>"
											+ mkLine.getGetOnStop().name
											+ "</font>乘" + busStr[0] + "路,经过"
											+ mkLine.getNumViaStops()
											+ "站，到<font color=#ff6600>"
											+ mkLine.getGetOffStop().name
											+ "</font>";// 距离
									Log.i("dStr", "====>" + dStr);
									map0.put("id", R.drawable.busbgnew);
									map0.put("distance", dStr);
									listem.add(map0);

								}

								if (j >= 1) {
									// A route shorter than 3 metres before this line counts as no
									// walk, so only the ride row is added. Otherwise the walk row
									// runs from the previous line's alighting stop and shows the
									// distance of route j.
									if (mkRoute.getDistance() < 3) {
										HashMap<String, Object> map4 = new HashMap<String, Object>();
										String dStrk = "在<font color=#ff6600>"
												+ mkLine.getGetOnStop().name
												+ "</font>乘" + busStr[0]
												+ "路,经过"
												+ mkLine.getNumViaStops()
												+ "站，到<font color=#ff6600>"
												+ mkLine.getGetOffStop().name
												+ "</font>";// 距离
										Log.i("dStr", "====>" + dStrk);
										map4.put("id", R.drawable.busbgnew);
										map4.put("distance", dStrk);
										listem.add(map4);
									} else {
										MKLine mkLine0;
										mkLine0 = routePlan.getLine(j - 1);
										HashMap<String, Object> map2 = new HashMap<String, Object>();
										String dStr0 = "从<font color=#ff6600>"
												+ mkLine0.getGetOffStop().name
												+ "</font>步行约"
												+ mkRoute.getDistance()
												+ "米到<font color=#ff6600>"
												+ mkLine.getGetOnStop().name
												+ "</font>";// 距离
										map2.put("id", R.drawable.walkbgnew);
										map2.put("distance", dStr0);
										listem.add(map2);

										HashMap<String, Object> map1 = new HashMap<String, Object>();
										String dStr1 = "在<font color=#ff6600>"
												+ mkLine.getGetOnStop().name
												+ "</font>乘" + busStr[0]
												+ "路,经过"
												+ mkLine.getNumViaStops()
												+ "站，到<font color=#ff6600>"
												+ mkLine.getGetOffStop().name
												+ "</font>";// 距离
										Log.i("dStr1", "====>" + dStr1);
										map1.put("id", R.drawable.busbgnew);
										map1.put("distance", dStr1);
										listem.add(map1);
									}
								}

								// Runs for the last line, and also when j is 0 and there is only
								// one line. It adds the final walk from that line's alighting stop
								// to the end. For two lines the rows are: walk from start, ride 0,
								// optional walk, ride 1, walk to end.
								if ((lineNum - 1) == j) {

									HashMap<String, Object> map3 = new HashMap<String, Object>();
									MKRoute mkRouteEnd = routePlan
											.getRoute(j + 1);
									String distanceStr = "从<font color=#ff6600>"
											+ mkLine.getGetOffStop().name
											+ "</font>步行约"
											+ mkRouteEnd.getDistance()
											+ "米到<font color=#ff6600>终点</font>";// 距离
									Log.i("distanceStr", "====>" + distanceStr);
									map3.put("id", R.drawable.walkbgnew);
									map3.put("distance", distanceStr);
									listem.add(map3);
								}

							}
						} else {
							// With no bus lines, nothing is added, but the code below still sets
							// the empty adapter and closes the dialog.
							Log.i("没有公交，步行可达*****", "没有公交，步行可达");
						}

						line_listview.setAdapter(adapter);

						if (pg.isShowing()) {
							pg.dismiss();
						}
					}

				} catch (Exception e) {
					Log.e(TAG, "onGetTransitRouteResult", e);
					line_listview.setAdapter(adapter);
					if (pg.isShowing()) {
						pg.dismiss();
					}
				}
			}
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
			
			// Same step pairing as the driving callback, with "步行" as the suffix. A null result
			// suggests another travel mode instead.
			if (result != null) {
				MKRoutePlan mkdriroute = result.getPlan(0);
				distancelt.setVisibility(LinearLayout.VISIBLE);
				DecimalFormat df = new DecimalFormat("0.000");
				distancetxt.setText("全程"
						+ df.format(mkdriroute.getDistance() * 0.001) + "公里");
				MKRoute mkRoute = mkdriroute.getRoute(0);
				
				String line = "";
				for (int k = 0; k < mkRoute.getNumSteps() - 1; k++) {
					String conteStr = mkRoute.getStep(k).getContent();
					String strInfo = strFilter(conteStr, "步行");
					if((k + 1) % 2 == 0){
						line += strInfo;
					}else{
						line += strInfo + ",";
					}
					
					if ((k + 1) % 2 == 0) {
						HashMap<String, Object> map3 = new HashMap<String, Object>();
						int imgId = getDrawableNew(conteStr);
						map3.put("id", imgId);
						map3.put("distance", line);
						listem.add(map3);
						line = "";
					}else if((mkRoute.getNumSteps() - 1)%2 != 0){
						if(k == (mkRoute.getNumSteps() - 2)){
							HashMap<String, Object> map6 = new HashMap<String, Object>();
							map6.put("id", getDrawableNew(conteStr));
							map6.put("distance", strInfo);
							listem.add(map6);
						}
					}
				}

				line_listview.setAdapter(adapter);

				if (pg.isShowing()) {
					pg.dismiss();
				}

			} else {
				if (pg.isShowing()) {
					pg.dismiss();
				}
				Log.i(TAG, "onGetDrivingRouteResult==" + result);
				Toast.makeText(BusDetailActivity.this, "亲！路途遥远，请选择其他交通方式",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Compares the first two characters with turn words, then the first three with slight-turn
	 * words, and falls back to the straight icon. "调头" also maps to the straight icon. The text
	 * needs at least two characters, and three when the first check fails, or substring throws.
	 */
	private static int getDrawableNew(String conteStr) {
		int drawInt = 0;

		String idString = conteStr.substring(0, 2);
		if (idString.equals("直行")) {
			drawInt = R.drawable.direcnew02;
		} else if (idString.equals("左转")) {
			drawInt = R.drawable.direcnew03;
		} else if (idString.equals("右转")) {
			drawInt = R.drawable.direcnew01;
		} else if (idString.equals("右前")) {
			drawInt = R.drawable.direcnew07;
		} else if (idString.equals("左前")) {
			drawInt = R.drawable.direcnew06;
		} else if (idString.equals("左后")) {
			drawInt = R.drawable.direcnew04;
		} else if (idString.equals("右后")) {
			drawInt = R.drawable.direcnew05;
		} else if (idString.equals("调头")) {
			drawInt = R.drawable.direcnew02;
		} else {
			String idSt = conteStr.substring(0, 3);
			if (idSt.equals("稍向左")) {
				drawInt = R.drawable.direcnew06;
			} else if (idSt.equals("稍向右")) {
				drawInt = R.drawable.direcnew07;
			}else{
				drawInt = R.drawable.direcnew02;
			}
		}

		return drawInt;
	}

	/**
	 * Example: "直行进入中山路-2公里" gives the road name "中山路", turns "直行进入" into "沿", drops "-" and turns
	 * "公里" into "km". The road name is then wrapped in orange and followed by the mark, giving
	 * "沿<font color=#ff6600>中山路</font>行驶2km".
	 */
	private static String strFilter(String str, String markStr)
			throws PatternSyntaxException {
		String strChar = strSplitFilter(str);
		String distanceStr = "<font color=#ff6600>"+ strChar + "</font>" + markStr;
		String startStr = "<font color=#ff6600>起点</font>";
		String endStr = "<font color=#ff6600>终点</font>";
		// These replacements run before the road name is highlighted, so the start and end markers
		// and the "-" removal also apply to text around the name.
		str = str.replaceAll("直行进入", "沿").replaceAll("-", "")
				.replaceAll("公里", "km").replaceAll("起点", startStr)
				.replaceAll("终点", endStr);

		if (strChar != null) {
			// strChar is quoted, so regex characters in a road name are matched literally.
			str = str.replaceAll(Pattern.quote(strChar),
					Matcher.quoteReplacement(distanceStr));
		}
		str = str.trim();
		return str;
	}

	/**
	 * Returns the text after the first "进入" and before any "-", trimmed, or null when the step has
	 * no "进入". With null, strFilter adds no highlight.
	 */
	private static String strSplitFilter(String str)
			throws PatternSyntaxException {
		String strs[] = str.split("进入");
		String strChar = null;
		if (strs.length > 1) {
			strChar = strs[1].split("-")[0].trim();
		}

		return strChar;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mapbtn:
			
			Intent intent = new Intent(this, BusDetailMapActivity.class);
			intent.putExtra("lineMark", linemark);
			intent.putExtra("position", position);
			intent.putExtra("mEntity", mEntity);
			// Brings an existing map screen to the front instead of stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case R.id.backbtn:
			onBackPressed();
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Closes the dialog before the window goes away, because a search callback may not have
		// dismissed it yet.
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
		return "PN00018";
	}
}
