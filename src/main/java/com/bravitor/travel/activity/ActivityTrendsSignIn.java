/*
 * Runs the screen for logging in with a one-time code that the server issues for a phone number.
 * Two text watchers keep the buttons in step with the inputs. The send button runs
 * GetTrendsPasswordTask, and a "1" reply starts a once-per-second countdown driven by messages to
 * the handler. The sign-in button runs SignInTask, and a "0" result stores the login in the
 * application and closes this screen and the ActivitySignIn instance. Both tasks read the input
 * fields and send message 2 to the handler when the service call throws WSError.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.ResultSignInEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.AsyncTask;
import com.bravitor.travel.util.PhoneUtil;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 描述：动态密码登陆
 *
 */
public class ActivityTrendsSignIn extends BaseActivity implements View.OnClickListener{
	
	private ImageButton mImageButton_title_back;
	private TextView mTextView_title_text;//标题文本
	private EditText mEditText_phone;//手机号码
	private EditText mEditText_password;//注册的密码
	private ImageView mImageView_clear;//手机号的清除按钮
	/**
	 * Active send button; shown only while the phone field holds a number that PhoneUtil.isMobile
	 * accepts and no countdown is running.
	 */
	private Button mButton_sendpassword;
	/**
	 * Shown in place of the send button when the number is empty or invalid, and used as the
	 * countdown label; no click listener is registered on it here.
	 */
	private Button mButton_no_sendpassword;
	
	private Button mButton_signIn;//登陆按钮
	private Dialog mProgressDialog;//获取动态密码ProgressDialog
	private Dialog mProgressDialog_trendsSign;//动态密码登陆的dialog
	/**
	 * Request parameters for the send-code call, cleared at the start of each run so pairs from
	 * earlier runs are not sent again.
	 */
	private ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();
	/**
	 * Request parameters for the sign-in call, cleared the same way on each run.
	 */
	private ArrayList<NameValuePair> mNameValuePair1 = new ArrayList<NameValuePair>();
	private SignInTask mSignInTask;//动态密码登陆任务
	private GetTrendsPasswordTask mGetTrendsPasswordTask;//获取动态密码任务
	Timer timer = new Timer();
	/**
	 * Seconds left before another code can be requested; onClick resets it to 120 and each handler
	 * message 1 lowers it by one.
	 */
	private int recLen=120;//定时时间为120s
	/**
	 * Sent as the "type" parameter of the send-code request.
	 */
	private String sendtype="1";
	/**
	 * Sent as the "type" parameter of the sign-in request.
	 */
	private String type="1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trends_signin);
		init();
		TourismApplication.getInstance().addActivity(this);
	}

	private void init() {
		mImageButton_title_back=(ImageButton) findViewById(R.id.TopHead_backButton);
		mTextView_title_text=(TextView) findViewById(R.id.TopHead_title);
		mEditText_phone=(EditText) findViewById(R.id.activity_ts_phone);
		mEditText_password=(EditText) findViewById(R.id.activity_ts_password);
		
		
		
		mImageView_clear=(ImageView) findViewById(R.id.activity_ts_phone_clear);
		mButton_sendpassword=(Button) findViewById(R.id.activity_ts_sendpassword);
		mButton_no_sendpassword=(Button) findViewById(R.id.activity_ts_sendpassword2);
		mButton_signIn=(Button) findViewById(R.id.activity_ts_btn_signIn);
		
		// AsyncTask instances can execute only once, so these start out PENDING and the load
		// methods replace them after they finish.
		mGetTrendsPasswordTask = new GetTrendsPasswordTask();
		mSignInTask=new SignInTask();
		
		mTextView_title_text.setText("动态密码登录");
		mImageButton_title_back.setOnClickListener(this);
		mImageView_clear.setOnClickListener(this);
		mButton_sendpassword.setOnClickListener(this);
		mButton_signIn.setOnClickListener(this);
		// Both dialogs are built once, shown in a task's onPreExecute and dismissed in its
		// onPostExecute; the isShowing checks make sure each starts hidden.
		mProgressDialog = MyProgressDialog.creatDialog(this, "正在发送动态密码，请注意查收...", 
				true , true);//正在发送动态密码
		if(mProgressDialog!=null&&mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		mProgressDialog_trendsSign=MyProgressDialog.creatDialog(this, "正在登录请稍候...", 
				true , true);//正在登录
		if(mProgressDialog_trendsSign!=null&&mProgressDialog_trendsSign.isShowing()){
			mProgressDialog_trendsSign.dismiss();
		}
		// Phone edits re-run the full check, which also toggles the clear icon and swaps the two
		// send buttons.
		mEditText_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				disableTrendsSignButton1();
				
			}
		});
		// Password edits only re-evaluate the sign-in button.
		mEditText_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				disableTrendsSignButton();
				
			}
		});
	
	}
	/**
	 * 判断是否存在动态密码
	 */
	private void disableTrendsSignButton() {
		// Enables sign-in only for a number accepted by PhoneUtil.isMobile and a trimmed code
		// longer than 5 characters; for example "12345" leaves the button grey and "123456" turns
		// it blue.
		String phone=mEditText_phone.getText().toString().trim();
		String pwd=mEditText_password.getText().toString().trim();
		if(PhoneUtil.isMobile(phone)){
			if((pwd!=null)&&!("".equals(pwd))){
				if(pwd.length()>5){
					mButton_signIn.setEnabled(true);
					mButton_signIn.setBackgroundResource(R.drawable.selector_bg_button_blue);
				}else{
					mButton_signIn.setEnabled(false);
					mButton_signIn.setBackgroundResource(R.drawable.pressgray);
				}
				
			}else{
				mButton_signIn.setEnabled(false);
				mButton_signIn.setBackgroundResource(R.drawable.pressgray);
			}
		}else{
			mButton_signIn.setEnabled(false);
			mButton_signIn.setBackgroundResource(R.drawable.pressgray);
		}
		
	}
	/**
	 * 判断电话是否合法
	 */
	private void disableTrendsSignButton1(){
		// Three cases: an empty number hides the clear icon and shows the inactive send button; a
		// valid mobile number shows the active send button and enables sign-in when the code is
		// non-empty; any other text keeps the clear icon but shows the inactive button.
		String phone=mEditText_phone.getText().toString().trim();
		String pwd=mEditText_password.getText().toString().trim();
		if("".equals(phone)){
			mImageView_clear.setVisibility(View.GONE);//不显示清除按钮
			mButton_no_sendpassword.setText("发送动态密码");
			mButton_no_sendpassword.setVisibility(View.VISIBLE);
			mButton_sendpassword.setVisibility(View.GONE);
			mButton_signIn.setEnabled(false);
			mButton_signIn.setBackgroundResource(R.drawable.pressgray);
		}else{
			mImageView_clear.setVisibility(View.VISIBLE);
			if(PhoneUtil.isMobile(phone)){//判断手机号是否合法
				mButton_no_sendpassword.setVisibility(View.GONE);
				mButton_sendpassword.setVisibility(View.VISIBLE);
				if((pwd!=null)&&!("".equals(pwd))){//判断登陆时输入动态密码是否为空
					mButton_signIn.setEnabled(true);
					mButton_signIn.setBackgroundResource(R.drawable.selector_bg_button_blue);
				}else{//判断登陆时输入动态密码是否为空
					mButton_signIn.setEnabled(false);
					mButton_signIn.setBackgroundResource(R.drawable.pressgray);
				}
			}else{
				mButton_no_sendpassword.setText("发送动态密码");
				mButton_no_sendpassword.setVisibility(View.VISIBLE);
				mButton_sendpassword.setVisibility(View.GONE);
				mButton_signIn.setEnabled(false);
				mButton_signIn.setBackgroundResource(R.drawable.pressgray);
			}
		}
	}
//点击事件方法
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.TopHead_backButton:
			finish();
			break;
		case R.id.activity_ts_phone_clear:
			mEditText_phone.setText("");//点击清除手机号
			break;
		case R.id.activity_ts_sendpassword://进行获取验证码操作
			
			// Resets before sending so that a countdown started by this request begins at 120.
			recLen=120;
			loadTrendsPassword();
			break;
		case R.id.activity_ts_btn_signIn://进行登陆操作
			loadTrendsSignIn();
			break;
		default:
			break;
			
		}
		
	}
	
	private void loadTrendsPassword() {
		// A PENDING task runs directly and a FINISHED one is replaced by a new task; while a task
		// is RUNNING neither branch matches, so repeated clicks during a request do nothing.
		if (mGetTrendsPasswordTask.getStatus() == AsyncTask.Status.PENDING) {
			mGetTrendsPasswordTask.execute(new Void[0]);
		} else if (mGetTrendsPasswordTask.getStatus() != AsyncTask.Status.RUNNING
				&& mGetTrendsPasswordTask.getStatus() == AsyncTask.Status.FINISHED) {
			// 已执行完的任务不能再次执行,需新建
			mGetTrendsPasswordTask = new GetTrendsPasswordTask();
			mGetTrendsPasswordTask.execute(new Void[0]);
		}
	}
	
	private void loadTrendsSignIn() {
		// Same once-only AsyncTask rule as loadTrendsPassword, applied to the sign-in task.
		if (mSignInTask.getStatus() == AsyncTask.Status.PENDING) {
			mSignInTask.execute(new String[0]);
		} else if (mSignInTask.getStatus() != AsyncTask.Status.RUNNING
				&& mSignInTask.getStatus() == AsyncTask.Status.FINISHED) {
			mSignInTask = new SignInTask();
			mSignInTask.execute(new String[0]);
		}
	}
	
	/**
	 * Created in a field initializer while the activity is constructed, so it handles messages on
	 * the main thread; the background tasks post UI work here.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each tick lowers recLen and posts the next tick one second later until recLen
			// reaches 0. After a successful send the first tick shows 119, and the 120th tick
			// reaches 0, unlocks the phone field and restores the send button.
			case 1:
				recLen--;
				mButton_sendpassword.setVisibility(View.GONE);
				mButton_no_sendpassword.setVisibility(View.VISIBLE);
				// Keeps the countdown label at least as wide as the send button it replaces.
				mButton_no_sendpassword.setMinWidth(mButton_sendpassword.getWidth());
				mButton_no_sendpassword.setText(String.valueOf(recLen)+"秒后重发");
				if(recLen>0){
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
				}else{
					mEditText_phone.setEnabled(true);
					mImageView_clear.setVisibility(View.VISIBLE);
					mButton_sendpassword.setVisibility(View.VISIBLE);
					mButton_no_sendpassword.setVisibility(View.GONE);
					mButton_sendpassword.setText("发送动态密码");
					
				}
				break;
			// Sent from doInBackground when the service throws WSError, so that the toast is shown
			// on the main thread.
			case 2:
				Toast.makeText(ActivityTrendsSignIn.this, "亲，您的网络不给力哦！", Toast.LENGTH_LONG).show();// 弹出提示窗口
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 异步获取动态密码
	 *
	 */
	private class GetTrendsPasswordTask extends AsyncTask<Void, WSError, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(mProgressDialog!=null&&!mProgressDialog.isShowing()){
				mProgressDialog.show();
			}
		}
		@Override
		protected String doInBackground(Void... pParams) {
			TourismGetApi service = new TourismGetApiImpl();
			// 清空mNameValuePair列表,否则会形成重复的Pairs
			mNameValuePair.clear();
			String result=null;
			String phonenum=mEditText_phone.getText().toString();

			String SESSIONID =TourismApplication.getInstance().getSESSIONID();
			
			mNameValuePair.add(new BasicNameValuePair("sessionId", SESSIONID));
			mNameValuePair.add(new BasicNameValuePair("phone", phonenum));
			mNameValuePair.add(new BasicNameValuePair("type", sendtype));
			try {
				
				// onPostExecute handles the replies "1", "0" and "2"; a JSONException or other
				// exception is mapped to "0" so that the send-failure toast appears.
				result = service.getRegisterCode(mNameValuePair);
			} catch (JSONException e) {
				e.printStackTrace();
				result="0";
			} catch (WSError e) {// 捕获异常
				Log.i("connect", "WS1");
				e.printStackTrace();
				// Sends the no-network message and leaves result null.
				Message msg = handler.obtainMessage(2);// 不存在网络
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				result="0";
			}
			// Stays null after a network error, so onPostExecute then only dismisses the dialog.
			return result;
			
		}
		@Override
		protected void onPostExecute(String pResult) {
			super.onPostExecute(pResult);
			if(mProgressDialog!=null&&mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			if(pResult!=null){
				// On success the phone field is locked so the number cannot change while the code
				// is pending, and the first countdown tick is queued for one second later.
				if(pResult.equals("1")){
					Toast.makeText(ActivityTrendsSignIn.this, "发送成功", Toast.LENGTH_LONG).show();// 弹出提示窗口
					mEditText_phone.setEnabled(false);
					mImageView_clear.setVisibility(View.INVISIBLE);
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
				}else if(pResult.equals("0")){
					Toast.makeText(ActivityTrendsSignIn.this, "发送失败", Toast.LENGTH_LONG).show();// 弹出提示窗口
				}else if(pResult.equals("2")){
					// Any other reply value shows no message.
					Toast.makeText(ActivityTrendsSignIn.this, "该手机号码尚未注册", Toast.LENGTH_LONG).show();// 弹出提示窗口
				}
				
			}
			
		}
		
	}
 /**
  * 异步登陆动态密码
 *
 */
private class SignInTask extends AsyncTask<String, WSError, ResultSignInEntity>{
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(mProgressDialog_trendsSign!=null&&!mProgressDialog_trendsSign.isShowing()){
			mProgressDialog_trendsSign.show();
		}
}
	@Override
	protected ResultSignInEntity doInBackground(String... params) {
		TourismGetApi service=new TourismGetApiImpl();
		// Preset to an empty entity, so a JSONException or other exception still returns a
		// non-null result, which onPostExecute then checks by its result code.
		ResultSignInEntity resultSignInEntity=new ResultSignInEntity();
		mNameValuePair1.clear();
		
		String sessionId =TourismApplication.getInstance().getSESSIONID();
		String phone=mEditText_phone.getText().toString();
		String loginVerifycode=mEditText_password.getText().toString();
		mNameValuePair1.add(new BasicNameValuePair("sessionId", sessionId));
		mNameValuePair1.add(new BasicNameValuePair("phone", phone));
		mNameValuePair1.add(new BasicNameValuePair("loginVerifycode", loginVerifycode));
		mNameValuePair1.add(new BasicNameValuePair("type", type));
		
		try{
			resultSignInEntity=service.getResultSignIn(mNameValuePair1);
			
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (WSError e) {// 捕获异常
			e.printStackTrace();
			Message msg = handler.obtainMessage(2);// 不存在网络
			handler.sendMessage(msg);
			// Null tells onPostExecute to do nothing beyond dismissing the dialog, because the
			// handler already shows the network toast.
			resultSignInEntity=null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		return resultSignInEntity;
	}
	@Override
	protected void onPostExecute(ResultSignInEntity result) {
		if(mProgressDialog_trendsSign!=null&&mProgressDialog_trendsSign.isShowing()){
			mProgressDialog_trendsSign.dismiss();
		}
		
		/*
		 * 0：登陆成功 1：用户不存在 2：密码输入错误  4：动态密码错误 
         * 99：服务繁忙
		 * */
		if(result != null && !"".equals(result)) {
			// On success a LoginInfo is built from the returned userinfo and stored in the
			// application. The push preferences are marked logged in, and the phone number is
			// saved as "loginAccount" in the "loginData" preferences. This activity and any live
			// ActivitySignIn instance are then finished, the latter with RESULT_OK.
			if("0".equals(result.getResult())){
				Toast.makeText(ActivityTrendsSignIn.this, "登录成功", Toast.LENGTH_LONG).show();// 弹出提示窗口
				
				//这里是登陆采用动态密码登陆的
				LoginInfo loginInfo = new LoginInfo();
				loginInfo.setUserId(result.getUserinfo().getUserid());
				loginInfo.setPersonName(result.getUserinfo().getNickname());
				loginInfo.setLoginAccount(result.getUserinfo().getPhone());
				loginInfo.setUserface("");
				loginInfo.setLoginState(true);
				
				TourismApplication.getInstance().setLoginInfo(loginInfo);
				TourismApplication.getInstance().getPushSharePreference().setIsLogin(true);
				//保存用户登录账号
				SharedPreferences loginSharePreference = PublicUtil.getSharedPreferences("loginData", ActivityTrendsSignIn.this);
				SharedPreferences.Editor editor = loginSharePreference.edit();
				editor.putString("loginAccount", loginInfo.getLoginAccount());
				editor.commit();
				
				
				finish();
				if(ActivitySignIn.instance!=null){
					ActivitySignIn.instance.setResult(RESULT_OK);
					ActivitySignIn.instance.finish();
				}
				// Both counters on TourismApplication are reset to 0 after a successful login.
				TourismApplication.showCount = 0;
				TourismApplication.pShowTime = 0;
			}else if("1".equals(result.getResult())){
				Toast.makeText(ActivityTrendsSignIn.this, "用户不存在", Toast.LENGTH_LONG).show();// 弹出提示窗口
			}else if("2".equals(result.getResult())){
				Toast.makeText(ActivityTrendsSignIn.this, "登录失败:请输入正确的用户名或密码！", Toast.LENGTH_LONG).show();// 弹出提示窗口
			}
			else if("4".equals(result.getResult())){
				Toast.makeText(ActivityTrendsSignIn.this, "动态密码错误", Toast.LENGTH_LONG).show();// 弹出提示窗口
			}
			else if("99".equals(result.getResult())){
				Toast.makeText(ActivityTrendsSignIn.this, "服务器繁忙", Toast.LENGTH_LONG).show();// 弹出提示窗口
			}
			else if(result.getResult()==null){
				Toast.makeText(ActivityTrendsSignIn.this, "登录失败", Toast.LENGTH_LONG).show();// 弹出提示窗口
			}
		}
		
		super.onPostExecute(result);
	}
	
}
	@Override
	protected void onDestroy() {
		// Cancels the Timer field; the countdown itself runs on handler messages, not on this
		// Timer.
		timer.cancel();
		super.onDestroy();
	}
	@Override
	public String getPageCode() {
		return null;
	}
}
