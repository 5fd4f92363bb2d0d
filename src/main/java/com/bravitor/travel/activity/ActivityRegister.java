/*
 * Registration runs in two panels of one screen. Step one takes a phone number and password and
 * needs the agreement checked; its button stays disabled until disableOneNext accepts all three.
 * Step two shows the phone from step one, sends an SMS code through GetSendCodeTask, and a Handler
 * counts down before another code can be sent. RegisterTask then posts phone, password and code.
 * Success stores the login, closes both this screen and the sign-in screen, and errors come back
 * as toasts through the same Handler.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.RegisterEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.AsyncTask;
import com.bravitor.travel.util.PhoneUtil;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 注册：第一步填手机号和密码并同意协议，第二步收短信验证码后注册。注册成功即登录。
 */
public class ActivityRegister extends BaseActivity implements View.OnClickListener {

	private ImageButton mImageButton_title_back;
	private TextView mTextView_title_text;

	// 第一步
	private LinearLayout mLinearLayout_one;
	/**
	 * Read only in step one; its trimmed text is copied to mTextView_two_phone, which both tasks
	 * send.
	 */
	private EditText mEditText_phone;
	private ImageView mImageView_clear;
	private EditText mEditText_pwd;
	private CheckBox mCheckBox_look;
	private CheckBox mCheckBox_xieyi;
	private TextView mTextView_xieyi_content;
	private TextView mTextView_login;
	private Button mButton_one_next;

	// 第二步
	private LinearLayout mLinearLayout_two;
	private TextView mTextView_two_phone;
	private EditText mEditText_code;
	private Button mButton_sendcode;
	private Button mButton_no_sendcode;
	private Button mButton_two_next;

	/**
	 * Shown while a code is being sent; mProgressDialog_register is shown while registering.
	 */
	private Dialog mProgressDialog;
	private Dialog mProgressDialog_register;
	private GetSendCodeTask mGetSendCodeTask;
	private RegisterTask mRegisterTask;
	/**
	 * Reused by each send; cleared and refilled every time so earlier parameters do not pile up.
	 */
	private ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();
	/**
	 * The same for RegisterTask, kept apart from the send list.
	 */
	private ArrayList<NameValuePair> mNameValuePair1 = new ArrayList<NameValuePair>();

	/**
	 * Starts each countdown at 120 and drops by one a second, so a code can be resent about two
	 * minutes later.
	 */
	private int recLen = 120;// 重发倒计时
	private String sendtype = "2";// 注册时发送验证码的类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		init();
		TourismApplication.getInstance().addActivity(this);
	}

	private void init() {
		mImageButton_title_back = (ImageButton) findViewById(R.id.TopHead_backButton);
		mTextView_title_text = (TextView) findViewById(R.id.TopHead_title);
		mLinearLayout_one = (LinearLayout) findViewById(R.id.activity_register_one);
		mEditText_phone = (EditText) findViewById(R.id.ActivityRegister_phone);
		mImageView_clear = (ImageView) findViewById(R.id.activity_register_pic_clear);
		mEditText_pwd = (EditText) findViewById(R.id.ActivityRegister_pwd);
		mCheckBox_look = (CheckBox) findViewById(R.id.ActivityRegister_password_look);
		mCheckBox_xieyi = (CheckBox) findViewById(R.id.ActivityRegister_xieyi);
		mTextView_xieyi_content = (TextView) findViewById(R.id.ActivityRegister_xieyi_content);
		mTextView_login = (TextView) findViewById(R.id.ActivityRegister_login);
		mButton_one_next = (Button) findViewById(R.id.ActivityRegister_one_next);
		mLinearLayout_two = (LinearLayout) findViewById(R.id.activity_register_two);
		mTextView_two_phone = (TextView) findViewById(R.id.ActivityRegister_two_phone);
		mEditText_code = (EditText) findViewById(R.id.ActivityRegister_code);
		mButton_sendcode = (Button) findViewById(R.id.ActivityRegister_send_code);
		mButton_no_sendcode = (Button) findViewById(R.id.ActivityRegister_send_code2);
		mButton_two_next = (Button) findViewById(R.id.ActivityRegister_two_next);

		// Made up front so loadSendCode and loadRegister can check their status before the first
		// tap.
		mGetSendCodeTask = new GetSendCodeTask();
		mRegisterTask = new RegisterTask();
		mProgressDialog = MyProgressDialog.creatDialog(this, "正在发送验证码，请注意查收...", true, true);
		mProgressDialog_register = MyProgressDialog.creatDialog(this, "正在注册，请稍候...", true, true);

		mTextView_title_text.setText("注册");
		mLinearLayout_two.setVisibility(View.GONE);
		mImageButton_title_back.setOnClickListener(this);
		mImageView_clear.setOnClickListener(this);
		mTextView_xieyi_content.setOnClickListener(this);
		mTextView_login.setOnClickListener(this);
		mButton_one_next.setOnClickListener(this);
		mButton_sendcode.setOnClickListener(this);
		mButton_two_next.setOnClickListener(this);

		// One watcher serves phone and password, so editing either rechecks step one.
		TextWatcher oneWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				disableOneNext();
			}
		};
		mEditText_phone.addTextChangedListener(oneWatcher);
		mEditText_pwd.addTextChangedListener(oneWatcher);
		mEditText_code.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				disableTwoNext();
			}
		});
		mCheckBox_xieyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				disableOneNext();
			}
		});
		mCheckBox_look.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mEditText_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					mEditText_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Moves the cursor back to the end of the password after the input type changes.
				mEditText_pwd.setSelection(mEditText_pwd.getText().toString().length());
			}
		});
		// Runs both checks once so the two buttons start in the right state before any typing.
		disableOneNext();
		disableTwoNext();
	}

	/**
	 * 第一步的"下一步"：手机号合法、密码不少于6位并同意协议时才可用。
	 */
	private void disableOneNext() {
		String phone = mEditText_phone.getText().toString().trim();
		String pwd = mEditText_pwd.getText().toString().trim();
		// The clear icon and the show-password box appear only while their field has text.
		mImageView_clear.setVisibility("".equals(phone) ? View.GONE : View.VISIBLE);
		mCheckBox_look.setVisibility("".equals(pwd) ? View.GONE : View.VISIBLE);
		// pwd.length() > 5 means at least six characters after trimming: "12345" keeps the button
		// grey, "123456" enables it if the phone and agreement pass.
		if (PhoneUtil.isMobile(phone) && pwd.length() > 5 && mCheckBox_xieyi.isChecked()) {
			mButton_one_next.setEnabled(true);
			mButton_one_next.setBackgroundResource(R.drawable.selector_bg_button_blue);
		} else {
			mButton_one_next.setEnabled(false);
			mButton_one_next.setBackgroundResource(R.drawable.pressgray);
		}
	}

	/**
	 * 第二步的"注册"：填了验证码才可用。
	 */
	private void disableTwoNext() {
		String code = mEditText_code.getText().toString().trim();
		// Any non-blank code enables the button; its length is not checked here.
		if (!"".equals(code)) {
			mButton_two_next.setEnabled(true);
			mButton_two_next.setBackgroundResource(R.drawable.selector_bg_button_blue);
		} else {
			mButton_two_next.setEnabled(false);
			mButton_two_next.setBackgroundResource(R.drawable.pressgray);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TopHead_backButton:
			onBackPressed();
			break;
		case R.id.activity_register_pic_clear:
			// Clearing the phone fires the text watcher, which hides this icon and disables the
			// next button.
			mEditText_phone.setText("");
			break;
		case R.id.ActivityRegister_xieyi_content:// 注册协议
			Bundle bundle = new Bundle();
			bundle.putString("url", TourismGetApiImpl.getGET_API() + "page/xieyi/zhucexieyi.jsp");
			openActivity(WebPartActivity.class, bundle);
			break;
		case R.id.ActivityRegister_login:// 已有账号，去登录
			finish();
			break;
		case R.id.ActivityRegister_one_next:
			// Step two and both tasks take the phone from this text, so changing it needs a trip
			// back to step one.
			mTextView_two_phone.setText(mEditText_phone.getText().toString().trim());
			mLinearLayout_one.setVisibility(View.GONE);
			mLinearLayout_two.setVisibility(View.VISIBLE);
			break;
		case R.id.ActivityRegister_send_code:
			// Resetting here makes the countdown start from 120 again even after a back press
			// stopped it partway.
			recLen = 120;
			loadSendCode();
			break;
		case R.id.ActivityRegister_two_next:
			loadRegister();
			break;
		default:
			break;
		}
	}

	/**
	 * 第二步时返回第一步，手机号可以再改；倒计时也停下。
	 */
	@Override
	public void onBackPressed() {
		if (mLinearLayout_two.getVisibility() == View.VISIBLE) {
			// Removing pending countdown messages stops the timer, and the send button is shown
			// again so a code can be requested after the phone changes.
			handler.removeMessages(1);
			mButton_sendcode.setVisibility(View.VISIBLE);
			mButton_no_sendcode.setVisibility(View.GONE);
			mLinearLayout_two.setVisibility(View.GONE);
			mLinearLayout_one.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each message lowers recLen, shows the seconds left and schedules the next tick one
			// second later. The first tick after a send shows "119秒后重发", and at 0 the send button
			// comes back.
			case 1:// 倒计时
				recLen--;
				mButton_no_sendcode.setText(recLen + "秒后重发");
				mButton_sendcode.setVisibility(View.GONE);
				mButton_no_sendcode.setVisibility(View.VISIBLE);
				if (recLen > 0) {
					// The countdown goes on only while this activity keeps rescheduling;
					// onBackPressed and a successful register remove message 1 to stop it.
					handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
				} else {
					mButton_sendcode.setVisibility(View.VISIBLE);
					mButton_no_sendcode.setVisibility(View.GONE);
				}
				break;
			case 2:
				Toast.makeText(ActivityRegister.this, "亲，您的网络不给力哦！", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(ActivityRegister.this, "注册失败", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void loadSendCode() {
		// A pending task is run, a finished one is replaced by a new instance, and while one is
		// running the tap does nothing.
		if (mGetSendCodeTask.getStatus() == AsyncTask.Status.PENDING) {
			mGetSendCodeTask.execute();
		} else if (mGetSendCodeTask.getStatus() == AsyncTask.Status.FINISHED) {
			mGetSendCodeTask = new GetSendCodeTask();
			mGetSendCodeTask.execute();
		}
	}

	private void loadRegister() {
		// Same rule as loadSendCode, so a second tap during a register request is ignored.
		if (mRegisterTask.getStatus() == AsyncTask.Status.PENDING) {
			mRegisterTask.execute();
		} else if (mRegisterTask.getStatus() == AsyncTask.Status.FINISHED) {
			mRegisterTask = new RegisterTask();
			mRegisterTask.execute();
		}
	}

	/**
	 * 发送注册验证码：返回"1"发送成功，"0"发送失败。
	 */
	private class GetSendCodeTask extends AsyncTask<Void, WSError, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is shown only if not already on screen, so a quick second tap
			// does not stack it.
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			TourismGetApi service = new TourismGetApiImpl();
			String result = null;
			mNameValuePair.clear();
			mNameValuePair.add(new BasicNameValuePair("sessionId", TourismApplication.getInstance().getSESSIONID()));
			mNameValuePair.add(new BasicNameValuePair("phone", mTextView_two_phone.getText().toString()));
			mNameValuePair.add(new BasicNameValuePair("type", sendtype));
			try {
				result = service.getRegisterCode(mNameValuePair);
			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON error becomes "0", which onPostExecute shows as 发送失败.
				result = "0";
			} catch (WSError e) {
				e.printStackTrace();
				// A WSError leaves result null, so only the network toast is shown and
				// onPostExecute shows no send toast.
				handler.sendMessage(handler.obtainMessage(2));
			} catch (Exception e) {
				e.printStackTrace();
				result = "0";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// Only "1" starts the countdown. "0" shows a failure, and any other result shows
			// nothing besides closing the dialog.
			if ("1".equals(result)) {
				Toast.makeText(ActivityRegister.this, "发送成功", Toast.LENGTH_LONG).show();
				// The first tick comes one second after success, so the resend button is replaced
				// by the countdown then.
				handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
			} else if ("0".equals(result)) {
				Toast.makeText(ActivityRegister.this, "发送失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 注册：结果"0"成功并登录，其他结果显示服务器给的说明。
	 */
	private class RegisterTask extends AsyncTask<Void, WSError, RegisterEntity> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgressDialog_register != null && !mProgressDialog_register.isShowing()) {
				mProgressDialog_register.show();
			}
		}

		@Override
		protected RegisterEntity doInBackground(Void... params) {
			TourismGetApi service = new TourismGetApiImpl();
			RegisterEntity result = null;
			mNameValuePair1.clear();
			mNameValuePair1.add(new BasicNameValuePair("sessionId", TourismApplication.getInstance().getSESSIONID()));
			mNameValuePair1.add(new BasicNameValuePair("phone", mTextView_two_phone.getText().toString()));
			mNameValuePair1.add(new BasicNameValuePair("password", mEditText_pwd.getText().toString()));
			mNameValuePair1.add(new BasicNameValuePair("code", mEditText_code.getText().toString()));
			try {
				// Every failure leaves result null and posts a toast through the handler: 2 for
				// WSError, 3 for the rest.
				result = service.register(mNameValuePair1);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(3));
			} catch (WSError e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(2));
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(3));
			}
			return result;
		}

		@Override
		protected void onPostExecute(RegisterEntity result) {
			super.onPostExecute(result);
			if (mProgressDialog_register != null && mProgressDialog_register.isShowing()) {
				mProgressDialog_register.dismiss();
			}
			// Null means the failure toast was already posted from doInBackground.
			if (result == null) {
				return;
			}
			// Success needs both result code "0" and login info; "0" without login info falls to
			// the else branch.
			if ("0".equals(result.getResultCode()) && result.getLoginInfoRegister() != null) {
				LoginInfo loginInfo = result.getLoginInfoRegister();
				loginInfo.setUserface("");
				TourismApplication.getInstance().setLoginInfo(loginInfo);
				TourismApplication.getInstance().getPushSharePreference().setIsLogin(true);
				// The account is saved under "loginAccount" in "loginData"; commit writes it
				// before returning.
				SharedPreferences loginSharePreference = PublicUtil.getSharedPreferences("loginData", ActivityRegister.this);
				SharedPreferences.Editor editor = loginSharePreference.edit();
				editor.putString("loginAccount", loginInfo.getLoginAccount());
				editor.commit();
				Toast.makeText(ActivityRegister.this, "注册成功", Toast.LENGTH_LONG).show();
				// The countdown is stopped before the activity finishes, so no tick runs against a
				// closed screen.
				handler.removeMessages(1);
				// 注册即登录，登录页也一并关闭并告诉它的调用者登录成功
				finish();
				if (ActivitySignIn.instance != null) {
					ActivitySignIn.instance.setResult(RESULT_OK);
					ActivitySignIn.instance.finish();
				}
				TourismApplication.showCount = 0;
				TourismApplication.pShowTime = 0;
			} else {
				String msg = result.getMsg();
				// An empty or missing server message falls back to 注册失败.
				Toast.makeText(ActivityRegister.this, (msg == null || "".equals(msg)) ? "注册失败" : msg, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public String getPageCode() {
		// This screen reports no page code.
		return null;
	}
}
