/*
 * Shows the details of one travel order and lets the user cancel it, choosing among a scenic-spot
 * ticket layout, a route layout and a text-message ticket layout by the integer Order_Type from
 * the launching intent (0, 1 or 2). onCreate reads the intent extras and the device id, then init
 * binds the views, reveals the section for that type and calls LoadData, which starts one
 * background fetch. Each fetch task's onPostExecute stores the returned entity and calls InitData
 * to fill the text views. The cancel buttons fill the shared mNameValuePair buffer and pass a copy
 * to a cancel task; a result of "1" removes the order at Postion from a static list in
 * FragmentMytravelNoCompleteOrder, sets the result and closes the screen. All tasks share the one
 * mDialog field for their progress dialog.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.MyLineOrderDetailEntity;
import com.bravitor.travel.api.TicketOrderDetailEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.fragment.FragmentMytravelNoCompleteOrder;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * The activity is its own click listener, so one onClick switch on the view id handles the back
 * button, both cancel buttons and the continue button.
 */
public class ActivityMytravelMyOrderDetail extends BaseActivity implements View.OnClickListener {

	private ImageButton mImageButton_Back;
	private Context mContext;
	private Intent mIntent;
	private LinearLayout mLinearLayout_Buttom;//底部按钮区的线性组件。
	private LinearLayout mLinearLayout_JingDianContent;
	private LinearLayout mLinearLayout_LineContent;
	private LinearLayout mLinearLayout_DuanxinContent;
	/**
	 * Only PrepareIntentDate sets these flags, so at most one is true: Order_Type 0, 1 or 2 picks
	 * one, and any other type leaves all three false, so no section is shown or filled.
	 */
	private boolean IsJingdian =  false;
	private boolean IsLine = false;
	private boolean IsDuanXin = false;
	/**
	 * Order number from the "dingdanId" extra. Ticket and text-message requests send it as
	 * "dingDanBianHao", the route cancel sends it as "id", and the route fetch passes it as a
	 * plain argument.
	 */
	private String Order_Id = "";
	/**
	 * Stays -1 when the "Order_Type" extra is missing. LoadData then starts no task and the
	 * type-specific cancel button sends nothing.
	 */
	private int Order_Type = -1;
	private ScrollView mScrollView_Main;
	
	private TextView mTextView_XianluName;
	private TextView mTextView_Tourism;
	private TextView mTextView_BeginCity;
	private TextView mTextView_Tool;
	private TextView mTextView_BeginDate;
	private TextView mTextView_OverTime;
	private TextView mTextView_PersonPrice;
	private TextView mTextView_PersonTicketNumber;
	private TextView mTextView_ChildTicketNumber;
	private TextView mTextView_TotalPrice;//总计
	private TextView mTextView_ChildPrice;
	private TextView mTextView_Coupons;//优惠券
	private TextView mTextView_UserName;
	private TextView mTextView_UserPhone;
	private TextView mTextView_UserBeizhu;
	private LinearLayout mLinearLayout_Content;//线上订单详情页的通用布局。
	private LinearLayout mLinearLayout_Person_Content;
	private LinearLayout mLinearLayout_Child_Content;
	private LinearLayout mLinearLayout_PersonPrice;
	private LinearLayout mLinearLayout_ChildPrice;
	//景点
	private TextView mTextView_JingdianName;
	private TextView mTextView_YouWanTime;
	private TextView mTextView_YouXiaoTime;
	private TextView mTextView_TicketType;
	private TextView mTextView_TicketChildNumber;
	private TextView mTextView_TicketChildPrice;
	private TextView mTextView_TicketPersonNumber;
	private TextView mTextView_TicketPersonPrice;
	private TextView mTextView_TicketTotalPrice;
	/**
	 * Set first from the "ticketOrderDetailEntity" parcelable extra and replaced by a non-null
	 * result of GetOrderDetailTask. It feeds both the scenic section and the text-message section.
	 */
	private TicketOrderDetailEntity ticketOrderDetailEntity;
	private MyLineOrderDetailEntity mLineOrderEntity;//当前用于管理线路预定订单详情的实体类。
	//短信
	private TextView mTextView_DuanxinOrderCode;
	private TextView mTextView_DuanxinOrderState;
	private TextView mTextView_DuanxinOrderName;
	private TextView mTextView_DuanxinOrderPrice;
	private TextView mTextView_DuanxinOrderNumber;
	private TextView mTextView_DuanxinTotalPrice;
	private TextView mTextView_DuanxinChuyoushijian;
	private TextView mTextView_DuanxinYouxiaoshijian;
	//按钮
	private Button mButton_Cancle;
	private Button mButton_Continue;
	private Button mButton_Canlce_xinalu_jingdian;

	/**
	 * One request buffer reused by LoadData and every cancel branch; each use clears it, or
	 * creates it when null, before adding its parameters.
	 */
	private ArrayList<NameValuePair> mNameValuePair;
	/**
	 * Device id read by GetIEMI. It stays null when that lookup throws, and GetLineOrderDetail
	 * then skips its request.
	 */
	private String IEMI;
	/**
	 * Progress dialog shared by all tasks. GetOrderDetailTask always creates a new one,
	 * GetLineOrderDetail reuses it when present, and the cancel tasks create and show one only
	 * when the field is already non-null.
	 */
	private Dialog mDialog;
	
	/**
	 * Index of this order in the fragment's static list, from the "position" extra. It is -1 when
	 * the extra is absent, and the cancel tasks then skip the removal.
	 */
	private int Postion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytravel_my_order_detail);
		TourismApplication.getInstance().addActivity(this);
		mContext = getApplicationContext();
		mIntent = getIntent();
		// PrepareIntentDate must run before init: init reads the type flags to choose the visible
		// section, and its LoadData call needs Order_Type, Order_Id and IEMI.
		PrepareIntentDate();
		init();
		// An entity passed in the intent is displayed at once, and a later successful fetch
		// overwrites it.
		if (ticketOrderDetailEntity != null) {
		InitData();
		}
		
	}

	/**
	 * Looks up every view, reveals the section chosen by the flags, registers this activity on the
	 * four buttons and starts loading last.
	 */
	private void init() {
		
		mImageButton_Back = (ImageButton) findViewById(R.id.ActivityMytravelFind_Back);
		
		mScrollView_Main = (ScrollView) findViewById(R.id.Activity_Main);
		
		mLinearLayout_JingDianContent = (LinearLayout) findViewById(R.id.ActivityMytravel_OrderConfim_JingDianContent);
		mLinearLayout_LineContent = (LinearLayout) findViewById(R.id.ActivityMytravel_OrderConfim_LineContent);
		mLinearLayout_DuanxinContent = (LinearLayout) findViewById(R.id.ActivityMytravel_Order_MenPiao);
		
		mLinearLayout_Buttom = (LinearLayout) findViewById(R.id.buttom);
		
		mTextView_XianluName = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_WayName);
		mTextView_Tourism = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_TourimName);
		mTextView_BeginCity = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_BeginCity);
		mTextView_Tool = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_WayTool);
		mTextView_BeginDate = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_BeginDate);
		mTextView_OverTime = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_OverTime);
		mTextView_PersonPrice = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_SinglePrice);
		mTextView_PersonTicketNumber = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_TicketNumber);
		mTextView_ChildPrice = (TextView) findViewById(R.id.ActivityTicketDetail_Textvie_ChildPrice);
		mTextView_ChildTicketNumber = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_ChildTicketNumber);
		mTextView_TotalPrice = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_TotalPrice);
		mTextView_Coupons = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_Coupons);
		mTextView_UserName = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_UserName);
		mTextView_UserPhone = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_UserPhone);
		mTextView_UserBeizhu = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_Beizhu);
		mLinearLayout_Content = (LinearLayout) findViewById(R.id.ActivityMytravel_OrderCofirm_Content);
		mLinearLayout_Person_Content = (LinearLayout) findViewById(R.id.ActivityTicketDatail_Linea_Person);
		mLinearLayout_Child_Content = (LinearLayout) findViewById(R.id.ActivityTicketDatail_Linea_child);
		mLinearLayout_PersonPrice = (LinearLayout) findViewById(R.id.ActivityTicketDetal_Linea_Personprice);
		mLinearLayout_ChildPrice = (LinearLayout) findViewById(R.id.ActivityTicketDetal_Linea_ChildPrice);
		//景点
		mTextView_JingdianName = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_JingDianName);
		mTextView_YouWanTime = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_YouWanTime);
		mTextView_YouXiaoTime = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_YouXiaoTime);
		mTextView_TicketType = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_TicketType);
		mTextView_TicketChildNumber  = (TextView) findViewById(R.id.ActivityTicketDetail_Textvie_JingDianChildPrice);
		mTextView_TicketChildPrice = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_ChildNumber);
		mTextView_TicketPersonNumber = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_PersonNumber);
		mTextView_TicketPersonPrice = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_PersonPrice);
		mTextView_TicketTotalPrice = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_JingDianTotalPrice);
		//短信
		mTextView_DuanxinOrderCode = (TextView) findViewById(R.id.ActivityDetail_duanxin_id);
		mTextView_DuanxinOrderState = (TextView) findViewById(R.id.ActivityDetail_duanxin_state);
		mTextView_DuanxinOrderName = (TextView) findViewById(R.id.ActivityDetail_duanxin_name);
		mTextView_DuanxinOrderPrice = (TextView) findViewById(R.id.ActivityDetail_duanxin_PersonPrice);
		mTextView_DuanxinOrderNumber = (TextView) findViewById(R.id.ActivityDetail_duanxin_PersonNumber);
		mTextView_DuanxinTotalPrice = (TextView) findViewById(R.id.ActivityDetail_duanxin_TotalPrice);
		mTextView_DuanxinChuyoushijian = (TextView) findViewById(R.id.ActivityDetail_duanxin_chufashijian);
		mTextView_DuanxinYouxiaoshijian = (TextView) findViewById(R.id.ActivityDetail_duanxin_youxiaoshijian);
		
		//按钮
		mButton_Cancle = (Button) findViewById(R.id.ActivityDetail_duanxin_CancleOrder);
		mButton_Continue = (Button) findViewById(R.id.ActivityDetail_duanxin_ContinueOrder);
		mButton_Canlce_xinalu_jingdian = (Button) findViewById(R.id.button_cancle);
		
		
		// Only the flagged section is changed here. The shared content layout, the scroll view and
		// the bottom bar are made visible only when a fetch task finishes.
		if (IsJingdian) {
			mLinearLayout_JingDianContent.setVisibility(View.VISIBLE);
		}
		
		if (IsLine) {
			mLinearLayout_LineContent.setVisibility(View.VISIBLE);
		}
		
      if (IsDuanXin) {
    	  mLinearLayout_DuanxinContent.setVisibility(View.VISIBLE);
		}
		
		mImageButton_Back.setOnClickListener(this);
		mButton_Cancle.setOnClickListener(this);
		mButton_Continue.setOnClickListener(this);
		mButton_Canlce_xinalu_jingdian.setOnClickListener(this);
		
		// Called after the views are bound, because each task's onPreExecute runs right away
		// inside execute and its onPostExecute writes to these views.
		LoadData();
		
	}

	/**
	 * Reads the order entity, number, type and list position from the intent, fetches the device
	 * id, then maps the type to a section flag. For example, Order_Type 1 sets IsLine, so init
	 * reveals the route section and LoadData runs GetLineOrderDetail.
	 */
	private void PrepareIntentDate() {
		
		ticketOrderDetailEntity = mIntent.getParcelableExtra("ticketOrderDetailEntity");
		Order_Id   = mIntent.getStringExtra("dingdanId");
		Order_Type =  mIntent.getIntExtra("Order_Type", -1);
		Postion = mIntent.getIntExtra("position", -1);
		
		Log.i("Ming====显示当前订单的编号：", new StringBuilder(String.valueOf(Order_Type)).toString());
		
		GetIEMI();
		
		switch (Order_Type) {
		case 0:
			IsJingdian = true;
			break;
		case 1:
			IsLine = true;
			break;
		case 2:
			IsDuanXin = true;
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Copies the loaded entity into the views of whichever section is flagged. Each fetch task
	 * calls it again after a successful result, and it only sets text and makes views visible,
	 * never hiding any.
	 */
	private void InitData(){
		
		if (IsJingdian) {
			
			mTextView_JingdianName.setText(ticketOrderDetailEntity.getJingQuMingCheng());
			mTextView_YouWanTime.setText(ticketOrderDetailEntity.getChuYouRiQi());
			mTextView_YouXiaoTime.setText(ticketOrderDetailEntity.getYouXiaoQi());
			// Only type "1" gets the 成人票 label; any other value leaves the ticket-type view
			// showing its earlier text.
			if (ticketOrderDetailEntity.getMenPiaoLeiXing().equals("1")) {
				mTextView_TicketType.setText("成人票");
			}
			mTextView_TicketPersonNumber.setText(new StringBuilder(String.valueOf(ticketOrderDetailEntity.getMenPiaoShuLiang())).toString());
			mTextView_TicketPersonPrice.setText("￥"+ticketOrderDetailEntity.getMenPiaoDanJia()+"元");
			mTextView_TicketTotalPrice.setText("￥"+ticketOrderDetailEntity.getXuFuJinE()+"元");
			mTextView_UserName.setText(ticketOrderDetailEntity.getDingPiaoRenName());
			mTextView_UserPhone.setText(ticketOrderDetailEntity.getDingPiaoRenPhone());
			mTextView_UserBeizhu.setText(ticketOrderDetailEntity.getBeizhu());
			
			// The coupon line reads 没有使用优惠券 when the voucher price is empty or the literal text
			// "null". Otherwise a price of 5 shows as 优惠5元.
			if (TextUtils.isEmpty(ticketOrderDetailEntity.getVoucherPrice())||"null".equals(ticketOrderDetailEntity.getVoucherPrice())) {
				mTextView_Coupons.setText("没有使用优惠券");
			}else {
				mTextView_Coupons.setText("优惠"+ticketOrderDetailEntity.getVoucherPrice()+"元");
			}
		}
		if (IsLine) {
			
			// Uses the entity stored by GetLineOrderDetail. Prices are wrapped as ￥…元, so a total
			// of 300 shows as ￥300元.
			mTextView_XianluName.setText(mLineOrderEntity.getXianLuMingCheng());
			mTextView_Tourism.setText(mLineOrderEntity.getLvXingShe());
			mTextView_BeginCity.setText(mLineOrderEntity.getChuFaChengShi());
			mTextView_Tool.setText(mLineOrderEntity.getWangFanJiaoTong());
			mTextView_BeginDate.setText(mLineOrderEntity.getChuFaRiQi());
			mTextView_OverTime.setText(mLineOrderEntity.getChuFaRiQi());
			mTextView_PersonTicketNumber.setText(new StringBuilder(String.valueOf(mLineOrderEntity.getChuXingChengRenShu())).toString());
			mTextView_ChildPrice.setText("￥"+mLineOrderEntity.getErTongJia()+"元");
			mTextView_ChildTicketNumber.setText(new StringBuilder(String.valueOf(mLineOrderEntity.getChuXingErTongShu())).toString());
			mTextView_TotalPrice.setText("￥"+mLineOrderEntity.getZongJiaGe()+"元");
			mTextView_UserName.setText(mLineOrderEntity.getYuDingRenXingMing());
			mTextView_UserPhone.setText(mLineOrderEntity.getShouJiHao());
			mTextView_UserBeizhu.setText(mLineOrderEntity.getBeiZhu());

			// The adult and child rows are revealed only when their counts are non-empty, and each
			// revealed row gets its price and count set again.
			if (!TextUtils.isEmpty(mLineOrderEntity.getChuXingChengRenShu())) {
				mLinearLayout_Person_Content.setVisibility(View.VISIBLE);
				mLinearLayout_PersonPrice.setVisibility(View.VISIBLE);
				mTextView_PersonPrice.setText("￥"+mLineOrderEntity.getPiaoJia()+"元");
				mTextView_PersonTicketNumber.setText(new StringBuilder(String.valueOf(mLineOrderEntity.getChuXingChengRenShu())).toString());
			}
			if (!TextUtils.isEmpty(mLineOrderEntity.getChuXingErTongShu())) {
				mLinearLayout_Child_Content.setVisibility(View.VISIBLE);
				mLinearLayout_ChildPrice.setVisibility(View.VISIBLE);
				mTextView_ChildPrice.setText("￥"+mLineOrderEntity.getErTongJia()+"元");
				mTextView_ChildTicketNumber.setText(new StringBuilder(String.valueOf(mLineOrderEntity.getChuXingErTongShu())).toString());
			}
			
			// The red-packet number decides whether a coupon was used, while the amount shown is
			// the voucher price. An empty or "null" number shows that no coupon was used.
			if (TextUtils.isEmpty(mLineOrderEntity.getHongbaoNum())||"null".equals(mLineOrderEntity.getHongbaoNum())) {
				mTextView_Coupons.setText("没有使用优惠券");
			}else {
				mTextView_Coupons.setText("优惠"+mLineOrderEntity.getVoucherPrice()+"元");
			}
		}
		
		// Text-message orders reuse the ticket entity and show its order number, name, unit price,
		// count, total and travel and validity dates.
		if (IsDuanXin) {
			
			mTextView_DuanxinOrderCode.setText(ticketOrderDetailEntity.getDingDanBianHao());
			mTextView_DuanxinOrderName.setText(ticketOrderDetailEntity.getJingQuMingCheng());
			mTextView_DuanxinOrderPrice.setText("￥"+ticketOrderDetailEntity.getMenPiaoDanJia()+"元");
			mTextView_DuanxinOrderNumber.setText(new StringBuilder(String.valueOf(ticketOrderDetailEntity.getMenPiaoShuLiang())).toString());
			mTextView_DuanxinTotalPrice.setText("￥"+ticketOrderDetailEntity.getXuFuJinE()+"元");
			mTextView_DuanxinChuyoushijian.setText(ticketOrderDetailEntity.getChuYouRiQi());
			mTextView_DuanxinYouxiaoshijian.setText(ticketOrderDetailEntity.getYouXiaoQi());
		}
	}

	
	/**
	 * Starts the fetch for the order type. Types 0 and 2 both run GetOrderDetailTask with the
	 * order number sent as dingDanBianHao, type 1 runs GetLineOrderDetail with the order id
	 * string, and any other type loads nothing.
	 */
	private void LoadData(){
		switch (Order_Type) {
		case 0:
			if (mNameValuePair != null) {
				mNameValuePair.clear();
			}
			mNameValuePair = new ArrayList<NameValuePair>();
			mNameValuePair.add(new BasicNameValuePair("dingDanBianHao", Order_Id));
			GetOrderDetailTask mOrderDetailTask = new GetOrderDetailTask();
			mOrderDetailTask.execute(mNameValuePair);
			break;// 景点订单详情
		case 1:
			GetLineOrderDetail lineOrderDetail = new GetLineOrderDetail();
			lineOrderDetail.execute(Order_Id);
			break;// 线路订单详情
		case 2:
			if (mNameValuePair != null) {
				mNameValuePair.clear();
			}
			mNameValuePair = new ArrayList<NameValuePair>();
			mNameValuePair.add(new BasicNameValuePair("dingDanBianHao", Order_Id));
			GetOrderDetailTask mOrderDetailTask2 = new GetOrderDetailTask();
			mOrderDetailTask2.execute(mNameValuePair);
			break;
		default:
			break;
		}
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ActivityMytravelFind_Back:
			onBackPressed();
			break;
		case R.id.ActivityDetail_duanxin_CancleOrder:
			// The text-message cancel button always uses CancelOrderTask and never adds a coupon
			// number, unlike the type-specific cancel button below.
			if (mNameValuePair != null) {
				mNameValuePair.clear();
			}else {
				mNameValuePair = new ArrayList<NameValuePair>();
			}
			mNameValuePair.add(new BasicNameValuePair("dingDanBianHao",Order_Id));
			mNameValuePair.add(new BasicNameValuePair("sessionId", TourismApplication.getInstance().getSESSIONID()));
			mNameValuePair.add(new BasicNameValuePair("imei", IEMI));
			
			CancelOrderTask mTask = new CancelOrderTask();
			mTask.execute(new ArrayList<NameValuePair>(mNameValuePair));
			break;
		// The type-specific cancel button picks its request by Order_Type. Types 0 and 2 use
		// CancelOrderTask, type 1 uses CancleLineOrder, and any other type does nothing.
		case R.id.button_cancle:
			switch (Order_Type) {
			case 0:
				if (mNameValuePair != null) {
					mNameValuePair.clear();
				}else {
					mNameValuePair = new ArrayList<NameValuePair>();
				}
				// The optional "num" parameter is added only for a non-null, non-empty voucher
				// number. This branch reads ticketOrderDetailEntity, an entity from the intent or
				// from GetOrderDetailTask, and skips "num" when none is loaded.
				if (ticketOrderDetailEntity != null && ticketOrderDetailEntity.getVoucherNum()!=null&&!"".equals(ticketOrderDetailEntity.getVoucherNum())) {
					mNameValuePair.add(new BasicNameValuePair("num",ticketOrderDetailEntity.getVoucherNum()));
				}
				mNameValuePair.add(new BasicNameValuePair("dingDanBianHao",Order_Id));
				mNameValuePair.add(new BasicNameValuePair("sessionId", TourismApplication.getInstance().getSESSIONID()));
				mNameValuePair.add(new BasicNameValuePair("imei", IEMI));
				
				CancelOrderTask mOrderTask = new CancelOrderTask();
				mOrderTask.execute(new ArrayList<NameValuePair>(mNameValuePair));
				break;//景点订单确认
			case 1:
				if (mNameValuePair != null) {
					mNameValuePair.clear();
				}else {
					mNameValuePair = new ArrayList<NameValuePair>();
				}
				// The line cancel request keys the order as "id", not "dingDanBianHao". It reads
				// mLineOrderEntity and skips "num" when the line detail has not loaded.
				if (mLineOrderEntity != null && mLineOrderEntity.getHongbaoNum()!=null&&!"".equals(mLineOrderEntity.getHongbaoNum())) {
					mNameValuePair.add(new BasicNameValuePair("num",mLineOrderEntity.getHongbaoNum()));
				}
				mNameValuePair.add(new BasicNameValuePair("id",Order_Id));
				mNameValuePair.add(new BasicNameValuePair("sessionId", TourismApplication.getInstance().getSESSIONID()));
				mNameValuePair.add(new BasicNameValuePair("imei", IEMI));
				CancleLineOrder mLineOrder = new CancleLineOrder();
				mLineOrder.execute(new ArrayList<NameValuePair>(mNameValuePair));
				break;//线路订单确认
			case 2:
				if (mNameValuePair != null) {
					mNameValuePair.clear();
				}else {
					mNameValuePair = new ArrayList<NameValuePair>();
				}
				// Same as type 0: a text-message order is cancelled through the ticket request,
				// with its voucher number only when one is present.
				if (ticketOrderDetailEntity != null && ticketOrderDetailEntity.getVoucherNum()!=null&&!"".equals(ticketOrderDetailEntity.getVoucherNum())) {
					mNameValuePair.add(new BasicNameValuePair("num",ticketOrderDetailEntity.getVoucherNum()));
				}
				mNameValuePair.add(new BasicNameValuePair("dingDanBianHao",Order_Id));
				mNameValuePair.add(new BasicNameValuePair("sessionId", TourismApplication.getInstance().getSESSIONID()));
				mNameValuePair.add(new BasicNameValuePair("imei", IEMI));
				
				CancelOrderTask mOrderTask2 = new CancelOrderTask();
				mOrderTask2.execute(new ArrayList<NameValuePair>(mNameValuePair));
				break;//短信订单确认
			default:
				break;
			}
			break;
		case R.id.ActivityDetail_duanxin_ContinueOrder:
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * getDeviceId can throw, for example a SecurityException without the phone-state permission.
	 * The catch leaves IEMI null instead of ending onCreate.
	 */
	private void GetIEMI(){
		 TelephonyManager Manger = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		 try {
			 IEMI = Manger.getDeviceId();
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	}

	
	/**
	 * 订单取消处理！
	 *
	 */
	class CancelOrderTask extends AsyncTask<ArrayList<NameValuePair>, WSError, String>{
		

		/**
		 * Returns the server's result text, or null when the call throws either a general
		 * exception or WSError. onPostExecute reports null the same way as any result other than
		 * "1".
		 */
		@Override
		protected String doInBackground(ArrayList<NameValuePair>... params) {
			TourismGetApi server = new TourismGetApiImpl();
			String result;
			try {
				result = server.CancelOrderDetail(params[0]);
				
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}catch (WSError e) {
				result = null;
				e.printStackTrace();
			}
			return result;
		}
		

		@Override
		protected void onPreExecute() {
			// A dialog is created here only when mDialog is already non-null, which holds after a
			// fetch task has run its onPreExecute.
			if(mDialog!=null){
				mDialog = MyProgressDialog.creatDialog(ActivityMytravelMyOrderDetail.this,"订单删除中...", true, true);
				mDialog.show();
			}
			super.onPreExecute();
		}


		@Override
		protected void onPostExecute(String result) {
			if(mDialog!=null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			
			try {
				if (result!=null) {
					
					// "1" means success: the entry at Postion is removed from the fragment's
					// ticket list, RESULT_OK (-1) is set for the caller, and the screen closes.
					// For example, Postion 2 removes the third entry.
					if ("1".equals(result)) {
						if (FragmentMytravelNoCompleteOrder.ScenicForSpots_Ticket != null
								&& FragmentMytravelNoCompleteOrder.ScenicForSpots_Ticket.size()>0) {
							
							if (Postion >=0) {
								FragmentMytravelNoCompleteOrder.ScenicForSpots_Ticket.remove(Postion);
							}
						}
						setResult(-1);
						finish();
						Toast.makeText(mContext, "删除订单成功", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(mContext, "删除订单失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "删除订单失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * 取消线路订单的异步任务类
	 */
	class CancleLineOrder extends AsyncTask<ArrayList<NameValuePair>, WSError, String>{

		/**
		 * Only JSONException and WSError are caught, and either one makes the result null. The
		 * printed line logs the raw result code.
		 */
		@Override
		protected String doInBackground(
				ArrayList<NameValuePair>... params) {
			String resultCode;
			TourismGetApiImpl mApiImpl = new TourismGetApiImpl();
			try {
			    // Reads params[0], a copy that onClick makes of the shared list, so later
			    // clearing or refilling of the field does not change what is sent.
			    resultCode =mApiImpl.CancelXianLuOrderDetail(params[0]);
			    System.out.println("显示当前取消线路订单信息："+resultCode);
			} catch (JSONException e) {
				resultCode = null;
				e.printStackTrace();
			}catch (WSError e) {
				resultCode = null;
				e.printStackTrace();
			}
			return resultCode;
		}
		
		@Override
		protected void onPreExecute() {

			if(mDialog!=null){
				mDialog = MyProgressDialog.creatDialog(ActivityMytravelMyOrderDetail.this,"订单删除中...", true, true);
				mDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			
			if(mDialog!=null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			
			if (result!=null) {
                 // Same success rule as CancelOrderTask, but the entry at Postion is removed from
                 // the fragment's route list ScenicForSpots_Way.
                 if ("1".equals(result)) {
                	 if (FragmentMytravelNoCompleteOrder.ScenicForSpots_Way != null
     						&& FragmentMytravelNoCompleteOrder.ScenicForSpots_Way.size() > 0) {

     					if (Postion >= 0) {
     						FragmentMytravelNoCompleteOrder.ScenicForSpots_Way
     								.remove(Postion);
     					}
     				}
     				setResult(-1);
     				finish();
     				Toast.makeText(mContext, "删除订单成功", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(mContext, "删除订单失败", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(mContext, "删除订单失败", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
		
	}

	/**
	 * 获取景点或短信订单的详情
	 */
	class GetOrderDetailTask extends AsyncTask<ArrayList<NameValuePair>, WSError, TicketOrderDetailEntity>{
		@Override
		protected TicketOrderDetailEntity doInBackground(ArrayList<NameValuePair>... params) {
			TourismGetApi server = new TourismGetApiImpl();
			// Starts from null, so a call that throws returns null and onPostExecute shows the
			// "获取订单失败" toast, as it does when the API itself returns null.
			TicketOrderDetailEntity result = null;
			try {
				// params[0] is the list LoadData built, holding only the dingDanBianHao pair.
				result = server.GetTicketOrderDetail(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}catch (WSError e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			// Always creates a fresh dialog and stores it in mDialog, so a cancel task started
			// afterwards finds the field non-null.
			mDialog = MyProgressDialog.creatDialog(ActivityMytravelMyOrderDetail.this,"加载中...", false, true);
			mDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(TicketOrderDetailEntity result) {
			PublicUtil.getEndStringTagByClassAndId(mContext,"GetOrderDetailTask");
			
			try {
				// mDialog was assigned in onPreExecute, so it is non-null here.
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if(result != null){
					ticketOrderDetailEntity = result;
					// The shared content and scenic sections are revealed only when the loaded
					// order has a ticket id. InitData runs either way.
					if (!TextUtils.isEmpty(ticketOrderDetailEntity.getMenpiaoId())) {
						mLinearLayout_Content.setVisibility(View.VISIBLE);
						mLinearLayout_JingDianContent.setVisibility(View.VISIBLE);
					}
					InitData();//显示获取的信息
				}else{
					Toast.makeText(mContext, "获取订单失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// These run after the try block whether or not the fetch succeeded, so a failed load
			// still shows the screen and its buttons.
			mScrollView_Main.setVisibility(View.VISIBLE);
			mLinearLayout_Buttom.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}
		
		
		}

	/**
	 * Fetches a route order by device id and order id. On success it stores the result in
	 * mLineOrderEntity and fills the views through InitData.
	 */
	private class GetLineOrderDetail extends AsyncTask<String, WSError, MyLineOrderDetailEntity> {

		@Override
		protected MyLineOrderDetailEntity doInBackground(String... params) {
			TourismGetApi server = new TourismGetApiImpl();
			// When Order_Id or IEMI is null, or the call throws, null is returned, so
			// onPostExecute reports the failure.
			MyLineOrderDetailEntity mGetLineOrderDetail = null;
			if (Order_Id != null && IEMI != null) {
				try {
					mGetLineOrderDetail = server.getOrderLineDetail(IEMI, Order_Id);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (WSError e) {
					e.printStackTrace();
				}
			}
			return mGetLineOrderDetail;
		}

		@Override
		protected void onPreExecute() {
			// Reuses mDialog when present, showing the existing dialog again instead of creating a
			// second one.
			if (mDialog == null) {
				mDialog = MyProgressDialog.creatDialog(ActivityMytravelMyOrderDetail.this, "加载中...", true, true);
				mDialog.show();
			} else {
				mDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(MyLineOrderDetailEntity result) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
			if (result!= null) {
				// Unlike the ticket fetch, the content and route sections are revealed for any
				// non-null result.
				mLineOrderEntity = result;
				mLinearLayout_Content.setVisibility(View.VISIBLE);
				mLinearLayout_LineContent.setVisibility(View.VISIBLE);
				InitData();
			} else {
				Toast.makeText(mContext, "获取订单失败", Toast.LENGTH_SHORT).show();
			}
			mScrollView_Main.setVisibility(View.VISIBLE);
			mLinearLayout_Buttom.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}
	}

	/**
	 * This screen supplies null as its page code.
	 */
	@Override
	public String getPageCode() {
		return null;
	}
}
