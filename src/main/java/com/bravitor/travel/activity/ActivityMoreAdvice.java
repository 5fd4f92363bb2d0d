/*
 * Lets the user type feedback and send it to the server together with details about the device.
 * onCreate binds the views and works out the contact value from the login state. A submit click
 * checks that the text is not blank, fills mNameValuePairs with device fields, the text, the
 * contact and the session id, and hands the list to FeedBackTask. The task shows mDialog, calls
 * feedBack off the main thread, and on a "0" reply closes the activity.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivityMoreAdvice extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ActivityMoreAdvice";

	private Context mContext;

	private Dialog mDialog;

	private ImageButton mImageButton_Back;

	private EditText mEditText_Content; // 意见反馈内容

	private LinearLayout mLinearLayout_Submit;

	/**
	 * Created on the first submit and cleared on later ones, so each request carries exactly one
	 * set of pairs and no leftovers from an earlier attempt.
	 */
	private ArrayList<NameValuePair> mNameValuePairs;

	/**
	 * Set by getPhoneInfo just before each submit builds its pairs.
	 */
	private String shoujiPinPai;

	private String shoujiXingHao;

	private String sdkVerson;

	private String shoujiFenBianLv;

	/**
	 * Set only once, by GetIsLogin in onCreate, so a login that happens while this screen is open
	 * is not reflected.
	 */
	private String lianXiFangShi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_more_advice);

		TourismApplication.getInstance().addActivity(this);

		// Used for the empty-text toast; the progress dialog uses the activity itself, because a
		// dialog window needs an activity context.
		mContext = this.getApplicationContext();

		init();
		// Must run before any submit so lianXiFangShi is not null when the pairs are built.
		GetIsLogin();
	}

	private void init() {
		mImageButton_Back = (ImageButton) findViewById(R.id.more_advice_back);
		mEditText_Content = (EditText) findViewById(R.id.more_advice_content);
		mLinearLayout_Submit = (LinearLayout) findViewById(R.id.more_advice_submit);

		mImageButton_Back.setOnClickListener(this);
		mLinearLayout_Submit.setOnClickListener(this);
	}

	@Override
	public String getPageCode() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_advice_back:
			onBackPressed();
			break;

		case R.id.more_advice_submit:
			Submit();
			break;

		default:
			break;
		}
	}

	/**
	 * The text is trimmed before the check, so input of only spaces, such as "   ", becomes "" and
	 * shows a prompt instead of sending a request.
	 */
	private void Submit() {
		if (TextUtils.isEmpty(mEditText_Content.getEditableText().toString()
				.trim())) {
			Toast.makeText(mContext, "请说点什么吧！", Toast.LENGTH_SHORT).show();
		} else {
			if (mNameValuePairs == null) {
				mNameValuePairs = new ArrayList<NameValuePair>();
			} else {
				mNameValuePairs.clear();
			}

			// Must come before the adds below, since it fills the device fields they read.
			getPhoneInfo(mContext);
			mNameValuePairs.add(new BasicNameValuePair("shoujiPinPai",
					shoujiPinPai));
			mNameValuePairs.add(new BasicNameValuePair("shoujiXingHao",
					shoujiXingHao));
			mNameValuePairs.add(new BasicNameValuePair("shoujiFenBianLv",
					shoujiFenBianLv));
			// This key is always sent as an empty string; the typed text goes under neirongOther.
			mNameValuePairs
					.add(new BasicNameValuePair("neirongLieBiao", ""));
			mNameValuePairs.add(new BasicNameValuePair("neirongOther",
					mEditText_Content.getEditableText().toString().trim()));
			mNameValuePairs.add(new BasicNameValuePair("lianXiFangShi",
					lianXiFangShi));
			mNameValuePairs.add(new BasicNameValuePair("shoujiXiTong",
					sdkVerson));
			mNameValuePairs.add(new BasicNameValuePair("sessionId",
					TourismApplication.getInstance().getSESSIONID()));

			// Each valid click starts a new task, and the same list object is passed to it.
			new FeedBackTask().execute(mNameValuePairs);
		}
	}

	class FeedBackTask extends
			AsyncTask<ArrayList<NameValuePair>, WSError, String> {

		@Override
		protected void onPreExecute() {
			// The dialog is built once and reused by later submissions.
			if (mDialog == null) {
				mDialog = MyProgressDialog.creatDialog(
						ActivityMoreAdvice.this, "正在提交...", false, true);
			}
			mDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(ArrayList<NameValuePair>... params) {
			TourismGetApiImpl server = new TourismGetApiImpl();
			// Starts as "", so if feedBack throws, the empty string reaches onPostExecute.
			String result = "";
			try {
				result = server.feedBack(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			PublicUtil.getEndStringTagByClassAndId(ActivityMoreAdvice.this,
					"ActivityMoreAdvice");
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			// An empty result, which doInBackground returns when feedBack throws, shows a failure
			// message; any other reply than "0" or "1" only dismisses the dialog and shows no message.
			if (result != null && !"".equals(result)) {
				if ("0".equals(result.trim())) {
					Toast.makeText(ActivityMoreAdvice.this, "反馈成功，谢谢您的意见",
							Toast.LENGTH_SHORT).show();
					// The screen closes only on success; after a failure the typed text stays so
					// the user can submit again.
					finish();
				} else if ("1".equals(result.trim())) {
					Toast.makeText(ActivityMoreAdvice.this, "反馈失败，请再次提交",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(ActivityMoreAdvice.this, "反馈失败，请再次提交",
						Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Builds a long description of the device but only writes it to the log; the fields sent come
	 * from the brand, model, release string and display size.
	 */
	private void getPhoneInfo(Context mContext) {

		// 手机产品编号
		String phoneInfo = "Product 产品编号: " + Build.PRODUCT;
		// 手机cpu型号
		phoneInfo += ", CPU_ABI CPU型号: " + Build.CPU_ABI;
		// 手机TAGS 牌照 标签
		phoneInfo += ", TAGS 牌照: " + Build.TAGS;

		// 手机VERSION.CODES.BASE
		phoneInfo += ", VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE;

		// 手机MODEL-型号
		phoneInfo += ", MODEL: " + Build.MODEL;
		// 手机SDK
		phoneInfo += ", SDK: " + Build.VERSION.SDK;
		// 手机 VERSION.RELEASE
		phoneInfo += ", VERSION.RELEASE: " + Build.VERSION.RELEASE;
		// 手机 DEVICE 设备号
		phoneInfo += ", DEVICE 设备号: " + Build.DEVICE;
		// 手机 DISPLAY 适配器
		phoneInfo += ", DISPLAY 适配器: " + Build.DISPLAY;

		// 手机 BRAND
		phoneInfo += ", BRAND 商标: " + Build.BRAND;

		// 手机 BOARD 牌子
		phoneInfo += ", BOARD 牌子: " + Build.BOARD;
		// 手机FINGERPRINT 指纹
		phoneInfo += ", FINGERPRINT 指纹: " + Build.FINGERPRINT;
		// 手机ID
		phoneInfo += ", ID: " + Build.ID;
		// 手机MANUFACTURER 手机生产商
		phoneInfo += ", MANUFACTURER 手机生产商: " + Build.MANUFACTURER;
		// 手机USER
		phoneInfo += ", USER: " + Build.USER;

		Log.i("feedback", "phoneInfo:" + phoneInfo);

		shoujiPinPai = Build.BRAND;
		shoujiXingHao = Build.MODEL;

		sdkVerson = Build.VERSION.RELEASE;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width and height in pixels joined by " * "; for example, 1080 and 1920 give "1080 *
		// 1920".
		shoujiFenBianLv = dm.widthPixels + " * " + dm.heightPixels;
	}

	private void GetIsLogin() {
		LoginInfo mLoginInfo = TourismApplication.getInstance().getLoginInfo();
		// If there is no login info or the user is logged out, the contact falls back to a fixed
		// placeholder text.
		if (mLoginInfo != null && mLoginInfo.isLoginState()) {

			lianXiFangShi = mLoginInfo.getLoginAccount();
		} else {
			lianXiFangShi = "暂无";
		}
	}

}
