/*
 * Shows a confirmation screen for a tour-line order, fills it from a Bundle and a parcelable line
 * entity passed in the launching Intent, lets the user pick a coupon from another screen, and
 * submits the order. onCreate runs init to bind views and read the device id, then PrePareData
 * fills the views and the count and price fields that onActivityResult, Sumbit_Order and
 * SubmitOrder later reuse. The submit button branches on the order type from the bundle: type 1
 * submits online, type 2 submits offline unless a coupon code is set, and type 3 lets the user
 * choose in a dialog. SubmitOrder sends the pairs through TourismGetApiImpl.lineOrderPost behind a
 * progress dialog. On success it opens the payment screen or a success screen, then finishes the
 * earlier order activities.
 */
package com.bravitor.travel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.CouponsEntity;
import com.bravitor.travel.api.LineDetailEntity;
import com.bravitor.travel.api.OrderEntity;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.AsyncTask;
import com.bravitor.travel.util.PublicUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

//确认线路订单
@SuppressLint("ShowToast")
public class ActivityLineDetailOrderCheck extends  BaseActivity implements View.OnClickListener {
	/**
	 * Holds the application context, not the activity; it is set in onCreate and used for most
	 * toasts and for the intents that leave this screen.
	 */
	private Context mContext;
	private ImageButton mImageButton_Back;
	
	private TextView mTextView_LvXingSheName,//旅行社名称
							                mTextView_XianLuName,//线路名称

							                mTextView_ChuFaCity,//出发城市

							                mTextView_TravelTool,//出行工具

							                mTextView_BeginDate,//出发日期

							                mTextView_YouXiaoDate,//有效期

							                mTextView_PersonPrice,//成人价格
							                mTextView_PersonNumber,//成人数量

							                mTextView_ChildPrice,//儿童价格

							                mTextView_ChildNumber,//儿童数量

							                mTextView_TotalPrice,//总价格

							                mTextView_UserName,//订购人姓名
							                mTextView_UserPhone,//订购人手机号
							                mTextView_Beizhu,//订购人备注
							                mTextView_Tishi,//提示
							                mTextView_AllPrice,//减免后总价格
							                mTextView_Coupons,//优惠券
							                mTextView_Coupon;
	private LinearLayout mLinearLayout_PersonPrice,mLinearLayout_PersonNumber,mLinearLayout_ChildPrice,mLinearLayout_ChildNumber,mLinearLayout_Coupons;
	private Button mButton_Tijiao;//提交按钮
	
	private Bundle mBundle;
	private ProgressDialog mProgressDialog;//提交ProgressBar
	private LineDetailEntity _LineDetailEntity;//传递过来的线路信息
	private ArrayList<NameValuePair> NameValue;//提交产品订单
	/**
	 * Counts and unit prices in whole yuan, parsed in PrePareData and 0 when the bundle is
	 * missing; every total here is PersonPrice*PersonNumber+ChildNumber*ChildPrice, e.g. 2 adults
	 * at 300 and 1 child at 150 give 750.
	 */
	private int PersonNumber=0,ChildNumber=0,PersonPrice=0,ChildPrice=0;
	/**
	 * Filled from the same bundle key "PriceID" as PriceID below; only PriceID is put into the
	 * submitted pairs.
	 */
	private String PriceId;
	
	/**
	 * Set just before each Sumbit_Order call; Sumbit_Order reads it to decide whether the coupon
	 * code is sent, and SubmitOrder passes it to lineOrderPost and uses it to pick the next
	 * screen.
	 */
	private boolean Isonline;
	private String PriceID;
	
	private String IMEI;
	/**
	 * Read from bundle key "paytype" with default 1; onClick switches on it to choose how the
	 * order is submitted.
	 */
	private int ordertype;
	
	private Dialog mDialog;
	
	private CouponsEntity mCouponsEntity;
	/**
	 * Request code that ties the coupon picker launched in onClick to the branch in
	 * onActivityResult.
	 */
	private final static int COUPONS_CODE = 1;
	
	private PopupWindow mPopupWindow;
	/**
	 * Coupon value in yuan, 0 until a coupon is picked; it only changes the displayed price and is
	 * copied into the order result, while hongbao_code holds the picked coupon's number and stays
	 * null when none was chosen.
	 */
	private int hongbao=0;
	private String hongbao_code;
	private boolean flag;
	private List<Activity> Name = new ArrayList<Activity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_detail_order_check);
		
		// Adds this activity to the application's shared activity list.
		TourismApplication.getInstance().getActivitys().add(this);
		
		mContext=getApplicationContext();
		
		// init must run first, because PrePareData writes into the views that init looks up.
		init();
		PrePareData();
	}
	
	@Override
	public String getPageCode() {
		return "PN00008";
	}
	
	//初始化数据
	private void init()
	{
		mImageButton_Back=(ImageButton) findViewById(R.id.ActvityTicketDetailOrderCheck_ImageButton_Back);
		mTextView_LvXingSheName=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_LvXingSheName);
		mTextView_XianLuName=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_LineName);

		mTextView_ChuFaCity=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_BeginCity);
		mTextView_TravelTool=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_TravelTool);
		mTextView_BeginDate=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_BeginDate);

		mTextView_YouXiaoDate=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_YouXiaoDate);
		
		mTextView_PersonPrice=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_PersonPrice);
		mTextView_PersonNumber=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_PersonNumber);
		mTextView_ChildPrice=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_ChildPrice);
		mTextView_ChildNumber=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_ChildNumber);
		mTextView_TotalPrice=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_TotalPrice);
		mTextView_UserName=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_UserName);
		mTextView_UserPhone=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_UserPhone);
		mTextView_Beizhu=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_Beizhu);
		mTextView_Tishi=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_Tishi);
		mTextView_AllPrice=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_AllPrice);
		
		mButton_Tijiao=(Button) findViewById(R.id.ActvityTicketDetailOrderCheck_Tijiao);
		mTextView_Coupons=(TextView) findViewById(R.id.ActivityTicketDetail_Textview_Coupons);
		mTextView_Coupon=(TextView) findViewById(R.id.ActvityTicketDetailOrderCheck_TextView_Coupon);
		
		mLinearLayout_PersonPrice=(LinearLayout) findViewById(R.id.ActivityDetailOrderCheck_Linea_PersonPrice);
		mLinearLayout_PersonNumber=(LinearLayout) findViewById(R.id.ActivityDetailOrderCheck_Linea_PersonNumber);
		mLinearLayout_ChildPrice=(LinearLayout) findViewById(R.id.ActivityDetailOrderCheck_Linea_ChildPrice);
		mLinearLayout_ChildNumber=(LinearLayout) findViewById(R.id.ActivityDetailOrderCheck_Linea_ChildNumber);

		mLinearLayout_Coupons=(LinearLayout) findViewById(R.id.ActvityTicketDetailOrderCheck_Linea_Coupon);
		
		mImageButton_Back.setOnClickListener(this);
		mButton_Tijiao.setOnClickListener(this);
		mLinearLayout_Coupons.setOnClickListener(this);
		
		// If getDeviceId throws, the exception is printed and IMEI stays null, and a null IMEI
		// later stops the online branch of onPostExecute from opening the payment screen.
		TelephonyManager phoneMgr = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			IMEI = phoneMgr.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//准备数据
	private void PrePareData()
	{
		Intent intent=getIntent();
		if(intent!=null)
		{
			// The order fields arrive as one nested Bundle under the extra "mBundle", not as
			// separate extras.
			mBundle=intent.getBundleExtra("mBundle");
		}
		
		if(mBundle!=null)
		{
			mTextView_BeginDate.setText(mBundle.getString("chuFaRiQi"));
			// The validity view shows the same departure date as the begin-date view.
			mTextView_YouXiaoDate.setText(mBundle.getString("chuFaRiQi"));
			mTextView_PersonNumber.setText(mBundle.getString("chuXingChengRenShu")+"");
			
			ordertype=mBundle.getInt("paytype",1);
			PriceID=mBundle.getString("PriceID");
			if(ordertype==2)
			{
				mButton_Tijiao.setText("预订订单");
			}
			// Both counts share one try, so if the adult count fails to parse the child count is
			// never parsed either; both then stay 0, e.g. "abc" adults with "1" child leaves
			// ChildNumber at 0.
			try{
				PersonNumber=Integer.parseInt(mBundle.getString("chuXingChengRenShu"));
				ChildNumber=Integer.parseInt(mBundle.getString("chuXingErTongShu"));
			}
			catch(NumberFormatException e)
			{}
			
			PersonPrice=Integer.parseInt(mBundle.getString("PersonPrice"));
			ChildPrice=Integer.parseInt(mBundle.getString("ChildPrice"));
			PriceId=mBundle.getString("PriceID");
			mTextView_PersonPrice.setText("￥"+PersonPrice+"元");
			mTextView_ChildPrice.setText("￥"+ChildPrice+"元");
			// Before any coupon, the total and the discounted total show the same amount, e.g.
			// "￥750元" for the example above.
			mTextView_TotalPrice.setText("￥"+(PersonPrice*PersonNumber+ChildNumber*ChildPrice)+"元");
			mTextView_AllPrice.setText("￥"+(PersonPrice*PersonNumber+ChildNumber*ChildPrice)+"元");
			
			// Runs after the counts are parsed, so a count of 0 hides that row's price and number
			// lines.
			SiwtchButton(PersonNumber, ChildNumber);
			
			mTextView_ChildNumber.setText(mBundle.getString("chuXingErTongShu")+"张");
			mTextView_UserName.setText(mBundle.getString("yuDingRenXingMing"));
			mTextView_UserPhone.setText(mBundle.getString("shouJiHao"));
			
			// The placeholder is written into the remark view, and Sumbit_Order reads the view
			// text, so an empty remark is submitted as that placeholder.
			if(TextUtils.isEmpty(mBundle.getString("beiZhu")))
			{
				mTextView_Beizhu.setText("暂无");
			}
			else
			{
				mTextView_Beizhu.setText(mBundle.getString("beiZhu"));
			}
		}
		else
		{
			Toast.makeText(mContext, "获取订单信息失败，请重新确认您的订单！", Toast.LENGTH_LONG).show();
		}
		
		// The line entity from extra "Line" supplies the header texts here and the xianLuId in
		// Sumbit_Order.
		_LineDetailEntity=intent.getParcelableExtra("Line");
		if(_LineDetailEntity!=null)
		{
			Log.i("Ming---_LineDetailEntity", "不为空！");
			mTextView_LvXingSheName.setText(_LineDetailEntity.getLvXingSheName());
			mTextView_XianLuName.setText(_LineDetailEntity.getXianLuMingCheng());
			mTextView_ChuFaCity.setText(_LineDetailEntity.getChuFaChengShi());
			mTextView_TravelTool.setText(_LineDetailEntity.getWangFanJiaoTong());
			
			// DaijinFlag "0" hides the coupon label and row, and "1" shows them; null or any other
			// value leaves the visibility set by the layout.
			if(_LineDetailEntity.getDaijinFlag()!=null)
			{
				if(_LineDetailEntity.getDaijinFlag().equals("0"))
				{
					mTextView_Coupon.setVisibility(View.GONE);
					mLinearLayout_Coupons.setVisibility(View.GONE);
				}
				if(_LineDetailEntity.getDaijinFlag().equals("1"))
				{
					mTextView_Coupon.setVisibility(View.VISIBLE);
					mLinearLayout_Coupons.setVisibility(View.VISIBLE);
				}
			}
			mTextView_Tishi.setText(PublicUtil.toDBCStr("每天18:00前的订单，旅行社将当天电话联系您进行确认，18:00之后的订单在次日进行处理，为不耽误您的旅途，请及时下单，感谢您的支持。"));
		}
		else
		{
			Toast.makeText(mContext, "获取订单信息失败，请重新确认您的订单！", Toast.LENGTH_LONG).show();
		}
	}
	
	//获取返回数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The total is recomputed from the fields, so the discount is always applied to the
		// undiscounted amount and never to an earlier discounted one.
		int totalprice = PersonPrice*PersonNumber+ChildNumber*ChildPrice;
		if (Activity.RESULT_OK == resultCode) {  
            switch (requestCode) {  
                case COUPONS_CODE:  
                	if (data != null) {  
                		mCouponsEntity = (CouponsEntity)data.getSerializableExtra("coupons");
                		if(mCouponsEntity!=null){
                			
                			mTextView_Coupons.setText(mCouponsEntity.getPrice()+"元优惠券");
                			String number = mCouponsEntity.getPrice();
                			hongbao_code  = mCouponsEntity.getNum();
                			// If the coupon price is empty, hongbao keeps its previous value. If
                			// the price does not parse, hongbao is reset to 0 and the full total
                			// is shown again.
                			if(!TextUtils.isEmpty(number)){
                				try{
                					hongbao = Integer.parseInt(number);
                				}catch(Exception e){
                					hongbao = 0;
                				}
                			}
                			// A coupon worth at least the total shows a floor price of 1 yuan,
                			// e.g. total 200 with coupon 200 shows "￥1元", while coupon 50 shows
                			// "￥150元"; only the display changes, since Sumbit_Order still sends
                			// the full total.
                			if (hongbao>0) {
                				if(hongbao >= totalprice){
                					mTextView_AllPrice.setText("￥1元");
                				}else{
                					mTextView_AllPrice.setText("￥" + (totalprice-hongbao) + "元");
                				}
							}else{
                				mTextView_AllPrice.setText("￥" + totalprice + "元");
							}
                		}
                		
                        
                    }  
                    break;  
                default:  
                    break;  
            }  
        }  
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button calls onBackPressed and then also calls finish explicitly.
		case R.id.ActvityTicketDetailOrderCheck_ImageButton_Back:
			this.onBackPressed();
			this.finish();
			break;
		case R.id.ActvityTicketDetailOrderCheck_Tijiao:
			// Type 1 always submits online, type 2 goes offline, and type 3 asks the user; any
			// other type does nothing on submit.
			switch (ordertype) {
			case 1:
				Isonline=true;
				Sumbit_Order();//支付平台支付
				break;
			case 2:
				// With a coupon chosen, an offline order first shows a confirmation popup, because
				// the coupon code is sent only with online orders.
				if(TextUtils.isEmpty(hongbao_code)){
					Isonline=false;
					Sumbit_Order();
				}else{
					showUseCompous();
				}
				break;
			case 3:
				choosePayType();
				break;

			default:
				break;
			}
			break;
		case R.id.ActvityTicketDetailOrderCheck_Linea_Coupon:
			Intent intent = new Intent();
			// The picker gets Isorder "true" and type "0", and its chosen CouponsEntity comes back
			// under "coupons" in onActivityResult.
			intent.putExtra("Isorder", "true");
			intent.putExtra("type", "0");
			intent.setClass(mContext, ActivityMytravelCoupons.class);
			startActivityForResult(intent, COUPONS_CODE);
			break;
		default:
			break;
		}
		
		
		
	}
	//人数为0时隐藏对应的价格和数量栏
		private void SiwtchButton(int PersonNumber,int ChildNumber)
		{
			// The parameters shadow the fields of the same name; rows are only hidden here and
			// nothing shows them again.
			if(PersonNumber==0)
			{
				mLinearLayout_PersonPrice.setVisibility(View.GONE);
				mLinearLayout_PersonNumber.setVisibility(View.GONE);
			}
			if(ChildNumber==0)
			{
				mLinearLayout_ChildPrice.setVisibility(View.GONE);
				mLinearLayout_ChildNumber.setVisibility(View.GONE);
			}
		}
	
	//提交客户信息（订单提交）
	private void Sumbit_Order()
	{
		// The undiscounted total is what goes into zongJiaGe, with the deposit fixed at "0".
		int totalprice = PersonPrice*PersonNumber+ChildNumber*ChildPrice;
		// The list is reused and cleared so that a repeated submit does not duplicate pairs;
		// doInBackground sets the field to null afterwards, so the next submit builds a fresh
		// list.
		if(NameValue==null)
		{
			NameValue=new ArrayList<NameValuePair>();
		}
		NameValue.clear();
		
		// Name, phone, date and remark are read back from the views filled in PrePareData, not
		// from the bundle.
		NameValue.add(new BasicNameValuePair("yuDingRenXingMing",mTextView_UserName.getText().toString()));
		NameValue.add(new BasicNameValuePair("shouJiHao",mTextView_UserPhone.getText().toString()));
		NameValue.add(new BasicNameValuePair("chuFaRiQi",mTextView_BeginDate.getText().toString()));
		NameValue.add(new BasicNameValuePair("chuXingChengRenShu",PersonNumber+""));
		NameValue.add(new BasicNameValuePair("chuXingErTongShu",ChildNumber+""));
		NameValue.add(new BasicNameValuePair("zongJiaGe",totalprice+""));
		NameValue.add(new BasicNameValuePair("yuFuDingJin","0"));
		NameValue.add(new BasicNameValuePair("xianLuId",_LineDetailEntity.getId()));
		NameValue.add(new BasicNameValuePair("Imei",IMEI));
		NameValue.add(new BasicNameValuePair("priceErtong",ChildPrice+""));
		NameValue.add(new BasicNameValuePair("priceChengren",PersonPrice+""));
		NameValue.add(new BasicNameValuePair("sessionId",TourismApplication.getInstance().getSESSIONID()));
		NameValue.add(new BasicNameValuePair("beiZhu",mTextView_Beizhu.getText().toString()));
		
		NameValue.add(new BasicNameValuePair("xianLuPriceId",PriceID));
		
		// The coupon number goes out as "num" only for online orders that have a picked coupon.
		if(Isonline&&!TextUtils.isEmpty(hongbao_code)){
			
				NameValue.add(new BasicNameValuePair("num",hongbao_code));
			
		}
		
		// The task starts only when PublicUtil.judgeNet returns true; otherwise this call does
		// nothing visible.
		if(NameValue!=null&&NameValue.size()>0&&PublicUtil.judgeNet(getApplicationContext()))
		{
			PublicUtil.getStartStringTagByClassAndId(this, "orderTask");
			new SubmitOrder().execute(NameValue);
		}
	}
	

	private void choosePayType(){

		// A bottom-styled dialog offers online, offline and cancel, and every button dismisses it
		// after acting.
		mDialog = new Dialog(this,R.style.DialogStyleBottom);
		View view = LayoutInflater.from(this).inflate(R.layout.select_pay_layout, null);
		mDialog.setContentView(view);

		mDialog.show();

		Button payOnline = (Button)view.findViewById(R.id.btn_take_online);
		Button payOffline = (Button)view.findViewById(R.id.btn_take_offline);
		Button cancelBtn = (Button)view.findViewById(R.id.btn_cancel);

		payOnline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Isonline=true;
				Sumbit_Order();
				mDialog.dismiss();
			}
		});
		payOffline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline here follows the same rule as order type 2: submit directly without a
				// coupon, otherwise ask first in the popup.
				if(TextUtils.isEmpty(hongbao_code)){
					Isonline=false;
					Sumbit_Order();
				}else{
					showUseCompous();
				}
				mDialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}
	private void showUseCompous(){
		// A full-screen focusable popup asks the user to confirm an offline order while a coupon
		// is selected; "no" only closes it.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);  

	    View menuView = inflater.inflate(R.layout.orderdialog, null,true);  
	    Button no = (Button) menuView.findViewById(R.id.cancel);  
	    Button yes = (Button)menuView.findViewById(R.id.sure);
	    no.requestFocus();
	    no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		});
	    yes.setOnClickListener(new View.OnClickListener() {
			
		@Override
			public void onClick(View v) {
				// Confirming submits offline without closing the popup; onDestroy closes it when
				// the screen finishes after a successful submit.
				Isonline=false;
				Sumbit_Order();
			}
		});
	    mPopupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);  
	    mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	    mPopupWindow.update();
		
	
	}
	@Override
	protected void onDestroy() {
		// A popup still showing when the activity is destroyed is dismissed first, so its window
		// is not leaked.
		if(mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		super.onDestroy();
	}
	//产品订单提交执行
	class SubmitOrder extends AsyncTask<ArrayList<NameValuePair>,WSError, OrderEntity>
	{
		@Override
		protected OrderEntity doInBackground(ArrayList<NameValuePair>... params) {
			// JSON and WSError failures are swallowed and leave the result null, which
			// onPostExecute reports with the failure toast.
			OrderEntity mOrderEntity = null;
			TourismGetApiImpl server=new TourismGetApiImpl();	
			try {
			  mOrderEntity = server.lineOrderPost(params[0],Isonline);
			} catch (JSONException e) {
			} catch (WSError e) {
			}
			// Clears the shared field so the next Sumbit_Order call creates a new list; the
			// running task keeps its own reference in params.
			NameValue=null;
			return mOrderEntity;
		}

		@Override
		protected void onPreExecute() {
			// The progress dialog cannot be cancelled by the user and stays until onPostExecute
			// closes it.
			mProgressDialog=ProgressDialog.show(ActivityLineDetailOrderCheck.this, null, "正在提交！", false, false);
			super.onPreExecute();
		}

		@SuppressLint("ShowToast")
		@Override
		protected void onPostExecute(OrderEntity result) {
			if(mProgressDialog.isShowing())
			{
				mProgressDialog.cancel();
			}
			
			if(result!=null)
			{
				// Only a ret of "1" counts as success; any other value shows the retry toast and
				// the screen stays open.
				if(result.getRet().equals("1"))
				{
					Toast.makeText(mContext, "提交成功！", Toast.LENGTH_SHORT).show();
					// The counts, prices, coupon value and contact texts are copied into the
					// returned order so the next screen can show them without asking the server
					// again.
					result.setChengrenNum(PersonNumber+"");
					result.setChengrenPrice(PersonPrice+"");
					result.setErtongNum(ChildNumber+"");
					result.setErtongPrice(ChildPrice+"");
					result.setHongbaoValue(hongbao+"");
					
					result.setOrderName(mTextView_UserName.getText().toString());
					result.setOrderPhone(mTextView_UserPhone.getText().toString());
					result.setOrderBZ(mTextView_Beizhu.getText().toString());
					
					if(Isonline)
					{
						// Navigation needs both a non-empty order id and a non-empty IMEI; if
						// either is missing, only the success toast appears and this screen stays
						// open.
						if(result.getId()!=null&&!"".equals(result.getId())&&IMEI!=null&&!"".equals(IMEI))
						{
							Intent intent=new Intent();
							intent.setClass(mContext, ActivityLineDetailOrderPay.class);
							intent.putExtra("LineOrder", result);
							intent.putExtra("PlatTime", mTextView_BeginDate.getText().toString());
							intent.putExtra("LineDetail", _LineDetailEntity);
							
							startActivity(intent);
							ActivityLineDetailOrderCheck.this.finish();
							try{
								// Finishes every activity held in
								// ActivityLineDetailOrder.ActivityList, so back navigation does
								// not return to the order form; any exception is only printed.
								if(com.bravitor.travel.activity.ActivityLineDetailOrder.ActivityList!=null&&com.bravitor.travel.activity.ActivityLineDetailOrder.ActivityList.size()>0)
								{
									for(int i=0; i<com.bravitor.travel.activity.ActivityLineDetailOrder.ActivityList.size(); i++)
							    	{
										com.bravitor.travel.activity.ActivityLineDetailOrder.ActivityList.get(i).finish();
							    	}
								}
							}catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					}
					else
					{
						// An offline order goes to the success screen with the order id, the IMEI
						// and flag "2", and then the same earlier activities are finished.
						Intent intent = new Intent(ActivityLineDetailOrderCheck.this,OrderSubmitSuccessActivity.class);
						intent.putExtra("orderid", result.getId());
						intent.putExtra("imei", IMEI);
						intent.putExtra("flag", "2");
						startActivity(intent);
						ActivityLineDetailOrderCheck.this.finish();
						
						try{
							if(com.bravitor.travel.activity.ActivityLineDetailOrder.ActivityList!=null&&com.bravitor.travel.activity.ActivityLineDetailOrder.ActivityList.size()>0)
							{
								for(int i=0; i<com.bravitor.travel.activity.ActivityLineDetailOrder.ActivityList.size(); i++)
						    	{
									com.bravitor.travel.activity.ActivityLineDetailOrder.ActivityList.get(i).finish();
						    	}
							}
						}catch(Exception e)
						{
							e.printStackTrace();
						}
						
						Toast.makeText(ActivityLineDetailOrderCheck.this, "恭喜您订购线路成功", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(mContext, "提交失败！请重新提交！", Toast.LENGTH_SHORT).show();
				}
				
			}
			else
			{
				Toast.makeText(mContext, "提交失败！请重新提交！", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
		
	}
}
