/*
 * Shows the SMS text of an order that was just placed, passed in as a parcelable under
 * "OrderSuccessTag", and lets the user open that order's details. Tapping the order button shows a
 * progress dialog and builds the order-number and IMEI parameters. When a network is available, it
 * then runs GetOrderDetailTask off the main thread. On a non-null result the task stores it in a
 * static field and starts ActivityMytravelMyOrderDetail for a result, and a RESULT_OK from that
 * screen closes this one. Each instance adds itself to the static ACTIVITIES list in onCreate and
 * removes itself in onDestroy.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.OrderSuccessEntity;
import com.bravitor.travel.api.ScenicForSpots;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单界面
 * 
 */
public class ActivityCompleteOrder extends BaseActivity implements
		View.OnClickListener {
	// 标识符类
	private static final int DETAIL = 0X001;
	private Button myOrder;
	private TextView sms;// 短信
	private Dialog mProgressDialog;// 进度条

	/**
	 * Static, so the last order detail fetched by any instance stays here after that instance is
	 * destroyed; this class only writes it.
	 */
	private static ScenicForSpots scenicForSpotsFromService = null;// 获取服务器数据类

	/**
	 * Per instance, set in onCreate and read by this instance's task.
	 */
	private OrderSuccessEntity orderEntity = null;// 获得订单数据类
	/**
	 * Reused for every request; getMyOrder clears it before adding its two pairs, so repeated taps
	 * send exactly one order number and one IMEI.
	 */
	private ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();
	private ImageButton back;
	private Context context;
	/**
	 * Sent to the detail screen as "Order_Type"; nothing in this class changes it.
	 */
	private int Order_type = 0X02;
	// 添加到已启动的Activity
	public static List<Activity> ACTIVITIES = new ArrayList<Activity>();

	@Override
	protected void onDestroy() {
		ACTIVITIES.remove(this);
		super.onDestroy();
		// Dismissing before cancelling closes a dialog still showing for a request in flight
		// together with the activity.
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mProgressDialog.cancel();
		}
	}

	// 创建activity
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.completeorder);
		this.context = this;
		// 添加Activity
		TourismApplication.getInstance().addActivity(this);
		ACTIVITIES.add(ActivityCompleteOrder.this);
		sms = (TextView) super.findViewById(R.id.text1);
		back = (ImageButton) super.findViewById(R.id.back);
		back.setOnClickListener(this);
		myOrder = (Button) super.findViewById(R.id.myorder);
		myOrder.setOnClickListener(this);
		// If the intent carries no order, finish() only schedules destruction and onCreate keeps
		// going, so the dialog is still created and is released in onDestroy.
		getDataFromIntent();
		creatDialog();

	}

	private void creatDialog() {
		mProgressDialog = MyProgressDialog.creatDialog(
				ActivityCompleteOrder.this, "加载中...", true, true);
		// Dismissed right after creation so it stays hidden until getMyOrder shows it for a
		// request.
		mProgressDialog.dismiss();
		mProgressDialog.setCanceledOnTouchOutside(true);
	}

	// 从Intent中获取数据
	private void getDataFromIntent() {
		orderEntity = this.getIntent().getParcelableExtra("OrderSuccessTag");
		if (orderEntity == null) {
			Toast.makeText(context, "订单界面传递获取数据失败", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			sms.setText(orderEntity.getDingDanSMS());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("tag=====显示返回按钮", "+++++++++++++++++");
		// Only RESULT_OK for the DETAIL request code closes this screen; any other pair just
		// reaches super.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case DETAIL:
				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取我的订单
	 */
	private void getMyOrder() {
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		mNameValuePair.clear();
		mNameValuePair.add(new BasicNameValuePair("dingDanBianHao", orderEntity
				.getDingDanBianHao()));
		mNameValuePair.add(new BasicNameValuePair("imei", TourismApplication
				.getInstance().getImei()));
		// Without a network the dialog is hidden again and a failure toast is shown; no task
		// starts.
		if (PublicUtil.judgeNet(this.getApplicationContext())) {
			// Paired with the end call in onPostExecute, which uses the same task tag string.
			PublicUtil.getStartStringTagByClassAndId(this,
					"GetOrderDetailTask");
			GetOrderDetailTask detailTask = new GetOrderDetailTask();
			detailTask.execute(mNameValuePair);
		} else {
			mProgressDialog.dismiss();
			Toast.makeText(context, "获取订单失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取订单详情
	 */
	private class GetOrderDetailTask extends
			AsyncTask<ArrayList<NameValuePair>, WSError, ScenicForSpots> {

		@SuppressWarnings("unchecked")
		@Override
		protected ScenicForSpots doInBackground(ArrayList<NameValuePair>... params) {
			TourismGetApi server = new TourismGetApiImpl();
			// On WSError or any other exception null is returned, so onPostExecute shows the
			// failure toast.
			ScenicForSpots scenicForSpots = null;
			try {
				Log.i("dev", "params[0]" + params[0]);
				// params[0] is the list built in getMyOrder; only the first argument is read.
				scenicForSpots = server.GetOrderDetail(params[0]);
			} catch (WSError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return scenicForSpots;
		}

		@Override
		protected void onPostExecute(ScenicForSpots result) {
			PublicUtil.getEndStringTagByClassAndId(
					ActivityCompleteOrder.this, "GetOrderDetailTask");
			try {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if (result != null) {// 请求到数据
					// The fetched object is kept only in the static field; the detail screen
					// receives just the order number and the type, not this object.
					scenicForSpotsFromService = result;
					Log.i("dev",
							"scenicForSpotsFromService.getOrderFormNumber()"
									+ scenicForSpotsFromService
											.getOrderFormNumber());
					Intent myIntent = new Intent(context,
							ActivityMytravelMyOrderDetail.class);
					myIntent.putExtra("dingdanId", orderEntity.getDingDanBianHao().toString());
					myIntent.putExtra("Order_Type", Order_type);
					// Started for result with DETAIL so that onActivityResult can close this
					// screen when the detail screen reports RESULT_OK.
					startActivityForResult(myIntent, DETAIL);
				} else {
					Toast.makeText(context, "获取订单失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * 按返回键重载的方法
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public String getPageCode() {
		return "PN10013";
	}

	/**
	 * 点击事件的监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			finish();
			break;
		case R.id.myorder:
			getMyOrder();
			break;
		}
	}
}
