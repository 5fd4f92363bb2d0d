/*
 * Shows a list of points, passed in the launching intent, as markers on a map, with a popup for
 * one point, and can recenter the map on the device's current fix. onCreate starts
 * TourAroundMapTask, which reads the parallel arrays id, jdname, laits and longits from the
 * intent. Its onPostExecute then builds the MyOverItem overlay and the popup view and opens the
 * popup over the first point. Tapping the location icon starts a LocationClient, and each fix that
 * carries an address runs GetCurrentTask, which recenters the map and puts the popup back on the
 * first point. The shared map manager and its location updates are started in onResume and stopped
 * in onPause.
 */
package com.bravitor.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.bravitor.travel.BaseMapActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.util.PublicUtil;

import java.util.ArrayList;
import java.util.List;

public class MapFtSpotAddrActivity extends BaseMapActivity implements View.OnClickListener{

	public static String[] mStrSuggestions = new String[0];
	/**
	 * These four arrays are parallel: index i of each describes the same point. They are filled
	 * from intent extras in TourAroundMapTask.doInBackground, and laits and longits hold
	 * decimal-degree strings.
	 */
	private String [] id = null;	
	private String []jdname = null;
	private String [] laits = null;
	private String [] longits = null;
	private MapView mMapView = null;
	private MapController mMapController;
	private TextView titletxt;
	private ImageButton backbtn;
	/**
	 * Inflated only when TourAroundMapTask gets point names, so it stays null when there are none.
	 * GetCurrentTask checks for that case.
	 */
	private View mPopView = null; // 点击时的pop
	// 用MyLocationOverlay来控制 我们的位置显示
	private MyLocationOverlay mLocationOverlay = null;
	private MyOverItem overitem = null;
	private TextView addrnametxt = null;//地址名字
	private TextView idtxt = null;//地址id
	/**
	 * Chooses the detail screen opened by a popup click: "2", "3" and "4" each open their own
	 * screen, and "1" opens nothing. Any other value, including null when the "xianlu" extra is
	 * absent, opens ActivityFotDetail.
	 */
	private String TypeTAG = "0";//类型判断  2 最新发现  3门票  4酒店
	private MKPoiResult mRes = null;
	private int iZoom = 0;//地图放大级别
	/**
	 * Starts as the intent's "jingQuShi" extra, is overwritten with the located address by
	 * GetCurrentTask, and is passed on by the popup's go button.
	 */
	private String jingQuShi;
	private LocationListener mLocationListener;
	private ImageView getLocation;// 当前位置
	private LocationClient mLocationClient = null;
	/**
	 * Set from every non-null fix as decimal strings, even when the fix has no address.
	 * GetCurrentTask parses them back into a GeoPoint.
	 */
	private String laitude;
	private String longitude;
	private String addrString;// 地址定位的结果
	/**
	 * True only when the latest fix carried a non-empty address.
	 */
	private boolean isLocation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mapftspotaddr);
		TourismApplication.getInstance().addActivity(this);
		prepareView();
		PublicUtil.getStartStringTagByClassAndId(MapFtSpotAddrActivity.this, "TourAroundMapTask");
		// onPostExecute is posted to the main thread, so it cannot run until onCreate returns. By
		// then mMapView and mMapController below are assigned.
		new TourAroundMapTask().execute((Void) null);
		
		// The manager lives in a static on TourismApplication, so it is created once and reused,
		// while start is called on every create.
		if (TourismApplication.mBMapMan == null) {
			TourismApplication.mBMapMan = new BMapManager(getApplication());
			TourismApplication.mBMapMan.init("YOUR_BAIDU_MAP_KEY", new TourismApplication().MyGeneralListener());
		}
		TourismApplication.mBMapMan.start();
		super.initMapActivity(TourismApplication.mBMapMan);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.setTraffic(true);
		mMapView.setBuiltInZoomControls(true);

		mMapController = mMapView.getController();
		// Fixed starting center in microdegrees (degrees × 1E6, the same scale used when parsing
		// laits/longits). It stays in place until TourAroundMapTask recenters on the first point.
		GeoPoint point = new GeoPoint(37540000, 112330000);
		mMapController.setCenter(point); 
		mMapController.setZoom(13);
		mLocationOverlay = new MyLocationOverlay(this, mMapView);
		mLocationOverlay.enableMyLocation();
		mMapView.getOverlays().add(mLocationOverlay);
		mMapView.getController();
		// The listener ignores updates. The same instance must be kept in this field because
		// onPause removes it and onResume registers it again.
		mLocationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
			}
		};
		TourismApplication.mBMapMan.getLocationManager().requestLocationUpdates(
				mLocationListener);
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i("bai", "onNewIntent");
		mMapView.getOverlays();
		super.onNewIntent(intent);
	}
	/*
	 *  初始化控件
	 */
	private void prepareView() {
		titletxt = (TextView)findViewById(R.id.TopHead_title);
		titletxt.setText("地址地图");
		getLocation = (ImageView)findViewById(R.id.getlocation);
		backbtn = (ImageButton)findViewById(R.id.TopHead_backButton);
		backbtn.setOnClickListener(this);
		getLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Toast.makeText(MapFtSpotAddrActivity.this, "正在获取当前位置", Toast.LENGTH_SHORT).show();
				locationView();//当前定位
			}
		});

	}
	/**
	 * Each call stops any client still running and builds a fresh one, so only the newest client
	 * is active. The scan span of 6,000,000 ms is 6000 s, which is 100 minutes between fixes.
	 */
	private void locationView() {
		
		PublicUtil.getStartStringTagByClassAndId(MapFtSpotAddrActivity.this,"locationView");
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();// 定位参数设置
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setPriority(1);
		option.setProdName("tourism");
		option.setScanSpan(6000000);// 6000秒定位一次
		mLocationClient.setLocOption(option);// 赋值
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation arg0) {
			}

			// 位置改变时调用该方法
			@Override
			public void onReceiveLocation(BDLocation location) {
				PublicUtil.getEndStringTagByClassAndId(MapFtSpotAddrActivity.this, "locationView");
				// A null fix is ignored. A fix without an address still updates laitude/longitude
				// but only shows a toast, leaving the map where it was.
				if (location != null) {
					laitude = Double.toString(location.getLatitude());
					longitude = Double.toString(location.getLongitude());					
					if (location.getAddrStr() == null|| "".equals(location.getAddrStr())) {
						isLocation = false;
						Toast.makeText(MapFtSpotAddrActivity.this,"无法锁定您所在位置...", Toast.LENGTH_LONG).show();
					} else {
						addrString = location.getAddrStr();
						isLocation = true;
						PublicUtil.getStartStringTagByClassAndId(MapFtSpotAddrActivity.this,"GetCurrentTask");
						// A new task is created per fix because an AsyncTask instance can be
						// executed only once.
						GetCurrentTask currentTask=new GetCurrentTask();
						currentTask.execute();					
					}
				}
			}

		});
		mLocationClient.start();// 开启定位client
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onDestroy() {
		nullArray(id);
		nullArray(jdname);
		nullArray(laits);
		nullArray(longits);
		// Stops the current client. Earlier ones are stopped when a location tap replaces mLocationClient.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// Stops the shared manager and removes the listener while the screen is hidden; onResume
		// reverses both steps in the same order.
		if (TourismApplication.mBMapMan != null) {
			TourismApplication.mBMapMan.stop();
			TourismApplication.mBMapMan.getLocationManager().removeUpdates(
					mLocationListener);
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		if (TourismApplication.mBMapMan != null) {
			TourismApplication.mBMapMan.start();
			TourismApplication.mBMapMan.getLocationManager().requestLocationUpdates(		mLocationListener);
		}
		super.onResume();

	}
	
	private void nullArray(String[] str) {
	}
	/*
	 *  景点标注覆盖物
	 */
	public class MyOverItem extends ItemizedOverlay<OverlayItem> {
		public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private Context mContext;
		private Drawable marker;

		public MyOverItem(Drawable marker, Context context, int len) {
			super(boundCenterBottom(marker));
			this.marker = marker;
			mContext = context;
			for (int i = 0; i < laits.length; i++) {
				// Degrees become integer microdegrees: "37.5" gives 37.5 × 1E6 = 37500000. The
				// cast truncates any digits past the sixth decimal.
				GeoPoint p1 = new GeoPoint((int) (Double.parseDouble(laits[i]) * 1E6),(int) (Double.parseDouble(longits[i]) * 1E6));
				mGeoList.add(new OverlayItem(p1, "", ""));
			}
			// populate must follow filling mGeoList, since it makes the base class read size() and
			// createItem(i) for every item.
			populate();
		}

		public void updateOverlay() {
			populate();
		}

		@Override
		public void draw(android.graphics.Canvas canvas, MapView mapView,
				boolean shadow) {
			Projection projection = mapView.getProjection();
			// Titles are drawn before super.draw, so the markers paint over them. Each title is
			// blue 18 px text that starts 30 px left of its point.
			for (int index = size() - 1; index >= 0; index--) { // 遍历MapOverlays中的所有OverlayItem
				OverlayItem overLayItem = getItem(index); // 得到给定索引的item
				String title = overLayItem.getTitle();
				// 把经纬度变换到相对于MapView左上角的屏幕像素坐标
				Point point = projection.toPixels(overLayItem.getPoint(), null);
				Paint paintText = new Paint();
				paintText.setColor(Color.BLUE);
				paintText.setTextSize(18);
				canvas.drawText(title, point.x - 30, point.y, paintText); // 绘制文本

			}

			super.draw(canvas, mapView, shadow);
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
			// The popup's text fields are filled from the arrays at the tapped index. mPopView is
			// set in the same onPostExecute that adds this overlay, before any tap can reach it.
			setFocus(mGeoList.get(i));
			GeoPoint pt = mGeoList.get(i).getPoint();
			addrnametxt = (TextView)mPopView.findViewById(R.id.addrnametxt);
			idtxt = (TextView)mPopView.findViewById(R.id.idtxt);
			addrnametxt.setText(jdname[i]);
			idtxt.setText(id[i]);
			mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, pt, MapView.LayoutParams.BOTTOM_CENTER));
			mPopView.setVisibility(View.VISIBLE);
			return true;
		
		}

		@Override
		public boolean onTap(GeoPoint p, MapView mapView) {
			// Hides the popup on every map tap, then lets the base class resolve the tap. A tap
			// that lands on an item shows the popup again through onTap(int).
			mPopView.setVisibility(View.GONE);
			return super.onTap(p, mapView);
		}
	}
	/*
	 *  地点数据
	 */
	public class TourAroundMapTask extends AsyncTask<Void, WSError, String[]>{
		private ImageView gotobtn;
		@Override
		protected String[] doInBackground(Void... arg0) {
			Intent myintent = getIntent();
			id = myintent.getStringArrayExtra("id");
			jdname = myintent.getStringArrayExtra("jdname");
			laits = myintent.getStringArrayExtra("laits");
			longits = myintent.getStringArrayExtra("longits");
			try 
			{
				jingQuShi = myintent.getStringExtra("jingQuShi");
				TypeTAG = myintent.getStringExtra("xianlu");					
			}catch (Exception e) {
				e.printStackTrace();
			}							
			// The result is null when the "jdname" extra is missing, which makes onPostExecute
			// show the "no point" toast.
			return ("".equals(jdname)||jdname==null)?null:jdname;
		}
		@Override
		protected void onPostExecute(String[] result) {
			PublicUtil.getEndStringTagByClassAndId(MapFtSpotAddrActivity.this, "TourAroundMapTask");
			// Past this check, overitem and mPopView are set. GetCurrentTask uses both when set.
			if (result == null || "".equals(result)) {
				Toast.makeText(MapFtSpotAddrActivity.this, "没有锁定景点...", Toast.LENGTH_LONG).show();
				super.onPostExecute(result);
				return;
			}
			Drawable marker = getResources().getDrawable(R.drawable.locationlogo);
			// Bounds are given before the overlay is built, so boundCenterBottom has a real size
			// to shift the marker by.
			marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
			overitem = new MyOverItem(marker, MapFtSpotAddrActivity.this,result.length);
			mMapView.getOverlays().add(overitem);
			mPopView = getLayoutInflater().inflate(R.layout.popview, null);
			gotobtn=(ImageView)mPopView.findViewById(R.id.gotobtn01);
			gotobtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Always routes to index 0, whichever marker the popup currently shows. If the
					// first name is the literal "景点详情" or empty, a loading toast is shown instead.
					String endAddr = jdname[0];									
					if ("景点详情".equals(endAddr) || "".equals(endAddr)) {
						Toast.makeText(MapFtSpotAddrActivity.this, "数据正在加载", Toast.LENGTH_LONG).show();
					} else {
						if (laits[0] == null || "".equals(laits[0]) || longits[0] == null || "".equals(longits[0])) {							
							Toast.makeText(MapFtSpotAddrActivity.this, "没有经纬度！！！", Toast.LENGTH_LONG).show();
						} else {								
							// Sends the first point's coordinates, its name and jingQuShi, which
							// is the located address if GetCurrentTask has run.
							Intent gotoIntent = new Intent(MapFtSpotAddrActivity.this,LineSearch2Activity.class);
							gotoIntent.putExtra("endlongitude", longits[0]);
							gotoIntent.putExtra("endlatitude", laits[0]);
							gotoIntent.putExtra("jingQuShi", jingQuShi);
							gotoIntent.putExtra("endAddr", endAddr);
							startActivity(gotoIntent);
						}
					}				
				}
			});
			mPopView.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					
					// The id is read from idtxt, so the detail screen opens for whichever point
					// the popup last displayed.
					if("1".equals(TypeTAG)){
						
					}else
					if("2".equals(TypeTAG)){
						Intent intent = new Intent(MapFtSpotAddrActivity.this, ActivityNewDiscoveryDetail.class);
						Bundle mbund = new Bundle();
						mbund.putString("id", idtxt.getText().toString());
						intent.putExtras(mbund);	
						startActivity(intent);
					}else
					if("3".equals(TypeTAG)){
						Intent intent = new Intent(MapFtSpotAddrActivity.this, ActivityTicketDetail.class);
						Bundle mbund = new Bundle();
						mbund.putString("id", idtxt.getText().toString());
						intent.putExtras(mbund);	
						startActivity(intent);
					}else
					if("4".equals(TypeTAG)){
						Intent intent = new Intent(MapFtSpotAddrActivity.this, ActivityHotelDetail.class);
						Bundle mbund = new Bundle();
						mbund.putString("id", idtxt.getText().toString());
						intent.putExtras(mbund);	
						startActivity(intent);
					}else{
						Intent intent = new Intent(MapFtSpotAddrActivity.this, ActivityFotDetail.class);
						Bundle mbund = new Bundle();
						mbund.putString("id", idtxt.getText().toString());
						intent.putExtras(mbund);	
						startActivity(intent);
					}
				}
			});
			// Added hidden with no geo point, then anchored to a point by the updateViewLayout
			// call below.
			mMapView.addView(mPopView, new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
			mPopView.setVisibility(View.GONE);
			iZoom = mMapView.getZoomLevel();
			// Repeats the steps of onTap(0): center on the first point, fill the popup with
			// jdname[0] and id[0], anchor it there, and show it.
			GeoPoint p= new GeoPoint((int)(Double.parseDouble(laits[0])*1E6), (int) (Double.parseDouble(longits[0]) * 1E6));
			mMapController.setCenter(p);
			GeoPoint pt = overitem.mGeoList.get(0).getPoint();
			addrnametxt = (TextView)mPopView.findViewById(R.id.addrnametxt);
			idtxt = (TextView)mPopView.findViewById(R.id.idtxt);
			addrnametxt.setText(jdname[0]);
			idtxt.setText(id[0]);
			mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, pt, MapView.LayoutParams.BOTTOM_CENTER));
			mPopView.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}
	}
	/*
	 *  当前位置显示
	 */
	public class GetCurrentTask extends AsyncTask<Void, WSError, String> {

		private ImageView gotobtn;

		@Override
		protected String doInBackground(Void... arg0) {
			try {
				jingQuShi = addrString;
				Log.i("bai", "jingQuShi " + jingQuShi);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return (("".equals(addrString) || addrString == null) ? null : jingQuShi);

		}

		@Override
		protected void onPostExecute(String result) {
			PublicUtil.getEndStringTagByClassAndId(MapFtSpotAddrActivity.this, "GetCurrentTask");
			Log.i("bai", "result " + result);
			if (result == null || "".equals(result)) {
				Toast.makeText(MapFtSpotAddrActivity.this, "没有锁定景点...", Toast.LENGTH_LONG).show();
				super.onPostExecute(result);
				return;
			}
			
			// The popup is hidden before the move, so it never sits over a stale position.
			if (mPopView != null) {
				mPopView.setVisibility(View.GONE);
			}
			iZoom = mMapView.getZoomLevel();
			// The fix strings become microdegrees the same way as laits: "112.33" gives 112330000.
			GeoPoint p = new GeoPoint((int) (Double.parseDouble(laitude) * 1E6),
					(int) (Double.parseDouble(longitude) * 1E6));// 加入定位后的经纬度
			mMapController.setCenter(p);
			// With no points loaded, the map is still recentered on the fix, but there is no popup
			// to restore.
			if (overitem == null || mPopView == null) {
				super.onPostExecute(result);
				return;
			}

			// The popup is re-anchored to the first point, not to the fix, and shown again.
			GeoPoint pt = overitem.mGeoList.get(0).getPoint();
			MapView.LayoutParams geoLP = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, pt ,MapView.LayoutParams.BOTTOM_CENTER);
			mMapView.updateViewLayout(mPopView, geoLP);
			
			mPopView.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

	}
	/*
	 *  点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TopHead_backButton:
			// onBackPressed is followed by an explicit finish.
			onBackPressed();
			finish();
			break;
		default:
			break;
		}				
	}
	/*
	 *  重写统计接口
	 */
	@Override
	public String getPageCode() {
		// Fixed code that identifies this screen to the statistics hook that getPageCode
		// overrides.
		return "PN00015";
	}
}
