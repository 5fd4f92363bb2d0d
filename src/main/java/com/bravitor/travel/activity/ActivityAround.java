/*
 * Shows a list of scenic spots near a position and passes that list on to a shake screen and a map
 * screen. The position comes from the launching intent or, when its coordinates are missing, from
 * a Baidu location client whose callback starts the fetch. TourAroundTask requests nearby spots in
 * the background and copies each spot's fields into parallel arrays used by the shake and map
 * buttons. It also switches between the list, no-data and network-error views. Tapping the
 * network-error view runs the task again with the last known coordinates.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bravitor.travel.BaseMenuNewActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.ActivityAroundAdapter;
import com.bravitor.travel.api.TourAroundEntity;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.LocationInfo;
import com.bravitor.travel.util.NetworkUntil;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;
import com.belratix.phonehm.HmTracker;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ActivityAround extends BaseMenuNewActivity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener{
	
	private Context context ;
	private ImageButton mImageButton_back;//返回按钮
	private ImageButton mImageButton_toyao;//摇一摇按钮
	private ImageButton mImageButton_toMap;//切换到地图
	private TextView mTextView_title;//标题
	private TextView mTextView_addr;//选择地点
	private ListView mListView_ftspot;//显示列表
	private ActivityAroundAdapter tourAdapter;//列表适配器
	private LinearLayout mLinearLayout_content;//主要容器
	private LinearLayout mLinearLayot_netError;//网络错误
	private LinearLayout mLinearLayot_noData;//无数据
	private Dialog mProgressDialog;//加载ProgressDialog
	
	private LocationClient mLocationClient = null;//百度定位处理
	private String laitude = "37.51";//纬度
	private String longitude ="112.33" ;//经度
	private String addrString = "正在加载...";//定位当前位置
	/**
	 * Scan span in milliseconds: 5*60*1000 = 300000, so the location client reports a new fix
	 * every five minutes while it runs.
	 */
	private int refreshTime = 5*60*1000;//定位刷新时间
	/**
	 * size and radius are sent to the server as strings with every request.
	 */
	private String size = "20";//附近默认数量
	private String radius = "50000";//附近默认半径
	
	/**
	 * Parallel arrays: index i in each one describes the same spot, in the order the server
	 * returned. All of them stay null until a request returns at least one spot.
	 */
	private String[] id = null;
	private String[] jdname = null;
	private String[] laits = null;
	private String[] longits = null;
	private String[] jdlogo = null;
	private String[] jddistance = null;
	private String[] jdinfor = null;
	
	/**
	 * what code the background task posts to handler when a WSError ends the request.
	 */
	private static final int connecthandler = 1;//连接超时处理常量
	
	@Override
	protected void onCreatOverride(Bundle savedInstanceState) {
		TourismApplication.getInstance().addActivity(this);//设置管理本类的Activity
		context = this;
		// init must run first, because initIntentData may start the task whose onPreExecute uses
		// the views that init looks up.
		init();
		initIntentData();
	}
	
	@Override
	public int getContentViewLayoutResId() {
		return R.layout.activity_around;
	}

	/**获取头部按钮工具栏
	 */
	@Override
	public int getButtonType() {

		return 1;
	}

	/**用来接收Other页面传递过来的数据
	 */
	private void initIntentData(){
		try{
			Intent intentData = getIntent();//获取页面传递过来的Bundle
			laitude = intentData.getStringExtra("laitude");
			longitude = intentData.getStringExtra("longitude");
			// If either coordinate is missing or empty, the intent brought no usable position, so
			// the list waits for a location fix instead.
			if(laitude ==null || "".equals(laitude) || longitude ==null
					|| "".equals(longitude)){
				mProgressDialog =  MyProgressDialog.creatDialog(context, "定位中...", true, true);
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				// No task starts here; onReceiveLocation starts one once a fix with an address
				// arrives.
				locationView();
			}else{
				addrString = intentData.getStringExtra("location");
				// This start tag is paired with the end tag call in onPostExecute around each task
				// run.
				PublicUtil.getStartStringTagByClassAndId(this, "ActivityAroundTask");
				mProgressDialog =  MyProgressDialog.creatDialog(context, "加载中...", true, true);
				mProgressDialog.show();
				new TourAroundTask().execute((Void)null);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**初始化界面元素
	 */
	private void init(){
		mLinearLayout_content = (LinearLayout)findViewById(R.id.ActivityAround_content);
		mImageButton_back = (ImageButton)findViewById(R.id.ActivityAround_backButton);
		mImageButton_toyao = (ImageButton)findViewById(R.id.ActivityAround_yaoyiyao);
		mImageButton_toMap = (ImageButton)findViewById(R.id.ActivityAround_MapShow);
		mListView_ftspot = (ListView)findViewById(R.id.ActivityAround_ListView_ftspot);
		mTextView_addr = (TextView)findViewById(R.id.ActivityAround_Addr);
		mLinearLayot_noData = (LinearLayout)findViewById(R.id.Activity_no_data);
		mLinearLayot_netError = (LinearLayout)findViewById(R.id.Activity_net_error);
		// The content area stays hidden until a request returns at least one spot.
		mLinearLayout_content.setVisibility(View.GONE);
		tourAdapter = new ActivityAroundAdapter(this);
		mImageButton_back.setOnClickListener(this);
		mImageButton_toyao.setOnClickListener(this);
		mImageButton_toMap.setOnClickListener(this);
		mListView_ftspot.setOnItemClickListener(this);
		mLinearLayot_netError.setOnClickListener(this);
	}
	
	@Override
	public String getPageCode(){
		return "PN00030";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		TourAroundEntity Aroundentity = (TourAroundEntity) parent.getItemAtPosition(position);
		String idString =Aroundentity.getJingDianId();
		// A spot without an id cannot open a detail page, so the user is asked to wait instead.
		if(idString ==null || "".equals(idString)){
			Toast.makeText(this, "数据正在加载", Toast.LENGTH_LONG).show();
		}else{
			Intent intent = new Intent(this, ActivityFotDetail.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", idString);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == mImageButton_back.getId()){
			finish();
		}else if(v.getId() == mImageButton_toyao.getId()){
			// The shake screen opens only after a load has filled the arrays with at least one
			// spot.
			if(id!=null && id.length !=0){
				//摇一摇
				Intent yaoIntent = new Intent(this, YaoYActivity.class);
				Bundle yaoBundle = new Bundle();
				yaoBundle.putStringArray("jdid", id);
				yaoBundle.putStringArray("jdname", jdname);
				yaoBundle.putStringArray("jdlogo", jdlogo);
				yaoBundle.putStringArray("jddistance", jddistance);
				yaoBundle.putStringArray("jdinfor", jdinfor);
				yaoIntent.putExtras(yaoBundle);
				
				startActivity(yaoIntent);
			}else{
				Toast.makeText(getApplicationContext(), "请等待附近景点加载...", Toast.LENGTH_SHORT).show();
			}

		}else if(v.getId() == mImageButton_toMap.getId()){
			// Only the non-null check on jdname has effect here, and jdname becomes non-null after
			// the first non-empty load.
			if(jdname != null && !"".equals(jdname)){
				Intent intent = new Intent();
				intent.setClass(this, TourAroundMapActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("jdname", jdname);
				intent.putExtra("laits", laits);
				intent.putExtra("longits", longits);
				startActivity(intent);
			}else{
				Toast.makeText(this, "请等待附近景点加载...", Toast.LENGTH_LONG).show();	
			}

			
		}else if(mLinearLayot_netError.getId() == v.getId()){
			// A retry from the network-error view reuses the coordinates from the last fix or from
			// the intent.
			PublicUtil.getStartStringTagByClassAndId(this, "ActivityAroundTask");
			new TourAroundTask().execute((Void)null);
		}
		
	}
	
	/**定位
	 */
	private void locationView(){
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开Gps
		// bd09ll asks for Baidu coordinates as latitude and longitude in degrees, and these go
		// straight into the request.
		option.setCoorType("bd09ll");//返回经度纬度类型
		option.setPriority(1);
		option.setProdName("tourism");//设置产品名称
		option.setScanSpan(refreshTime);
		mLocationClient.setLocOption(option);//使用设置的定位参数
		mLocationClient.registerLocationListener(new BDLocationListener() {
			
			@Override
			public void onReceivePoi(BDLocation location) {
				
			}
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					// Coordinates are updated on every fix, even one without an address, so a
					// later retry uses them.
					laitude = Double.toString(location.getLatitude());
					longitude = Double.toString(location.getLongitude());
					// Without an address the fetch is not started; the next fix, up to five
					// minutes later, gets another chance.
					if(location.getAddrStr() == null || "".equals(location.getAddrStr())){
						Toast.makeText(ActivityAround.this, "无法锁定您所在位置...", Toast.LENGTH_LONG).show();
					}else{
						addrString = location.getAddrStr();
						// 传入定位的经纬度
						LocationInfo locService = new LocationInfo(addrString, laitude, longitude);
						// Passes the same position to the tracking library before the request goes
						// out.
						HmTracker.setLocationImp(locService);
						PublicUtil.getStartStringTagByClassAndId(ActivityAround.this, "ActivityAroundTask");
						new TourAroundTask().execute((Void)null);
					}
					
				}
				
			}
		});
		mLocationClient.start();//开始定位
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the client ends the periodic fixes, which would otherwise keep starting new
		// tasks for a finished screen.
		if (mLocationClient != null) {
			mLocationClient.stop();	
		}
		if(tourAdapter != null && tourAdapter.getmImageLoader() != null){
			tourAdapter.getmImageLoader().clearCache();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * URL-decodes a spot introduction for the shake screen: "a%20b+c" becomes "a b c" and null
	 * stays null. Text with a broken escape such as "100%" throws IllegalArgumentException, so it
	 * is returned unchanged.
	 */
	private static String decodeInfor(String infor){
		if(infor == null){
			return null;
		}
		try{
			return URLDecoder.decode(infor);
		}catch(IllegalArgumentException e){
			return infor;
		}
	}
	
	/**请求附近景点信息线程
	 */
	public class TourAroundTask extends AsyncTask<Void, WSError, List<TourAroundEntity>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLinearLayot_netError.setVisibility(View.GONE);
			mLinearLayot_noData.setVisibility(View.GONE);
			mListView_ftspot.setVisibility(View.VISIBLE);
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}

		@Override
		protected List<TourAroundEntity> doInBackground(Void... params) {
			TourismGetApiImpl server = new TourismGetApiImpl();
			List<TourAroundEntity> tourArounds = new ArrayList<TourAroundEntity>();
			// Both failures below return null, which onPostExecute handles the same way as an
			// empty list.
			try {
				tourArounds = server.getLocationByTourAroundList(laitude, longitude, size, radius);
			} catch (JSONException e) {
				e.printStackTrace();
				tourArounds = null;
			} catch (WSError e) {
				// onProgressUpdate only calls super, so the user sees only the toast that handler
				// shows on the main thread.
				publishProgress(e);
				Message msg = handler.obtainMessage(connecthandler);
				handler.sendMessage(msg);
				tourArounds = null;
			}
			return tourArounds;
		}

		@Override
		protected void onPostExecute(List<TourAroundEntity> tourlists) {
			PublicUtil.getEndStringTagByClassAndId(ActivityAround.this, "ActivityAroundTask");
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// The address shown is whatever addrString last held: the intent's location extra, the
			// latest fix's address, or the initial loading text.
			if(addrString !=null){
				mTextView_addr.setText(addrString.trim());
			}
			if(tourlists != null && tourlists.size()>0){
				mLinearLayout_content.setVisibility(View.VISIBLE);
				if(mListView_ftspot !=null){
					mListView_ftspot.setVisibility(View.VISIBLE);
				}
				
				//遍历取附近景点的id，然后用于摇一摇的数据传递
				int length = tourlists.size();
				// All seven arrays are replaced together and each is sized to this result, so
				// their indexes keep matching.
				id = new String[length];
				jdname = new String[length];
				laits = new String[length];
				longits = new String[length];
				jdlogo = new String[length];
				jddistance = new String[length];
				jdinfor = new String[length];
				for(int i = 0;i<length;i++){
					id[i] = tourlists.get(i).getJingDianId();
					jdname[i] = tourlists.get(i).getJingDianMing();
					laits[i] = tourlists.get(i).getJingDianWeiDu();
					longits[i] = tourlists.get(i).getJingDianJingDu();
					jdlogo[i] = tourlists.get(i).getJingDianLogo();
					jddistance[i] = tourlists.get(i).getJingDianDistKiloMeter();
					jdinfor[i] = decodeInfor(tourlists.get(i).getJingDianJianJie());
				}
				// setList gets the same list the arrays were built from, so list position i
				// matches index i in the arrays.
				tourAdapter.setList((ArrayList<TourAroundEntity>) tourlists);
				mListView_ftspot.setAdapter(tourAdapter);
			}else{
				NetworkUntil.getInstance();
				// An empty or failed result is shown as a network error only when no network is
				// available; otherwise it is shown as no spots nearby.
				if(!NetworkUntil.isNetworkAvailable(context)){
					mLinearLayot_netError.setVisibility(View.VISIBLE);
					mListView_ftspot.setVisibility(View.GONE);
					mLinearLayot_noData.setVisibility(View.GONE);
				}else{
					mLinearLayot_netError.setVisibility(View.GONE);
					mListView_ftspot.setVisibility(View.GONE);
					mLinearLayot_noData.setVisibility(View.VISIBLE);
				}
			} 
			super.onPostExecute(tourlists);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}   
	}
	 //异常处理
	 public Handler handler = new Handler(){
			// The handler is created on the main thread together with the activity, so
			// handleMessage runs there and can show a Toast for the background task.
			@Override
			public void handleMessage(Message msg) {
				// Only connecthandler has an effect; any other code is ignored.
				switch (msg.what) {
					case connecthandler:
						Toast.makeText(ActivityAround.this, "亲，您的网络不给力哦！", Toast.LENGTH_LONG).show();
						break;
					default:
						break;
				}
			}
	 };
	
}
