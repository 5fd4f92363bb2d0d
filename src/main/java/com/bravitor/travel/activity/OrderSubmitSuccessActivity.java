/*
 * Shows the confirmation screen after an order is submitted, choosing a tip text and the target of
 * the check-order button from the "flag" extra. The "orderid" and "imei" extras are forwarded to
 * either the order-confirm screen (flag "1") or the order-detail screen (flag "2"). Every live
 * instance is kept in a shared static list from onCreate until onDestroy, and a successful return
 * from the detail screen closes this one too.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;

import java.util.ArrayList;
import java.util.List;

public class OrderSubmitSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Public and static, so it holds live instances across the app: each is added in onCreate and
	 * removed in onDestroy.
	 */
	public static List<Activity> ACTIVITIES = new ArrayList<Activity>();
	private Button checkform;
	private ImageButton back;
	private TextView cue;
	private String TAG="OrderSubmitSuccessActivity";
	/**
	 * Request code for the detail screen; onActivityResult matches it to decide whether to close.
	 */
	private static final int DETAIL_CODE = 1;
	@Override
	public String getPageCode() {
		return "PN00009";
	}

	@Override
	public void onCreate(Bundle savedInstancedState) {
		super.onCreate(savedInstancedState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ordersubmitsuccess);
		TourismApplication.getInstance().addActivity(this);
		ACTIVITIES.add(this);
		prepareView();
	}

	/**
	 * 对控件进行初步的设置
	 */
	private void prepareView() {
		checkform = (Button) findViewById(R.id.checkform);
		checkform.setOnClickListener(this);
		cue = (TextView) findViewById(R.id.cue);
		Intent myIntent = getIntent();
		Bundle myBundle = myIntent.getExtras();
		// Flags "1" and "2" get the same tip text and "0" gets a shorter one; any other value
		// leaves the layout's default text in the cue view.
		if (myBundle.getString("flag").equals("1")) {
			cue.setText(Html
					.fromHtml("<font color=#f86005 size=\"25px\">温馨提示:</font><font color=#666666 size=20px>每天</font><font color=#f86005 size=20px>18：00</font><font color=#666666 size=20px>点前的订单，旅行社将当天电话联系您进行订单确认，18：00点后次日处理，为了您的旅行请早点下单哦亲！感谢您的支持！</font>"));

		} else if (myBundle.getString("flag").equals("0")) {
			cue.setText(Html
					.fromHtml("<font color=#f86005 size=\"25px\">温馨提示:</font>导游将在<font color=#f86005 size=20px>24小时内</font>与您联系进行订单确认，感谢您的支持！"));
		} else if (myBundle.getString("flag").equals("2")) {
			cue.setText(Html
					.fromHtml("<font color=#f86005 size=\"25px\">温馨提示:</font><font color=#666666 size=20px>每天</font><font color=#f86005 size=20px>18：00</font><font color=#666666 size=20px>点前的订单，旅行社将当天电话联系您进行订单确认，18：00点后次日处理，为了您的旅行请早点下单哦亲！感谢您的支持！</font>"));
		}
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only the flag "1" and flag "2" paths leave this screen; with flag "0" the check-order
		// button does nothing.
		switch (v.getId()) {
		case R.id.checkform:

			Intent myintent = getIntent();
			if (myintent.getStringExtra("flag").equals("1")) {
				Intent checkIntent = new Intent(OrderSubmitSuccessActivity.this,
						ActivityMytravelMyOrderConfirm.class);
				// Both the order id and the IMEI must be non-null and non-empty, or only a log
				// line is written and no screen opens.
				if (myintent.getStringExtra("orderid") != null && !"".equals(myintent.getStringExtra("orderid"))
						&& myintent.getStringExtra("imei") != null && !"".equals(myintent.getStringExtra("imei"))) {
					checkIntent.putExtra("dingdanId", myintent.getStringExtra("orderid"));
                    checkIntent.putExtra("Order_Type", 1);
                    checkIntent.putExtra("imei", myintent.getStringExtra("imei"));
					// CLEAR_TOP brings an existing instance of the target screen to the top
					// instead of stacking a second copy.
					checkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(checkIntent);
				} else {
					Log.i(TAG, "没有获得参数");
				}
			} else if (myintent.getStringExtra("flag").equals("2")) {
				Intent checkIntent = new Intent(OrderSubmitSuccessActivity.this,
						ActivityMytravelMyOrderDetail.class);
				if (myintent.getStringExtra("orderid") != null && !"".equals(myintent.getStringExtra("orderid"))
						&& myintent.getStringExtra("imei") != null && !"".equals(myintent.getStringExtra("imei"))) {
					checkIntent.putExtra("dingdanId", myintent.getStringExtra("orderid"));
                    checkIntent.putExtra("Order_Type", 1);
                    checkIntent.putExtra("imei", myintent.getStringExtra("imei"));
					checkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Only the detail screen is started for a result, so only it can close this
					// screen through onActivityResult.
					startActivityForResult(checkIntent, DETAIL_CODE);
				} else {
					Log.i(TAG, "没有获得参数");
				}
			}
			break;
		case R.id.back:
			onBackPressed();
			finish();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes only when the detail screen returns RESULT_OK for DETAIL_CODE; a cancel or any
		// other request leaves this screen open.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == DETAIL_CODE) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Removing here keeps the static list from holding destroyed instances.
		ACTIVITIES.remove(this);
		super.onDestroy();
	}
}
