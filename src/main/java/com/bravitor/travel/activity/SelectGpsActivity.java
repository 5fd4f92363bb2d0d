/*
 * Shows a small dialog-style screen with buttons that start navigation to a destination passed in
 * the Intent, open the dialer with a fixed number, or close. onCreate reads the destination label
 * and coordinates as strings, and the navigation button sends them as extras on a custom action
 * Intent. If that launch fails, the code checks whether the navigation package is installed and
 * retries once if it is. Otherwise it posts a message to handlerDownloadApk, which asks the user
 * to confirm and then opens DownloadMangerActivity with the package's download details. Touch
 * events that reach the activity, taps on the background layout and unknown view ids all finish
 * the activity.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.PublicUtil;

public class SelectGpsActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "SelectPicActivity";

	// 显示对话框
	public static final int SHOWDIALOG = 100;

	private LinearLayout dialogLayout;
	private Button takePhotoBtn;
	private Button pickPhotoBtn;
	private Button cancelBtn;
	private String jingQuShi = null;
	// ===================启动导航参数=================================
	// launch map intent
	// 启动地图intent参数
	public static String INTENT_ACTION_MAP = "com.cmcc.cmnavi.action.MAP";
	// launch navigation intent
	public static String INTENT_ACTION_NAV = "com.cmcc.cmnavi.action.NAV";
	// intent params
	public static String KEY_LATITUTDE = "latitude";
	public static String KEY_LONGTITUDE = "longtitude";
	public static String KEY_LABEL = "label";
	/**
	 * Destination values from the "endlatitude", "endlongitude" and "endAddr" extras. They are
	 * passed on as strings without parsing and are null if the extra is missing.
	 */
	private String endLaitude;
	private String endlongitude;
	private String endAddr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_gps_layout);
		TourismApplication.getInstance().addActivity(this);
		initView();
		endAddr = getIntent().getStringExtra("endAddr");
		endLaitude = getIntent().getStringExtra("endlatitude");
		endlongitude = getIntent().getStringExtra("endlongitude");
		jingQuShi = getIntent().getStringExtra("jingQuShi");
		Log.i("bai", " SelectPicActivity endAddr:" + endAddr);
		Log.i("bai", " SelectPicActivity endLaitude:" + endLaitude);
		Log.i("bai", " SelectPicActivity endlongitude:" + endlongitude);
		Log.i("bai", " SelectPicActivity jingQuShi:" + jingQuShi);
	}

	private void initView() {
		dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
		dialogLayout.setOnClickListener(this);
		takePhotoBtn = (Button) findViewById(R.id.btn_take_photo);
		takePhotoBtn.setOnClickListener(this);
		pickPhotoBtn = (Button) findViewById(R.id.btn_pick_photo);
		pickPhotoBtn.setOnClickListener(this);
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_layout:
			finish();
			break;
		// The button with id btn_take_photo starts navigation.
		case R.id.btn_take_photo:
			try {
				Intent intentApp = new Intent();
				intentApp.setAction(INTENT_ACTION_NAV);
				String lat = endLaitude;
				String lon = endlongitude;
				Log.i("bai", " LineSearchActivity  lat mEntity.getEndLaitude() :"
						+ lat);
				Log.i("bai",
						" LineSearchActivity  lon  mEntity.getEndLongitude() :"
								+ lon);
				String label = endAddr;
				intentApp.putExtra(KEY_LATITUTDE, lat);
				intentApp.putExtra(KEY_LONGTITUDE, lon);
				intentApp.putExtra(KEY_LABEL, label);
				// startActivity throws ActivityNotFoundException when nothing handles the action,
				// which sends control to the catch below. The activity finishes only when the
				// launch succeeds.
				startActivity(intentApp);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				// Describes the package offered for download if navigation cannot start.
				FtSpotAPKActivity.APK apk = new FtSpotAPKActivity.APK();
				apk.setApkName("手机导航");
				apk.setApkPackage("com.autonavi.cmccmap");
				// The navigation app is served from a setting (travel.apk), by default this machine's backend.
				apk.setApkURL(System.getProperty("travel.apk", TourismGetApiImpl.GET_API) + "static/ver/cmnavi_A23_20130428_17000_097814711000.apk");

				// If the package is installed, the same Intent is tried again, and a second
				// failure falls back to the download prompt. On this path the activity stays open.
				if(PublicUtil.isHasThisApp(this,PublicUtil.getApplicationInfos(this),"com.autonavi.cmccmap","手机导航")){
					try {
						Intent intentApp = new Intent();
						intentApp.setAction(INTENT_ACTION_NAV);
						String lat = endLaitude;
						String lon = endlongitude;
						Log.i("bai", " LineSearchActivity  lat mEntity.getEndLaitude() :"
								+ lat);
						Log.i("bai",
								" LineSearchActivity  lon  mEntity.getEndLongitude() :"
										+ lon);
						String label = endAddr;
						intentApp.putExtra(KEY_LATITUTDE, lat);
						intentApp.putExtra(KEY_LONGTITUDE, lon);
						intentApp.putExtra(KEY_LABEL, label);
						startActivity(intentApp);
					} catch (Exception e2) {
						e2.printStackTrace();
						// what = 100 matches SHOWDIALOG in handlerDownloadApk, and obj carries the
						// download details.
						Message message = new Message();
						message.what = 100;
						message.obj = apk;
						handlerDownloadApk.sendMessage(message);

					}
				}else{
					Message message = new Message();
					message.what = 100;
					message.obj = apk;
					handlerDownloadApk.sendMessage(message);	
				}

			}
			break;
		case R.id.btn_pick_photo:
			// ACTION_DIAL only opens the dialer with the number filled in. It does not place the
			// call, so it needs no call permission.
			Intent IntentDial = new Intent();
			IntentDial.setAction(Intent.ACTION_DIAL);
			IntentDial.setData(Uri.parse("tel:12585"));
			startActivity(IntentDial);
			finish();
			break;

		// Covers btn_cancel as well as any other view that reaches this listener.
		default:
			finish();
			break;
		}
	}

	/**
	 * Starts the given Intent and turns a missing handler or any other launch exception into a
	 * toast instead of a crash.
	 */
	private void startTeleNav(Intent intent) {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "cannot find TeleNav 5.38", Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}

	private AlertDialog.Builder builder;
	/**
	 * Created during construction on the main thread, so handleMessage runs there and can build
	 * and show the dialog.
	 */
	Handler handlerDownloadApk = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOWDIALOG:
				final FtSpotAPKActivity.APK apk = (FtSpotAPKActivity.APK) msg.obj;
				builder = new AlertDialog.Builder(SelectGpsActivity.this)
						.setTitle("下载提示")
						.setMessage("本地没有安装移动导航APP，是否要下载?(建议在wifi环境下使用)")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Without mounted external storage, only a centered toast
										// is shown and no download starts.
										if (!Environment.getExternalStorageState()
												.equals(Environment.MEDIA_MOUNTED)) {
											PublicUtil.showCenterToast(
													SelectGpsActivity.this,
													"SD不可用，无法加载！");
											return;
										}
										if (apk != null
												|| apk.getApkURL() == null || "".equals(apk.getApkURL())) {
											// DownloadMangerActivity receives the URL, name and
											// package name as extras.
											Intent intent = new Intent();
											intent.setClass(
													SelectGpsActivity.this,
													DownloadMangerActivity.class);
											intent.putExtra("downloadUrl",
													apk.getApkURL());
											intent.putExtra("downloadName",
													apk.getApkName());
											intent.putExtra(
													"downloadOtherDescribe",
													apk.getApkPackage());
											SelectGpsActivity.this
													.startActivity(intent);
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									// Cancel needs no code, because AlertDialog closes itself when
									// a button is clicked.
									@Override
									public void onClick(
											DialogInterface dialog, int which) {

									}
								});
				builder.show();

				break;

			default:
				break;
			}
		}
	};

}
