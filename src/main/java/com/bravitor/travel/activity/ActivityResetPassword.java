/*
 * Drives a password reset by phone: the user enters a phone number, requests a verification code,
 * then submits the code with a new password. Text watchers on the three fields keep the send and
 * reset buttons in step with the input, swapping between a live send button and an inert
 * placeholder button. Two background tasks call TourismGetApi and map the string codes it returns
 * to toasts. A successful code request starts a once-per-second countdown run by the shared
 * handler, which also shows the network-error toast for both tasks.
 */
package com.bravitor.travel.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.AsyncTask;
import com.bravitor.travel.util.CheckChinese;
import com.bravitor.travel.util.PhoneUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class ActivityResetPassword extends BaseActivity implements
		View.OnClickListener {
	Intent intentnew;
	private EditText mEditText_phone;// 手机号
	private EditText mEditText_code;// 验证码
	private EditText mEditText_resetpassword;// 新密码

	private Button mButton_sendcode;// 发送验证码
	private Button mButton_reset;// 重置密码
	/**
	 * Has no click listener; it stands in for mButton_sendcode while the phone number is empty or
	 * not accepted by PhoneUtil.isMobile, and it shows the countdown text after a code is sent.
	 */
	private Button mButton_no_sendcode;

	private ImageButton mImageButton_title_back;
	private TextView mTextView_title_text;

	// 进度条
	private Dialog mProgressDialog;
	private Dialog mProgressDialog_reset;
	// 获取手机验证码异步类
	private GetSendCodeTask mGetSendCodeTask;
	// 重置密码异步类
	private ResetTask mResetTask;
	/**
	 * Request parameters for the code and reset calls; each task clears its list before filling
	 * it, so repeated runs do not pile up duplicate pairs.
	 */
	private ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();
	private ArrayList<NameValuePair> mNameValuePair1 = new ArrayList<NameValuePair>();

	private ImageView mImageView_clear;

	private CheckBox mCheckBox_look;

	private String resetphone;

	Timer timer = new Timer();
	/**
	 * Seconds left before another code can be requested; onClick resets it to 120 and each handler
	 * message 1 takes one off.
	 */
	private int recLen = 120;

	private String sendtype = "3";// 重置密码时传递的参数；

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		init();
		TourismApplication.getInstance().addActivity(this);
	}

	private void init() {

		mImageButton_title_back = (ImageButton) this
				.findViewById(R.id.TopHead_backButton);
		mTextView_title_text = (TextView) this.findViewById(R.id.TopHead_title);

		mEditText_phone = (EditText) this
				.findViewById(R.id.activity_rs_phonenum);
		mEditText_code = (EditText) this
				.findViewById(R.id.activity_rs_edtext_code);
		mEditText_resetpassword = (EditText) this
				.findViewById(R.id.activity_rs_password);
		mButton_sendcode = (Button) this.findViewById(R.id.activity_rs_sendcode);
		mButton_no_sendcode = (Button) this
				.findViewById(R.id.activity_rs_sendcode2);
		mButton_reset = (Button) this.findViewById(R.id.activity_rs_btn_reset);

		mImageView_clear = (ImageView) this
				.findViewById(R.id.activity_reset_pic_clear);
		mCheckBox_look = (CheckBox) this
				.findViewById(R.id.ActivityReset_password_look);

		mGetSendCodeTask = new GetSendCodeTask();
		mResetTask = new ResetTask();

		mProgressDialog = MyProgressDialog.creatDialog(ActivityResetPassword.this,
				"正在发送验证码，请注意查收...", true, true);
		if (mProgressDialog != null)
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();

		mProgressDialog_reset = MyProgressDialog.creatDialog(ActivityResetPassword.this,
				"正在重置，请稍候...", true, true);
		if (mProgressDialog_reset != null)
			if (mProgressDialog_reset.isShowing())
				mProgressDialog_reset.dismiss();
		mTextView_title_text.setText("忘记密码");
		// 获取上一个界面传来的手机号
		intentnew = this.getIntent();
		resetphone = intentnew.getStringExtra("signphone");
		// The phone field is filled before its watcher is added below, so this setText does not
		// update the buttons and disableResetButton1 has to be called by hand.
		if (resetphone != null && !"".equals(resetphone)) {
			mEditText_phone.setText(resetphone);
			disableResetButton1();
		}

		mImageButton_title_back.setOnClickListener(this);
		mButton_sendcode.setOnClickListener(this);
		mButton_reset.setOnClickListener(this);
		mImageView_clear.setOnClickListener(this);

		// 为输入手机号的输入框添加监听
		mEditText_phone.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Phone edits decide which send button shows and whether reset is enabled.
			public void afterTextChanged(Editable s) {
				disableResetButton1();
			}
		});
		mEditText_code.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Code and password edits recheck the reset button and filter the password.
			public void afterTextChanged(Editable s) {
				disableResetButton();
			}
		});
		mEditText_resetpassword.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				disableResetButton();
			}
		});

		mCheckBox_look
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Both branches move the cursor back to the end of the password after the
						// input type is switched.
						if (isChecked) {
							// 如果选中，显示密码
							mEditText_resetpassword
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							mEditText_resetpassword.setSelection(mEditText_resetpassword
									.getText().toString().length());
						} else {

							// 否则隐藏密码
							mEditText_resetpassword
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							mEditText_resetpassword.setSelection(mEditText_resetpassword
									.getText().toString().length());
						}

					}
				});

	}

	// 对用户输入的内容只能是英文及数字；
	public static String stringFilter(String str) throws PatternSyntaxException {
		// Everything outside ASCII letters and digits is removed, then the rest is trimmed; for
		// example "ab c-1" becomes "abc1".
		String regEx = "[^a-zA-Z0-9]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(str).replaceAll("").trim();

	};

	/**
	 * Runs on every code or password edit. An empty password hides the show-password box and
	 * disables reset; otherwise reset is enabled only when the phone passes PhoneUtil.isMobile,
	 * the code is non-empty and the password has six or more characters. It then strips from the
	 * password anything CheckChinese does not accept as a digit or English letter.
	 */
	private void disableResetButton() {

		String phone = mEditText_phone.getText().toString().trim();
		String code = mEditText_code.getText().toString().trim();
		String pwd = mEditText_resetpassword.getText().toString().trim();
		if ("".equals(pwd)) {
			mCheckBox_look.setVisibility(View.GONE);
			mButton_reset.setEnabled(false);
			mButton_reset.setBackgroundResource(R.drawable.pressgray);
		} else {
			mCheckBox_look.setVisibility(View.VISIBLE);
			// pwd.length() > 5 means at least six characters: "abc12" keeps the button gray, while
			// "abc123" with a valid phone and any code turns it blue.
			if (PhoneUtil.isMobile(phone) && pwd != null && !"".equals(pwd)
					&& code != null && ("".equals(code) ? false : true)
					& (pwd.length() > 5)) {// 当验证码和新密码不为空且新密码为六位及以上时；
				mButton_reset.setEnabled(true);
				mButton_reset.setBackgroundResource(R.drawable.selector_bg_button_blue);
			} else {
				mButton_reset.setEnabled(false);
				mButton_reset.setBackgroundResource(R.drawable.pressgray);
			}
		}

		if (pwd != null && !pwd.equals("")) {

			// 只保留字母和数字
			StringBuffer sbuffer = new StringBuffer();
			char[] ch = pwd.toCharArray();
			for (int i = 0; i < ch.length; i++) {
				char c = ch[i];
				if (CheckChinese.isNumber(String.valueOf(c))
						|| CheckChinese.isEnglish(String.valueOf(c))) {
					sbuffer.append(String.valueOf(c));
				}

			}
			// Equal lengths mean no character was dropped, so the field is left alone.
			if (sbuffer.length() == ch.length) {

			} else {
				Toast.makeText(ActivityResetPassword.this, "亲，只能输入字母和数字哦！",
						Toast.LENGTH_LONG).show();
				// Writing the filtered text fires this watcher again; for "abc!12" the field
				// becomes "abc12", the second pass drops nothing and stops there, and the button
				// is recomputed for five characters.
				mEditText_resetpassword.setText(sbuffer.toString());
				mEditText_resetpassword.setSelection(sbuffer.length());
			}
		}
	}

	/**
	 * Runs on every phone edit and once from init. An empty or non-mobile number shows the
	 * placeholder send button with its default text and disables reset; an accepted number shows
	 * the real send button, and reset follows the same code and six-character rule as
	 * disableResetButton. The clear icon is visible for any non-empty text.
	 */
	private void disableResetButton1() {
		String phone = mEditText_phone.getText().toString().trim();
		String code = mEditText_code.getText().toString().trim();
		String pwd = mEditText_resetpassword.getText().toString().trim();
		if ("".equals(phone)) {
			mImageView_clear.setVisibility(View.GONE);
			// Restores the label, since the countdown leaves its seconds text on the placeholder
			// when it ends.
			mButton_no_sendcode.setText("发送验证码");
			mButton_no_sendcode.setVisibility(View.VISIBLE);
			mButton_sendcode.setVisibility(View.GONE);
			mButton_reset.setEnabled(false);
			mButton_reset.setBackgroundResource(R.drawable.pressgray);
		} else {
			mImageView_clear.setVisibility(View.VISIBLE);
			if (PhoneUtil.isMobile(phone)) {
				mButton_no_sendcode.setVisibility(View.GONE);
				mButton_sendcode.setVisibility(View.VISIBLE);
				if (pwd != null && !"".equals(pwd) && code != null
						&& ("".equals(code) ? false : true)
						& (pwd.length() > 5)) {
					mButton_reset.setEnabled(true);
					mButton_reset.setBackgroundResource(R.drawable.selector_bg_button_blue);
				} else {
					mButton_reset.setEnabled(false);
					mButton_reset.setBackgroundResource(R.drawable.pressgray);
				}
			} else {
				mButton_no_sendcode.setText("发送验证码");
				mButton_no_sendcode.setVisibility(View.VISIBLE);
				mButton_sendcode.setVisibility(View.GONE);
				mButton_reset.setEnabled(false);
				mButton_reset.setBackgroundResource(R.drawable.pressgray);
			}

		}
	}

	// 按钮监听事件

	@Override
	public void onClick(View v) {
		// Only the back button, the clear icon, the real send button and the reset button have
		// this listener; the placeholder send button never reaches here.
		switch (v.getId()) {
		case R.id.TopHead_backButton:
			finish();
			break;
		case R.id.activity_reset_pic_clear:
			mEditText_phone.setText("");
			break;
		case R.id.activity_rs_sendcode:
			// Restarting from 120 means each successful send counts down a full 120 seconds; the
			// countdown itself only starts in GetSendCodeTask.onPostExecute.
			recLen = 120;
			getSendCode();
			break;
		case R.id.activity_rs_btn_reset:

			loadReset();
			break;
		default:
			break;
		}
	}

	// 获取手机验证码
	private void getSendCode() {
		// Only emptiness is checked here; number format is handled by which send button
		// disableResetButton1 shows.
		if (mEditText_phone.getText() == null
				|| "".equals(mEditText_phone.getText().toString())) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
		} else {
			loadSendCode();
		}
	}

	/**
	 * Message 1 is one countdown tick and reposts itself; message 2 is posted from either task's
	 * WSError catch to show the network toast on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Worked through: the first tick arrives one second after a successful send and
				// shows 119; the 120th tick brings recLen to 0, posts nothing further and restores
				// the send button and phone field.
				recLen--;
				mButton_no_sendcode.setText(recLen + "秒后重发");
				// Keeps the placeholder at least as wide as the send button it replaces.
				mButton_no_sendcode.setMinWidth(mButton_sendcode.getWidth());
				mButton_sendcode.setVisibility(View.GONE);
				mButton_no_sendcode.setVisibility(View.VISIBLE);
				if (recLen > 0) {
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);

				} else {
					mButton_sendcode.setText("发送验证码");
					mEditText_phone.setEnabled(true);
					mImageView_clear.setVisibility(View.VISIBLE);
					mButton_sendcode.setVisibility(View.VISIBLE);
					mButton_no_sendcode.setVisibility(View.GONE);
				}

				break;
			case 2:

				Toast.makeText(ActivityResetPassword.this, "亲，您的网络不给力哦！",
						Toast.LENGTH_LONG).show();
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 
	 * 发送验证码有关的异步类
	 * 
	 * 
	 */
	private class GetSendCodeTask extends AsyncTask<Void, WSError, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgressDialog != null) {
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
			}
		}

		@Override
		protected String doInBackground(Void... pParams) {

			TourismGetApi service = new TourismGetApiImpl();
			String _result = null;
			// The list is a field, so it is cleared before this run's three pairs are added.
			mNameValuePair.clear();

			// 获取请求所需参数并添加到集合
			String phonenum = mEditText_phone.getText().toString();
			String sessionId = TourismApplication.getInstance().getSESSIONID();
			mNameValuePair.add(new BasicNameValuePair("sessionId", sessionId));
			mNameValuePair.add(new BasicNameValuePair("phone", phonenum));
			mNameValuePair.add(new BasicNameValuePair("type", sendtype));
			try {

				// The returned string is matched in onPostExecute: "1" sent, "0" failed, "2"
				// unregistered number.
				_result = service.getRegisterCode(mNameValuePair);

			} catch (JSONException e) {
				e.printStackTrace();
				// Parse and other failures become "0" so the user sees the send-failed toast.
				_result = "0";
			} catch (WSError e) {
				Log.i("connect", "WS1");
				e.printStackTrace();
				Message msg = handler.obtainMessage(2);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				_result = "0";
			}

			// Null after a WSError, whose toast the handler shows. onPostExecute then only closes
			// the dialog.
			return _result;
		}

		@Override
		protected void onPostExecute(String pResult) {
			super.onPostExecute(pResult);
			if (mProgressDialog != null) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
			// Any other non-null code closes the dialog without a message.
			if (pResult != null) {
				if (pResult.equals("1")) {
					Toast.makeText(ActivityResetPassword.this, "发送成功", Toast.LENGTH_LONG).show();
					// The phone field is locked and the clear icon hidden during the countdown, so
					// the number that received the code stays in place until the handler unlocks
					// it.
					mEditText_phone.setEnabled(false);
					mImageView_clear.setVisibility(View.INVISIBLE);
					mButton_sendcode.setVisibility(View.GONE);
					mButton_no_sendcode.setVisibility(View.VISIBLE);
					// First countdown tick, one second from now.
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);

				} else if (pResult.equals("0")) {
					Toast.makeText(ActivityResetPassword.this, "发送失败", Toast.LENGTH_LONG).show();
				} else if (pResult.equals("2")) {
					Toast.makeText(ActivityResetPassword.this, "该手机号码尚未注册",
							Toast.LENGTH_LONG).show();

				}
			}
		}
	}

	private void loadSendCode() {
		// A running task is left alone so repeated taps send one request; a finished task is
		// replaced with a new instance instead of being executed again.
		if (mGetSendCodeTask.getStatus() == AsyncTask.Status.PENDING) {
			mGetSendCodeTask.execute();
		} else if (mGetSendCodeTask.getStatus() == AsyncTask.Status.RUNNING) {

		} else if (mGetSendCodeTask.getStatus() == AsyncTask.Status.FINISHED) {
			mGetSendCodeTask = new GetSendCodeTask();
			mGetSendCodeTask.execute();
		}
	}

	/**
	 * 
	 * 重置密码异步类
	 * 
	 * 
	 */
	private class ResetTask extends AsyncTask<Void, WSError, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgressDialog_reset != null) {
				if (!mProgressDialog_reset.isShowing()) {
					mProgressDialog_reset.show();
				}
			}

		}

		@Override
		protected String doInBackground(Void... params) {
			TourismGetApi service = new TourismGetApiImpl();
			String _result = null;
			// Cleared for the same reason as mNameValuePair in GetSendCodeTask.
			mNameValuePair1.clear();
			// 获取请求所需参数并添加到集合
			String sessionId = TourismApplication.getInstance().getSESSIONID();
			String phone = mEditText_phone.getText().toString();
			String code = mEditText_code.getText().toString();
			String newpwd = mEditText_resetpassword.getText().toString();

			mNameValuePair1.add(new BasicNameValuePair("sessionId", sessionId));
			mNameValuePair1.add(new BasicNameValuePair("phone", phone));
			mNameValuePair1.add(new BasicNameValuePair("code", code));
			mNameValuePair1.add(new BasicNameValuePair("newpwd", newpwd));
			try {

				_result = service.getResetPasspord(mNameValuePair1);

			} catch (JSONException e) {
				e.printStackTrace();
				// Here failures become "1", the reset call's failure code, rather than "0",
				// because "0" means success for this call.
				_result = "1";
			} catch (WSError e) {
				e.printStackTrace();
				Message msg = handler.obtainMessage(2);
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				_result = "1";
			}

			return _result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mProgressDialog_reset != null) {
				if (mProgressDialog_reset.isShowing()) {
					mProgressDialog_reset.dismiss();
				}
			}

			// A null result comes from the WSError branch, whose toast the handler already showed.
			if (result == null || "".equals(result)) {
				return;
			}
			// On success ActivityIndex is opened; this activity is not finished here.
			if ("0".equals(result)) {
				// 跳转页面
				Toast.makeText(ActivityResetPassword.this,
						"密码重置成功，您可一证通行飞信、139邮箱、和彩云、和通讯录、移动微博、和笔记、和生活等业务。",
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ActivityIndex.class);
				startActivity(intent);

			} else if ("1".equals(result)) {
				Toast.makeText(ActivityResetPassword.this, "密码重置失败", Toast.LENGTH_LONG)
						.show();

			} else if ("2".equals(result)) {
				Toast.makeText(ActivityResetPassword.this, "用户不存在", Toast.LENGTH_LONG)
						.show();
			} else if ("4".equals(result)) {
				Toast.makeText(ActivityResetPassword.this, "验证码输入错误", Toast.LENGTH_LONG)
						.show();
			} else if ("99".equals(result)) {
				Toast.makeText(ActivityResetPassword.this, "服务器繁忙", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Same start-or-recreate rule as loadSendCode.
	 */
	private void loadReset() {
		if (mResetTask.getStatus() == AsyncTask.Status.PENDING) {
			mResetTask.execute();
		} else if (mResetTask.getStatus() == AsyncTask.Status.RUNNING) {

		} else if (mResetTask.getStatus() == AsyncTask.Status.FINISHED) {
			mResetTask = new ResetTask();
			mResetTask.execute();
		}
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public String getPageCode() {
		return null;
	}

}
