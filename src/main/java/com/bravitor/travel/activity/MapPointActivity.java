/*
 * Lets the user pick a point on a Baidu map, then either returns it to the caller as a result or
 * forwards it to LineSearch2Activity. PointOverlay is given mHandler, and the handler's long-press
 * case takes locPoint, drops a marker and starts a worker thread that polls a reverse geocode.
 * MyMKSearchListener writes the resolved name and coordinates into shared fields. The worker then
 * posts either the name or a failure back to the handler, which fills in the popup bubble. Tapping
 * the bubble reads lat, longt and the bubble text to decide whether the point can be used. The
 * location callback adds a separate "my location" marker and centres the map on the first fix
 * only.
 */
package com.bravitor.travel.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeocoderAddressComponent;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.MapSearchEntity;
import com.bravitor.travel.util.MyItemizedOverlay;
import com.bravitor.travel.util.MyLocationOverlayManager;
import com.bravitor.travel.util.PointOverlay;

import java.util.List;

/**
 * 用于在地图上选点的Activity
 */
public class MapPointActivity extends MapActivity implements
		MyLocationOverlayManager.LocationCallBack, OnClickListener {
	/**
	 * Latest device position in microdegrees, rebuilt on every changed location fix.
	 */
	GeoPoint Currentpoint;
	/**
	 * The point the long-press case reverse-geocodes; the location-address case also assigns it.
	 */
	public GeoPoint locPoint;
	private ImageButton backbtn;
	private TextView mTextView_title;
	private List<Overlay> mapOverlays;
	private Drawable myLocationDrawable;
	private MapController mMapCtrl;
	private Drawable mylongPressDrawable;
	private MKSearch mksearch;
	private MyItemizedOverlay myLocationOverlay, mPointOverlay;
	/**
	 * Shared by the long-press marker and the my-location marker; whichever was built last is held
	 * here.
	 */
	private OverlayItem overlayitem = null;
	private final String TAG = "MapPointActivity";
	/**
	 * Comes from the "mark" extra, serves as the marker title and is forwarded unchanged; the
	 * "type" flag replaces it.
	 */
	private String pointStr = null;
	/**
	 * Static and written by the search callback while the worker thread polls it; an empty string
	 * means "not resolved yet".
	 */
	private static String addressName = "";
	private String baiduaddr = "";
	private String addrName = "";
	private String city = "";
	/**
	 * Microdegree coordinates from the last geocode result; 0 means no result, so each long press
	 * resets them and the bubble button refuses until a result arrives.
	 */
	private int lat = 0;
	private int longt = 0;
	/**
	 * Set after the first location fix so the map is centred on the user only once.
	 */
	private boolean isLocation = false;
	/**
	 * The bubble button compares the bubble text with this string to tell a pending lookup from a
	 * finished one.
	 */
	private final String loadString = "正在加载地址...";
	private MyLocationOverlayManager nxOlayManager;
	private static Double longitude = null;
	private static Double latitude = null;
	private static String addrString = null;
	private BMapManager nxBMapMan = null;

	/**
	 * what-codes dispatched by mHandler; the two _FAIL codes show failure text or a toast.
	 */
	public final int MSG_VIEW_LONGPRESS = 10001;
	public final int MSG_VIEW_ADDRESSNAME = 10002;
	public final int MSG_VIEW_ADDRESSNAME_FAIL = 10004;
	public final int MSG_VIEW_LOCATIONLATLNG = 10003;
	public final int MSG_VIEW_LOCATIONLATLNG_FAIL = 10005;

	private MapView mapView;
	private View popView;
	private MapSearchEntity mEntity;
	/**
	 * True when the caller passed "type"; the bubble button then returns a result instead of
	 * starting LineSearch2Activity.
	 */
	private boolean isSendDiscovoryTag = false;
	/**
	 * Previous fix, compared field by field so repeated identical locations are ignored.
	 */
	Location Currentlocation = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mappoint);

		TourismApplication.getInstance().addActivity(this);

		// The +"" keeps the log call working when the extra is absent and pointStr is null.
		pointStr = getIntent().getStringExtra("mark");
		Log.i("pointStr============>", pointStr+"");

		prepareView();

		try {
			isSendDiscovoryTag = getIntent().getBooleanExtra("type", false);
			if (isSendDiscovoryTag) {
				pointStr = "选择地点";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The map manager is a static shared across the app, so it is created and initialised only
		// by the first activity that finds it null.
		if (TourismApplication.mBMapMan == null) {
			TourismApplication.mBMapMan = new BMapManager(getApplication());
			TourismApplication.mBMapMan.init(
					"YOUR_BAIDU_MAP_KEY",
					new TourismApplication().MyGeneralListener());
		}
		TourismApplication.mBMapMan.start();
		// 如果使用地图SDK，请初始化地图Activity
		super.initMapActivity(TourismApplication.mBMapMan);
		mEntity = new MapSearchEntity();
		myLocationDrawable = getResources().getDrawable(R.drawable.point_where);
		mylongPressDrawable = getResources().getDrawable(R.drawable.iconmarka);

		mapView = (MapView) findViewById(R.id.bmapsView);
		mapView.setBuiltInZoomControls(true);
		mapView.setClickable(true);

		initPopView();
		mMapCtrl = mapView.getController();
		// Default centre before any fix: 37.54 × 1E6 = 37540000 and 112.33 × 1E6 = 112330000
		// microdegrees.
		GeoPoint point = new GeoPoint((int) (37.540000 * 1E6),
				(int) (112.330000 * 1E6));

		mMapCtrl.setZoom(12);
		mMapCtrl.setCenter(point);

		// Both item overlays share popView, so showing one marker's bubble reuses the same view.
		myLocationOverlay = new MyItemizedOverlay(myLocationDrawable, this,
				mapView, popView, mMapCtrl);
		mPointOverlay = new MyItemizedOverlay(mylongPressDrawable, this,
				mapView, popView, mMapCtrl);

		mapOverlays = mapView.getOverlays();
		// This overlay holds mHandler; the MSG_VIEW_LONGPRESS case below is what reacts to long
		// presses on the map.
		mapOverlays.add(new PointOverlay(this, mapView, mHandler, mMapCtrl));

		// 定位
		MyLocationOverlayManager.init(getApplication(), this);
		nxOlayManager = MyLocationOverlayManager.getInstance(this, mapView);

		// 搜索
		mksearch = new MKSearch();
		// Only onGetAddrResult in this listener does work; it fills addressName, lat, longt and
		// city.
		mksearch.init(TourismApplication.mBMapMan, new MyMKSearchListener());

		// The bubble's button and text are found through mapView because initPopView added popView
		// to it, so initPopView must run first.
		final RelativeLayout buttonLayout = (RelativeLayout) mapView
				.findViewById(R.id.map_bubblebtn);
		final TextView addr = (TextView) mapView
				.findViewById(R.id.map_bubbleText);

		buttonLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lat != 0 && longt != 0) {
					String locatString = addr.getText().toString();
					// While the text still equals loadString the lookup is pending, and a toast is
					// shown instead of leaving.
					if (!locatString.equals(loadString)) {
						
						// Result mode: the extras go back through setResult, and finish below
						// closes this screen.
						if(isSendDiscovoryTag){
							Intent intentSendDiscovory=new Intent();
							intentSendDiscovory.putExtra("addrName", addrName);
							intentSendDiscovory.putExtra("lat", lat);
							intentSendDiscovory.putExtra("longt", longt);
							// The failure text is never passed on; the caller receives "当前位置"
							// instead.
							if (!locatString.equals("获取地址失败")) {
								intentSendDiscovory.putExtra("addr", locatString);

							} else {
								intentSendDiscovory.putExtra("addr", "当前位置");
							}
							intentSendDiscovory.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							MapPointActivity.this.setResult(RESULT_OK, intentSendDiscovory);
						}else{
						Intent intent = new Intent();
						intent.setClass(MapPointActivity.this,
								LineSearch2Activity.class);
						intent.putExtra("mark", pointStr);
						intent.putExtra("baiduaddr",baiduaddr);
						intent.putExtra("addrName", addrName);
						intent.putExtra("lat", lat);
						intent.putExtra("longt", longt);
						intent.putExtra("city", city);
						Log.i("bai", "pointStr :"+pointStr+"addrName :"+addrName);
						Log.i("bai", "lat :"+lat+"addrName :"+addrName);
						Log.i("bai", "longt :"+longt+"addrName :"+addrName);
						Log.i("bai", "longt :"+longt+"city :"+city);

						if (!locatString.equals("获取地址失败")) {
							intent.putExtra("addr", locatString);

						} else {
							intent.putExtra("addr", "当前位置");
						}
						// REORDER_TO_FRONT brings an existing LineSearch2Activity forward instead
						// of stacking a new one.
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
						}
						// Runs in both modes once a usable address is shown.
						MapPointActivity.this.finish();
					} else {
						Toast.makeText(MapPointActivity.this, "亲！数据正在加载哦...",
								Toast.LENGTH_LONG).show();
					}

				} else {
					Log.i("============>", longt + "===经纬度===" + lat);
					Toast.makeText(MapPointActivity.this, "此处无法锁定地图站点，请重新选点",
							Toast.LENGTH_LONG).show();
				}
				
			}
		});

	}

	/**
	 * Inflates the bubble only once, anchors it bottom-centre inside the map with no geo point,
	 * and starts it hidden.
	 */
	private void initPopView() {
		if (popView == null) {
			popView = getLayoutInflater().inflate(R.layout.overlay_popup, null);
			mapView.addView(popView, new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, null,
					MapView.LayoutParams.BOTTOM_CENTER));
			popView.setVisibility(View.GONE);
		}
	}

	/**
	 * 准备控件
	 */
	private void prepareView() {

		backbtn = (ImageButton) this.findViewById(R.id.TopHead_backButton);
		mTextView_title = (TextView) findViewById(R.id.TopHead_title);
		mTextView_title.setText("地图选点");
		backbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TopHead_backButton:

			// onBackPressed normally finishes the activity already; the explicit finish() also
			// covers the case where it does not.
			onBackPressed();

			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Created during construction on the main thread, so every case here touches views safely; the
	 * worker thread talks to the UI only through sendMessage.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 长按事件
			case MSG_VIEW_LONGPRESS:
				// Only a non-null locPoint starts a lookup; otherwise the press is ignored.
				if (locPoint != null) {
					lat = 0;
					longt = 0;
					// 后台轮询反向地理编码结果，超时则通知失败
					new Thread(new Runnable() {
						private int count = 0;

						@Override
						public void run() {

							int markaddr = -1;
							// Cleared so the loop waits for this point's result and not a stale
							// name from an earlier press.
							addressName = "";
							do {
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								count++;
								// A negative return means the request was not accepted, so it is
								// retried on each pass until accepted.
								if (markaddr < 0) {
									markaddr = mksearch
											.reverseGeocode(locPoint);
								}
								Log.i(TAG, "count********" + count);
								// The check runs every 500 ms; on the ninth empty pass (about 4.5
								// s) it posts the failure and breaks with count 9, so the post
								// below is skipped.
								if ("".equals(addressName) && count > 8) {
									Message msg = new Message();
									Log.i(TAG, "加载失败：" + count);
									Log.i(TAG, "加载失败：" + markaddr);
									Log.i(TAG, "加载失败：" + addressName);
									msg.what = MSG_VIEW_ADDRESSNAME_FAIL;
									mHandler.sendMessage(msg);
									break;
								}
							} while ("".equals(addressName));

							// Reached when the loop ends because a name arrived, e.g. at count 3,
							// and then posts that name.
							if (!"".equals(addressName) || count < 8) {
								Message msg = new Message();
								msg.what = MSG_VIEW_ADDRESSNAME;
								msg.obj = addressName;
								mHandler.sendMessage(msg);
							}

						};
					}).start();

					// Built on the main thread while the worker runs; any previous long-press
					// marker at index 0 is replaced, leaving one marker.
					overlayitem = new OverlayItem(locPoint, pointStr,
							"正在加载地址...");
					if (mPointOverlay.size() > 0) {
						mPointOverlay.removeOverlay(0);
					}
					popView.setVisibility(View.GONE);
					mPointOverlay.addOverlay(overlayitem);
					mPointOverlay.setFocus(overlayitem);
					mapOverlays.add(mPointOverlay);
					mMapCtrl.animateTo(locPoint);
					mapView.invalidate();

				}
				break;
			case MSG_VIEW_ADDRESSNAME:
				TextView desc = (TextView) popView
						.findViewById(R.id.map_bubbleText);
				desc.setText((String) msg.obj);
				popView.setVisibility(View.VISIBLE);
				break;

			case MSG_VIEW_ADDRESSNAME_FAIL:
				TextView desc1 = (TextView) popView
						.findViewById(R.id.map_bubbleText);
				desc1.setText("获取地址失败");
				popView.setVisibility(View.VISIBLE);
				break;
			// 定位
			case MSG_VIEW_LOCATIONLATLNG:
				Address address = (Address) msg.obj;
				locPoint = new GeoPoint((int) (address.getLatitude() * 1E6),
						(int) (address.getLongitude() * 1E6));
				overlayitem = new OverlayItem(locPoint, pointStr,
						address.getAddressLine(1));
				if (mPointOverlay.size() > 0) {
					mPointOverlay.removeOverlay(0);
				}
				popView.setVisibility(View.GONE);
				mPointOverlay.addOverlay(overlayitem);
				mPointOverlay.setFocus(overlayitem);
				mapOverlays.add(mPointOverlay);
				mMapCtrl.animateTo(locPoint);
				mapView.invalidate();
				break;
			// 定位失败输出提示
			case MSG_VIEW_LOCATIONLATLNG_FAIL:
				Toast.makeText(MapPointActivity.this, "搜索地址失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 回调，用于实现定位后地图指针的刷新
	 */
	@Override
	public void onCurrentLocation(Location location) {
		Log.i("bai","onCurrentLocation");
		// Acts only on the first fix or when latitude or longitude changed.
		if(this.Currentlocation ==null || this.Currentlocation.getLatitude() != location.getLatitude()
				||this.Currentlocation.getLongitude() != location.getLongitude()){
			// Only the first fix builds the my-location marker, zooms to 16 and centres; later
			// fixes just update Currentpoint and do not move the marker.
			if (this.Currentlocation == null) {
				this.Currentpoint = new GeoPoint((int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6));
				longitude=location.getLongitude();
				latitude=location.getLatitude();
				this.overlayitem = new OverlayItem(this.Currentpoint, "我的位置", addrString);
				mMapCtrl.setZoom(16);
				if (myLocationOverlay.size() > 0) {
					myLocationOverlay.removeOverlay(0);
				}
				myLocationOverlay.addOverlay(overlayitem);
				mapOverlays.add(myLocationOverlay);
				if (!isLocation) {
					int coun = 0;
					if (++coun < 5) {// 只在启动后定位一次，再次就不定位
						mMapCtrl.animateTo(Currentpoint);
						mMapCtrl.setCenter(Currentpoint);
					}
					isLocation = true;
				}
			} else {
				this.Currentpoint = new GeoPoint((int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6));
			}
			
			this.Currentlocation = location;
			
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// A reused activity gets a fresh point overlay and a new long-press overlay bound to
		// mHandler. The old ones are taken off the map first.
		List<Overlay> oldOverlays = mapView.getOverlays();
		// Walks backwards so removing an element does not shift indices still to be visited.
		for (int i = oldOverlays.size() - 1; i >= 0; i--) {
			if (oldOverlays.get(i) == mPointOverlay
					|| oldOverlays.get(i) instanceof PointOverlay) {
				oldOverlays.remove(i);
			}
		}
		mPointOverlay = new MyItemizedOverlay(mylongPressDrawable, this,
				mapView, popView, mMapCtrl);

		mapOverlays = mapView.getOverlays();
		mapOverlays.add(new PointOverlay(this, mapView, mHandler, mMapCtrl));

		super.onNewIntent(intent);
	}

	@Override
	public void onResume() {
		// Location updates and the map manager run only while the activity is in the foreground;
		// onPause undoes both in reverse order.
		if (TourismApplication.mBMapMan != null) {
			nxOlayManager.enableMyLocation();
			TourismApplication.mBMapMan.start();

		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (TourismApplication.mBMapMan != null) {
			TourismApplication.mBMapMan.stop();
			nxOlayManager.disableMyLocation();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Hides the bubble and clears the shared name, so a return to this screen starts without a
		// stale address.
		if (popView != null) {
			popView.setVisibility(View.GONE);
		}
		if (addressName != null) {
			addressName = "";
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 搜索结果回调
	 */
	public class MyMKSearchListener implements MKSearchListener {
		// 地址结果信息
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// A null result changes nothing, so the polling thread keeps waiting and eventually
			// reports failure.
			if (result != null) {
				MKGeocoderAddressComponent addrComp = result.addressComponents;
				// Concatenation turns missing parts into the text "null", which replace removes;
				// e.g. city "A", district null and street "B" give "AnullB", then "AB".
				addressName = (addrComp.city + addrComp.district
						+ addrComp.street + addrComp.streetNumber).toString()
						.replace("null", "");
				Log.i("bai", "MyMKSearchListener addressName:"+addressName);
				baiduaddr=result.strAddr;
				addrName =addressName;
				lat =result.geoPt.getLatitudeE6();
				longt =result.geoPt.getLongitudeE6();
				city = addrComp.city;
				Log.i(TAG, addressName);
				Log.i(TAG, "baiduaddr:"+baiduaddr);
				Log.i(TAG, "addrName:"+addrName);
				Log.i(TAG, "lat:"+lat);
				Log.i(TAG, "longt:"+longt);
				Log.i(TAG, "city:"+city);

			}
		}

		/**
		 * The empty callbacks cover searches this activity never starts.
		 */
		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

		}

		@Override
		public void onGetRGCShareUrlResult(String arg0, int arg1) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

		}

	}
}
