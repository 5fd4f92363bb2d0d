/*
 * Shows the account home page: a header that differs for logged-in and logged-out users, and rows
 * that open comments, discoveries, favorites, messages, three kinds of orders, points and coupons.
 * Login state is copied from the application's LoginInfo into IsLogin at creation and again on
 * every onResume. Each feature row checks IsLogin and either opens its page or offers the sign-in
 * dialog. While logged in, onResume starts GetMessge, whose result fills the count labels. Logout
 * goes through a confirmation dialog that interrupts registered photo upload threads and runs
 * ExitTask, whose string reply decides whether login data and cookies are cleared and the page is
 * closed.
 */
package com.bravitor.travel.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseMenuNewActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.MytravelMessageEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.service.UploadPhotoMatchSerivce;
import com.bravitor.travel.util.AsyncTask;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.util.ftpupload.FileUploadWithPreviewAndProgressBar;
import com.bravitor.travel.widget.CircularImage;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 我的游天下首页
 */

public class ActivityMytravel extends BaseMenuNewActivity implements
		View.OnClickListener {

	/**
	 * Static so that the static handler can build its toast; it is set to the application context
	 * in onCreatOverride, not to this activity.
	 */
	private static Context mContext;

	/**
	 * 返回按键
	 */
	private ImageButton mImageButton_Back;

	/**
	 * 评论
	 */
	private LinearLayout mLinearLayout_Comments;

	/**
	 * 发现
	 */
	private LinearLayout mLinearLayout_Find;

	/**
	 * 收藏
	 */
	private LinearLayout mLinearLayout_Collect;

	/**
	 * 消息
	 */
	private LinearLayout mLinearLayout_Message;

	/**
	 * 我的订单
	 */
	private LinearLayout mLinearLayout_Order;

	/**
	 * 门票订单
	 */
	private LinearLayout mLinearLayout_Ticket;

	/**
	 * 行程路线订单
	 */
	private LinearLayout mLinearLayout_Way;

	/**
	 * 旅游产品订单
	 */
	private LinearLayout mLinearLayout_Product;

	/**
	 * 积分
	 */
	private LinearLayout mLinearLayout_Integral;

	/**
	 * 优惠券
	 */
	private LinearLayout mLinearLayout_Coupons;

	/**
	 * 已登录
	 */
	private LinearLayout mLinearLayout_Login;

	/**
	 * 未登录
	 */
	private LinearLayout mLinearLayout_NoLogin;

	/**
	 * 登录访问
	 */
	private TextView mButton_Login;

	/**
	 * 用户名
	 */
	private TextView mTextView_UserName;

	/**
	 * 用户退出
	 */
	private TextView mTextView_UserExit;

	/**
	 * Clicks on the avatar open ActivityMytravelData; onResume loads the user's face image into it
	 * only when a URL is present.
	 */
	private CircularImage mImageView_HeadImage;

	/**
	 * 加载对话框
	 */
	private Dialog mDialog;

	/**
	 * 是否登录
	 */
	private boolean IsLogin;

	/**
	 * Reference taken from the application by JundgeIsLogin and refreshed each time that method
	 * runs; when it is null, IsLogin stays false.
	 */
	private LoginInfo mLoginInfo;

	/**
	 * Count labels filled by GetMessge.onPostExecute from the matching entity getters; the jifen
	 * label is wrapped in parentheses, and the xiaoxi label is filled from the local message
	 * database instead of the entity.
	 */
	private TextView mTextView_pinglun;
	private TextView mTextView_faxian;
	private TextView mTextView_shoucang;
	private TextView mTextView_xiaoxi;
	private TextView mTextView_jifen;

	/**
	 * Set only from a non-null GetMessge result, so a failed load keeps the counts already on
	 * screen.
	 */
	private MytravelMessageEntity mytravelMessageEntity;

	/**
	 * Made visible by GetMessge.onPostExecute after a load, or directly by onResume when logged
	 * out.
	 */
	private ScrollView mScrollView;

	/**
	 * 门票订单
	 */
	private final int ORDER_TYPE_TICKET = 0;

	/**
	 * 行程订单
	 */
	private final int ORDER_TYPE_WAY = 1;

	/**
	 * 产品订单
	 */
	private final int ORDER_TYPE_PRODUCT = 2;

	/**
	 * 只在第一次加载信息时显示加载对话框
	 */
	private boolean Isfirst = true;

	/**
	 * The what code that GetMessge.doInBackground posts when the server call throws WSError; the
	 * handler turns it into the poor-network toast.
	 */
	private static final int HANLDER_CODE = 0x01;
	
	/**
	 * Static, so it reads the static mContext rather than an activity instance; it lets the worker
	 * thread report a WSError by posting a message instead of touching the UI itself.
	 */
	private static final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANLDER_CODE:
				Toast.makeText(ActivityMytravel.mContext, "亲，您的网络不给力哦",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreatOverride(Bundle savedInstanceState) {

		TourismApplication _TourismApplication = TourismApplication
				.getInstance();
		// Must be set before any GetMessge can post to the handler, because the toast uses this
		// context.
		mContext = getApplicationContext();
		// IsLogin is computed before init wires the listeners; onResume recomputes it each time
		// the page returns.
		JundgeIsLogin();

		// Registers this page in the application's shared activity list, the same list that
		// ActivityMytravelCollect scans on back.
		_TourismApplication.getActivitys().add(this);
		init();
	}

	public int getContentViewLayoutResId() {

		return R.layout.activity_mytravel;
	}

	/**
	 * 获取带参数的页面的code页面的code，可以不设置
	 */
	@Override
	public String getPageCode() {

		return null;
	}

	/**
	 * Looks up every view and routes all clicks to onClick; it needs the content view to be in
	 * place already, because each lookup assumes the layout has been inflated.
	 */
	@SuppressLint("NewApi")
	private void init() {
		mImageButton_Back = (ImageButton) findViewById(R.id.ActivityMytravel_ImageButton_Back);
		mLinearLayout_Comments = (LinearLayout) findViewById(R.id.ActivityMytravel_Linea_Comment);
		mLinearLayout_Find = (LinearLayout) findViewById(R.id.ActivityMytravel_Linea_Find);
		mLinearLayout_Collect = (LinearLayout) findViewById(R.id.ActivityMytravel_Linea_Collect);
		mLinearLayout_Message = (LinearLayout) findViewById(R.id.ActivityMytravel_Linea_Message);
		mLinearLayout_Order = (LinearLayout) findViewById(R.id.ActivityMytravel_Linea_MyOrder);
		mLinearLayout_Ticket = (LinearLayout) findViewById(R.id.ActivityMytravel_Linea_Ticket);
		mLinearLayout_Way = (LinearLayout) findViewById(R.id.ActivityMytravel_Linea_Way);
		mLinearLayout_Product = (LinearLayout) findViewById(R.id.ActivityMytravel_Linea_Product);
		mLinearLayout_Integral = (LinearLayout) findViewById(R.id.ActivityMytravel_Linea_Integral);
		mLinearLayout_Coupons = (LinearLayout) findViewById(R.id.ActivityMytravel_Linea_Coupons);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);

		/**
		 * 已经登录
		 */
		mLinearLayout_Login = (LinearLayout) findViewById(R.id.ActivityMyTravel_Linea_Login);

		/**
		 * 没有登录
		 */
		mLinearLayout_NoLogin = (LinearLayout) findViewById(R.id.ActivityMyTravel_Linea_NoLogin);

		mButton_Login = (TextView) findViewById(R.id.ActivityMyTravel_LoginButton);

		mTextView_UserName = (TextView) findViewById(R.id.ActivityMytravel_UserName);

		mTextView_UserExit = (TextView) findViewById(R.id.ActivityMytravel_UserExit);

		mImageView_HeadImage = (CircularImage) findViewById(R.id.ActivityMytravel_HeadImageview);
		
		mTextView_pinglun = (TextView) findViewById(R.id.mytravel_pinglun);
		mTextView_faxian = (TextView) findViewById(R.id.mytravel_faxian);
		mTextView_shoucang = (TextView) findViewById(R.id.mytravel_shoucang);
		mTextView_xiaoxi = (TextView) findViewById(R.id.mytravel_xiaoxi);
		mTextView_jifen = (TextView) findViewById(R.id.mytravel_jifen);

		mImageButton_Back.setOnClickListener(this);
		mLinearLayout_Comments.setOnClickListener(this);
		mLinearLayout_Find.setOnClickListener(this);
		mLinearLayout_Collect.setOnClickListener(this);
		mLinearLayout_Message.setOnClickListener(this);
		mLinearLayout_Order.setOnClickListener(this);
		mLinearLayout_Ticket.setOnClickListener(this);
		mLinearLayout_Way.setOnClickListener(this);
		mLinearLayout_Product.setOnClickListener(this);
		mLinearLayout_Integral.setOnClickListener(this);
		mLinearLayout_Coupons.setOnClickListener(this);
		mButton_Login.setOnClickListener(this);
		mTextView_UserExit.setOnClickListener(this);
		mImageView_HeadImage.setOnClickListener(this); // the avatar opens the profile

	}

	public int getButtonType() {

		return 3;

	}

	/**
	 * One Intent is built per click and used only by the branches that start a page. Each feature
	 * row opens its page only when IsLogin is true; otherwise JundgeToLogin shows the sign-in
	 * prompt.
	 */
	public void onClick(View v) {

		Intent intent = new Intent();

		switch (v.getId()) {

		// 返回
		case R.id.ActivityMytravel_ImageButton_Back:
			onBackPressed();
			break;

		// 头像
		case R.id.ActivityMytravel_HeadImageview: {
			// Unlike the feature rows, this branch has no IsLogin check.
			intent.setClass(mContext, ActivityMytravelData.class);
			startActivity(intent);
			break;
		}
		// 退出登录
		case R.id.ActivityMytravel_UserExit:

			// 退出
			showExitDialog();
			break;

		// 登录游天下
		case R.id.ActivityMyTravel_LoginButton:

			// JundgeToLogin checks IsLogin again itself, so this button shows the prompt only when
			// logged out.
			JundgeToLogin();
			break;

		// 评论
		case R.id.ActivityMytravel_Linea_Comment:

			if (IsLogin) {
				intent.setClass(v.getContext(), ActivityMytravelComment.class);
				startActivity(intent);
			} else {
				JundgeToLogin();
			}
			break;

		// 发现
		case R.id.ActivityMytravel_Linea_Find:

			if (IsLogin) {
				intent.setClass(v.getContext(),
						ActivityMytravelMyDiscovery.class);
				startActivity(intent);
			} else {
				JundgeToLogin();
			}
			break;

		// 收藏
		case R.id.ActivityMytravel_Linea_Collect:

			if (IsLogin) {
				intent.setClass(v.getContext(), ActivityMytravelCollect.class);
				startActivity(intent);
			} else {
				JundgeToLogin();
			}
			break;

		// 消息
		case R.id.ActivityMytravel_Linea_Message:

			if (IsLogin) {
				intent.setClass(v.getContext(), ActivityMytravelMessage.class);
				startActivity(intent);
			} else {
				JundgeToLogin();
			}
			break;

		// The ticket, route and product rows open the same ActivityMytravelMyOrder page and differ
		// only in the Order_Type extra: 0, 1 or 2 from the ORDER_TYPE constants.
		case R.id.ActivityMytravel_Linea_Ticket:
			if (IsLogin) {
				intent.setClass(getApplicationContext(),
						ActivityMytravelMyOrder.class);
				intent.putExtra("Order_Type", ORDER_TYPE_TICKET);
				startActivity(intent);
			} else {
				JundgeToLogin();
			}
			break;

		case R.id.ActivityMytravel_Linea_Way:
			if (IsLogin) {
				intent.setClass(getApplicationContext(),
						ActivityMytravelMyOrder.class);
				intent.putExtra("Order_Type", ORDER_TYPE_WAY);
				startActivity(intent);
			} else {
				JundgeToLogin();
			}
			break;
		case R.id.ActivityMytravel_Linea_Product:
			if (IsLogin) {
				intent.setClass(getApplicationContext(),
						ActivityMytravelMyOrder.class);
				intent.putExtra("Order_Type", ORDER_TYPE_PRODUCT);
				startActivity(intent);
			} else {
				JundgeToLogin();
			}
			break;

		// 积分
		case R.id.ActivityMytravel_Linea_Integral:

			if (IsLogin) {
				intent.setClass(v.getContext(), ActivityMytravelIntegral.class);
				startActivity(intent);
			} else {
				JundgeToLogin();
			}
			break;

		// 优惠卷
		case R.id.ActivityMytravel_Linea_Coupons:

			if (IsLogin) {
				intent.setClass(v.getContext(), ActivityMytravelCoupons.class);
				startActivity(intent);
			} else {
				JundgeToLogin();
			}
			break;

		default:
			break;

		}
	}

	/**
	 * 退出
	 */
	private void showExitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("亲，您是否要退出?");
		// The message mentions uploads in progress when checkIsUploadingFiles counts at least one
		// unfinished entry.
		if(checkIsUploadingFiles() > 0){
			builder.setMessage("亲，作品正在上传中…,您是否要退出?");
		}else{
			builder.setMessage("亲，您是否要退出?");
		}
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The logout request carries only the application's current session id.
						ArrayList<NameValuePair> exit = new ArrayList<NameValuePair>();// 第一个请求参数
						exit.add(new BasicNameValuePair("sessionId",TourismApplication.getInstance().getSESSIONID()));

						// Paired with getEndStringTagByClassAndId in ExitTask.onPostExecute under
						// the same "ExitTask" tag.
						PublicUtil.getStartStringTagByClassAndId(
								ActivityMytravel.this, "ExitTask");

						// 提交退出登录请求
						ExitTask exitTask = new ExitTask();
						// The request runs asynchronously; the upload interruption below runs at
						// once, without waiting for the server's reply.
						exitTask.execute(exit);
						//文件上传
						if(checkIsUploadingFiles() > 0){
							Iterator<Map.Entry<String, Thread>> iterator = UploadPhotoMatchSerivce.PHOTOMATCH_UPLOAD_THREADS.entrySet().iterator(); 
							while(iterator.hasNext()){
								Map.Entry<String, Thread> entry = iterator.next(); 
								String key = entry.getKey(); 
								// Each thread is looked up again by key, and null entries are
								// skipped.
								Thread thread = UploadPhotoMatchSerivce.PHOTOMATCH_UPLOAD_THREADS.get(key);
								if (thread!=null) {
									thread.interrupt();
								}
							}
							// After this clear, checkIsUploadingFiles returns 0 until new entries
							// are added.
							UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.clear();
						}
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Counts the entries in the shared upload map whose flag is not "3". For example, flags "3",
	 * "1" and "2" give 2, and an empty map gives 0; callers treat any positive count as uploads in
	 * progress.
	 */
	private int checkIsUploadingFiles(){
		int i=0;
		Iterator<Map.Entry<String, FileUploadWithPreviewAndProgressBar>> iterator = UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.entrySet().iterator(); 
		while(iterator.hasNext()){
			Map.Entry<String, FileUploadWithPreviewAndProgressBar> entry = iterator.next(); 
			String key = entry.getKey(); 
			// Each stored value and its flag must be non-null, or this line throws
			// NullPointerException.
			if(!UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.get(key).getFlag().equals("3")){
				i++;
			}
		}
		return i;
	}

	/**
	 * Sends the logout request off the UI thread and acts on the server's string reply in
	 * onPostExecute.
	 */
	private class ExitTask extends
			AsyncTask<ArrayList<NameValuePair>, WSError, String> {
		public ExitTask() {

		};

		@Override
		protected String doInBackground(ArrayList<NameValuePair>... params) {

			TourismGetApi server = new TourismGetApiImpl();
			String result = null;
			try {
				// Any failure is only logged and leaves the result null. onPostExecute then
				// shows a failure toast, and the user stays logged in.
				result = server.exit(params[0]);

			} catch (Exception e) {

				e.printStackTrace();
			} catch (WSError e) {

				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			PublicUtil.getEndStringTagByClassAndId(ActivityMytravel.this,
					"ExitTask");

			// A null or empty reply only shows a failure toast: no logout, and the page stays open.
			if (result == null || "".equals(result)) {
				Toast.makeText(ActivityMytravel.this, "退出登录失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// "1" clears this page's LoginInfo and the application's LoginInfo, removes all
				// WebView cookies and closes the page; "0" only shows a failure toast; any other
				// non-empty reply marks the application's login state false and closes the page.
				if ("1".equals(result)) {
					// 退出登录成功！
					Toast.makeText(ActivityMytravel.this, "退出登录！",
							Toast.LENGTH_SHORT).show();
					mLoginInfo.clear();
					TourismApplication.getInstance().getLoginInfo().clear();
					// createInstance has to run before CookieSyncManager.getInstance is used for
					// the sync call below.
					CookieSyncManager.createInstance(ActivityMytravel.this);
					CookieManager cookieManager = CookieManager.getInstance(); 
					// 如果不整个清空 cookie 信息，也可以设置 cookie 失效
					cookieManager.removeAllCookie();
					CookieSyncManager.getInstance().sync();
					finish();
				} else if ("0".equals(result)) {
					// 退出登录失败!
					Toast.makeText(ActivityMytravel.this, "退出登录失败",
							Toast.LENGTH_SHORT).show();
				} else {
					// This branch resets only the state flag and leaves the stored account data,
					// so JundgeIsLogin will report logged out afterwards.
					TourismApplication.getInstance().getLoginInfo()
							.setLoginState(false);
					Toast.makeText(ActivityMytravel.this, "退出登录",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				;

			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Loads the count figures for the logged-in account. onResume starts a new task each time the
	 * page comes back while logged in, so the counts refresh on each return.
	 */
	class GetMessge extends
			AsyncTask<String, WSError, MytravelMessageEntity> {

		@Override
		protected void onPreExecute() {
			// Isfirst makes the progress dialog appear only for the first load in this activity's
			// life, and later refreshes update silently; the dialog is created once and then
			// reused.
			if (Isfirst) {
				if (mDialog == null) {
					mDialog = MyProgressDialog.creatDialog(
							ActivityMytravel.this, "加载中...", true,true);
					mDialog.show();
				} else {
					mDialog.show();
				}
				Isfirst = false;
			}
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(MytravelMessageEntity result) {

			// A null result after a network or JSON failure leaves the old counts. A WSError shows
			// the network toast through the handler.
			if (result != null) {

				mytravelMessageEntity = result;
				mTextView_pinglun.setText(mytravelMessageEntity.getPinglun());
				mTextView_faxian.setText(mytravelMessageEntity.getFaxian());
				mTextView_jifen.setText("("
						+ mytravelMessageEntity.getJifen() + ")");
				mTextView_shoucang.setText(mytravelMessageEntity.getShoucang());
				mTextView_xiaoxi.setText(TourismApplication.getInstance()
						.getMessageDB().getMsgCount() + "");

				super.onPostExecute(result);
			}
			// The dialog is dismissed whether or not the load succeeded, so a failed first load
			// does not leave it on screen.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// The scroll view is shown after every load. When logged out, onResume shows it
			// directly.
			mScrollView.setVisibility(View.VISIBLE);
		}

		@Override
		protected MytravelMessageEntity doInBackground(String... params) {
			// This local variable shadows the field; the field is set only in onPostExecute, on
			// the UI thread.
			MytravelMessageEntity mytravelMessageEntity = null;
			TourismGetApiImpl server = new TourismGetApiImpl();
			try {
				// The login account is the request key, and it is read again here instead of from
				// params; getphonenumber returns null when the application has no LoginInfo.
				mytravelMessageEntity = server
						.getMytravelMessage(getphonenumber());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				// Posts to the static handler because this code runs off the UI thread, where the
				// toast cannot be shown directly.
				Message message = handler.obtainMessage(HANLDER_CODE);
				handler.sendMessage(message);
				e.printStackTrace();
			}
			return mytravelMessageEntity;
		}
	}

	/**
	 * 判断是否登录
	 */
	private void JundgeIsLogin() {

		// 获取单例对象
		mLoginInfo = TourismApplication.getInstance().getLoginInfo();
		// A null LoginInfo counts as logged out.
		if (mLoginInfo != null && mLoginInfo.isLoginState()) {

			IsLogin = true;
		} else {
			IsLogin = false;
		}
	}

	/**
	 * 生命周期
	 */
	@Override
	protected void onResume() {

		// Checked again on every resume, so returning from sign-in or a logout switches between
		// the two headers.
		JundgeIsLogin();
		if (IsLogin) {

			mLinearLayout_Login.setVisibility(View.VISIBLE);
			mLinearLayout_NoLogin.setVisibility(View.GONE);

			// Shows the person name when it is set; otherwise it falls back to the login account.
			if (!TextUtils.isEmpty(mLoginInfo.getPersonName())) {
				mTextView_UserName.setText(mLoginInfo.getPersonName());
			} else {
				mTextView_UserName.setText(mLoginInfo.getLoginAccount());
			}
			// Without a face URL, the avatar keeps whatever image it already had.
			if (!TextUtils.isEmpty(mLoginInfo.getUserface()))
				// 加载头像
				mImageView_HeadImage.SetImageUrl(mLoginInfo.getUserface());
			new GetMessge().execute(getphonenumber());
		} else {

			mLinearLayout_Login.setVisibility(View.GONE);
			mLinearLayout_NoLogin.setVisibility(View.VISIBLE);
			// No load runs when logged out, so the scroll view is made visible here instead of by
			// GetMessge.
			mScrollView.setVisibility(View.VISIBLE);
		}

		super.onResume();
	}

	/**
	 * 跳转到登录活动
	 */
	private void JundgeToLogin() {

		// A logged-in user who reaches this method sees no dialog.
		if (!IsLogin) {
			showEditDialog(ActivityMytravel.this);
		}
	}

	/**
	 * Static and takes any Context, so it needs no instance of this activity; the positive button
	 * starts ActivitySignIn from that context, and the negative button does nothing.
	 */
	public static void showEditDialog(final Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("温馨提示");
		builder.setMessage("您尚未登录，是否要登录?");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						try {

							// 打开登录页面
							Intent myIntent = new Intent(mContext,
									ActivitySignIn.class);

							// If starting the sign-in page throws, the error is only printed.
							mContext.startActivity(myIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	protected void onDestroy() {

		// Dismisses a loading dialog that is still open, so its window is not left attached to the
		// activity being destroyed.
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Returns the application's login account, or null when there is no LoginInfo; it supplies the
	 * GetMessge argument and is also called again inside doInBackground.
	 */
	private String getphonenumber() {

		LoginInfo mLoginInfo = TourismApplication.getInstance().getLoginInfo();

		if (mLoginInfo == null) {
			return null;
		} else {
			return mLoginInfo.getLoginAccount();
		}
	}

}
