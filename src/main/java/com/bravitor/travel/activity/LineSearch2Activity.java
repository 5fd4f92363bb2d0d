/*
 * Lets the user choose a start and an end point, resolves each one to coordinates through Baidu
 * POI searches, and hands the filled MapSearchEntity to a route screen. onCreate fills the end
 * side from the intent extras, and the periodic location client in locationView fills the start
 * side. Edits to either text field send searches through poiSearchInCity, which queues the side in
 * startb so that onGetPoiResult writes each result to the right side. onNewIntent takes a point
 * picked on MapPointActivity. The search button checks that both sides are resolved before it
 * starts LineSearchProgramActivity or BusDetailActivity.
 */
package com.bravitor.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.bravitor.travel.BaseMapActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.MapSearchEntity;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.util.PublicUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LineSearch2Activity extends BaseMapActivity implements
		OnClickListener {
	private ImageView bus, car, walk,getLocation;
	private ImageButton starpointBtn, endpointbtn, linkview, backbtn, search;
	private RelativeLayout mylocationrt, pointrt;
	private PopupWindow popupwindow;
	private TextView poptitle;
	private MapView mMapView = null;
	private EditText start, end;
	private MapController mMapController;
	private LocationClient mLocationClient = null;
	private LocationClientOption mOption;
	/**
	 * Set to true when an incoming intent's mark names that side as the start or the end.
	 */
	private boolean isStart = false, isEnd = false;
	private final String TAG = "LineSearchActivity";
	/**
	 * Passed to the automatic location client as its scan span; 300000 ms is five minutes between
	 * fixes.
	 */
	private int refreshTime = 300000;
	private MKSearch mksearch;
	/**
	 * Transport mode chosen by addDrawable: 1 for bus, 2 for car, 3 for walking. Mode 1 leads to
	 * LineSearchProgramActivity with a same-city check; any other value leads to
	 * BusDetailActivity.
	 */
	private int lineMark = 1;
	/**
	 * laitude and longitude hold the degree strings from a fix taken with the locate button.
	 * endLaitude and endlongitude come from intent extras and are parsed with Double.parseDouble,
	 * so they must be decimal strings.
	 */
	private String mark = null, addrString, addStr = null, endAddr,
			laitude, longitude, endLaitude, endlongitude;
	/**
	 * Tells popupPreView and submitPopBtnOnClick which side a popup fills.
	 */
	public final int START_MARK = 200001, END_MARK = 200002;
	/**
	 * The sides of the POI searches sent and not yet answered, oldest first: true for the start
	 * fields of mEntity, false for the end fields. Each result goes to the side of its own search.
	 */
	private final LinkedList<Boolean> startb = new LinkedList<Boolean>();
	private MapSearchEntity mEntity;
	/**
	 * Cache of the last automatic fix, filled by locationView: city, address, latitude E6 and
	 * longitude E6 as strings. The popup's my-location row reads it, so its entries stay null
	 * until the first fix arrives.
	 */
	private String[] locationArray;
	/**
	 * City from the intent. Every search sent from typed text uses it, whatever side is being
	 * edited.
	 */
	private String jingQuShi = null;
  private MyLocationOverlay mLocationOverlay = null;
  private LocationListener mLocationListener;
  /**
   * Set only when TourAroundMapTask draws the destination marker. GetCurrentTask reads its first
   * point.
   */
  private MyOverItem overitem = null;
  private boolean isLocation =false;
  /**
   * Records the map's zoom level each time one of the tasks re-centres the map.
   */
  private int iZoom = 0;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, and prepareView must run
		// before the watchers are attached to the fields it looks up.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.linesearch2);
		TourismApplication.getInstance().addActivity(this);
		prepareView();
		// This watcher is registered before the end field is filled in, so the setText below
		// already fires an end search.
		end.addTextChangedListener(new MyEndTextWatcher());
		// A start typed in resolves to a place on every way in (it was watched only without a spot).
		start.addTextChangedListener(new MyStartTextWatcher());
		
		// A single BMapManager is shared through a static field on TourismApplication, so only the
		// first map screen creates and initialises it.
		if (TourismApplication.mBMapMan == null) {
			TourismApplication.mBMapMan = new BMapManager(getApplication());
			TourismApplication.mBMapMan.init("YOUR_BAIDU_MAP_KEY",
					new TourismApplication().MyGeneralListener());
		}
		// Started on every create. onPause stops it and onResume starts it again.
		TourismApplication.mBMapMan.start();
		// 如果使用地图SDK，请初始化地图Activity
		super.initMapActivity(TourismApplication.mBMapMan);

		// 保存地址信息实体类
		mEntity = new MapSearchEntity();
		// 保存定位心得地址信息
		locationArray = new String[4];
		mMapView = (MapView) findViewById(R.id.bmapsView);

		/**
		 * 使用地图sdk前需先初始化BMapManager. BMapManager是全局的，可为多个MapView共用，它需要地图模块创建前创建，
		 * 并在地图地图模块销毁后销毁，只要还有地图模块在使用，BMapManager就不应该销毁
		 */
		mksearch = new MKSearch();
		// Every search result from mksearch arrives at MyMKSearchListener. Only onGetPoiResult
		// acts on it.
		mksearch.init(TourismApplication.mBMapMan, new MyMKSearchListener());
		// 获取景点填写的地址
		endAddr = getIntent().getStringExtra("endAddr");
		endLaitude=getIntent().getStringExtra("endlatitude");
		endlongitude=getIntent().getStringExtra("endlongitude");
		jingQuShi = getIntent().getStringExtra("jingQuShi");
		Log.i(TAG, "oncreat===>");
		Log.i(TAG, "endAddr===>"+endAddr);

		Log.i(TAG, "endLaitude===>"+endLaitude);
		
		Log.i(TAG, "endlongitude===>"+endlongitude);
		
		Log.i(TAG, "jingQuShi===>"+jingQuShi);
		
		// The degree strings become integer E6 values by multiplying by 1000000 and truncating
		// toward zero. For example, "116.5" becomes 116500000. Any digit past the sixth decimal
		// place is dropped.
		Log.i(TAG, "(int)(1000000 *Double.parseDouble(endLaitude))===>"+(int)(1000000 *Double.parseDouble(endLaitude)));
		Log.i(TAG, "(int)(1000000 *Double.parseDouble(endlongitude))===>"+(int)(1000000 *Double.parseDouble(endlongitude)));
		

		mEntity.setEndAddr(endAddr);
		mEntity.setEndCity(jingQuShi);
		// These end coordinates come straight from the extras. A later end POI result overwrites
		// them with the first POI found.
		mEntity.setEndLaitude((int)(1000000 *Double.parseDouble(endLaitude)));
		mEntity.setEndLongitude((int)(1000000 *Double.parseDouble(endlongitude)));
		// When a destination address is given, the end side is searched by that address. Otherwise
		// the "mark" extra says which side the passed-in address fills, so that extra must be
		// present.
		if (!"".equals(endAddr) && endAddr != null) {
			Log.i(TAG, "endAddr" + endAddr);
			end.setText(endAddr);
			// 终点关键字搜索
			poiSearchInCity(false, jingQuShi, end.getText().toString());

		} else {
			// 监听文本改变事件
			end.addTextChangedListener(new MyEndTextWatcher());
			// 地点的标记
			mark = getIntent().getStringExtra("mark");
			// 封装文本输入框里面输入的地址
			addStr = getIntent().getStringExtra("addr");
			// 封装百度地址
			String baiduaddr = getIntent().getStringExtra("baiduaddr");
			// 封装标记点地理位置描述
			String addrName = getIntent().getStringExtra("addrName");
			// 省市区
			String city = getIntent().getStringExtra("city");
			// 纬度
			int lat = getIntent().getIntExtra("lat", 0);
			// 经度
			int longt = getIntent().getIntExtra("longt", 0);
			// 页面跳转传值
			if (mark.equals("起点地址：")) {
				// 判断是起点还是终点
				isStart = true;
				// 百度地址
				mEntity.setBaiduStartAddr(baiduaddr);
				// 地点地址
				mEntity.setStartAddr(addStr);
				// 纬度
				mEntity.setStartLaitude(lat);
				// 经度
				mEntity.setStartLongitude(longt);

				mEntity.setStartCity(city);

				// 若是设置为当前位置就将其设为当前位置
				if (addStr.equals("当前位置")) {
					// The start watcher ignores the current-location label, so only a real address
					// here sends a start search with the jingQuShi city.
					start.setText("当前位置");
				} else { // 其他情况将公交管地址设置到输入框
					start.setText(addStr);
				}

			} else if (mark.equals("终点地址：")) {
				// 判断是起点还是终点
				isEnd = true;
				// 百度地址
				mEntity.setBaiduEndAddr(baiduaddr);
				// 地点地址
				mEntity.setEndAddr(addStr);
				// 纬度
				mEntity.setEndLaitude(lat);
				// 经度
				mEntity.setEndLongitude(longt);
				// 市
				mEntity.setEndCity(city);
				// 若是设置为当前位置就将其设为当前位置
				if (addStr.equals("当前位置")) {
					// The end watcher has no current-location check, so this text is also sent as
					// an end search key.
					end.setText("当前位置");
				} else { // 其他情况将公交管地址设置到输入框
					end.setText(addStr);
				}

			} else {
				Log.i("===>", "失败");
			}
		}
		// Starts periodic location. The first fix fills the start side with the current position.
		locationView();
		// The task's onPostExecute makes the matching end-tag call.
		PublicUtil.getStartStringTagByClassAndId(LineSearch2Activity.this, "TourAroundMapTask");
		new TourAroundMapTask().execute();
		mMapView.setTraffic(true);
		mMapView.setBuiltInZoomControls(true);
		// 设置地图是否支持缩放
		mMapController = mMapView.getController();
		// Initial centre in E6 units, at 37.54 N and 112.33 E. TourAroundMapTask re-centres the
		// map on the destination once it has run.
		GeoPoint point = new GeoPoint((int) (37.54 * 1E6),
				(int) (112.33 * 1E6));
		mMapController.setCenter(point);
		mMapController.setZoom(10);

    mLocationOverlay = new MyLocationOverlay(this, mMapView);
    mLocationOverlay.enableMyLocation();
    mMapView.getOverlays().add(mLocationOverlay);
    mMapView.getController();
    // The listener's body is empty. It is registered here, removed in onPause and registered again
    // in onResume.
    mLocationListener = new LocationListener() {
      @Override
      public void onLocationChanged(Location location) {

      }
    };
    TourismApplication.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
	}

	// 定位的单机事件处理：
	private void locationViewClick() {
		// Replaces whatever client is running, including the periodic one from locationView. After
		// a tap, the periodic start-side updates no longer arrive.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		// 定义Client对象
		mLocationClient = new LocationClient(this);

		// 定位初始化 设置参数 定位器
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(1); // 设置定位优先级
		option.setProdName("tourism"); // 设置产品线名称
		// 6000000 ms is 100 minutes, so in practice this client reports one fix and is not meant
		// to repeat.
		option.setScanSpan(6000000);// 设置定位间隔

		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation location) {

			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				// This path only moves the map through GetCurrentTask. It does not write the fix
				// into mEntity.
				if (location != null) {
					laitude = Double.toString(location.getLatitude());
					longitude = Double.toString(location.getLongitude());
					// 纬度
					Log.i("bai", "当前位置 laitude:"+ laitude);
					Log.i("bai", "当前位置 longitude:"+ longitude);
					// 距离终点位置
					Double distance=distanceByLngLat(Double.parseDouble(longitude),Double.parseDouble(laitude), Double.parseDouble(endlongitude), Double.parseDouble(endLaitude));
					Log.i("bai", "当前位置 距离:"+endAddr+"秘书："+longitude);
					if (location.getAddrStr() != null
							&& !"".equals(location.getAddrStr())) {
						addrString = location.getAddrStr();
						isLocation=true;
						PublicUtil.getStartStringTagByClassAndId(LineSearch2Activity.this, "GetCurrentTask");
						GetCurrentTask currentTask=new GetCurrentTask();
						currentTask.execute();

					}else{
						isLocation =false;
						Toast.makeText(LineSearch2Activity.this, "无法锁定您所在位置...", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		mLocationClient.start();
	}
	// 定位
	private void locationView() {
		PublicUtil.getStartStringTagByClassAndId(this, "locationView");
		// Stopping the old client first keeps a second call, such as one from the search button,
		// from leaving two clients running.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		// 定义Client对象
		mLocationClient = new LocationClient(this);
		// 定义定位初始化 设置 定位参数

		mOption = new LocationClientOption();
		mOption.setOpenGps(true);// 打开gps
		mOption.setCoorType("bd09ll"); // 设置坐标类型
		mOption.setPriority(1); // 设置定位优先级
		mOption.setProdName("tourism"); // 设置产品线名称
		mOption.setScanSpan(refreshTime);// 设置定位间隔

		mLocationClient.setLocOption(mOption);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation location) {

			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				PublicUtil.getEndStringTagByClassAndId(LineSearch2Activity.this, "locationView");
				if (location == null) {
					Toast.makeText(LineSearch2Activity.this, "定位失败",
							Toast.LENGTH_LONG).show();
					// 解析到定位信息，已经获得到位置信息了
				} else {

					Log.i(TAG, "定位：location====>" + location);
					Log.i(TAG, "定位：location.getCity()====>"
							+ location.getCity());
					Log.i(TAG, "定位：location.getAddrStr()====>"
							+ location.getAddrStr());
					// City and address are written before the search is sent. onGetPoiResult then
					// finds a non-null start address and replaces it with the POI's address.
					mEntity.setStartCity(location.getCity());
					mEntity.setStartAddr(location.getAddrStr());
					poiSearchInCity(true, location.getCity(),
							location.getAddrStr());
					Log.i(TAG, "定位：====>" + mEntity);

					// The start watcher skips this label, so each fix queues exactly one start
					// entry in startb.
					start.setText("当前位置");
					locationArray[0] = location.getCity();
					locationArray[1] = location.getAddrStr();
					// Latitude and longitude are stored as truncated E6 integers turned into
					// strings, in the same units as mEntity's coordinates.
					locationArray[2] = String
							.valueOf((int) (location.getLatitude() * 1E6));
					locationArray[3] = String.valueOf((int) (location
							.getLongitude() * 1E6));

				}
			}
		});
		mLocationClient.start();
	}

	/**
	 * 界面加载方法
	 */
	private void prepareView() {
		linkview = (ImageButton) findViewById(R.id.linkview);
		starpointBtn = (ImageButton) findViewById(R.id.starpoint);
		endpointbtn = (ImageButton) findViewById(R.id.endpoint);
		start = (EditText) findViewById(R.id.start);
		end = (EditText) findViewById(R.id.end);
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		search = (ImageButton) findViewById(R.id.search);
		bus = (ImageView) findViewById(R.id.bus);
		car = (ImageView) findViewById(R.id.car);
		walk = (ImageView) findViewById(R.id.walk);
		getLocation=(ImageView)findViewById(R.id.getlocation);
		linkview.setOnClickListener(this);
		starpointBtn.setOnClickListener(this);
		endpointbtn.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		search.setOnClickListener(this);
		bus.setOnClickListener(this);
		car.setOnClickListener(this);
		walk.setOnClickListener(this);
		// The locate button uses its own listener rather than this activity's onClick, and it
		// takes a one-off fix.
		getLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(LineSearch2Activity.this, "正在获取当前位置", Toast.LENGTH_SHORT).show();
				locationViewClick();
				 
			}
		});
	}

	/**
	 * @param mark
	 *            START_MARK：起点 END_MARK：终点
	 */
	private void popupPreView(int mark) {
		// 获取自定义布局文件linesear_pop.xml的视图
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// A new popup is built on every call and replaces the field. The listeners are attached
		// afterwards by submitPopBtnOnClick.
		View menuView = layoutInflater.inflate(R.layout.linesear_pop, null,
				true);

		poptitle = (TextView) menuView.findViewById(R.id.poptitle);
		mylocationrt = (RelativeLayout) menuView
				.findViewById(R.id.mylocationrt);
		pointrt = (RelativeLayout) menuView.findViewById(R.id.pointrt);
		// The popup is full screen and focusable. A background drawable is set so that touches
		// outside it and the back key dismiss it.
		popupwindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());

		// starpointBtn is used only as the anchor that supplies the window; the popup is centred
		// with zero offsets.
		popupwindow.showAtLocation(starpointBtn, Gravity.CENTER, 0, 0);
		popupwindow.update();

		switch (mark) {
		case START_MARK:
			poptitle.setText("选择起点");
			submitPopBtnOnClick(START_MARK);
			break;
		case END_MARK:
			poptitle.setText("选择终点");
			submitPopBtnOnClick(END_MARK);
			break;
		}

	}

	/**
	 * 提交监听事件按钮
	 * 
	 * @param mark
	 *            START_MARK：起点 END_MARK：终点
	 */
	private void submitPopBtnOnClick(final int mark) {
		// The my-location row copies the cached fix into the chosen side. For the start side, the
		// label set on the field sends no search. For the end side, the end watcher also searches
		// the label text, so two end entries are queued.
		mylocationrt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
				switch (mark) {
				case START_MARK:
					start.setText("当前位置");
					poiSearchInCity(true, locationArray[0], locationArray[1]);
					mEntity.setStartCity(locationArray[0]);
					mEntity.setStartAddr(locationArray[1]);
					break;
				case END_MARK:
					end.setText("当前位置");
					poiSearchInCity(false, locationArray[0], locationArray[1]);
					mEntity.setEndCity(locationArray[0]);
					mEntity.setEndAddr(locationArray[1]);

					break;
				}
			}
		});
		// Opens the map picker with the side's label. The popup is left open here and is dismissed
		// in onStop.
		pointrt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LineSearch2Activity.this, MapPointActivity.class);
				switch (mark) {
				case START_MARK:
					intent.putExtra("mark", "起点地址：");
					break;
				case END_MARK:
					intent.putExtra("mark", "终点地址：");
					break;
				}
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onPause() {
		// Location updates are removed while paused and registered again in onResume, so the empty
		// listener is never kept past a pause.
		if (TourismApplication.mBMapMan != null) {
			TourismApplication.mBMapMan.stop();
			TourismApplication.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (TourismApplication.mBMapMan != null) {
			TourismApplication.mBMapMan.start();
			TourismApplication.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
		}
		super.onResume();
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i("bai", "onNewIntent");
		end.addTextChangedListener(new MyEndTextWatcher());
		start.addTextChangedListener(new MyStartTextWatcher());
		mark = intent.getStringExtra("mark");
		// 封装文本输入框里面输入的地址
		addStr = intent.getStringExtra("addr");
		// 封装百度地址
		String baiduaddr = intent.getStringExtra("baiduaddr");
		// 封装标记点地理位置描述
		String addrName = intent.getStringExtra("addrName");
		// 省市区
		String city = intent.getStringExtra("city");
		// 纬度
		int lat = intent.getIntExtra("lat", 0);
		// 经度
		int longt = intent.getIntExtra("longt", 0);
		// 页面跳转传值
		if (mark.equals("起点地址：")) {
			// 判断是起点还是终点
			isStart = true;
			// 百度地址
			mEntity.setBaiduStartAddr(baiduaddr);
			// 地点地址
			mEntity.setStartAddr(addStr);
			// 纬度
			mEntity.setStartLaitude(lat);
			// 经度
			mEntity.setStartLongitude(longt);

			mEntity.setStartCity(city);
			Log.i(TAG, "mksearch====>" + mksearch);
			// 若是设置为当前位置就将其设为当前位置
			if (addStr.equals("当前位置")) {
				start.setText("当前位置");
			} else { // 其他情况将公交管地址设置到输入框
				start.setText(addStr);
			}

		} else if (mark.equals("终点地址：")) {
			// 判断是起点还是终点
			isEnd = true;
			// 百度地址
			mEntity.setBaiduEndAddr(baiduaddr);
			// 地点地址
			mEntity.setEndAddr(addStr);
			// 纬度
			mEntity.setEndLaitude(lat);
			// 经度
			mEntity.setEndLongitude(longt);
			// 市
			mEntity.setEndCity(city);
			// 若是设置为当前位置就将其设为当前位置
			if (addStr.equals("当前位置")) {
				end.setText("当前位置");
			} else { // 其他情况将公交管地址设置到输入框
				end.setText(addStr);
			}

		} else {
			Log.i("===>", "失败");
		}
		mMapView.getOverlays();
		super.onNewIntent(intent);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			// finish follows onBackPressed so that the activity is closed even if the back
			// handling does not close it.
			onBackPressed();
			finish();
			break;
		case R.id.bus:
			addDrawable(1);
			break;
		case R.id.car:
			addDrawable(2);
			break;

		case R.id.walk:
			addDrawable(3);
			break;
		case R.id.linkview:
			// 交换起终点查询内容
			String startFirst = start.getText().toString();
			String endFirst = end.getText().toString();
			if (startFirst == null || "".equals(startFirst) || endFirst == null
					|| "".equals(endFirst)) {
			} else {
				end.setText(startFirst);
				start.setText(endFirst);

				// A snapshot of every field is taken first, so that writing the start values does
				// not overwrite the end values still to be copied.
				MapSearchEntity searchEntity = new MapSearchEntity();
				searchEntity.setStartAddr(mEntity.getStartAddr());
				searchEntity.setEndAddr(mEntity.getEndAddr());
				searchEntity.setBaiduEndAddr(mEntity.getBaiduEndAddr());
				searchEntity.setBaiduStartAddr(mEntity.getBaiduStartAddr());
				searchEntity.setEndCity(mEntity.getEndCity());
				searchEntity.setEndLaitude(mEntity.getEndLaitude());
				searchEntity.setStartLaitude(mEntity.getStartLaitude());
				searchEntity.setStartCity(mEntity.getStartCity());
				searchEntity.setStartLongitude(mEntity.getStartLongitude());
				searchEntity.setEndLongitude(mEntity.getEndLongitude());

				mEntity.setBaiduEndAddr(searchEntity.getBaiduStartAddr());
				mEntity.setBaiduStartAddr(searchEntity.getBaiduEndAddr());
				mEntity.setEndLongitude(searchEntity.getStartLongitude());
				mEntity.setEndAddr(searchEntity.getStartAddr());
				mEntity.setEndCity(searchEntity.getStartCity());
				mEntity.setEndLaitude(searchEntity.getStartLaitude());
				mEntity.setStartAddr(searchEntity.getEndAddr());
				mEntity.setStartCity(searchEntity.getEndCity());
				mEntity.setStartLaitude(searchEntity.getEndLaitude());
				mEntity.setStartLongitude(searchEntity.getEndLongitude());
			}
			break;
		case R.id.starpoint:
			// 起点
			popupPreView(START_MARK);
			break;
		case R.id.endpoint:
			// 终点
			popupPreView(END_MARK);
			break;
		case R.id.search:// 百度地图搜索
			Log.i(TAG, "搜索：====>" + mEntity);
			// 获取起终点
			String startString = start.getText().toString();
			String endString = end.getText().toString();
			 Log.i("bai", "startString :" + startString);  
			  Log.i("bai", "endString :" + endString);  

			// Comparing the field texts catches the case where both sides were set from the
			// current location, whatever coordinates they hold.
			if ((startString.equals("当前位置") && endString
					.equals("当前位置"))) {
				Log.i("bai", "起点和终点不能都是当前位置！");  
				Toast.makeText(this, "起点和终点不能都是当前位置！", Toast.LENGTH_SHORT).show();
			} else {
				// A zero latitude is taken as a side not yet resolved. The current position and
				// the end are then searched again, and the user must press search once more.
				if (mEntity.getEndLaitude() == 0 || mEntity.getStartLaitude() == 0
						|| "0".equals(String.valueOf(mEntity.getStartLaitude()))) {
					Log.i(TAG, mEntity + "");
					locationView();
					poiSearchInCity(false, jingQuShi, end.getText().toString());
					Toast.makeText(this, "正在定位当前位置...", Toast.LENGTH_LONG).show();
				} else {
					// Bus routes need both cities known and the same text, because searches across
					// cities are refused with a toast.
					if (lineMark == 1) {
						 if (mEntity.getEndCity() == null
								|| mEntity.getStartCity() == null) {
							poiSearchInCity(false, jingQuShi, end.getText().toString());
							Toast.makeText(this, "无法定位您所在位置...", Toast.LENGTH_LONG)
									.show();
						} else if (!mEntity.getEndCity().toString().equals(
								mEntity.getStartCity().toString())) {
							// 跨市则不展示
							Log.i("bai", "目前找不到你要的跨市公交换乘！");  
							Toast.makeText(this, "目前找不到你要的跨市公交换乘！", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent();
							intent.setClass(this, LineSearchProgramActivity.class);
							intent.putExtra("lineMark", lineMark);
							intent.putExtra("mEntity", mEntity);
							startActivity(intent);
						}
					} else {
						// Car and walking routes check only that a start address exists. The
						// literal string "null" counts as missing.
						if (mEntity.getStartAddr() == null
								|| "null".equals(mEntity.getStartAddr().toString())) {
							locationView();
							Toast.makeText(this, "正在定位当前位置...", Toast.LENGTH_LONG).show();
						} else {
							Intent intent = new Intent();
							intent.setClass(this, BusDetailActivity.class);
							intent.putExtra("lineMark", lineMark);
							intent.putExtra("mEntity", mEntity);
							startActivity(intent);
						}
					}
				}
			}
			break;
		}
	}

	private void addDrawable(int mark) {
		// Example: mark 2 turns the arrays into busnew, carnew1 and walknew, so only the car icon
		// shows as selected. Callers pass only 1 to 3; a value of 0 or less would index below the
		// arrays.
		lineMark = mark;
		int[] defau = new int[] { R.drawable.busnew, R.drawable.carnew,
				R.drawable.walknew };
		int[] defMark = new int[] { R.drawable.busnew1, R.drawable.carnew1,
				R.drawable.walknew1 };
		ImageView[] iViews = new ImageView[] { bus, car, walk };
		if( mark <=3){
			defau[mark - 1] = defMark[mark - 1];	
		}
		for (int i = 0; i < iViews.length; i++) {
			iViews[i].setImageResource(defau[i]);
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * 监听起点文本框
	 */
	private class MyStartTextWatcher implements TextWatcher {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int starti, int before,
				int count) {
			// Skipping the label keeps the setText calls after a location fix from searching the
			// label text itself. Any other edit, each keystroke included, sends a start search in
			// the jingQuShi city.
			if ("当前位置".equals(s.toString())) {
				return;
			}
			poiSearchInCity(true, jingQuShi, start.getText().toString());
		}

	}

	/**
	 * 监听终点文本框
	 */
	private class MyEndTextWatcher implements TextWatcher {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int starti, int before,
				int count) {
			// Every change, including ones made by setText, sends an end search in the jingQuShi
			// city with the field's current text.
			poiSearchInCity(false, jingQuShi, end.getText().toString());
		}

	}

	/** Sends a POI search and notes which side its result fills. */
	private void poiSearchInCity(boolean start, String city, String key) {
		// An entry is queued only when the search is accepted, which returns 0. That keeps startb
		// the same length as the results still to come. Example: an accepted start search and then
		// an accepted end search give [true, false], so the first result fills the start side.
		if (mksearch.poiSearchInCity(city, key) == 0) {
			startb.add(start);
		}
	}

	/**
	 * 地点搜索结果监听
	 */
	private class MyMKSearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int error) {

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int error) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int error) {
			// The entry is polled before any check, so a null or failed result still uses up its
			// entry. An empty queue returns null, which counts as the end side.
			boolean startb = Boolean.TRUE.equals(LineSearch2Activity.this.startb.poll());
			if (result != null) {
				if (error == 0) {
					System.out.println(result.getCurrentNumPois());// 当前页面总结果
					System.out.println(result.getCityListNum());// 包含此关键字的城市个数
					// Only the first POI on the page is used. A result with no POIs changes
					// nothing but still uses up its queue entry.
					if (result.getCurrentNumPois() > 0) {
						// 获取poi点
						if (startb) {
							MKPoiInfo startPoi = result.getPoi(0);
							mEntity.setStartLaitude(startPoi.pt.getLatitudeE6());
							mEntity.setStartLongitude(startPoi.pt
									.getLongitudeE6());
							// The start address is replaced only when one was already set and is
							// not the text "null". Start sides set from a current-location fix get
							// the POI's address this way.
							if(mEntity.getStartAddr() != null && !"null".equals(mEntity.getStartAddr().toString())){
								mEntity.setStartAddr(startPoi.address);
							}
							mEntity.setBaiduStartAddr(startPoi.name);
							Log.i(TAG, "名称:::::" + startPoi.name);
						} else {
							MKPoiInfo endPoi = result.getPoi(0);
							mEntity.setEndLaitude(endPoi.pt.getLatitudeE6());
							mEntity.setEndLongitude(endPoi.pt.getLongitudeE6());
							mEntity.setBaiduEndAddr(endPoi.name);
							Log.i(TAG, "endPoi.pt.getLatitudeE6()::::"
									+ endPoi.pt.getLatitudeE6());
							Log.i(TAG, "endPoi.pt.getLongitudeE6():::::"
									+ endPoi.pt.getLongitudeE6());
							Log.i(TAG, "endPoi.city:::::" + endPoi.city);
							Log.i(TAG, "名称：endPoi0:::::" + endPoi.name);
						}
					} else {
						Log.i("******此城市没有搜索结果******", "此城市没有搜索结果");
					}
				}
			}
		}

		@Override
		public void onGetRGCShareUrlResult(String url, int error) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {

		}

	}

	@Override
	protected void onStop() {
		// The popup stays open after pointrt starts the picker, so it is dismissed here before the
		// activity leaves the screen.
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// locationView always assigns mLocationClient in onCreate, so this stop has a client to
		// act on.
		mLocationClient.stop();
		super.onDestroy();
	}

  /**
   * 在地图上标注景点位置
   */
  public class TourAroundMapTask extends AsyncTask<Void, WSError, String> {



    private ImageView gotobtn;

    public TourAroundMapTask() {
    }

    /**
     * Returns the destination address when one is set. A null or empty address leads to the toast
     * in onPostExecute.
     */
    @Override
    protected String doInBackground(Void... params) {
      // 引用景点对象

      if(endAddr != null &&!"".equals(endAddr)){
        return endAddr;
      }
      return null;
    }

    @Override
    protected void onPostExecute(String result) {
      PublicUtil.getEndStringTagByClassAndId(LineSearch2Activity.this, "TourAroundMapTask");
      if (result == null || "".equals(result)) {
        Toast.makeText(LineSearch2Activity.this, "没有锁定景点...", Toast.LENGTH_LONG).show();

      } else {
        // Bounds are set to the drawable's full intrinsic size before MyOverItem anchors it with
        // boundCenterBottom.
        Drawable marker = getResources().getDrawable(R.drawable.locationlogo);
        marker.setBounds(0, 0, marker.getIntrinsicWidth(),marker.getIntrinsicHeight());
        overitem = new MyOverItem(marker, LineSearch2Activity.this, 1);
        mMapView.getOverlays().add(overitem);
        // The map is centred on the destination parsed from the degree strings, in E6 units, the
        // same point the marker uses.
        iZoom=mMapView.getZoomLevel();
        GeoPoint gPoint = new GeoPoint((int) (Double.parseDouble(endLaitude) * 1E6),(int)(Double.parseDouble(endlongitude)* 1E6));
        mMapController.setCenter(gPoint);
        GeoPoint pt = overitem.mGeoList.get(0).getPoint();
      }
      super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(WSError... values) {
      super.onProgressUpdate(values);
    }
  }

  /**
   * Started by a locate-button fix that carried an address. It re-centres the map on that fix.
   */
  public class GetCurrentTask extends AsyncTask<Void, WSError, String> {


    @Override
    protected String doInBackground(Void... params) {
      // 引用景点对象

      String strAddr=null;
      if(addrString != null &&!"".equals(addrString)){
        return addrString;
      }
      return strAddr ;
    }

    @Override
    protected void onPostExecute(String result) {
      PublicUtil.getEndStringTagByClassAndId(LineSearch2Activity.this, "GetCurrentTask");
      if (result == null || "".equals(result)) {
        Toast.makeText(LineSearch2Activity.this, "没有锁定景点...", Toast.LENGTH_LONG).show();

      } else {
        // Uses laitude and longitude as left by the locate button. overitem must already exist,
        // which TourAroundMapTask ensures when a destination address is set.
        iZoom=mMapView.getZoomLevel();
        GeoPoint gPoint = new GeoPoint((int) (Double.parseDouble(laitude) * 1E6),(int)(Double.parseDouble(longitude)* 1E6));
        mMapController.setCenter(gPoint);
        GeoPoint pt = overitem.mGeoList.get(0).getPoint();
      }
      super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(WSError... values) {
      super.onProgressUpdate(values);
    }
  }
  /**
   * A marker overlay holding the destination point. The count argument does not change the list,
   * so it holds a single item.
   */
  public class MyOverItem extends ItemizedOverlay<OverlayItem> {
    public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
    private Drawable marker;
    private Context mContext;

    public MyOverItem(Drawable marker, Context context, int count) {
      super(boundCenterBottom(marker));
      this.marker = marker;
      mContext = context;
      // The loop runs once and places one item at the destination. Its title and snippet are both
      // empty.
      for(int index = 0; index<1; index++){
        GeoPoint gPoint = new GeoPoint((int) (Double.parseDouble(endLaitude) * 1E6),(int)(Double.parseDouble(endlongitude)* 1E6));
        mGeoList.add(new OverlayItem(gPoint, "", ""));
      }
      // populate must run after mGeoList is filled, so that the overlay reads size() and
      // createItem() to take its items.
      populate();
    }

    //根据新状态更新显示内容
    public void updateOverlay() {
      populate();
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
      Projection projection = mapView.getProjection();
      // Titles are drawn in blue at 18 px, 30 px left of each point, before super.draw paints the
      // markers. An empty title draws nothing visible.
      for (int index = size() - 1; index >= 0; index--) { //遍历mGeoList

        OverlayItem overLayItem = getItem(index);  //得到给定索引的item

        String title = overLayItem.getTitle();
        //把经纬度变换到相对于MapView左上角的屏幕像素坐标
        Point point = projection.toPixels(overLayItem.getPoint(), null);

        //可在此处添加您的绘制代码
        Paint paintText = new Paint();
        paintText.setColor(Color.BLUE);

        paintText.setTextSize(18);
        canvas.drawText(title,point.x - 30, point.y, paintText); //绘制文本
      }

      super.draw(canvas, mapView, shadow);
      //调整一个drawable边界，使得（0，0）是这个drawable底部最后一行中心的一个像素
      boundCenterBottom(marker);
    }

    @Override
    protected OverlayItem createItem(int i) {
      return mGeoList.get(i);
    }
    @Override
    public int size() {
      return mGeoList.size();
    }

    @Override
    protected boolean onTap(int i) {
      // Focuses the tapped item and returns true, so the tap is consumed.
      setFocus(mGeoList.get(i));
      GeoPoint pt = mGeoList.get(i).getPoint();
      return true;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
      return super.onTap(point, mapView);
    }

  }
 /**
  * Haversine distance in metres on a sphere of radius 6378137 m, with longitude passed before
  * latitude. Example: two points on the equator one degree of longitude apart give a = 0 and b ≈
  * 0.0174533 rad, so s = b and the distance is about 111319.49 m.
  */
 public static double distanceByLngLat(double lng1, double lat1, double lng2,
     double lat2) {
   final double EARTH_RADIUS = 6378137;
   double radLat1 = Math.PI * lat1 / 180.0;
   double radLat2 = Math.PI * lat2 / 180.0;
   double a = radLat1 - radLat2;
   double b = Math.PI * lng1 / 180.0 - Math.PI * lng2 / 180.0;
   double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
       + Math.cos(radLat1) * Math.cos(radLat2)
       * Math.pow(Math.sin(b / 2), 2)));
   s = s * EARTH_RADIUS;
   // 保留四位小数
   s = Math.round(s * 10000) / 10000.0;
   return s;
 }

	@Override
	public String getPageCode() {
		return "PN00016";
	}

}
