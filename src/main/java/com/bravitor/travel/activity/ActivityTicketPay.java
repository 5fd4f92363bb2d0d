/*
 * Shows a ticket order's details and total, then takes payment through one of three paths picked
 * by payFlag: the MobileSecurePayer path ("1"), the IPOSUtils path ("2") or the Huafubao path
 * ("3"). onCreate must run init, initIntent and initData in that order, because initData needs
 * both the views and the three entities from the intent. initData also writes the order's keys and
 * merchant ids into the static PartnerConfig fields, which checkInfo, sign and getOrderInfo read
 * later. Each path reports success in its own way: mHandler, handler or onActivityResult. Each
 * success then runs PaySuccessTask, which reports the order as paid and opens
 * TicketOrderSuccessActivity.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hisun.b2c.api.core.IPOSUtils;
import com.hisun.b2c.api.util.OrderBean;
import com.hisun.b2c.api.util.SignUtils;
import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.MenPiaoPriceEntity;
import com.bravitor.travel.api.TicketDetailEntity;
import com.bravitor.travel.api.TicketOrderEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.traver.pay.BaseHelper;
import com.bravitor.traver.pay.MobileSecurePayHelper;
import com.bravitor.traver.pay.MobileSecurePayer;
import com.bravitor.traver.pay.PartnerConfig;
import com.bravitor.traver.pay.ResultChecker;
import com.bravitor.traver.pay.Rsa;
import com.umpay.huafubao.Huafubao;
import com.umpay.huafubao.HuafubaoListener;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Also implements HuafubaoListener, so the Huafubao instance created in init reports its errors
 * back through onError.
 */
public class ActivityTicketPay extends BaseActivity implements View.OnClickListener,HuafubaoListener{
	
	private ImageButton mImageButton_back;
	private TextView mTextView_title;
	private TextView mTextView_oderNum;
	private TextView mTextView_spotName;
	private TextView mTextView_selectDate;
	private TextView mTextView_buyName;
	private TextView mTextView_buyPhone;
	private TextView mTextView_buyIDCard;
	private TextView mTextView_beizhu;
	private TextView mTextView_totalPrice;
	private LinearLayout mLinearLayout_IDCard;
	private LinearLayout mLinearLayout_hebao;
	private LinearLayout mLinearLayout_zhifubao;
	private LinearLayout mLinearLayout_huafubao;
	private ImageView mImageView_hebao;
	private ImageView mImageView_zhifubao;
	private ImageView mImageView_huafubao;
	private Button mButton_submit;
	private IPOSUtils iposUtils;
	
	private String strParter = "";
	private String strSignKey = "";
	/**
	 * Starts as "2", so if the order lists more than one pay type and the user taps none, submit
	 * goes down the IPOSUtils path.
	 */
	private String payFlag = "2";   //0   未选择   1：支付宝   2： 合包    3： 话付宝
	
	private MenPiaoPriceEntity menPiaoEntity;
	private TicketOrderEntity resultOrder;
	private TicketDetailEntity detailEntity;
	
	/**
	 * Amount in fen (yuan × 100). Only the Huafubao path reads it, as AMOUNT_STRING; initData sets
	 * it once.
	 */
	private int totlaPriceFen = 0;
	/**
	 * Amount in yuan after the hongbao deduction, never below 1. getOrderInfo sends it as
	 * total_fee and build multiplies it by 100.
	 */
	private int totlaPrice = 0;
	private String menPiaoDis = "";
	
	//话付宝
	Huafubao huafubao = null;
	private String MERID_STRING = "";
	private String GOODSID_STRING = "";
	private String ORDERID_STRING = "";
	private String MERDATE_STRING = "";
	private String AMOUNT_STRING = "";
	private String MERPRIV_STRING = "";
	private String EXPAND_STRING = "";
	private String GOODSINF_STRING = "";
	/**
	 * One map reused across submits; HuaFuBaopay overwrites all eight keys each time before
	 * handing it to setRequest.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Set once in init, so the Huafubao merDate is the day the screen opened, not the day of
	 * payment.
	 */
	private String curDateStr = "";
	private String menPiaoDisHuaFuBao = "";
	//话付宝
	
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Receives the MobileSecurePayer result string. pay() passes SDK_PAY_FLAG as the message code,
	 * and any other code is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try{
				String strRet = (String)msg.obj;

				switch (msg.what) {
				case SDK_PAY_FLAG:
				{
					
					try{
						// Takes the status out from between "resultStatus={" and "};memo=". For
						// example "resultStatus={9000};memo=..." gives "9000". If either marker is
						// missing, substring throws, and the catch below shows the generic
						// exception dialog.
						String tradeStatus="resultStatus={";
						int imemoStart=strRet.indexOf("resultStatus=");
						imemoStart+=tradeStatus.length();
						int imemoEnd=strRet.indexOf("};memo=");
						tradeStatus=strRet.substring(imemoStart,imemoEnd);
					    
						int isignTextStart=strRet.indexOf("result=");
						int isignTextEnd=strRet.length();
						String strSignText=strRet.substring(isignTextStart,isignTextEnd);

						// 验证签名
						ResultChecker resultChecker = new ResultChecker(strRet);
						// A return of 1 means the signature check failed. Any other value goes on
						// to judge the status.
						int retVal = resultChecker.checkSign();
						if(retVal == 1){
							Toast.makeText(ActivityTicketPay.this, "验签失败，"+getResources().getString(R.string.check_sign_failed), 2000).show();
						}else{
							//其他状态值则为支付失败
							if(tradeStatus.equals("9000")){
								// Only status "9000" counts as paid. The status update starts only
								// when the user taps the dialog button, not when the dialog first
								// appears.
								AlertDialog.Builder builder = new AlertDialog.Builder(ActivityTicketPay.this);
								builder.setTitle("支付提示");
								builder.setMessage("已经成功支付！");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										//支付成功后，跳转，并一部更新购票状态
										try{
											//支付之后进去此地
											ArrayList<NameValuePair>  mNameValuePair = new  ArrayList<NameValuePair>();
											 // Sends the order code with zhifuzhuangtai "6". The
											 // Huafubao path in onActivityResult sends the same
											 // two pairs.
											 NameValuePair mClassNameValuePair1 = new BasicNameValuePair("dingDanBianHao",resultOrder.getOrdercode());
											 mNameValuePair.add(mClassNameValuePair1);
											 NameValuePair  mClassNameValuePair2 = new BasicNameValuePair("zhifuzhuangtai","6");
											 mNameValuePair.add(mClassNameValuePair2);
											 PaySuccessTask paySuccessTask = new PaySuccessTask();
											 paySuccessTask.execute(mNameValuePair);
										}
										catch(Exception e)
										{
											e.printStackTrace();
										}
					                }
					                });
								AlertDialog alert = builder.create();
								alert.show();
							}else if(tradeStatus!=null&&!"".equals(tradeStatus)){
							//判断resultStatus 为非"9000"则代表可能支付失败
								switch(Integer.parseInt(tradeStatus)){
									// Non-9000 statuses are parsed as integers. A non-numeric
									// status throws into the outer catch and shows the exception
									// dialog. Codes not listed fall to default and show the same
									// cancel toast as 4000.
									case 4000:
										Toast.makeText(ActivityTicketPay.this, "您已取消支付", 1).show();
										break;
									case 4001:
										BaseHelper.showDialog(ActivityTicketPay.this, "提示", "数据格式不正确", R.drawable.infoicon);
										break;
									case 4003:
										BaseHelper.showDialog(ActivityTicketPay.this, "提示", "您绑定的支付宝账户被冻结或不允许支付", R.drawable.infoicon);
										break;
									case 4004:
										BaseHelper.showDialog(ActivityTicketPay.this, "提示", "您已解除绑定", R.drawable.infoicon);
										break;
									case 4005:
										BaseHelper.showDialog(ActivityTicketPay.this, "提示", "绑定失败或没有绑定", R.drawable.infoicon);
										break;
									case 4006:
										BaseHelper.showDialog(ActivityTicketPay.this, "提示", "订单支付失败", R.drawable.infoicon);
										break;
									case 4010:
										BaseHelper.showDialog(ActivityTicketPay.this, "提示", "重新绑定账户", R.drawable.infoicon);
										break;
									case 6000:
										BaseHelper.showDialog(ActivityTicketPay.this, "提示", "支付服务正在进行升级操作", R.drawable.infoicon);
										break;
									case 6001:
										//支付取消
										//不打印
										break;
									case 6002:
										BaseHelper.showDialog(ActivityTicketPay.this, "提示", "支付失败,请确认您的网络是否连通", R.drawable.infoicon);
										break;
									default:
										//其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
										Toast.makeText(ActivityTicketPay.this, "您已取消支付", 1).show();
										break;
								}
							}else{
								BaseHelper.showDialog(ActivityTicketPay.this, "提示", "支付出现异常", R.drawable.infoicon);
							}    
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						BaseHelper.showDialog(ActivityTicketPay.this, "提示", "支付出现异常", R.drawable.infoicon);
					}
					
					break;
				}
				default:
					break;
				}
				super.handleMessage(msg);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
	};
	
	
	/**
	 * init, then initIntent, then initData. Swapping them dereferences null views or entities.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ticket_pay);
		TourismApplication.getInstance().addActivity(this);
		
		init();
		initIntent();
		initData();
	}
	
	private void initData()
	{
		mTextView_oderNum.setText(resultOrder.getOrdercode());
		mTextView_spotName.setText(detailEntity.getJingQuMingCheng());
		mTextView_selectDate.setText(menPiaoEntity.getBuyTime());
		mTextView_buyName.setText(menPiaoEntity.getName());
		
		//当需要对身份证的时候，展示
		if(menPiaoEntity.getIsCertificate().equals("1"))
		{
			mLinearLayout_IDCard.setVisibility(View.VISIBLE);
			mTextView_buyIDCard.setText(menPiaoEntity.getIdCard());
		}else
		{
			mLinearLayout_IDCard.setVisibility(View.GONE);
		}
		
		mTextView_buyPhone.setText(menPiaoEntity.getPhone());
		mTextView_beizhu.setText(menPiaoEntity.getBz());
		
		// Both fields are parsed as whole yuan, so a non-numeric buyNum or xianjia throws out of
		// onCreate. A bad hongbaoPrice is ignored and counts as 0.
		int _totalPrice = Integer.parseInt(menPiaoEntity.getBuyNum())*Integer.parseInt(menPiaoEntity.getXianjia());
		int hongbaoprice = 0;
		try{
			hongbaoprice = Integer.parseInt(menPiaoEntity.getHongbaoPrice());
			
		}catch(Exception e)
		{
			
		}
		// Example: 2 tickets at 50 is 100. A hongbao of 30 shows ￥70; a hongbao of 100 or more
		// shows ￥1.
		if (hongbaoprice>=_totalPrice)
		{
			mTextView_totalPrice.setText("￥"+1+"元");
		}else
		{
			mTextView_totalPrice.setText("￥"+(_totalPrice-hongbaoprice)+"元");
		}
		//支付方式的选择
		if(menPiaoEntity !=null)
		{
			// payType is a comma list such as "1,3". Each code makes its row visible, and unknown
			// codes are skipped.
			String []pays = menPiaoEntity.getPayType().split(",");
			
			for(int i =0; i< pays.length;i++)
			{
				if("1".equals(pays[i]))  //支付宝
					mLinearLayout_zhifubao.setVisibility(View.VISIBLE);
				if("2".equals(pays[i])) //和包支付
					mLinearLayout_hebao.setVisibility(View.VISIBLE);
				if("3".equals(pays[i])) //话付宝
					mLinearLayout_huafubao.setVisibility(View.VISIBLE);
			}
			// With exactly one allowed type, that type is preselected and payFlag is set to match.
			// With several, payFlag keeps its current value.
			if(pays.length==1)
			{
				if("1".equals(pays[0]))  //支付宝
				{
					mImageView_zhifubao.setImageResource(R.drawable.pay_selected);
					mImageView_hebao.setImageResource(R.drawable.pay_not_selected);
					mImageView_huafubao.setImageResource(R.drawable.pay_not_selected);
					payFlag = "1";
				}
				if("2".equals(pays[0])) //和包支付
				{
					mImageView_zhifubao.setImageResource(R.drawable.pay_not_selected);
					mImageView_hebao.setImageResource(R.drawable.pay_selected);
					mImageView_huafubao.setImageResource(R.drawable.pay_not_selected);
					payFlag = "2";
				}
				if("3".equals(pays[0])) //话付宝
				{
					mImageView_zhifubao.setImageResource(R.drawable.pay_not_selected);
					mImageView_hebao.setImageResource(R.drawable.pay_not_selected);
					mImageView_huafubao.setImageResource(R.drawable.pay_selected);
					payFlag = "3";
				}
			}
		}
		try{
		// Repeats the display rule for the amount actually charged. Example: 100 − 30 = 70 yuan,
		// which is 7000 fen. With a hongbao of 120 the result is −20, clamped to 1 yuan, which is
		// 100 fen.
		totlaPrice  = _totalPrice - hongbaoprice;
		
		if(totlaPrice<=0)
			totlaPrice = 1;
        totlaPriceFen = totlaPrice*100;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try{
		// These are static fields, so they outlive this activity and are shared with any other
		// code reading PartnerConfig. pay() depends on them being set here first.
		PartnerConfig.PARTNER =resultOrder.getPARTNER();
		PartnerConfig.RSA_ALIPAY_PUBLIC  =resultOrder.getRSA_ALIPAY_PUBLIC ();
		PartnerConfig.RSA_PRIVATE =resultOrder.getRSA_PRIVATE();
		PartnerConfig.SELLER = resultOrder.getSELLER();
		PartnerConfig.GOODSID_STRING = resultOrder.getHuafei_goodsid();
		PartnerConfig.MERID_STRING = resultOrder.getHuafei_merid();
		MERID_STRING = resultOrder.getHuafei_merid();
		GOODSID_STRING = resultOrder.getHuafei_goodsid();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
     
		
		// Only leixing "1" or "2" builds a description; any other value leaves menPiaoDis "". The
		// total shown here is before the hongbao deduction, unlike total_fee.
		if("1".equals(menPiaoEntity.getLeixing()))  //1、成人    2、儿童
		{
			menPiaoDis ="景区名称："+detailEntity.getJingQuMingCheng()+
							" - 购票人姓名："+menPiaoEntity.getName()+
							" - 购票日期："+menPiaoEntity.getBuyTime()+
							" - 购票人手机号："+menPiaoEntity.getPhone()+
							" - 备注："+menPiaoEntity.getBz()+
							" - 价格类型：成人票 - 购票数量："+menPiaoEntity.getBuyNum()+
							" - 门票原始价格："+menPiaoEntity.getYuanjia()+
							" - 门票现价："+menPiaoEntity.getXianjia()+
							" - 门票总价："+_totalPrice+"元";
		}else if("2".equals(menPiaoEntity.getLeixing()))  //1、成人    2、儿童
		{
			menPiaoDis = "景区名称："+detailEntity.getJingQuMingCheng()+
							" - 购票人姓名："+menPiaoEntity.getName()+
							" - 购票日期："+menPiaoEntity.getBuyTime()+
							" - 购票人手机号："+menPiaoEntity.getPhone()+
							" - 备注："+menPiaoEntity.getBz()+
							" - 价格类型：儿童票 - 购票数量："+menPiaoEntity.getBuyNum()+
							" - 门票原始价格："+menPiaoEntity.getYuanjia()+
							" - 门票现价："+menPiaoEntity.getXianjia()+
							" - 门票总价："+_totalPrice+"元";
		}
		
		//话付宝
		if("1".equals(menPiaoEntity.getLeixing()))  //1、成人    2、儿童
		{
			// A shorter text for the Huafubao goodsInf field, which HuaFuBaopay cuts to 128
			// characters.
			menPiaoDisHuaFuBao = "景区名称："+detailEntity.getJingQuMingCheng()+
							" - 购票人姓名："+menPiaoEntity.getName()+
							" - 购票日期："+menPiaoEntity.getBuyTime()+
							" - 购票人手机号："+menPiaoEntity.getPhone()+
							" - 价格类型：成人票*"+menPiaoEntity.getBuyNum()+
							"门票总价："+_totalPrice+"元";
		}else if("2".equals(menPiaoEntity.getLeixing()))  //1、成人    2、儿童
		{
			menPiaoDisHuaFuBao = "景区名称："+detailEntity.getJingQuMingCheng()+
							" - 购票人姓名："+menPiaoEntity.getName()+
							" - 购票日期："+menPiaoEntity.getBuyTime()+
							" - 购票人手机号："+menPiaoEntity.getPhone()+
							" - 价格类型：儿童票*"+menPiaoEntity.getBuyNum()+
							" - 门票总价："+_totalPrice+"元";
		}
	}
	
	private void initIntent()
	{
		// All three extras are read by these keys; the success screen receives them back under the
		// same keys.
		menPiaoEntity   =(MenPiaoPriceEntity) getIntent().getParcelableExtra("menpiaoEntity");
		resultOrder = (TicketOrderEntity)getIntent().getParcelableExtra("menpiaoOrderEntity");
		detailEntity = (TicketDetailEntity)getIntent().getParcelableExtra("detailEntity");
		
	}
	
	/**
	 * Binds views, creates the payment helpers and registers this activity as the click listener
	 * for the back button, the three payment rows and submit.
	 */
	private void init()
	{
		mImageButton_back = (ImageButton)findViewById(R.id.TopHead_backButton);
		mTextView_title = (TextView)findViewById(R.id.TopHead_title);
		mTextView_oderNum = (TextView)findViewById(R.id.ActivityTicketPay_orderNum);
		mTextView_spotName = (TextView)findViewById(R.id.ActivityTicketPay_spotName);
		mTextView_selectDate = (TextView)findViewById(R.id.ActivityTicketPay_selectDate);
		mTextView_buyName = (TextView)findViewById(R.id.ActivityTicketPay_buyName);
		mTextView_buyPhone = (TextView)findViewById(R.id.ActivityTicketPay_buyPhone);
		mTextView_buyIDCard = (TextView)findViewById(R.id.ActivityTicketPay_idCard);
		mTextView_beizhu = (TextView)findViewById(R.id.ActivityTicketPay_beizhu);
		mTextView_totalPrice = (TextView)findViewById(R.id.ActivityTicketPay_totalPrice);
		mLinearLayout_IDCard = (LinearLayout)findViewById(R.id.ActivityTicketPayk_LinearLayout_idCard);
		mLinearLayout_hebao = (LinearLayout)findViewById(R.id.ActivityTicketPay_LinearLayout_hebao);
		mLinearLayout_zhifubao = (LinearLayout)findViewById(R.id.ActivityTicketPay_LinearLayot_zhifubao);
		mLinearLayout_huafubao = (LinearLayout)findViewById(R.id.ActivityTicketPay_LinearLayot_huafubao);
		mImageView_hebao = (ImageView)findViewById(R.id.ActivityTicketPay_image_hebao);
		mImageView_zhifubao = (ImageView)findViewById(R.id.ActivityTicketPay_image_zhifubao);
		mImageView_huafubao = (ImageView)findViewById(R.id.ActivityTicketPay_image_huafubao);
		mButton_submit = (Button)findViewById(R.id.ActivityTicketPay_submit);
		
		mTextView_title.setText("在线支付");
		
		
		new MobileSecurePayHelper(ActivityTicketPay.this);
		//手机支付
		iposUtils = new IPOSUtils(this);
		
		//话付宝
		huafubao = new Huafubao(this, this);
		
		//话付宝日期信息
		SimpleDateFormat sdf =new SimpleDateFormat("yyyyMMdd");     
		// Formatted as yyyyMMdd, for example 20240131 for the last day of January 2024.
		curDateStr = sdf.format(new Date()); 
		
		mImageButton_back.setOnClickListener(this);
		mLinearLayout_hebao.setOnClickListener(this);
		mLinearLayout_zhifubao.setOnClickListener(this);
		mLinearLayout_huafubao.setOnClickListener(this);
		mButton_submit.setOnClickListener(this);
	}
	@Override
	public String getPageCode() {
		return "PN10049";
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and consumes the key. Other keys return false without calling
		// super.
		boolean isret = false;
		if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			finish();
			isret = true;
		}
			
		return isret;
	}
	
	
	@Override
	public void onDestroy() {
		// Releases the IPOSUtils instance, which init, or pay() after its service check fails,
		// assigns.
		iposUtils.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Views are matched by id. The three row taps only swap the check icons and set payFlag;
		// submit dispatches on payFlag.
		if(mImageButton_back.getId() == v.getId())
		{
			finish();
		}else if(mLinearLayout_hebao.getId() == v.getId())
		{
			mImageView_zhifubao.setImageResource(R.drawable.pay_not_selected);
			mImageView_hebao.setImageResource(R.drawable.pay_selected);
			mImageView_huafubao.setImageResource(R.drawable.pay_not_selected);
			payFlag = "2";
		}else if(mLinearLayout_zhifubao.getId() == v.getId())
		{
			mImageView_zhifubao.setImageResource(R.drawable.pay_selected);
			mImageView_hebao.setImageResource(R.drawable.pay_not_selected);
			mImageView_huafubao.setImageResource(R.drawable.pay_not_selected);
			payFlag = "1";
		}else if(mLinearLayout_huafubao.getId() == v.getId())
		{
			mImageView_zhifubao.setImageResource(R.drawable.pay_not_selected);
			mImageView_hebao.setImageResource(R.drawable.pay_not_selected);
			mImageView_huafubao.setImageResource(R.drawable.pay_selected);
			payFlag = "3";
		}else if(mButton_submit.getId() == v.getId())
		{
			// The three if blocks are independent, but payFlag holds a single value, so one submit
			// starts at most one payment.
			if(payFlag.equals("0"))
			{
				Toast.makeText(ActivityTicketPay.this, "请选择支付方式", 2000).show();
			}else
			{
				if(payFlag.equals("1"))  //支付宝
				{
					pay();
				}
				
				if(payFlag.equals("2"))
				{
					//和包支付
					strParter = resultOrder.getCmpay_10086_no();
					// strParter and strSignKey must be set before build(), which reads them for
					// the partner and the MD5 signature.
					strSignKey = resultOrder.getCmpay_10086_rsa();
					String requestXmlData = build();
					try {
						// 622890 is the request code. The IPOSUtils result comes back to handler
						// with it as msg.what, and handler acts only on that value.
						iposUtils.iPay(requestXmlData, 622890, handler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if(payFlag.equals("3"))
				{
					//调用话付宝
					HuaFuBaopay();
				}
			}
		}
		
	}
	
	/**
	 * Starts the MobileSecurePayer path. It stops early if the secure pay service is missing or
	 * PartnerConfig lacks a partner or seller; otherwise it signs the order string and hands it to
	 * MobileSecurePayer, which replies to mHandler.
	 */
	private void pay()
	{
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(
				ActivityTicketPay.this);

		// 检测安全支付服务是否安装
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		// When the service check fails, pay() shows no dialog here, only recreates iposUtils and
		// closes the helper's progress.
		if(!isMobile_spExist)
		{
			//如果不存在，那么创建新的IPOSUtils实例
			iposUtils = new IPOSUtils(this);
			mspHelper.closeProgress();
			return ;
	    }

		// checkInfo reads the static fields that initData filled from the order entity.
		if(!checkInfo())
		{
			BaseHelper.showDialog(
					this,
					"提示",
					"支付获验证失败",
					R.drawable.infoicon);
			return;
		}

		// 开始安全支付，并接受支付结果的通知
		try {
			String orderInfo = getOrderInfo();
			// 获取签名方式
			String signType = getSignType();

			String strsign = sign(signType, orderInfo);

			/**
			 * 仅需对sign 做URL编码
			 */
			Log.v("sign:", strsign);
			
			Log.i("bai", "交易数据  sign :"+ strsign);
			// The final string is the order fields, then &sign="<encoded signature>", then
			// &sign_type="RSA". The signature covers only orderInfo, not the sign_type suffix.
			strsign = URLEncoder.encode(strsign);

			// 完整的符合支付宝参数规范的订单信息
			String payInfo = orderInfo + "&sign=" + "\"" + strsign + "\"" + "&" + getSignType();
			MobileSecurePayer msp = new MobileSecurePayer();
			// 调用pay 方法，结果通过 mHandler 返回
			msp.pay(payInfo, mHandler,
					SDK_PAY_FLAG, ActivityTicketPay.this);
		} catch (Exception e) {
			Toast.makeText(ActivityTicketPay.this, "支付宝组件异常", 3000).show();
		}
	}
	
	/**
	 * True only when both the partner and the seller are non-null and non-empty.
	 */
	private boolean checkInfo() {
		String partner = PartnerConfig.PARTNER;
		String seller = PartnerConfig.SELLER;
		
		if(partner!=null&&partner.length()>0&&seller!=null&&seller.length()>0)
		{
			return true;
		}else
		{
			return false;
		}
		
	}

	/**
	 * 获取签名方式
	 * 
	 */
	String getSignType() {
		String getSignType = "sign_type=" + "\"" + "RSA" + "\"";
		return getSignType;
	}

	/**
	 * 签名
	 * 
	 */
	String sign(String signType, String content) {
		String strsign = Rsa.sign(content, PartnerConfig.RSA_PRIVATE);
		return strsign;
	}

	/**
	 * Each field is written as key="value", joined with &, in a fixed order. For example
	 * partner="P"&seller="S"&out_trade_no="<order code>"&... . This exact string is what sign()
	 * signs, so changing its order or quoting changes the signature.
	 */
	String getOrderInfo() {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PartnerConfig.PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&" + "seller=" + "\"" + PartnerConfig.SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&" + "out_trade_no=" + "\"" + resultOrder.getOrdercode() + "\"";

		// 商品名称
		orderInfo += "&" + "subject=" + "\"" + detailEntity.getJingQuMingCheng()+"门票"+ "\"";

		// 商品详情
		orderInfo += "&" + "body=" + "\"" + menPiaoDis+ "\"";

		// 商品金额
		orderInfo += "&" + "total_fee=" + "\"" + totlaPrice + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&" + "notify_url=" + "\""+ resultOrder.getAction()+"\"";
		
		return orderInfo;
	}
	
	
	/**
	 * Forwards a dialog cancel to the given activity as a back-key press with a null event. For
	 * ActivityTicketPay that finishes the screen.
	 */
	public static class AlixOnCancelListener implements
	DialogInterface.OnCancelListener {
		Activity mcontext;

		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}
	
	
	//合包 支付
	public String build() {
		// Fills the IPOSUtils order bean, signs it and returns its signed XML. The amount is in
		// fen, and the order code is the request id, order number and product id.
		OrderBean orderBean = new OrderBean();
		orderBean.setCharacter("01");
		orderBean.setNotifyUrl(resultOrder.getAction2());
		orderBean.setPartner(strParter);//合包支付商户号
		orderBean.setRequestId(resultOrder.getOrdercode());
		orderBean.setSignType("MD5");
		orderBean.setType("CASDirectPayConfirm");
		orderBean.setItfVer("2.0.0");
		// Converts yuan to fen: totlaPrice 70 gives "7000".
		orderBean.setTxnAmt(new Integer(totlaPrice*100).toString());
		orderBean.setCcy("00");
		orderBean.setOrderDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		orderBean.setOrderNo(resultOrder.getOrdercode());
		orderBean.setAcDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		orderBean.setPeriod("7");  
		orderBean.setPeriodUnit("02");
		orderBean.setProDesc(menPiaoDis);
		orderBean.setProId(resultOrder.getOrdercode());
		orderBean.setProName(detailEntity.getJingQuMingCheng()+"门票");
		orderBean.setProNum(menPiaoEntity.getBuyNum());		
		orderBean.setCouponsFlag("00");
		
		// The sign string comes from the bean's own fields, so every setter above must run before
		// this line; setSign adds the result to the XML.
		String signStr = orderBean.getSignStr();
		signStr = SignUtils.MD5SignData(signStr, strSignKey);
	
		orderBean.setSign(signStr);
		return orderBean.getSignedXml();
	}
	
	/**
	 * Receives the IPOSUtils result that iPay sends with code 622890.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
			   
				// The RESULT_CODE is cut out before msg.what is checked, so any message without
				// <RESULT_CODE>…</RESULT_CODE> throws here and is only logged. For example,
				// "<RESULT_CODE> 2001 </RESULT_CODE>" gives "2001" after trim.
				String strRet = (String) msg.obj;
				Log.i("lv", strRet);
				// 取出 <RESULT_CODE> 与 </RESULT_CODE> 之间的结果码
				int start = strRet.indexOf("<RESULT_CODE>");
				  start += "<RESULT_CODE>".length();
				  int end = strRet.indexOf("</RESULT_CODE>");
				
				 String res_code = strRet.substring(start, end).trim();
				 switch (msg.what) {
				
				 case 622890://和包支付
						// res_code为0000，则交易完成
						if (res_code.equals("0000")) {
							// "0000" is success. As in mHandler, the status update starts when the
							// user confirms the dialog.
							AlertDialog.Builder builder = new AlertDialog.Builder(ActivityTicketPay.this);
							builder.setTitle("支付提示");
							builder.setMessage("已经成功支付！");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									//支付成功后，跳转，并一部更新购票状态
									try{
										//支付之后进去此地
										ArrayList<NameValuePair>  mNameValuePair = new  ArrayList<NameValuePair>();
										 NameValuePair mClassNameValuePair1 = new BasicNameValuePair("dingDanBianHao",resultOrder.getOrdercode());
										 mNameValuePair.add(mClassNameValuePair1);
										 NameValuePair  mClassNameValuePair2 = new BasicNameValuePair("zhifuzhuangtai","6");
										 mNameValuePair.add(mClassNameValuePair2);
										 PaySuccessTask paySuccessTask = new PaySuccessTask();
										 paySuccessTask.execute(mNameValuePair);
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}
				                }
				                });
							AlertDialog alert = builder.create();
							alert.show();
						}else if(res_code!=null&&!"".equals(res_code)){
							// Other codes are parsed as integers. A non-numeric code throws into
							// the catch and shows nothing. Codes not listed get the same toast as
							// 2001.
							switch(Integer.parseInt(res_code)){
							case 1:
								BaseHelper.showDialog(ActivityTicketPay.this, "提示", "手机支付异常", R.drawable.infoicon);
								break;
							case 1001:
								BaseHelper.showDialog(ActivityTicketPay.this, "提示", "订单支付失败", R.drawable.infoicon);
								break;
							case 2001:
								Toast.makeText(ActivityTicketPay.this, "您已取消手机支付", 1).show();
								break;
							case 2002:
								BaseHelper.showDialog(ActivityTicketPay.this, "提示", "用户支付超时，请重新登陆支付", R.drawable.infoicon);
								break;
							case 3001:
								BaseHelper.showDialog(ActivityTicketPay.this, "提示", "支付组件正在升级,请稍后支付", R.drawable.infoicon);
								break;
							case 4001:
								BaseHelper.showDialog(ActivityTicketPay.this, "提示", "请等待支付", R.drawable.infoicon);
								break;
							default:
								//其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
								Toast.makeText(ActivityTicketPay.this, "您已取消手机支付", 1).show();
								break;
							}
						}else{
							BaseHelper.showDialog(ActivityTicketPay.this, "提示", "手机支付出现异常", R.drawable.infoicon);
						}
					break;
				 default:
					break;
				 }
			}
				catch(Exception e)
				{
					e.printStackTrace();
				}

			}
		};
		
	//话付宝支付
	private void HuaFuBaopay()
		{
			// Fills the order fields first, so the truncation and map below see this submit's
			// values. MERPRIV and EXPAND stay "".
			getHuaFuBaoOrderInfo();
			// Example: a 150-character description is cut to its first 128 characters.
			if(GOODSINF_STRING !=null&&GOODSINF_STRING.length()>128)
			{
				GOODSINF_STRING = GOODSINF_STRING.substring(0, 128);
			}
			map.put("merId", MERID_STRING);
			map.put("goodsId", GOODSID_STRING);
			map.put("orderId",ORDERID_STRING);
			map.put("merDate", MERDATE_STRING);
			map.put("amount", AMOUNT_STRING);
			map.put("merPriv", MERPRIV_STRING);
			map.put("expand", EXPAND_STRING);
			map.put("goodsInf",GOODSINF_STRING);
			
			
			// Only logs each key and value; it does not change the map.
			Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
			  
		    while (iterator.hasNext())
		    {
		        Map.Entry<String, String> entry = iterator.next();
		            Log.i("bai","key = " + entry.getKey() + "——and value = " + entry.getValue());
		    }
			// The outcome comes back through onActivityResult, or through onError for failures.
			huafubao.setRequest(map, true);
			
		}
		
		/**
		 * Reads the fields that initData and init set; call only after both have run.
		 */
		private void getHuaFuBaoOrderInfo()
		{
			MERDATE_STRING = curDateStr; //日期yyyymmdd
			// Fen, not yuan: 70 yuan is sent as "7000".
			AMOUNT_STRING = totlaPriceFen+"";    //支付金额 分为单位
			GOODSINF_STRING = menPiaoDisHuaFuBao;   //支付商品
			ORDERID_STRING = resultOrder.getOrdercode()	;
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			Log.i("bai话费支付", "话费支付 requestCode： "+requestCode);
			// Only this request code is treated as a Huafubao result; every request code still
			// reaches super.
			int MY_REQUEST_CODE = 5554;
			if (requestCode == MY_REQUEST_CODE) {
				
				// No result intent counts as failure. Otherwise the boolean extra "succ" decides.
				if (data == null) {
					Toast.makeText(ActivityTicketPay.this, "话费支付失败", 1).show();
				}else
				{
					boolean succ = data.getExtras().getBoolean("succ");
					
					if(succ)
					{
						Toast.makeText(ActivityTicketPay.this, "话费支付成功 ", 1).show();
						Log.i("bai话费支付", "话费支付成功 ");
						ArrayList<NameValuePair>  mNameValuePair = new  ArrayList<NameValuePair>();
						 // Uses ORDERID_STRING, which getHuaFuBaoOrderInfo copied from the order
						 // code, so it matches what the other two paths send.
						 NameValuePair mClassNameValuePair1 = new BasicNameValuePair("dingDanBianHao",ORDERID_STRING);
						 mNameValuePair.add(mClassNameValuePair1);
						 NameValuePair  mClassNameValuePair2 = new BasicNameValuePair("zhifuzhuangtai","6");
						 mNameValuePair.add(mClassNameValuePair2);
						 PaySuccessTask paySuccessTask = new PaySuccessTask();
						 paySuccessTask.execute(mNameValuePair);
					}
					else
					{
						Toast.makeText(ActivityTicketPay.this, "话费支付失败", 1).show();
					}
					
				}
			}
		    super.onActivityResult(requestCode, resultCode, data);  
		}
		
		/**
		 * HuafubaoListener callback. Codes 5, 6 and 7 show msg in a dialog and return true; every
		 * other code returns false and shows nothing.
		 */
		@Override
		public boolean onError(int code, String msg) {
			boolean bret = false;
			switch (code) {
			case 1:
			case 2:
			case 4:
				break;
			case 5:
			case 6:
			case 7:
				bret = true;
				break;
			default:
				break;
			}
			// 给用户提示
			if (bret) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("商户提示").setMessage(msg)
						.setPositiveButton("确定", null);
				builder.create().show();
			}

			return bret;
			
		}
		
		/**
		 * Sends the paid status in the background and then leaves this screen. Success and failure
		 * both open TicketOrderSuccessActivity with the same three extras; only the toast differs.
		 */
		private class PaySuccessTask extends AsyncTask<ArrayList<NameValuePair>, WSError, String> {

			@Override
			protected String doInBackground(ArrayList<NameValuePair>... nameValuePairs) {
				TourismGetApi service = null;
				service = new TourismGetApiImpl();
				String resultTag = "";
				try {
					// Only the first list is sent. Any exception leaves resultTag as "", which
					// onPostExecute treats as failure.
					resultTag = service.dupTickteDate(nameValuePairs[0]);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (WSError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return resultTag ;
			}
			@Override
			protected void onPostExecute(String result) {
				
				super.onPostExecute(result);
				// Only the exact reply "1" counts as updated. For example, "0", "" or null all
				// take the failure branch.
				if(result != null && !"".equals(result)&&"1".equals(result))
				{
					Intent intent = new Intent(ActivityTicketPay.this,TicketOrderSuccessActivity.class);
					intent.putExtra("detailEntity", detailEntity);
					intent.putExtra("menpiaoOrderEntity", resultOrder);
					intent.putExtra("menpiaoEntity", menPiaoEntity);
					startActivity(intent);
					finish();
					
					Toast.makeText(ActivityTicketPay.this, "恭喜您购票成功", 2000).show();
				}else
				{
					// The user still reaches the success screen after a failed status update; only
					// the toast tells them the update failed.
					Intent intent = new Intent(ActivityTicketPay.this,TicketOrderSuccessActivity.class);
					Toast.makeText(ActivityTicketPay.this, "更新门票状态失败", 2000).show();
					intent.putExtra("detailEntity", detailEntity);
					intent.putExtra("menpiaoOrderEntity", resultOrder);
					intent.putExtra("menpiaoEntity", menPiaoEntity);
					startActivity(intent);
					finish();
				}
			
			}
			
			
		}
}
