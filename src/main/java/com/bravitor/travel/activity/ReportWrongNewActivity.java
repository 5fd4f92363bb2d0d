/*
 * Shows a correction form for a place, prefilled from the launching Intent with its address,
 * phone, opening time and price, and sends the user's corrections to the server as form
 * parameters. onCreate finds the views, reads device brand, model, OS release and screen size in
 * getPhoneInfo, and reads the Intent extras in getIntentData before initText fills the fields. The
 * submit listener rebuilds the shared mNameValuePair list on each click and hands a copy to
 * ReortWrongTask. That task calls the API off the UI thread and reads the reply in onPostExecute,
 * closing the screen only when the reply is "0".
 */
package com.bravitor.travel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.SIMCardInfo;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.PublicUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 纠错报错界面
 */
public class ReportWrongNewActivity extends BaseActivity {

	private Context mContext = null;
	private LinearLayout btn;
	private EditText addr;
	private EditText phone;
	private EditText openTime;
	private EditText price;
	private EditText otherContent;
	private String otherContentString;
	/**
	 * Prefill values; getIntentData overwrites them with getStringExtra, which gives null for a
	 * missing extra, so initText checks each one for null.
	 */
	private String addrString = "";
	private String phoneString = "";
	private String openTimeString = "";
	private String priceString = "";
	private ProgressDialog pg;
	/**
	 * Limit on the free-text field, applied through a LengthFilter and used for the
	 * remaining-characters counter: with 280 characters typed, the counter shows 20.
	 */
	private static final int MAX_TEXT_LENGTH = 300;
	private ImageButton back;

	/**
	 * Reused on every submit: it is cleared at the start of each click so repeated taps don't pile
	 * up pairs, and it is copied before being handed to the task.
	 */
	private ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();

	/**
	 * Supplies the device's own phone number as the fallback contact when no user is logged in.
	 */
	private SIMCardInfo simCardInfo = null;

	/**
	 * Device details are captured once in getPhoneInfo and sent with every report; the resolution
	 * is stored as "width * height", for example "720 * 1280".
	 */
	private String shoujiPinPai;
	private String shoujiXingHao;
	private String shoujiFenBianLv;
	/**
	 * The value "1" selects jingDianId and "2" selects lvXingSheId in getIntentData; it is also
	 * sent to the server unchanged.
	 */
	private String cuowuSuoshu;
	private String sdkVerson;
	private TextView limeConet;
	// 景点id
	private String jingDianId = null;
	/**
	 * getIntentData sets at most one of the two ids, so the other stays null.
	 */
	private String lvXingSheId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TourismApplication.getInstance().addActivity(this);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reportwrongnew);
		prepareView();
		mContext = this;
		simCardInfo = new SIMCardInfo(mContext);
		// Creating the dialog with show() displays it, and it is dismissed right away, so this
		// instance only serves later as the submit progress indicator.
		pg = ProgressDialog.show(this, null, "正在加载，请稍候...", true, false);
		pg.setCanceledOnTouchOutside(true);
		if (pg.isShowing()) {
			pg.dismiss();
		}

		getPhoneInfo(mContext);
		// getIntentData must run before initText, which reads the strings it sets.
		getIntentData();
		initText();
	}

	private void initText() {
		// The loading placeholder text "正在加载中..." counts as no value and leaves the field empty.
		if (addrString != null && !addrString.equals("正在加载中...")) {
			addr.setText(addrString);
		}

		if (phoneString != null && !phoneString.equals("正在加载中...")) {
			phone.setText(phoneString);
		}

		if (openTimeString != null && !openTimeString.equals("正在加载中...")) {
			openTime.setText(openTimeString);
		}
		if (priceString != null && !priceString.equals("正在加载中...")) {
			// "不详" (unknown) is shown as it is. Any other price gets the "元/人" suffix, so "50"
			// shows as "50元/人", and submit strips the suffix back to "50".
			if (priceString.equals("不详")) {
				price.setText(priceString);
			} else {
				price.setText(priceString + "元/人");
			}
		}
	}

	private void getIntentData() {
		Intent intent = getIntent();
		cuowuSuoshu = intent.getStringExtra("cuowuSuoshu");
		addrString = intent.getStringExtra("addr");
		phoneString = intent.getStringExtra("phone");
		openTimeString = intent.getStringExtra("stime");
		priceString = intent.getStringExtra("price");

		// The constant is written first so a null cuowuSuoshu compares safely. Any other value
		// only logs, and both ids stay null.
		if ("1".equals(cuowuSuoshu)) {
			jingDianId = intent.getStringExtra("jingDianId");
		} else if ("2".equals(cuowuSuoshu)) {
			lvXingSheId = intent.getStringExtra("lvXingSheId");
		} else {
			Log.i("ReportWrongActivity", "获取信息错误");
		}
	}

	/**
	 * Builds a long Build summary for the log only. Of all these values, only brand, model,
	 * release and the display size are kept for the report.
	 */
	private void getPhoneInfo(Context context) {
		String phoneInfo = "Product 产品编号: " + Build.PRODUCT;

		phoneInfo += ", CPU_ABI CPU型號: " + Build.CPU_ABI;

		phoneInfo += ", TAGS 牌照: " + Build.TAGS;

		phoneInfo += ", VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE;

		phoneInfo += ", MODEL: " + Build.MODEL;

		phoneInfo += ", SDK: " + Build.VERSION.SDK;

		phoneInfo += ", VERSION.RELEASE: " + Build.VERSION.RELEASE;

		phoneInfo += ", DEVICE 設備號: " + Build.DEVICE;

		phoneInfo += ", DISPLAY 適配器: " + Build.DISPLAY;

		phoneInfo += ", BRAND 商標: " + Build.BRAND;

		phoneInfo += ", BOARD 牌子: " + Build.BOARD;

		phoneInfo += ", FINGERPRINT 指紋: " + Build.FINGERPRINT;

		phoneInfo += ", ID: " + Build.ID;

		phoneInfo += ", MANUFACTURER 手機生產商: " + Build.MANUFACTURER;

		phoneInfo += ", USER: " + Build.USER;

		Log.i("bai", "phoneInfo:" + phoneInfo);

		shoujiPinPai = Build.BRAND;
		shoujiXingHao = Build.MODEL;
		sdkVerson = Build.VERSION.RELEASE;

		// 手机屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		String densityInfo = "手机屏幕分辨率为:" + dm.widthPixels + " * " + dm.heightPixels;

		shoujiFenBianLv = dm.widthPixels + " * " + dm.heightPixels;
	}

	private void prepareView() {
		back = (ImageButton) findViewById(R.id.back);
		btn = (LinearLayout) findViewById(R.id.submit_btn);
		addr = (EditText) findViewById(R.id.addr);
		phone = (EditText) findViewById(R.id.phone);
		openTime = (EditText) findViewById(R.id.s_time);
		price = (EditText) findViewById(R.id.price);
		otherContent = (EditText) findViewById(R.id.other_content);
		// LengthFilter cuts input, pasted text included, at 300 characters.
		InputFilter[] filters = { new InputFilter.LengthFilter(
				MAX_TEXT_LENGTH) };
		otherContent.setFilters(filters);
		limeConet = (TextView) findViewById(R.id.lim_c);
		// This runs after every view is found, because the listeners use those fields.
		addListener();
	}

	private void addListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mNameValuePair.clear();

				String adr = addr.getText().toString().trim();
				mNameValuePair.add(new BasicNameValuePair("jingQuDiZhi", adr));
				// The same fixed value "2" is sent with every report.
				mNameValuePair.add(new BasicNameValuePair("cuowuLieBiao", "2"));

				String dianhua = phone.getText().toString().trim();
				mNameValuePair.add(new BasicNameValuePair("jingQuDianHua",
						dianhua));
				String shijian = openTime.getText().toString().trim();
				mNameValuePair.add(new BasicNameValuePair("kaiFangShiJian",
						shijian));
				// Removes the display suffix that initText added, so the server gets the bare
				// price.
				String piaojia = price.getText().toString().trim()
						.replace("元/人", "");
				mNameValuePair.add(new BasicNameValuePair("piaoJia",
						piaojia));

				mNameValuePair.add(new BasicNameValuePair("shoujiPinPai",
						shoujiPinPai.trim()));
				mNameValuePair.add(new BasicNameValuePair("shoujiXingHao",
						shoujiXingHao.trim()));
				mNameValuePair.add(new BasicNameValuePair("shoujiFenBianLv",
						shoujiFenBianLv.trim()));

				// An empty comment blocks the submit and shows a toast asking for feedback; no
				// request is sent, and the pairs added above wait for the next click to clear
				// them.
				String cont = otherContent.getText().toString().trim();
				if (cont == null || "".equals(cont)) {
					Toast.makeText(mContext, "发点意见,再发布吧~",
							Toast.LENGTH_SHORT).show();
				} else {
					mNameValuePair
							.add(new BasicNameValuePair("cuowuOther", cont));
					// The contact is chosen in order: the logged-in account, then the SIM's phone
					// number if it is non-empty, then "匿名" (anonymous).
					if (TourismApplication.getInstance().getLoginInfo() != null
							&& TourismApplication.getInstance().getLoginInfo()
									.isLoginState()) {
						mNameValuePair.add(new BasicNameValuePair(
								"lianXiFangShi", TourismApplication
										.getInstance().getLoginInfo()
										.getLoginAccount()));
					} else if (simCardInfo != null
							&& simCardInfo.getNativePhoneNumber() != null
							&& !"".equals(simCardInfo.getNativePhoneNumber())) {
						mNameValuePair
								.add(new BasicNameValuePair("lianXiFangShi",
										simCardInfo.getNativePhoneNumber()));
					} else {
						mNameValuePair.add(new BasicNameValuePair(
								"lianXiFangShi", "匿名"));
					}
					mNameValuePair.add(new BasicNameValuePair("cuowuSuoshu",
							cuowuSuoshu));

					// lvXingSheId is checked first. If neither id was set, no id pair is sent at
					// all.
					if (lvXingSheId != null) {
						mNameValuePair.add(new BasicNameValuePair("lvXingSheId",
								lvXingSheId));
					} else if (jingDianId != null) {
						mNameValuePair.add(new BasicNameValuePair("jingDianId",
								jingDianId));
					}

					mNameValuePair.add(new BasicNameValuePair("shoujiXiTong",
							sdkVerson));

					mNameValuePair.add(new BasicNameValuePair("sessionId",
							TourismApplication.getInstance().getSESSIONID()));

					// Paired with getEndStringTagByClassAndId in onPostExecute, using the same
					// class and tag string.
					PublicUtil
							.getStartStringTagByClassAndId(
									ReportWrongNewActivity.this,
									"ReortWrongTask");
					ReortWrongTask reortWrongTask = new ReortWrongTask();
					// onPostExecute dismisses this dialog whatever the result.
					if (!pg.isShowing()) {
						pg.show();
					}
					// the parameters hold the session id and contact data, so only their count is logged
					Log.i("bai",
							"ReportWrong mNameValuePair size "
									+ mNameValuePair.size());
					// The copy means the running request keeps its parameters even if another
					// click clears and refills the shared list.
					reortWrongTask.execute(new ArrayList<NameValuePair>(mNameValuePair));
				}
			}
		});
		otherContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the remaining characters: with 12 characters typed, this shows 300 - 12 =
				// "288".
				limeConet.setText(MAX_TEXT_LENGTH - s.length() + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Sends the parameter list through TourismGetApiImpl.ReportWrong on a background thread and
	 * delivers the raw reply string to the UI thread.
	 */
	private class ReortWrongTask extends
			AsyncTask<ArrayList<NameValuePair>, WSError, String> {

		@Override
		protected String doInBackground(ArrayList<NameValuePair>... params) {
			Log.i("bai", "ReportWrong params[0] size " + params[0].size());
			TourismGetApiImpl server = new TourismGetApiImpl();
			// Starts as "" so that any exception in ReportWrong reaches onPostExecute as an empty
			// reply, which is reported as a failure.
			String result = "";
			try {
				result = server.ReportWrong(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			PublicUtil.getEndStringTagByClassAndId(ReportWrongNewActivity.this,
					"ReortWrongTask");
			if (pg.isShowing()) {
				pg.dismiss();
			}
			Log.i("bai", "result onPostExecute" + result);
			// Replies are trimmed, so "0\n" still succeeds. "0" shows a thank-you and closes the
			// screen; "1" or an empty reply shows a failure toast and keeps the form open to
			// resubmit; any other text is only logged, with nothing shown to the user.
			if (result != null && !"".equals(result)) {
				if ("0".equals(result.trim())) {
					Toast.makeText(mContext, "纠错成功，谢谢您的意见",
							Toast.LENGTH_SHORT).show();
					finish();
				} else if ("1".equals(result.trim())) {
					Toast.makeText(ReportWrongNewActivity.this, "纠错失败，请再次提交",
							Toast.LENGTH_SHORT).show();
				} else {
					Log.i("bai", "未知错误！！！");
				}
			} else {
				Toast.makeText(ReportWrongNewActivity.this, "纠错失败，请再次提交",
						Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(result);
		}
	}

	@Override
	public String getPageCode() {
		// Overrides BaseActivity's getPageCode with this screen's fixed code.
		return "PN10035";
	}

}
