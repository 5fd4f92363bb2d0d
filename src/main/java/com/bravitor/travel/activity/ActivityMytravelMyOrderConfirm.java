/*
 * Shows the details of one order, using the intent extra "Order_Type": 0 fills the JingDian
 * section, 1 the route section and 2 the Duanxin section. onCreate reads the extras and the device
 * id, binds the views in init, and then either fills the page from a parceled ticket entity or
 * fetches the order from the server. Types 0 and 2 use GetOrderDetailTask and type 1 uses
 * GetLineOrderDetail. Each task's onPostExecute stores its result in a field, calls InitData and
 * reveals the scroll view. The two tasks share the progress dialog held in mDialog.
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
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Implements OnClickListener only for the back button, which is the single view registered in
 * init.
 */
public class ActivityMytravelMyOrderConfirm extends BaseActivity implements
		View.OnClickListener {
	private Intent mIntent;
	private ArrayList<NameValuePair> mNameValuePair;
	/**
	 * Set only by GetLineOrderDetail.onPostExecute. InitData reads it on the IsLine path, so for
	 * type 1 that path runs only after the route task succeeds.
	 */
	private MyLineOrderDetailEntity mLineOrderEntity;
	private Button mButton_Continue,mButton_Cancle;
	private TextView mTextView_Tourism,mTextView_XianluName,mTextView_BeginCity,
	mTextView_Tool,mTextView_BeginDate,mTextView_OverTime,mTextView_ChildPrice
	,mTextView_PersonPrice,mTextView_PersonTicketNumber,mTextView_ChildTicketNumber,
	mTextView_TotalPrice,mTextView_UserName,mTextView_UserPhone,
	mTextView_UserBeizhu,mTextView_Coupons,mTextView_LineCode,
	mTextView_JingdianName,mTextView_YouWanTime,mTextView_YouXiaoTime,
	mTextView_TicketType,mTextView_TicketChildNumber,mTextView_TicketChildPrice,
	mTextView_TicketPersonNumber,mTextView_TicketPersonPrice,mTextView_TicketTotalPrice;
	/**
	 * Comes either from the "ticketOrderDetailEntity" parcel extra or from GetOrderDetailTask.
	 * When it is non-null at start-up, no request is made.
	 */
	private TicketOrderDetailEntity ticketOrderDetailEntity;
	/**
	 * Shared by both tasks. GetLineOrderDetail reuses an existing dialog, while GetOrderDetailTask
	 * replaces it with a new one each time.
	 */
	private Dialog mDialog;
	private LinearLayout mLinearLayout_JingDianContent,mLinearLayout_LineContent,
	mLinearLayout_DuanxinContent,mLinearLayout_Content,
	mLinearLayout_Person_Content,mLinearLayout_Child_Content,
	mLinearLayout_PersonPrice,mLinearLayout_ChildPrice;
	/**
	 * Set by the switch in PrepareIntentDate, so at most one is true. With none true, init reveals
	 * no section and InitData writes nothing.
	 */
	private boolean IsJingdian,IsLine,IsDuanXin;
	private Context mContext;
	private ImageButton mImageButton_Back;
	/**
	 * The "" default is overwritten in PrepareIntentDate by getStringExtra, which yields null when
	 * the extra is absent.
	 */
	private String Order_Id = "";
	/**
	 * Stays null if GetIEMI catches an exception. GetLineOrderDetail then skips the request.
	 */
	private String IEMI;
	/**
	 * Stays -1 when the intent lacks the extra. No flag is set and LoadData starts no task.
	 */
	private int Order_Type = -1;
	private TextView mTextView_title;
	private TextView mTextView_DuanxinOrderCode,mTextView_DuanxinOrderState,
	mTextView_DuanxinOrderName,mTextView_DuanxinOrderPrice,mTextView_DuanxinOrderNumber,
	mTextView_DuanxinTotalPrice,mTextView_DuanxinChuyoushijian,mTextView_DuanxinYouxiaoshijian;
	private ScrollView mScrollView_Main;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytravel_my_order_confirm);
		TourismApplication.getInstance().addActivity(this);
		mContext = getApplicationContext();
		mIntent = getIntent();
		// Must run before init, because init decides section visibility from the flags this call
		// sets.
		PrepareIntentDate();
		init();
		// A parceled ticket entity fills the page straight away and skips the network load and its
		// dialog.
		if (ticketOrderDetailEntity != null) {
			InitData();
			mLinearLayout_JingDianContent.setVisibility(View.VISIBLE);
			mScrollView_Main.setVisibility(View.VISIBLE);
		} else {
			LoadData();
		}
	}

	@Override
	public String getPageCode() {
		
		return null;
	}
	private void init() {
		mTextView_title = (TextView) findViewById(R.id.TopHead_title);
		mImageButton_Back = (ImageButton) findViewById(R.id.ActvityTicketDetail_ImageButton_Back);
		mScrollView_Main = (ScrollView) findViewById(R.id.Activity_content);
		mLinearLayout_JingDianContent = (LinearLayout) findViewById(R.id.ActivityMytravel_OrderConfim_JingDianContent);
		mLinearLayout_LineContent = (LinearLayout) findViewById(R.id.ActivityMytravel_OrderConfim_LineContent);
		mLinearLayout_DuanxinContent = (LinearLayout) findViewById(R.id.ActivityMytravel_Order_MenPiao);
		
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
		mTextView_LineCode = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_WayCode);
		mLinearLayout_Content = (LinearLayout) findViewById(R.id.ActivityMytravel_OrderCofirm_Content);
		mLinearLayout_Person_Content = (LinearLayout) findViewById(R.id.ActivityTicketDatail_Linea_Person);
		mLinearLayout_Child_Content = (LinearLayout) findViewById(R.id.ActivityTicketDatail_Linea_child);
		mLinearLayout_PersonPrice = (LinearLayout) findViewById(R.id.ActivityTicketDetal_Linea_Personprice);
		mLinearLayout_ChildPrice = (LinearLayout) findViewById(R.id.ActivityTicketDetal_Linea_ChildPrice);
		
		mTextView_JingdianName = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_JingDianName);
		mTextView_YouWanTime = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_YouWanTime);
		mTextView_YouXiaoTime = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_YouXiaoTime);
		mTextView_TicketType = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_TicketType);
		mTextView_TicketChildNumber = (TextView) findViewById(R.id.ActivityTicketDetail_Textvie_JingDianChildPrice);
		mTextView_TicketChildPrice = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_ChildNumber);
		mTextView_TicketPersonNumber = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_PersonNumber);
		mTextView_TicketPersonPrice = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_PersonPrice);
		mTextView_TicketTotalPrice = (TextView) findViewById(R.id.ActivityTicketDetail_Textview_JingDianTotalPrice);
		
		mTextView_DuanxinOrderCode = (TextView) findViewById(R.id.ActivityDetail_duanxin_id);
		mTextView_DuanxinOrderState = (TextView) findViewById(R.id.ActivityDetail_duanxin_state);
		mTextView_DuanxinOrderName = (TextView) findViewById(R.id.ActivityDetail_duanxin_name);
		mTextView_DuanxinOrderPrice = (TextView) findViewById(R.id.ActivityDetail_duanxin_PersonPrice);
		mTextView_DuanxinOrderNumber = (TextView) findViewById(R.id.ActivityDetail_duanxin_PersonNumber);
		mTextView_DuanxinTotalPrice = (TextView) findViewById(R.id.ActivityDetail_duanxin_TotalPrice);
		mTextView_DuanxinChuyoushijian = (TextView) findViewById(R.id.ActivityDetail_duanxin_chufashijian);
		mTextView_DuanxinYouxiaoshijian = (TextView) findViewById(R.id.ActivityDetail_duanxin_youxiaoshijian);
		// Types 0 and 1 share mLinearLayout_Content as their outer container. Type 2 reveals only
		// its own section.
		if (IsJingdian) {
			mLinearLayout_Content.setVisibility(View.VISIBLE);
			mLinearLayout_JingDianContent.setVisibility(View.VISIBLE);
		}
		if (IsLine) {
			mLinearLayout_Content.setVisibility(View.VISIBLE);
			mLinearLayout_LineContent.setVisibility(View.VISIBLE);
		}
		if (IsDuanXin) {
			mLinearLayout_DuanxinContent.setVisibility(View.VISIBLE);
		}
		// The back button is the only view given this listener, so onClick handles just its id.
		mImageButton_Back.setOnClickListener(this);
	}

	private void PrepareIntentDate() {
		ticketOrderDetailEntity = mIntent.getParcelableExtra("ticketOrderDetailEntity");
		Order_Id= mIntent.getStringExtra("dingdanId");
		// -1 is the fallback when the extra is missing. It matches no case, so all three flags
		// stay false.
		Order_Type = mIntent.getIntExtra("Order_Type", -1);
		// Reads the device id here because GetLineOrderDetail needs IEMI non-null before it calls
		// the server.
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
		// The log uses String.valueOf so that a missing order id prints as "null" instead of
		// throwing.
		Log.i("Ming----Ticket_Id-", String.valueOf(Order_Id));
	}
	/**
	 * Writes into whichever sections match the flags set in PrepareIntentDate. The entity field
	 * for that type must already be set: ticketOrderDetailEntity for types 0 and 2,
	 * mLineOrderEntity for type 1.
	 */
	private void InitData() {
		if (IsJingdian) {
			mTextView_title.setText("门票订单");
			mTextView_JingdianName.setText(ticketOrderDetailEntity.getJingQuMingCheng());
			mTextView_YouWanTime.setText(ticketOrderDetailEntity.getChuYouRiQi());
			mTextView_YouXiaoTime.setText(ticketOrderDetailEntity.getYouXiaoQi());
			// Only the value "1" sets a ticket type label. Any other value leaves the TextView
			// with its layout text.
			if (ticketOrderDetailEntity.getMenPiaoLeiXing().equals("1")) {
				mTextView_TicketType.setText("成人票");
			}
			// Appending "" turns the getter's value into a String, so setText gets text and not a
			// value it would read as a resource id.
			mTextView_TicketPersonNumber.setText(ticketOrderDetailEntity.getMenPiaoShuLiang()+"");
			mTextView_TicketPersonPrice.setText("￥"+ticketOrderDetailEntity.getMenPiaoDanJia()+"元");
			mTextView_TicketTotalPrice.setText("￥"+ticketOrderDetailEntity.getXuFuJinE()+"元");
			mTextView_UserName.setText(ticketOrderDetailEntity.getDingPiaoRenName());
			mTextView_UserPhone.setText(ticketOrderDetailEntity.getDingPiaoRenPhone());
			mTextView_UserBeizhu.setText(ticketOrderDetailEntity.getBeizhu());
			// A voucher counts as used only when its number is non-empty and is not the literal
			// text "null". For example, a number of "null" shows the no-coupon message.
			if (!TextUtils.isEmpty(ticketOrderDetailEntity.getVoucherNum())
					&& !"null".equals(ticketOrderDetailEntity.getVoucherNum())) {
				mTextView_Coupons.setText("优惠"+ticketOrderDetailEntity.getVoucherPrice()+"元");
			}
			else {
				mTextView_Coupons.setText("没有使用优惠券");
			}
		}
		if (IsLine) {
			mTextView_title.setText("线路订单");
			mTextView_XianluName.setText(mLineOrderEntity
					.getXianLuMingCheng());
			mTextView_Tourism
					.setText(mLineOrderEntity.getLvXingShe());
			mTextView_BeginCity.setText(mLineOrderEntity
					.getChuFaChengShi());
			mTextView_Tool.setText(mLineOrderEntity.getWangFanJiaoTong());
			mTextView_BeginDate
					.setText(mLineOrderEntity.getChuFaRiQi());
			mTextView_OverTime.setText(mLineOrderEntity.getChuFaRiQi());
			mTextView_LineCode.setText(mLineOrderEntity.getVerityCode());
			// The counts and child price are set here unconditionally. The blocks below set them
			// again and also reveal the person and child rows, but only when their counts are
			// non-empty.
			mTextView_PersonTicketNumber.setText(mLineOrderEntity
					.getChuXingChengRenShu()+"");
			mTextView_ChildPrice.setText("￥"	+ mLineOrderEntity.getErTongJia()+"元");
			mTextView_ChildTicketNumber.setText(mLineOrderEntity
					.getChuXingErTongShu()+"");
			mTextView_TotalPrice.setText("￥"
					+ mLineOrderEntity.getZongJiaGe()+"元");
			mTextView_UserName.setText(mLineOrderEntity
					.getYuDingRenXingMing());
			mTextView_UserPhone.setText(mLineOrderEntity.getShouJiHao());
			mTextView_UserBeizhu.setText("暂无");

			// A non-empty adult count reveals both the adult row and its price row. An empty count
			// leaves both rows at their layout visibility.
			if (!TextUtils.isEmpty(mLineOrderEntity.getChuXingChengRenShu())) {
				mLinearLayout_Person_Content.setVisibility(View.VISIBLE);
				mLinearLayout_PersonPrice.setVisibility(View.VISIBLE);
				mTextView_PersonPrice.setText("￥"+ mLineOrderEntity.getPiaoJia()	+ "元");
				mTextView_PersonTicketNumber.setText(mLineOrderEntity.getChuXingChengRenShu()+"");
			}
			if (!TextUtils.isEmpty(mLineOrderEntity.getChuXingErTongShu())) {
				mLinearLayout_Child_Content.setVisibility(View.VISIBLE);
				mLinearLayout_ChildPrice.setVisibility(View.VISIBLE);
				mTextView_ChildPrice.setText("￥"+ mLineOrderEntity.getErTongJia()	+ "元");
				mTextView_ChildTicketNumber.setText(mLineOrderEntity.getChuXingErTongShu()+"");
			}
			// Same rule as the ticket branch, but the check uses the HongbaoNum field and the
			// amount shown comes from getVoucherPrice.
			if (!TextUtils.isEmpty(mLineOrderEntity.getHongbaoNum())
					&& !"null".equals(mLineOrderEntity.getHongbaoNum())) {
				mTextView_Coupons.setText("优惠"+ mLineOrderEntity.getVoucherPrice()+"元");
			} else {
				mTextView_Coupons.setText("没有使用优惠券");
			}
		}
		// The Duanxin section reads the same ticket entity as type 0 and only fills a different
		// set of views.
		if (IsDuanXin) {
			mTextView_title.setText("门票订单");
			mTextView_DuanxinOrderCode.setText(ticketOrderDetailEntity.getDingDanBianHao());
			mTextView_DuanxinOrderName.setText(ticketOrderDetailEntity.getJingQuMingCheng());
			mTextView_DuanxinOrderPrice.setText("￥"+ticketOrderDetailEntity.getMenPiaoDanJia()+"元");
			mTextView_DuanxinOrderNumber.setText(ticketOrderDetailEntity.getMenPiaoShuLiang()+"");
			mTextView_DuanxinTotalPrice.setText("￥"+ticketOrderDetailEntity.getXuFuJinE()+"元");
			mTextView_DuanxinChuyoushijian.setText(ticketOrderDetailEntity.getChuYouRiQi());
			mTextView_DuanxinYouxiaoshijian.setText(ticketOrderDetailEntity.getYouXiaoQi());
		}
	}
	/**
	 * Chooses the request by Order_Type. Types 0 and 2 hand GetOrderDetailTask a list holding one
	 * "dingDanBianHao" pair. Type 1 passes Order_Id as a plain string to GetLineOrderDetail.
	 */
	private void LoadData() {
		switch (Order_Type) {
		case 0:
			// An empty or null order id starts no request. The scroll view is only revealed by a
			// task's onPostExecute, so it keeps its layout visibility.
			if (!TextUtils.isEmpty(Order_Id)) {
				if (mNameValuePair != null) {
					mNameValuePair.clear();
				}
				mNameValuePair = new ArrayList<NameValuePair>();
				mNameValuePair.add(new BasicNameValuePair("dingDanBianHao", Order_Id));
			 	new GetOrderDetailTask().execute(mNameValuePair);
			}
			break;
		case 1:
			if (!TextUtils.isEmpty(Order_Id)) {
				if (mNameValuePair != null) {
					mNameValuePair.clear();
				}
				mNameValuePair = new ArrayList<NameValuePair>();
				mNameValuePair.add(new BasicNameValuePair("dingDanBianHao", Order_Id));
				new GetLineOrderDetail().execute(Order_Id);
			}
			break;
		// Unlike cases 0 and 1, this case sends the request without checking Order_Id. It then
		// runs on into default, which only breaks.
		case 2:
			if (mNameValuePair != null) {
				mNameValuePair.clear();
			}
			mNameValuePair = new ArrayList<NameValuePair>();
			mNameValuePair.add(new BasicNameValuePair("dingDanBianHao", Order_Id));
			new GetOrderDetailTask().execute(mNameValuePair);
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ActvityTicketDetail_ImageButton_Back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	/**
	 * Fetches a route order in the background and, on success, fills the route section.
	 */
	private class GetLineOrderDetail extends
			AsyncTask<String, WSError, MyLineOrderDetailEntity> {
		@Override
		protected void onPreExecute() {

			// Reuses an existing dialog instead of creating another, so repeated loads show the
			// same one.
			if (mDialog == null) {

				mDialog = MyProgressDialog.creatDialog(
						ActivityMytravelMyOrderConfirm.this, "正在加载", true, true);
				mDialog.show();
			} else {

				mDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(MyLineOrderDetailEntity result) {
			// The dialog is cancelled before the result is checked, so it closes on success and on
			// failure alike.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
			if (result != null) {
				mLineOrderEntity = result;
				mLinearLayout_LineContent.setVisibility(View.VISIBLE);
				InitData();
			} else {
				Toast.makeText(mContext, "获取订单失败", Toast.LENGTH_SHORT).show();
			}
			// Revealed in both outcomes, so a failed load still shows the page frame behind the
			// toast.
			mScrollView_Main.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}

		@Override
		protected MyLineOrderDetailEntity doInBackground(String... params) {
			TourismGetApi server = new TourismGetApiImpl();
			// Null is what comes back when the device id or order id is null or the call throws.
			// onPostExecute then shows the failure toast.
			MyLineOrderDetailEntity mLineOrderDetailEntity = null;
			if (Order_Id != null && IEMI != null) {
				try {
					mLineOrderDetailEntity = server.getOrderLineDetail(IEMI,Order_Id);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (WSError e) {
					e.printStackTrace();
				}
			}
			return mLineOrderDetailEntity;
		}

		

		
	}

	/**
	 * Stores the telephony device id in IEMI. Any exception, such as a SecurityException when the
	 * phone-state permission is missing, is printed and leaves IEMI null.
	 */
	private void GetIEMI() {
		TelephonyManager Manger = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			IEMI = Manger.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Fetches a ticket order, used for both types 0 and 2, and on success fills the matching
	 * section through InitData.
	 */
	private class GetOrderDetailTask extends
	AsyncTask<ArrayList<NameValuePair>, WSError, TicketOrderDetailEntity> {
		
		@Override
		protected TicketOrderDetailEntity doInBackground(ArrayList<NameValuePair>... params) {
			TourismGetApi server = new TourismGetApiImpl();
			// As in the route task, null is returned if the call throws. The page then shows the
			// failure toast.
			TicketOrderDetailEntity detailEntity = null;
			try {
				// params[0] is the one-pair list built by LoadData, which carries the order id
				// under "dingDanBianHao".
				detailEntity = server.GetTicketOrderDetail(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}
			return detailEntity;
		}
	
		@Override
		protected void onPreExecute() {
			// Always builds a new dialog and stores it in mDialog. Any dialog stored earlier is no
			// longer referenced by this activity.
			mDialog = MyProgressDialog.creatDialog(ActivityMytravelMyOrderConfirm.this, "请稍候",false,true);
			mDialog.show();
			super.onPreExecute();
		}
	
		@Override
		protected void onPostExecute(TicketOrderDetailEntity result) {
			// Called with this task's name before the dialog or the result is handled.
			PublicUtil.getEndStringTagByClassAndId(mContext, "GetOrderDetailTask");
			try {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (result != null) {
					ticketOrderDetailEntity = result;
					// Reveals the JingDian section for type 2 as well. InitData then fills the
					// Duanxin views, because only IsDuanXin is set for that type.
					mLinearLayout_JingDianContent.setVisibility(View.VISIBLE);
					InitData();
				} else {
					Toast.makeText(mContext, "获取订单失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mScrollView_Main.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}
	}
}
