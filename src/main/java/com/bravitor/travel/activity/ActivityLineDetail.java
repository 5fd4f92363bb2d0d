/*
 * Shows the detail page for one travel line, whose id arrives in the launching Intent under "id".
 * onCreate calls init, which binds the views and starts GetIsCanOrder to fetch this month's
 * bookable dates; onCreate then either shows the network-error panel or runs DetailTask.
 * DetailTask.onPostExecute fills in the prices, agency, itinerary, costs and a strip of pass-by
 * scenic pictures, and builds the arrays logo, lineviewsName and lineviewsId. onClick and the
 * picture listeners read those arrays to open the album or a single spot's page. Errors from the
 * background thread reach the UI thread through handler, and three Show... methods switch between
 * the content, error and empty panels as a group.
 */
package com.bravitor.travel.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.LineDateDetailEntity;
import com.bravitor.travel.api.LineDetailEntity;
import com.bravitor.travel.api.PictureEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.cache.ImageLoader;
import com.bravitor.travel.util.AsyncTask;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.FlowView;
import com.bravitor.travel.widget.MyProgressDialog;
import com.bravitor.travel.widget.RemoteImageView;
import com.bravitor.travel.widget.ScrollViewCustom;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class ActivityLineDetail extends BaseActivity implements View.OnClickListener {

	/**
	 * The what value that DetailTask posts to handler when the web service throws WSError;
	 * handleMessage matches on it to show the network-error panel.
	 */
	private static final int connecthandler = 1;

	private ImageButton mImageButton_Back;
	private String lineId = null;
	/**
	 * Sent unchanged as the second argument of getIDByLineDetail on every detail request.
	 */
	private String jingDianSize = "6";
	/**
	 * Set only when DetailTask gets a non-null result; the order button passes it to
	 * ActivityLineDetailOrder and does nothing while it is still null.
	 */
	private LineDetailEntity detailEntity = null;
	private TextView mTextView_LineName;

	private TextView mTextView_FaTuanShiJian;
	private TextView mTextView_LineBeginCity;
	private TextView mTextView_TarvelTool;
	private TextView mTextView_LvXingSheName;
	private TextView mTextView_LvXingSheAddress;
	private TextView mTextView_CanKaoContent;
	private TextView mTextView_ExpenseContent;
	private RelativeLayout mRelativeLayout_CanKao;
	private RelativeLayout mRelativeLayout_Expense;
	private ImageButton mImageView_CallPhone;
	/**
	 * Agency phone number from the last loaded detail; the dial button builds a "tel:" URI from it
	 * and is hidden when the value is null or empty.
	 */
	private String lvXingSheDianHua;
	
	private RelativeLayout mLinearLayout_LvXingShe;
	
	//没有数据，取消转圈，显示没有数据有限
	private LinearLayout mLinearLayout_NoContent;
	//网络故障，取消转圈，显示网络故障
	private LinearLayout mLinearLayout_NetError;
	
	//转圈圈
	private Dialog mProgressDialog;
	private ScrollView mScrollView;
	private FlowView mGalleryFlow;

	private TextView mTextView_Price;
	
	private String lvXingSheId;

	private LinearLayout mLinearLayout_content;
	private Context mContext;
	private DetailTask mDetailTask;
	private GetIsCanOrder mIsCanOrder;
	private TextView mTextView_title;
	
	/**
	 * Parameter list reused by every LoadIsCanOrder call; it is cleared and refilled rather than
	 * reallocated.
	 */
	private ArrayList<NameValuePair> mValuePairs;
	
	/**
	 * Becomes true once GetIsCanOrder receives a non-empty date list, and decides whether the
	 * order text is shown; nothing in this class sets it back to false.
	 */
	private boolean IsCanOrder;
	private boolean IsGenTuan;
	
	private TextView mTextView_NormalPrice;
	private TextView mTextView_youhui;
	private TextView mTextView_tejia;
	private TextView mTextView_remen;
	
	private RelativeLayout mpass_spot;
	private RelativeLayout mprice_content;
	private RelativeLayout mlvxingshe_content;
	private RemoteImageView siglePicture;
	private LinearLayout sigleLayout;
	
	private RelativeLayout lvxingshe_jiantou_down;
	private RelativeLayout lvxingshe_jiantou_up;
	private RelativeLayout price_jiantou_up;
	private RelativeLayout price_jiantou_down;
	private RelativeLayout spot_jiantou_up;
	private RelativeLayout spot_jiantou_down; 
	
	private RelativeLayout spot_title;
	private RelativeLayout spot_content;
	
	private RelativeLayout stroke_title;
	private RelativeLayout stroke_jiantou_down;
	private RelativeLayout stroke_jiantou_up;
	
	private RelativeLayout linearLayout1;
	
	private RelativeLayout mRelativeLayout_Picture;
	
	private TextView linePictureText;
	
	private TextView mTextView_Order;
	private TextView mTextView_OrderOnline;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_line_detail);
		TourismApplication.getInstance().addActivity(this);
		
		// This extra is present when the screen is opened from a pushed message; a non-empty value
		// marks that message as looked at before anything loads.
		String msgId = this.getIntent().getStringExtra("msg_id");
		
		lineId = this.getIntent().getStringExtra("id");
		mContext = getApplicationContext();
		
		mDetailTask = new DetailTask();
		mIsCanOrder = new GetIsCanOrder();
		if (null != msgId && !msgId.equals("")) {
			TourismApplication.getInstance().getMessageDB().updateLookByPushId(msgId);
		}
		// Field initializers run before onCreate, so passByView starts as null; here it becomes an
		// empty list until DetailTask assigns the server's list.
		if (passByView == null) {
			passByView = new ArrayList<PictureEntity>();
		}
		
		// init must run before the network check, because ShowNetErrorHideOthers and LoadDate use
		// the views it binds.
		init();
		// Without a network the detail request is skipped and the error panel is shown; tapping
		// that panel repeats this same check and load through onClick.
		if (!PublicUtil.judgeNet(this.getApplicationContext())) {
			ShowNetErrorHideOthers();
		} else {
			// Start marker for "DetailTask"; the matching end marker is set in
			// DetailTask.onPostExecute.
			PublicUtil.getStartStringTagByClassAndId(mContext, "DetailTask");
			LoadDate();
		}
	}

	/**
	 * Binds each view to its field and registers this activity as the click listener. Some ids are
	 * looked up more than once, so spot_title and mpass_spot hold the same pass_spot view and
	 * share one onClick case. init ends by starting the bookability request.
	 */
	@SuppressLint("CutPasteId")
	private void init()
	{
		mRelativeLayout_Picture=(RelativeLayout) findViewById(R.id.picture);
		mTextView_Order=(TextView) findViewById(R.id.ActivityLineDetail_Order);
		
		mTextView_title=(TextView) findViewById(R.id.activity_title_tv);
		spot_content = (RelativeLayout) findViewById(R.id.hrzscroll);
		spot_title = (RelativeLayout) findViewById(R.id.pass_spot);
		spot_title.setOnClickListener(this);
		mImageView_CallPhone=(ImageButton) findViewById(R.id.phone_tell);		
		dynamic_layout = (LinearLayout) findViewById(R.id.dynamic_layout); 
		mLinearLayout_content=(LinearLayout) findViewById(R.id.travel_route_detail);
		mLinearLayout_NetError=(LinearLayout) findViewById(R.id.Activity_net_error);
		mLinearLayout_NoContent=(LinearLayout) findViewById(R.id.Activity_NoContent);
		
		mScrollView=(ScrollView) findViewById(R.id.scrollview_line);
		mGalleryFlow= (FlowView) findViewById(R.id.line_detail_picture);
		mTextView_Price = (TextView)findViewById(R.id.price); 
		mTextView_NormalPrice = (TextView)findViewById(R.id.price_old);
		mTextView_LineName = (TextView)findViewById(R.id.title);
		mTextView_FaTuanShiJian = (TextView)findViewById(R.id.xianlu_time);

		mTextView_LineBeginCity = (TextView)findViewById(R.id.xianlu_city);
		mTextView_TarvelTool = (TextView)findViewById(R.id.xianlu_jiaotong);
		mTextView_LvXingSheName = (TextView)findViewById(R.id.lvxingshe_name);
		mTextView_LvXingSheAddress = (TextView) findViewById(R.id.lvxingshe_address);
		mTextView_CanKaoContent = (TextView) findViewById(R.id.stroke_content_infor);
		mTextView_ExpenseContent = (TextView) findViewById(R.id.costinfor);
		mRelativeLayout_CanKao = (RelativeLayout) findViewById(R.id.stroke_content);
		siglePicture = (RemoteImageView) findViewById(R.id.single_picture);
		sigleLayout = (LinearLayout) findViewById(R.id.single_layout);
		//默认是隐藏的
		sigleLayout.setVisibility(View.GONE);
		siglePicture.setVisibility(View.GONE);
		linearLayout1 =(RelativeLayout) findViewById(R.id.linearLayout1);
		mImageButton_Back=(ImageButton) findViewById(R.id.ActivityLine_ImageButton_back);
		mLinearLayout_LvXingShe=(RelativeLayout) findViewById(R.id.tourist_title);
		mRelativeLayout_Expense=(RelativeLayout) findViewById(R.id.price_title);
		mpass_spot = (RelativeLayout) findViewById(R.id.pass_spot);
		mprice_content = (RelativeLayout) findViewById(R.id.price_content);
		mlvxingshe_content = (RelativeLayout) findViewById(R.id.lvxingshe_content);
		lvxingshe_jiantou_up = (RelativeLayout) findViewById(R.id.lvxingshe_jiantou_up);
		price_jiantou_up = (RelativeLayout) findViewById(R.id.price_jiantou_up); 
		spot_jiantou_up = (RelativeLayout) findViewById(R.id.spot_jiantou_up); 
		stroke_jiantou_down = (RelativeLayout) findViewById(R.id.stroke_jiantou_down);
		stroke_jiantou_up = (RelativeLayout) findViewById(R.id.stroke_jiantou_up);
		lvxingshe_jiantou_down = (RelativeLayout) findViewById(R.id.lvxingshe_jiantou_down);
		
		price_jiantou_down = (RelativeLayout) findViewById(R.id.price_jiantou_down); 
		spot_jiantou_down = (RelativeLayout) findViewById(R.id.spot_jiantou_down);
		stroke_title = (RelativeLayout) findViewById(R.id.stroke_title);
		linePictureText=(TextView)findViewById(R.id.line_picture_text);
		
		mTextView_youhui = (TextView)findViewById(R.id.ActivityLineDetail_youhui);
		mTextView_tejia = (TextView)findViewById(R.id.ActivityLineDetail_tejia);
		mTextView_remen = (TextView)findViewById(R.id.ActivityLineDetail_remen);
		
		// The content area stays hidden until DetailTask receives a non-null result.
		mLinearLayout_content.setVisibility(View.GONE);
		passByTopImage = (ImageView) findViewById(R.id.image1);
		passByBottomImage = (ImageView) findViewById(R.id.image3);
		dynamic_layout = (LinearLayout) findViewById(R.id.dynamic_layout); 

		nullToast = (TextView) findViewById(R.id.toast); 
		
		passByScroll = (ScrollViewCustom) findViewById(R.id.h2); 
		passByScroll.setSmoothScrollingEnabled(true);
		
		passByTopImage = (ImageView) findViewById(R.id.image1); 
		passByBottomImage = (ImageView) findViewById(R.id.image3); 
		
		// A single loader serves the main line picture, every pass-by thumbnail and the single
		// large picture; onDestroy clears its cache.
		mImageLoader = new ImageLoader(this);
		mImageLoader.setmScaleType(ImageView.ScaleType.FIT_XY);

		mLinearLayout_LvXingShe.setOnClickListener(this);
		mRelativeLayout_Expense.setOnClickListener(this);
		linearLayout1.setOnClickListener(this);
		spot_title.setOnClickListener(this);
		stroke_title.setOnClickListener(this);
		mImageView_CallPhone.setOnClickListener(this);
		mImageButton_Back.setOnClickListener(this);
		mpass_spot.setOnClickListener(this);
		mTextView_Order.setOnClickListener(this);
		mRelativeLayout_Picture.setOnClickListener(this);
		mLinearLayout_NetError.setOnClickListener(this);
		mLinearLayout_NoContent.setOnClickListener(this);
		
		// Because this call sits inside init, the bookability request starts whatever the network
		// check in onCreate later decides.
		LoadIsCanOrder();
	}
	
	@Override
	public String getPageCode() {
		// A fixed code identifying this screen to the base class.
		return "PN00007";
	} 
	
	//显示有内容数据，其他的都隐藏
	private void ShowContentHideOthers()
	{
		// Each of the three Show... methods sets all three containers, so after any of them
		// exactly one of the scroll view, the error panel and the empty panel is visible.
		mScrollView.setVisibility(View.VISIBLE);
		mLinearLayout_NetError.setVisibility(View.GONE);
		mLinearLayout_NoContent.setVisibility(View.GONE);
	}
	
	//网络故障，取消转圈，显示网络故障
	private void ShowNetErrorHideOthers()
	{
		mScrollView.setVisibility(View.GONE);
		mLinearLayout_NetError.setVisibility(View.VISIBLE);
		mLinearLayout_NoContent.setVisibility(View.GONE);
	}
	
	//没有数据，取消转圈，显示没有数据有限
	private void ShowNocontentHideOthers()
	{
		mScrollView.setVisibility(View.GONE);
		mLinearLayout_NetError.setVisibility(View.GONE);
		mLinearLayout_NoContent.setVisibility(View.VISIBLE);
	}
	
	private String GetNowYearTime()
	{
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(new Date(System.currentTimeMillis()));
		// The year from the default-time-zone Calendar as a plain decimal string, sent as the
		// "year" parameter.
		return new StringBuilder(String.valueOf(mCalendar.get(Calendar.YEAR))).toString();
	}
	
	private String GetNowMonthTime()
	{
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(new Date(System.currentTimeMillis()));
		// Calendar.MONTH counts from zero, so 1 is added: January gives 0+1 = "1" and December
		// gives 11+1 = "12", with no zero padding.
		return new StringBuilder(String.valueOf(mCalendar.get(Calendar.MONTH)+1)).toString();
	}
	
	private void LoadDate()
	{
		// The action depends on the task's status. A FINISHED task is replaced by a new instance,
		// which is then executed. A PENDING task, the instance created in onCreate, is executed as
		// is. A RUNNING task is left alone, so a tap on a retry panel during loading does not
		// start a second request.
		if (mDetailTask.getStatus()==AsyncTask.Status.FINISHED) 
		{
			mDetailTask=new DetailTask();
			mDetailTask.execute();
		}else if(mDetailTask.getStatus()==AsyncTask.Status.RUNNING)
		{
		} else if(mDetailTask.getStatus()==AsyncTask.Status.PENDING)
		{
			mDetailTask.execute();
		}
	}
	
	private void LoadIsCanOrder()
	{
		if (null==mValuePairs) {
			mValuePairs=new ArrayList<NameValuePair>();
		}else {
			mValuePairs.clear();
		}
		// Asks for the dates of the current month only, for this line and the current session.
		mValuePairs.add(new BasicNameValuePair("year", GetNowYearTime()));
		mValuePairs.add(new BasicNameValuePair("month", GetNowMonthTime()));
		mValuePairs.add(new BasicNameValuePair("xianLuId", lineId));
		mValuePairs.add(new BasicNameValuePair("sessionId", TourismApplication.getInstance().getSESSIONID()));
		
		// Follows the same status rule as LoadDate, applied to GetIsCanOrder.
		if (mIsCanOrder.getStatus()==AsyncTask.Status.FINISHED) {
			mIsCanOrder=new GetIsCanOrder();
			mIsCanOrder.execute(mValuePairs);
		}else if (mIsCanOrder.getStatus()==AsyncTask.Status.PENDING) {
			mIsCanOrder.execute(mValuePairs);
		}else if (mIsCanOrder.getStatus()==AsyncTask.Status.RUNNING) {
			
		}
	}

	/**
	 * Called when a view has been clicked.
	 *
	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ActivityLine_ImageButton_back:
				onBackPressed();
				break;
			
			// Tapping the picture header, or linearLayout1 below, opens the album only after
			// DetailTask has filled logo. It passes the picture URLs as "lineLogo" and their names
			// as "lineName".
			case R.id.picture:
				if(logo != null){
					Intent intent_showMore = new Intent(mContext, DynamicAlbumActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArray("lineName", lineviewsName);
					bundle.putSerializable("lineLogo", logo);
					intent_showMore.putExtras(bundle);
					startActivity(intent_showMore);
					}
				break;
			
			case R.id.linearLayout1:
				if(logo != null){
					Intent intent_showMore = new Intent(mContext, DynamicAlbumActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArray("lineName", lineviewsName);
					bundle.putSerializable("lineLogo", logo);
					intent_showMore.putExtras(bundle);
					startActivity(intent_showMore);
				}
				break;
			
			//预定项目
			case R.id.ActivityLineDetail_Order:
				
				// A user who is not logged in gets a dialog offering to sign in. For a logged-in
				// user, the tap does nothing until the detail has loaded.
				if(!TourismApplication.getInstance().getLoginInfo().isLoginState())
				{
					showLoginDialog();
				}
				else 
				{
					Intent intent1 = new Intent();
					intent1.setClass(mContext, ActivityLineDetailOrder.class);
					if(null!=detailEntity)
					{
						intent1.putExtra("LineName", detailEntity);			
						startActivity(intent1);
					}
				}
				break;
			//旅行社
			case R.id.tourist_title:
				// Each section header toggles on its down arrow. If the down arrow is visible, the
				// header switches to the up arrow and shows the content; otherwise it does the
				// reverse. Arrow visibility is the only open or closed state kept.
				if (lvxingshe_jiantou_down.getVisibility() == View.VISIBLE) {
					lvxingshe_jiantou_down.setVisibility(View.GONE);
					lvxingshe_jiantou_up.setVisibility(View.VISIBLE);
					mlvxingshe_content.setVisibility(View.VISIBLE);
				} else {
					lvxingshe_jiantou_down.setVisibility(View.VISIBLE);
					lvxingshe_jiantou_up.setVisibility(View.GONE);
					mlvxingshe_content.setVisibility(View.GONE);					
				}
				break;
			
			//打电话
			case R.id.phone_tell:
				
				Intent intent = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + lvXingSheDianHua));
				
				this.startActivity(intent);
				break;
				
				case R.id.stroke_title:
					if (stroke_jiantou_down.getVisibility() == View.VISIBLE) {
						stroke_jiantou_down.setVisibility(View.GONE);
						stroke_jiantou_up.setVisibility(View.VISIBLE);
						mRelativeLayout_CanKao.setVisibility(View.VISIBLE);
						
					} else {
						stroke_jiantou_down.setVisibility(View.VISIBLE);
						stroke_jiantou_up.setVisibility(View.GONE);
						mRelativeLayout_CanKao.setVisibility(View.GONE);						
					}
					break;
					
				case R.id.price_title:
					if (price_jiantou_down.getVisibility() == View.VISIBLE) {
						price_jiantou_down.setVisibility(View.GONE);
						price_jiantou_up.setVisibility(View.VISIBLE);
						mprice_content.setVisibility(View.VISIBLE);
					} else {
						price_jiantou_down.setVisibility(View.VISIBLE);
						price_jiantou_up.setVisibility(View.GONE);
						mprice_content.setVisibility(View.GONE);					
					}
					break;
					
				case R.id.pass_spot:
					if (spot_jiantou_down.getVisibility() == View.VISIBLE) {
						spot_jiantou_down.setVisibility(View.GONE);
						spot_jiantou_up.setVisibility(View.VISIBLE);
						spot_content.setVisibility(View.VISIBLE);
					} else {
						spot_jiantou_down.setVisibility(View.VISIBLE);
						spot_jiantou_up.setVisibility(View.GONE);
						spot_content.setVisibility(View.GONE);					
					}
					break;
				// The error and empty panels both act as retry buttons, with the same network
				// check and load as onCreate.
				case R.id.Activity_net_error:
					if (!PublicUtil.judgeNet(this.getApplicationContext())) {
						ShowNetErrorHideOthers();
					} else {
						PublicUtil.getStartStringTagByClassAndId(mContext, "DetailTask");
						LoadDate();
					}
					break;
				case R.id.Activity_NoContent:
					if (!PublicUtil.judgeNet(this.getApplicationContext())) {
						ShowNetErrorHideOthers();
					} else {
						PublicUtil.getStartStringTagByClassAndId(mContext, "DetailTask");
						LoadDate();
					}
					break;
			default:
				break;
		}
	}
	/**
	 * 弹出登录对话框
	 */
	private void showLoginDialog()
	{
		AlertDialog.Builder mDialog=new AlertDialog.Builder(this);
		mDialog.setTitle("温馨提示");
		mDialog.setMessage("您尚未登录，是否要登录?");
		mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Intent myIntent = new Intent(mContext,ActivitySignIn.class);
					// mContext is the application context, not an Activity, so starting an
					// activity from it needs FLAG_ACTIVITY_NEW_TASK.
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(myIntent);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		mDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		AlertDialog dialog=mDialog.create();
		dialog.show();	
	}

	@Override
	protected void onDestroy() {
		// Drops the dialog reference and clears the image cache before the framework destroys the
		// activity.
		mProgressDialog=null;
		if (null!=mImageLoader) {
			mImageLoader.clearCache();
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Both the hardware back key and the on-screen back button (through onClick) end the
		// activity directly.
		finish();
	}
	
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * messages sent from DetailTask's background work are handled on the thread that may change
	 * views.
	 */
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case connecthandler:
				ShowNetErrorHideOthers();
				// Shows the error panel plus a long toast saying the network is poor.
				Toast.makeText(mContext, "亲，您的网络不给力哦！", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Refresh Data
	 *
	 */
	private class DetailTask extends AsyncTask<Void, WSError, LineDetailEntity> {
		
		@Override
		protected void onPreExecute() {
			// A new progress dialog is created on each run and dismissed in onPostExecute when it
			// is showing.
			mProgressDialog =MyProgressDialog.creatDialog(ActivityLineDetail.this, "加载中...",true,true);
			mProgressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected LineDetailEntity doInBackground(Void... params) {
			TourismGetApi server = new TourismGetApiImpl();
			LineDetailEntity dtEntity = null;
			try {
				// With no id, no request is made and null is returned, which onPostExecute shows
				// as the empty panel with a failure toast.
				if(null != lineId && !"".equals(lineId)) {
					dtEntity = server.getIDByLineDetail(lineId, jingDianSize);
				} else {
					dtEntity = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();

			} catch (WSError e) {
				e.printStackTrace();
				Message msg = handler.obtainMessage(connecthandler);
				handler.sendMessage(msg);
			}
			return dtEntity;
		}

		@Override
		protected void onPostExecute(LineDetailEntity result) {
			PublicUtil.getEndStringTagByClassAndId(mContext, "DetailTask");
			if(null != mProgressDialog && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			
			if(null != result) {
				mLinearLayout_content.setVisibility(View.VISIBLE);
				
				detailEntity = result;

				// Each of the three flags is compared against "1" to show or hide its badge;
				// equals is called on the value, so these getters must not return null.
				if(result.getIsYouHui().equals("1")){
					mTextView_youhui.setVisibility(View.VISIBLE);
				}else{
					mTextView_youhui.setVisibility(View.GONE);
				}
				
				if(result.getIsTeJia().equals("1")){
					mTextView_tejia.setVisibility(View.VISIBLE);
				}else{
					mTextView_tejia.setVisibility(View.GONE);
				}
				
				if(result.getIsReMen().equals("1")){
					mTextView_remen.setVisibility(View.VISIBLE);
				}else{
					mTextView_remen.setVisibility(View.GONE);
				}
				
				mTextView_LvXingSheAddress.setText(result.getLvXingSheDiZhi());
				lvXingSheDianHua = result.getLvXingSheDianHua();
				if(null == lvXingSheDianHua || "".equals(lvXingSheDianHua)) {
					mImageView_CallPhone.setVisibility(View.GONE);
				}
				
				// With a non-empty XianLuPrice, that price is shown, and YuanJia is struck through
				// only when it differs: "1999" against "2599" shows 1999 above "2599元". Equal
				// values hide the old price. Without XianLuPrice, a YouHui flag of "1" shows
				// XianJia over a struck-through YuanJia; otherwise YuanJia is shown alone.
				if(null != result.getXianLuPrice() && !"".equals(result.getXianLuPrice())){
					mTextView_Price.setText(result.getXianLuPrice());
					if(!result.getXianLuPrice().equals(result.getYuanJia())){
						mTextView_NormalPrice.setText(result.getYuanJia()+"元");
						// setFlags replaces the paint's flags with strike-through plus
						// anti-aliasing.
						mTextView_NormalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
					}else{
						mTextView_NormalPrice.setVisibility(View.GONE);
					}
				}else if(result.getIsYouHui() != null && result.getIsYouHui().equals("1")){
					mTextView_Price.setText(result.getXianJia());
					mTextView_NormalPrice.setText(result.getYuanJia()+"元");
					mTextView_NormalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
				}else{
					mTextView_Price.setText(result.getYuanJia());
					mTextView_NormalPrice.setVisibility(View.GONE);
				}

				lvXingSheId = result.getLvXingShe();
				mTextView_LvXingSheName.setText(result.getLvXingSheName());
				if("0".equals(result.getProvinceState())) {
					mTextView_FaTuanShiJian.setText(result.getFaTuanPinLv());
				} else {
					mTextView_FaTuanShiJian.setText(result.getFaTuanPinLv());
				}

				mTextView_LineBeginCity.setText(result.getChuFaChengShi());
				mTextView_TarvelTool.setText(result.getWangFanJiaoTong());
				// The line name is shown with a bracketed "group tour" prefix.
				mTextView_LineName.setText("【跟团游】"+result.getXianLuMingCheng());
				
				if (null!=result.getXingChengAnPai()&&!"".equals(result.getXingChengAnPai())) {
					try {
							// The itinerary arrives URL-encoded. It is decoded as UTF-8, then
							// passed through toDBCStr before display; a decoding error leaves the
							// previous text in place.
							String cankao=URLDecoder.decode(result.getXingChengAnPai(), "UTF-8");
							mTextView_CanKaoContent.setText(PublicUtil.toDBCStr(cankao));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
				}
				
				// The cost text is decoded the same way, but only when both the itinerary and the
				// cost strings are non-empty.
				if (null!=result.getXingChengAnPai()&&!"".equals(result.getXingChengAnPai())&&null!=result.getFeiYongShuoMing()&&!"".equals(result.getFeiYongShuoMing())) {
					try {
						String cankao=URLDecoder.decode(result.getFeiYongShuoMing(),"UTF-8");

						mTextView_ExpenseContent.setText(PublicUtil.toDBCStr(cankao));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// The server list replaces the empty placeholder; if it is null, the whole pass-by
				// block below is skipped and the section stays as laid out.
				passByView = result.getLgjingdian();
				
				if(passByView != null){
					if(passByView.size() != 0){
						mpass_spot.setVisibility(View.VISIBLE);
						linearLayout1.setVisibility(View.GONE);
						mRelativeLayout_Picture.setClickable(false);
						// Four parallel arrays share the same index, each slot filled from
						// passByView.get(i). Picture URLs and names go to the album, and ids go to
						// ActivityFotDetail.
						logo = new String[passByView.size()];
						lineviewsName = new String[passByView.size()];
						lineviewsId = new String[passByView.size()];
						lineviewsGuiShu = new String[passByView.size()];
						for (int i = 0; i < passByView.size(); i++) {
							logo[i] = passByView.get(i).getBigPhotoUrl();
							lineviewsName[i] = passByView.get(i).getPhotoName();
							lineviewsId[i] = passByView.get(i).getId();
							lineviewsGuiShu[i] = passByView.get(i).getGuishu();
						}
						for (int i = 0; i < logo.length; i++) {
							// Each picture inflates one item into dynamic_layout, with margins of
							// 6, 2, 6 and 2 pixels.
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.setMargins(6, 2, 6, 2);
	
							View item = getLayoutInflater().inflate(R.layout.linedetail_passbyview, null);
	
							final RemoteImageView imgView = (RemoteImageView) item.findViewById(R.id.dyitem_imageview);
							final TextView textView = (TextView) item.findViewById(R.id.dyitem_txtView);
						    final TextView idtxtView = (TextView) item.findViewById(R.id.idtxtView);
	
							imgView.setImageResource(R.drawable.pic_load_default_small);
							// The URL is set as the tag before DisplayImage, and the small
							// placeholder is shown until the loader replaces it.
							imgView.setTag(logo[i]);
							imgView.setScaleType(ImageView.ScaleType.CENTER);
							mImageLoader.DisplayImage(logo[i], imgView, false);
							textView.setText(lineviewsName[i].toString());
							idtxtView.setText(lineviewsId[i].toString());
							
							dynamic_layout.addView(item, lp);
							
							item.setOnLongClickListener(new View.OnLongClickListener() {
								
								@Override
								public boolean onLongClick(View v) {
									// A long press opens the album over all pictures, not just the
									// pressed one.
									if (null != logo && logo.length != 0) {
										Intent intent = new Intent(mContext, DynamicAlbumActivity.class);
										Bundle bundle = new Bundle();
										bundle.putStringArray("lineName", lineviewsName);
										bundle.putSerializable("lineLogo", logo);
										intent.putExtras(bundle);
										startActivity(intent);
									}
									return false;
								}
							});
							
							item.setOnClickListener(new View.OnClickListener() {
	
								@Override
								public void onClick(View v) {
									// The click reads the spot id from the item's idtxtView and
									// opens ActivityFotDetail with it as "id"; an empty id gives a
									// toast asking the user to wait.
									if(null != idtxtView.getText().toString() && !"".equals(idtxtView.getText().toString())){
										Intent intent = new Intent(mContext, ActivityFotDetail.class);
										Bundle bundle = new Bundle();
										bundle.putString("id", idtxtView.getText().toString());
										intent.putExtras(bundle);
										ActivityLineDetail.this.startActivity(intent);
									} else {
										Toast.makeText(mContext, "数据还未加载完整！请等待。。。", Toast.LENGTH_LONG).show();
									}
									
								}
							});
						}
						passByTopImage.setVisibility(View.VISIBLE);
						passByBottomImage.setVisibility(View.VISIBLE);
						
						// With exactly one picture, the strip and its arrow images are hidden. The
						// picture is shown in the single large view instead, with the same
						// long-press and click behaviour, reading index 0 of the arrays directly.
						if(logo.length==1)
						{
							sigleLayout.setVisibility(View.VISIBLE);
							siglePicture.setVisibility(View.VISIBLE);
							passByScroll.setVisibility(View.GONE);
							passByTopImage.setVisibility(View.GONE);
							passByBottomImage.setVisibility(View.GONE);
							//设置大图的图片
							siglePicture.setImageResource(R.drawable.pic_load_default_small);
							siglePicture.setTag(logo[0]);
							siglePicture.setScaleType(ImageView.ScaleType.CENTER);
							mImageLoader.DisplayImage(logo[0], siglePicture, false);
							//设置大图下方的文字
							final TextView singletxtView = (TextView) sigleLayout.findViewById(R.id.dyitem_txtView);
							final TextView idtxtView = (TextView) sigleLayout.findViewById(R.id.idtxtView);
							singletxtView.setText(lineviewsName[0].toString());
						    idtxtView.setText(lineviewsId[0].toString());
						    
						    //给大图添加长按事件
						    siglePicture.setOnLongClickListener(new View.OnLongClickListener() {
								
								@Override
								public boolean onLongClick(View v) {
									if (null != logo && logo.length != 0) {
										Intent intent = new Intent(mContext, DynamicAlbumActivity.class);
										Bundle bundle = new Bundle();
										bundle.putStringArray("lineName", lineviewsName);
										bundle.putSerializable("lineLogo", logo);
										intent.putExtras(bundle);
										startActivity(intent);
									}
									return false;
								}
							});
						    //给大图添加点击事件
						    siglePicture.setOnClickListener(new View.OnClickListener() {
	
								@Override
								public void onClick(View v) {
									if(null != lineviewsId[0].toString() && !"".equals(lineviewsId[0].toString())){
										Intent intent = new Intent(mContext, ActivityFotDetail.class);
										Bundle bundle = new Bundle();
										bundle.putString("id", lineviewsId[0].toString());
										intent.putExtras(bundle);
										ActivityLineDetail.this.startActivity(intent);
									} else {
										Toast.makeText(mContext, "数据还未加载完整！请等待。。。", Toast.LENGTH_LONG).show();
									}
									
								}
							});
						}
					}else{
						// For an empty list, the section header and picture text are hidden and
						// nullToast is shown.
						mpass_spot.setVisibility(View.GONE);
						passByBottomImage.setVisibility(View.GONE);
						linePictureText.setVisibility(View.GONE);
						nullToast.setVisibility(View.VISIBLE);
						linearLayout1.setVisibility(View.GONE);
						mRelativeLayout_Picture.setClickable(false);
					}
				}
				//尝试获取图片
				try {
					// The main line picture comes from XianLuTuPianBig; any exception is printed,
					// so the content still appears.
					mGalleryFlow.setImageResource(R.drawable.pic_load_default);
					mGalleryFlow.setTag(result.getXianLuTuPianBig());
					mGalleryFlow.setScaleType(ImageView.ScaleType.CENTER);
					mImageLoader.DisplayImage(result.getXianLuTuPianBig(), mGalleryFlow,false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//显示有内容数据，其他的都隐藏
				ShowContentHideOthers();
			}else {
				
				//没有数据，取消转圈，显示没有数据有限
				ShowNocontentHideOthers();
				// A null result, whether from a missing id, bad JSON or a service error, shows the
				// empty panel and a "load failed" toast.
				Toast.makeText(mContext, "加载数据失败", Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}

	}
	/**
	 * 读取预定信息
	 *
	 */
	private class GetIsCanOrder extends AsyncTask<ArrayList<NameValuePair>, WSError, ArrayList<LineDateDetailEntity>> {

		@Override
		protected ArrayList<LineDateDetailEntity> doInBackground(ArrayList<NameValuePair>... params) {
			TourismGetApi server = new TourismGetApiImpl();
			// Starts as an empty list, so a failed request returns an empty list rather than null,
			// and onPostExecute treats the line as not bookable.
			ArrayList<LineDateDetailEntity> dateDetailEntities = new ArrayList<LineDateDetailEntity>();
			try {
				dateDetailEntities = (ArrayList<LineDateDetailEntity>) server.getLineListDates(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}
			return dateDetailEntities;
		}
		
		@Override
		protected void onPostExecute(ArrayList<LineDateDetailEntity> result) {
			PublicUtil.getEndStringTagByClassAndId(ActivityLineDetail.this, "CalendarTask");
			super.onPostExecute(result);
			
			// Any returned date in the current month makes the line bookable and shows the order
			// text.
			if(null!= result && result.size()>0) {
				IsCanOrder=true;
			}
			
			if (IsCanOrder) {
				mTextView_Order.setVisibility(View.VISIBLE);
			}else {
				mTextView_Order.setVisibility(View.GONE);
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
	/**
	 * Created in init and cleared in onDestroy.
	 */
	private ImageLoader mImageLoader = null;
	private ScrollViewCustom passByScroll;
	/**
	 * Null until DetailTask finds at least one pass-by picture; the album handlers check it before
	 * use.
	 */
	private String logo [];
	private String lineviewsName [];
	private String lineviewsId [];
	private String lineviewsGuiShu [];
	/**
	 * Holds the pass-by pictures of the last loaded detail; it is an empty list from onCreate
	 * until the server replies.
	 */
	private List<PictureEntity> passByView = null;
	
	private TextView nullToast;
	private LinearLayout dynamic_layout;
	private ImageView passByTopImage;
	private ImageView passByBottomImage;
}
