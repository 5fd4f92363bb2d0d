/*
 * Shows one hotel's details and its actions. If the starting intent carries a serialized
 * HotelEntity, the views are filled from it straight away. If it carries only an id, a progress
 * dialog is shown and the Baidu location client is started. The first fix that includes an address
 * starts DetailTask, which fetches the hotel for that id and the device coordinates and then fills
 * the same views or shows a network-error or no-data panel. Clicks expand or collapse the
 * introduction, open a map, open the dialer or retry the request; onDestroy stops location updates
 * and frees the logo bitmap.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.HotelEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.NetworkUntil;
import com.bravitor.travel.widget.MyProgressDialog;
import com.bravitor.travel.widget.RemoteImageView;

import org.json.JSONException;

public class ActivityHotelDetail extends BaseActivity implements
		View.OnClickListener {
	// ======控件对象=======
	private ImageButton mImageButton_back;
	private TextView mTextView_title;
	// ======详情控件对象=======
	private TextView mTextView_hotelName;
	private TextView mTextView_distence;
	private TextView mTextView_phone;
	private TextView mTextView_addr;
	private TextView mTextView_weizhi;
	private RemoteImageView mRemoteImageView_logo;
	// ======详情控件内容=========
	private TextView mTextView_jieshao;
	private LinearLayout mLinearLayout_addr;
	private LinearLayout mLinearLayout_phone;
	private LinearLayout mLinearLayout_weizhi;
	// ======展开/收缩及状态控件=======
	private Button mButton_zhankai;
	private Button mButton_close;
	private LinearLayout mLinearLayot_noData;
	private LinearLayout mLinearLayot_netError;
	private ScrollView mScrollView_content;
	// 外加载
	private Dialog mProgressDialog;

	// ==========网络请求参数==========
	private String laitude = "";
	private String longitude = "";
	private String id;
	/**
	 * Comes from the intent or from a successful DetailTask; the map and phone click handlers read
	 * it.
	 */
	private HotelEntity hotelEntity;
	private LocationClient mLocationClient = null;
	/**
	 * True once a fix with an address has started the detail request, so later periodic fixes
	 * don't fetch again.
	 */
	private boolean isLocation = false;
	private boolean openText = false;
	/**
	 * Built on the main thread with the activity, so DetailTask's background thread can post
	 * message 1 here to show its toast on the UI thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(ActivityHotelDetail.this, "亲，您的网络不给力哦！", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.activity_hotel_detail);
		TourismApplication.getInstance().addActivity(this);
		// init must run first because initIntent writes to the views and shows the dialog that
		// init creates.
		init();
		initIntent();
	}

	/** 初始化获取传递的值 */
	private void initIntent() {

		Intent intent = getIntent();
		hotelEntity = (HotelEntity) intent.getSerializableExtra("HotelEntity");
		id = intent.getStringExtra("id");
		if (hotelEntity != null) {
			mScrollView_content.setVisibility(View.VISIBLE);
			mLinearLayot_netError.setVisibility(View.GONE);
			mLinearLayot_noData.setVisibility(View.GONE);
			mTextView_hotelName.setText(hotelEntity.getHotelName()); // 名称
			mTextView_distence.setText("距当前位置:" + hotelEntity.getDistance()
					+ "km");
			mTextView_phone.setText(hotelEntity.getPhoneNumber());
			mTextView_addr.setText(hotelEntity.getAddress());
			mTextView_weizhi.setText(hotelEntity.getReference());
			mRemoteImageView_logo.setImageUrl(hotelEntity.getImgSrc(),
					ImageView.ScaleType.FIT_XY);
			// Short introductions get a fixed three-line box with both buttons hidden; longer ones
			// keep the buttons' layout visibility. With 25 characters per line, 99 characters
			// gives 99/25 = 3 and takes the short path, while 100 gives 4 and takes the long one.
			if (hotelEntity.getIntroduce() != null
					&& !"".equals(hotelEntity.getIntroduce())) {
				try {
					String jianjie = hotelEntity.getIntroduce();
					int lengthLine = 25;// 一行显示多个字（大概）
					if (jianjie.length() != 0
							&& (jianjie.length() / lengthLine) <= 3) {
						// 设置文本始终至少显示3行
						mTextView_jieshao.setMaxLines(3);
						mTextView_jieshao.setMinLines(3);
						mTextView_jieshao.setText(jianjie);
						mButton_zhankai.setVisibility(View.GONE);
						mButton_close.setVisibility(View.GONE);
					} else {
						mTextView_jieshao.setText(jianjie);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// With neither an entity nor an id, the content stays hidden and no request is made.
			if (id != null) {
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				locationView();
			}
		}

	}

	/** 初始化所有控件 */
	private void init() {
		mImageButton_back = (ImageButton) this
				.findViewById(R.id.TopHead_backButton);
		mTextView_title = (TextView) this.findViewById(R.id.TopHead_title);

		mRemoteImageView_logo = (RemoteImageView) this
				.findViewById(R.id.ActivityHotelDetail_logo);
		mTextView_hotelName = (TextView) this
				.findViewById(R.id.ActivityHotelDetail_name);

		mTextView_distence = (TextView) this
				.findViewById(R.id.ActivityHotelDetail_distence);
		mTextView_phone = (TextView) this
				.findViewById(R.id.ActivityHotelDetail_phone);
		mTextView_addr = (TextView) this
				.findViewById(R.id.ActivityHotelDetail_addr);
		mTextView_weizhi = (TextView) this
				.findViewById(R.id.ActivityHotelDetail_weizhi);
		mTextView_jieshao = (TextView) this
				.findViewById(R.id.ActivityHotelDetail_Textview_hoteljieshao);
		mLinearLayout_addr = (LinearLayout) this
				.findViewById(R.id.ActivityHotelDetail_LinearLayout_addr);
		mLinearLayout_phone = (LinearLayout) this
				.findViewById(R.id.ActivityHotelDetail_LinearLayout_phone);
		mLinearLayout_weizhi = (LinearLayout) this
				.findViewById(R.id.ActivityHotelDetail_LinearLayout_weizhi);

		mButton_zhankai = (Button) this
				.findViewById(R.id.ActivityHotelDetail_Textview_hoteljieshao_ZhanKai);
		mButton_close = (Button) this
				.findViewById(R.id.ActivityHotelDetail_Textview_hoteljieshao_Close);

		mLinearLayot_noData = (LinearLayout) this
				.findViewById(R.id.Activity_no_data);
		mLinearLayot_netError = (LinearLayout) this
				.findViewById(R.id.Activity_net_error);
		mScrollView_content = (ScrollView) this
				.findViewById(R.id.ActivityHotelDetail_content);

		// Content stays hidden until data arrives, from the intent or from DetailTask.
		mScrollView_content.setVisibility(View.GONE);
		mTextView_title.setText("酒店详情");
		mProgressDialog = MyProgressDialog.creatDialog(this,
				"加载中...", true, true);

		mImageButton_back.setOnClickListener(this);
		mLinearLayout_addr.setOnClickListener(this);
		mLinearLayout_phone.setOnClickListener(this);
		mLinearLayout_weizhi.setOnClickListener(this);

		mButton_zhankai.setOnClickListener(this);
		mButton_close.setOnClickListener(this);
		mLinearLayot_netError.setOnClickListener(this);
	}

	// 统计页面
	@Override
	public String getPageCode() {

		return "PN10078";
	}

	@Override
	public void onClick(View v) {
		if (mImageButton_back.getId() == v.getId()) {
			finish();
		} else if (mButton_zhankai.getId() == v.getId()) {// 点击展开按钮
			// A large line cap effectively lifts the limit so the whole introduction shows;
			// collapsing sets it back to 3.
			mTextView_jieshao.setMaxLines(1000);
			mButton_zhankai.setVisibility(View.GONE);
			mButton_close.setVisibility(View.VISIBLE);

		} else if (mButton_close.getId() == v.getId()) {// 点击收缩按钮
			mTextView_jieshao.setMaxLines(3);
			mButton_close.setVisibility(View.GONE);
			mButton_zhankai.setVisibility(View.VISIBLE);
		} else if (mLinearLayout_addr.getId() == v.getId()) {
			String weidu = hotelEntity.getWeidu();
			String jingdu = hotelEntity.getJingdu();
			// A missing or empty coordinate means there is nothing to place on the map, so the
			// handler stops after the toast.
			if (weidu == null || jingdu == null || "".equals(jingdu)
					|| "".equals(weidu)) {
				Toast.makeText(ActivityHotelDetail.this, "本酒店暂不支持地图搜索功能",
						Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent();
			intent.setClass(this, MapFtSpotAddrActivity.class);
			// The map screen takes parallel arrays, so this hotel's id, name and coordinates each
			// go in as a one-element array.
			intent.putExtra("id", new String[] { hotelEntity.getId() });
			intent.putExtra("jdname", new String[] { hotelEntity
					.getHotelName() });
			intent.putExtra("jingQuShi", hotelEntity.getCityName());
			intent.putExtra("laits", new String[] { weidu });
			intent.putExtra("longits", new String[] { jingdu });
			intent.putExtra("xianlu", "4");
			startActivity(intent);
		} else if (mLinearLayout_phone.getId() == v.getId()) {// 打电话
			String fstopDianHua = hotelEntity.getPhoneNumber();
			if (fstopDianHua != null && !"".equals(fstopDianHua)) {
				Intent IntentDialTell = new Intent();
				IntentDialTell.setAction(Intent.ACTION_DIAL);
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				IntentDialTell.setData(Uri.parse("tel:" + fstopDianHua));
				startActivity(IntentDialTell);
			}

		} else if (mLinearLayot_netError.getId() == v.getId()) {// 重新加载
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
			// The retry uses whatever coordinates the listener last stored.
			new DetailTask().execute(new String[0]);
		}
	}

	// 初始化百度sdk
	private void locationView() {
		// 声明LocationClient类
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(1); // 设置定位优先级
		option.setProdName("tourism");
		// At 1000 per second, 100000 asks for a fix about every 100 seconds.
		option.setScanSpan(100000); // 1000为1秒,扫描间隔
		mLocationClient.setLocOption(option); // 将参数存入定位
		// 注册定位监听函数
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceivePoi(BDLocation location) {
			}

			@Override
			public void onReceiveLocation(BDLocation locationMsg) {
				if (locationMsg != null) {
					// Coordinates are saved on every fix, even one without an address, so a later
					// retry can use them.
					laitude = Double.toString(locationMsg.getLatitude());
					longitude = Double.toString(locationMsg.getLongitude());
					if (locationMsg.getAddrStr() == null
							|| "".equals(locationMsg.getAddrStr())) {
						// Resetting the flag here means the next fix that has an address starts
						// the request again.
						isLocation = false;
						Toast.makeText(ActivityHotelDetail.this,
								"无法锁定您所在位置...", Toast.LENGTH_LONG).show();
					} else {
						// 只在首次定位成功时请求详情
						if (!isLocation) {
							new DetailTask().execute(new String[0]);
						}
						isLocation = true;
					}
				}
			}
		});
		mLocationClient.start();
	}

	// ==========请求网络数据
	private class DetailTask extends
			AsyncTask<String, WSError, HotelEntity> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hides all three panels while loading, so only the progress dialog is visible.
			mScrollView_content.setVisibility(View.GONE);
			mLinearLayot_netError.setVisibility(View.GONE);
			mLinearLayot_noData.setVisibility(View.GONE);
		}

		@Override
		protected HotelEntity doInBackground(
				String... params) {

			TourismGetApi service = new TourismGetApiImpl();
			// A WSError, JSONException or other exception returns null, so the error or no-data
			// panel is shown.
			HotelEntity hotelEntity = new HotelEntity();
			try {
				hotelEntity = service.getHotelDetail(id, laitude,
						longitude);
			} catch (JSONException e) {
				e.printStackTrace();
				hotelEntity = null;
			} catch (WSError ex) {
				ex.printStackTrace();
				// Only a WSError shows the weak-network toast; other failures just return null.
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
				hotelEntity = null;
			} catch (Exception e) {
				e.printStackTrace();
				hotelEntity = null;
			}
			return hotelEntity;
		}

		@Override
		protected void onPostExecute(HotelEntity result) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// The success path repeats initIntent's filling, including the three-line rule for
			// short introductions, and replaces the activity's hotelEntity so the click handlers
			// use the fetched data.
			if (result != null && !"".equals(result)) {
				mScrollView_content.setVisibility(View.VISIBLE);
				mLinearLayot_netError.setVisibility(View.GONE);
				mLinearLayot_noData.setVisibility(View.GONE);

				hotelEntity = result;
				mTextView_hotelName.setText(hotelEntity.getHotelName()); // 名称
				mTextView_distence.setText("距当前位置:"
						+ hotelEntity.getDistance() + "km");
				mTextView_phone.setText(hotelEntity.getPhoneNumber());
				mTextView_addr.setText(hotelEntity.getAddress());

				mTextView_weizhi.setText(hotelEntity.getReference());

				mRemoteImageView_logo.setImageUrl(hotelEntity.getImgSrc(),
						ImageView.ScaleType.FIT_XY);
				if (hotelEntity.getIntroduce() != null
						&& !"".equals(hotelEntity.getIntroduce())) {
					try {
						String jianjie = hotelEntity.getIntroduce();
						int lengthLine = 25;// 一行显示多个字（大概）
						if (jianjie.length() != 0
								&& (jianjie.length() / lengthLine) <= 3) {
							// 设置文本始终至少显示3行
							mTextView_jieshao.setMaxLines(3);
							mTextView_jieshao.setMinLines(3);
							mTextView_jieshao.setText(jianjie);
							mButton_zhankai.setVisibility(View.GONE);
							mButton_close.setVisibility(View.GONE);
						} else {
							mTextView_jieshao.setText(jianjie);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// On failure, the panel depends on current connectivity: offline shows the
				// clickable network-error panel that retries, and online shows the no-data panel.
				NetworkUntil.getInstance();
				if (!NetworkUntil.isNetworkAvailable(
						ActivityHotelDetail.this)) {
					mScrollView_content.setVisibility(View.GONE);
					mLinearLayot_netError.setVisibility(View.VISIBLE);
					mLinearLayot_noData.setVisibility(View.GONE);
				} else {
					mScrollView_content.setVisibility(View.GONE);
					mLinearLayot_netError.setVisibility(View.GONE);
					mLinearLayot_noData.setVisibility(View.VISIBLE);

				}
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		// The client exists only when the id path started location, so it may be null here.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		// 释放图片的处理
		if (mRemoteImageView_logo.getDrawable() != null) {
			// The logo is unhooked before its bitmap is recycled, so the view never draws a
			// recycled bitmap.
			BitmapDrawable bd = (BitmapDrawable) mRemoteImageView_logo
					.getDrawable();
			Bitmap bm = bd.getBitmap();
			mRemoteImageView_logo.setImageBitmap(null);
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
			System.gc();
		}
		super.onDestroy();
	}

	/** 手机返回按钮 */
	@Override
	public void onBackPressed() {
		// Back closes this screen directly with finish.
		finish();
	}

}
