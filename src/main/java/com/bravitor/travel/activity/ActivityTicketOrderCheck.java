/*
 * Shows a ticket booking for confirmation and submits it as an order. onCreate binds the views,
 * reads the price and scenic-spot entities from the launching Intent, and fills the screen from
 * them; the total shown is quantity times unit price. Tapping the coupon row opens a coupon list,
 * and the choice comes back through onActivityResult, where it lowers only the displayed bottom
 * total. Submitting builds a list of form pairs and hands it to orderTask, which posts it off the
 * UI thread. On a result of "1", orderTask opens the payment screen and finishes every activity
 * registered in ActivityTicketFillOrder.ACTIVITIES.
 */
package com.bravitor.travel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.CouponsEntity;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.MenPiaoPriceEntity;
import com.bravitor.travel.api.TicketDetailEntity;
import com.bravitor.travel.api.TicketOrderEntity;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 门票预定确认订单
 * 
 */
public class ActivityTicketOrderCheck extends BaseActivity implements
		View.OnClickListener {
	private ImageButton mImageButton_back;// 返回键
	private Context mContext;
	private TextView mTextView_title;// 标题
	private TextView mTextView_spotName;// 景区名称
	private TextView mTextView_selectDate;// 订票时间
	private TextView mTextView_youxiaoDate;// 有效期至
	private TextView mTextView_leixing;// 门票类型
	private TextView mTextView_price;// 门票价格
	private TextView mTextView_num;// 门票数量
	private TextView mTextView_totalPrice;// 总价
	private TextView mTextView_youhui;// 优惠
	private TextView mTextView_youhui_title;// 优惠标题
	private TextView mTextView_buyName;// 购票人信息
	private TextView mTextView_buyPhone;// 购票人信息
	private TextView mTextView_buyIDCard;// 购票人信息
	private TextView mTextView_beizhu;// 购票人信息
	private TextView mTextView_bottom_totalPrice;// 最下边总价
	private LinearLayout mLinearLayout_youhui;// 优惠
	private LinearLayout mLinearLayout_IDCard;// 身份证
	private Button mButton_submit;// 提交订单

	/**
	 * Price, quantity, buyer and date data from the "jiage" extra; every handler here reads it,
	 * and it is forwarded to the payment screen with the coupon value added.
	 */
	private MenPiaoPriceEntity menPiaoEntity;// 门票详情
	/**
	 * Scenic-spot data from the "detail" extra; it supplies the spot name and the jingDianId sent
	 * with the order.
	 */
	private TicketDetailEntity detailEntity;

	private CouponsEntity mCouponsEntity;
	/**
	 * Request code for the coupon list; onActivityResult acts only on results that carry it.
	 */
	private final static int COUPONS_CODE = 1;// 优惠券

	private Dialog progressdialog;
	/**
	 * Code of the chosen coupon, sent as the "num" pair; null until a coupon comes back from the
	 * list.
	 */
	private String Coupons_Code;// 优惠券Code
	/**
	 * Coupon value parsed from the coupon price as an int; 0 when none is chosen or the price is
	 * empty or not an integer.
	 */
	private int Coupons_Number;// 优惠券价格

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ticket_order_check);
		TourismApplication.getInstance().addActivity(this);
		// Registering here lets a successful submit finish this screen together with the other
		// activities in the same list.
		ActivityTicketFillOrder.ACTIVITIES.add(this);
		mContext = this;
		// mContext must be set first because init builds the progress dialog with it, and
		// prepareData needs the entities that initIntent reads, so these three calls keep this
		// order.
		init();
		initIntent();
		prepareData();
	}

	/***
	 * 获取Intent传递的数据
	 */
	private void initIntent() {
		Intent intent = getIntent();
		// Both extras must be present, because the entities are used here and in prepareData
		// without null checks.
		menPiaoEntity = intent.getParcelableExtra("jiage");
		Log.i("Ming=======门票价格详情", menPiaoEntity.toString());
		detailEntity = intent.getParcelableExtra("detail");
	}

	/***
	 * 准备数据
	 */
	private void prepareData() {
		// 总价=数量*价格
		int totalPrice = Integer.parseInt(menPiaoEntity.getBuyNum())
				* Integer.parseInt(menPiaoEntity.getXianjia());
		// The total above is computed from the two strings as ints, e.g. 3 tickets at 50 give 150,
		// shown as "￥150"; a non-numeric count or price throws before any view is filled.
		mTextView_spotName.setText(detailEntity.getJingQuMingCheng());// 景区名称
		mTextView_price.setText("￥" + menPiaoEntity.getXianjia());// 门票价格
		mTextView_num.setText(menPiaoEntity.getBuyNum() + "张");// 门票数量
		mTextView_selectDate.setText(menPiaoEntity.getBuyTime());// 订票时间 ，起始日期
		mTextView_totalPrice.setText("￥" + totalPrice);// 总价
		mTextView_bottom_totalPrice.setText("￥" + totalPrice);// 最下边总价

		// 购票人信息
		mTextView_buyName.setText(menPiaoEntity.getName());// 购票人
		mTextView_buyPhone.setText(menPiaoEntity.getPhone());// 联系电话
		mTextView_beizhu.setText(menPiaoEntity.getBz());// 备注

		// Only an exact "0" or "1" changes the coupon row; null or any other value leaves the
		// visibility from the layout.
		if (menPiaoEntity.getVoucherFlag() != null) {// 优惠 0代表不可用使用优惠券，1代表可用
			if (menPiaoEntity.getVoucherFlag().equals("0")) {
				mLinearLayout_youhui.setVisibility(View.GONE);
				mTextView_youhui_title.setVisibility(View.GONE);
			}
			if (menPiaoEntity.getVoucherFlag().equals("1")) {
				mLinearLayout_youhui.setVisibility(View.VISIBLE);
				mTextView_youhui_title.setVisibility(View.VISIBLE);
			}

		}

		// Any value other than "1" hides the ID row, but the ID number is still set into its text
		// view.
		if (menPiaoEntity.getIsCertificate().equals("1")) {// 0代表不显示证件号码，1代表需显示
			mLinearLayout_IDCard.setVisibility(View.VISIBLE);
		} else {
			mLinearLayout_IDCard.setVisibility(View.GONE);
		}
		mTextView_buyIDCard.setText(menPiaoEntity.getIdCard());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date now;
		// The expiry text comes from requireDate and is set only when buyTime parses as
		// yyyy-MM-dd; on a parse failure the view keeps its layout text, which onClick then sends
		// as youXiaoQi.
		try {
			now = sdf.parse(menPiaoEntity.getBuyTime());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(now);
			calendar.add(Calendar.MONTH, 2);
			mTextView_youxiaoDate.setText(menPiaoEntity.getRequireDate());// 有效期至
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	private void init() {
		mImageButton_back = (ImageButton) findViewById(R.id.TopHead_backButton);// 返回按钮
		mTextView_title = (TextView) findViewById(R.id.TopHead_title);// 标题
		mTextView_spotName = (TextView) findViewById(R.id.ActivityTicketOrderCheck_spotName);// 景区名称
		mTextView_selectDate = (TextView) findViewById(R.id.ActivityTicketOrderCheck_selectDate);// 订票时间
		mTextView_youxiaoDate = (TextView) findViewById(R.id.ActivityTicketOrderCheck_youxiaoDate);// 有效期至
		mTextView_leixing = (TextView) findViewById(R.id.ActivityTicketOrderCheck_leixing);// 门票类型
		mTextView_price = (TextView) findViewById(R.id.ActivityTicketOrderCheck_price);// 门票价格
		mTextView_num = (TextView) findViewById(R.id.ActivityTicketOrderCheck_buyNum);// 门票数量
		mTextView_totalPrice = (TextView) findViewById(R.id.ActivityTicketOrderCheck_totalPrice);// 总价
		mTextView_youhui = (TextView) findViewById(R.id.ActivityTicketOrderCheck_youhui);// 优惠
		mTextView_youhui_title = (TextView) findViewById(R.id.ActivityTicketOrderCheck_TextView_youhui);// 优惠标题

		mTextView_buyName = (TextView) findViewById(R.id.ActivityTicketOrderCheck_buyName);// 购票人信息
		mTextView_buyPhone = (TextView) findViewById(R.id.ActivityTicketOrderCheck_buyPhone);// 购票人信息
		mTextView_buyIDCard = (TextView) findViewById(R.id.ActivityTicketOrderCheck_idCard);// 购票人信息
		mTextView_beizhu = (TextView) findViewById(R.id.ActivityTicketOrderCheck_beizhu);// 购票人信息

		mTextView_bottom_totalPrice = (TextView) findViewById(R.id.ActivityTicketOrderCheck_bottom_totalPrice);

		mLinearLayout_youhui = (LinearLayout) findViewById(R.id.ActivityTicketOrderCheck_LinearLayout_youhui);// 优惠
		mLinearLayout_IDCard = (LinearLayout) findViewById(R.id.ActivityTicketOrderCheck_LinearLayout_idCard);// 身份证

		mButton_submit = (Button) findViewById(R.id.ActivityTicketOrderCheck_submit);// 提交按钮
		mTextView_title.setText("订单确认");
		// Created once and reused by every submit; onClick shows it and orderTask dismisses it.
		progressdialog = MyProgressDialog.creatDialog(mContext,
				"亲，订单正在提交，请稍等...", true, true);
		mImageButton_back.setOnClickListener(this);
		mLinearLayout_youhui.setOnClickListener(this);
		// All three click targets share onClick, which tells them apart by view id.
		mButton_submit.setOnClickListener(this);
	}

	@Override
	public String getPageCode() {
		return "PN10046";
	}

	/**
	 * Form pairs for the pending submit; rebuilt on each submit and cleared by orderTask once the
	 * request returns.
	 */
	private ArrayList<NameValuePair> mNameValuePair = null;

	@Override
	public void onClick(View v) {
		// 总价=数量*价格
		int totalprice = Integer.parseInt(menPiaoEntity.getBuyNum())
				* Integer.parseInt(menPiaoEntity.getXianjia());
		// The total computed above is the full amount with no coupon deducted, and it is what the
		// submit sends as xuFuJinE.
		if (mImageButton_back.getId() == v.getId()) {
			finish();
		} else if (mButton_submit.getId() == v.getId()) {
			if (!progressdialog.isShowing()) {
				progressdialog.show();
			}
			// Disabling the button blocks a second submit while the task runs; onPostExecute
			// re-enables it whatever the outcome.
			mButton_submit.setEnabled(false);
			mNameValuePair = new ArrayList<NameValuePair>();
			mNameValuePair.add(new BasicNameValuePair("jingDianId", detailEntity
					.getJingdianId()));// 景点Id
			mNameValuePair.add(new BasicNameValuePair("menPiaoLeiXing",
					menPiaoEntity.getLeixing()));// 门票类型
			mNameValuePair.add(new BasicNameValuePair("menPiaoDanJia",
					menPiaoEntity.getXianjia()));// 门票单价
			mNameValuePair.add(new BasicNameValuePair("menPiaoShuLiang",
					menPiaoEntity.getBuyNum()));// 购买数量
			mNameValuePair.add(new BasicNameValuePair("xuFuJinE", ""
					+ totalprice));// 需付金额
			mNameValuePair.add(new BasicNameValuePair("chuYouRiQi",
					menPiaoEntity.getBuyTime()));// 出游日期
			// Sends whatever the expiry view shows, so it depends on prepareData having set it.
			mNameValuePair.add(new BasicNameValuePair("youXiaoQi",
					mTextView_youxiaoDate.getText().toString()));// 有效期
			mNameValuePair.add(new BasicNameValuePair("dingPiaoRenName",
					menPiaoEntity.getName()));// 订票人姓名
			mNameValuePair.add(new BasicNameValuePair("dingPiaoRenPhone",
					menPiaoEntity.getPhone()));// 订票人手机号

			mNameValuePair.add(new BasicNameValuePair("imei", TourismApplication.getInstance().getImei()));// imei号
			mNameValuePair.add(new BasicNameValuePair("sessionId", TourismApplication.getInstance()
					.getSESSIONID()));// 用户唯一的sessionId
			mNameValuePair.add(new BasicNameValuePair("menpiaoPriceId",
					menPiaoEntity.getId()));// 门票id
			mNameValuePair.add(new BasicNameValuePair("beizhu", menPiaoEntity
					.getBz()));// 备注

			mNameValuePair.add(new BasicNameValuePair("zhengjianhao",
					menPiaoEntity.getIdCard()));// 证件号
			// Null when no coupon was chosen; the server receives the code, not the reduced
			// amount.
			mNameValuePair.add(new BasicNameValuePair("num", Coupons_Code));// 优惠券码
			// Starts a tag named orderTask, which onPostExecute ends with the matching PublicUtil
			// call.
			PublicUtil.getStartStringTagByClassAndId(
					ActivityTicketOrderCheck.this, "orderTask");
			new orderTask().execute(mNameValuePair);
		} else if (mLinearLayout_youhui.getId() == v.getId()) {
			if (IsLogin()) {
				// 当前登陆 账号，倒入优惠券列表 界面 ，列出优惠券，选择一个用
				Intent intent = new Intent();
				intent.putExtra("Isorder", "true");
				intent.putExtra("type", "0");
				intent.setClass(mContext, ActivityMytravelCoupons.class);
				// The coupon screen is opened for a result, and its choice arrives in
				// onActivityResult under COUPONS_CODE.
				startActivityForResult(intent, COUPONS_CODE);
			} else {
				// Without a login the coupon list is not opened; the user is only offered the
				// sign-in screen.
				showEditDialog(ActivityTicketOrderCheck.this);
			}

		}
	}

	private boolean IsLogin() {
		// True only when login info exists and reports a logged-in state.
		LoginInfo mLoginInfo = TourismApplication.getInstance().getLoginInfo();
		if (mLoginInfo != null && mLoginInfo.isLoginState())
			return true;
		return false;
	}

	/**
	 * Static, so any context can show the prompt; the positive button uses startActivity for
	 * ActivitySignIn, so nothing is returned to the caller.
	 */
	public static void showEditDialog(final Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);// 创建一个对话框
		builder.setTitle("温馨提示");
		builder.setMessage("您尚未登录，是否要登录?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					Intent myIntent = new Intent(mContext, ActivitySignIn.class);
					mContext.startActivity(myIntent);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Cancel adds no action beyond the dialog closing.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		android.app.AlertDialog dialog = builder.create();// 创建对话框并显示
		dialog.show();
	}

	/***
	 * 提交订单
	 * 
	 * 
	 */
	private class orderTask extends
			AsyncTask<ArrayList<NameValuePair>, WSError, TicketOrderEntity> {
		/**
		 * Runs the post off the UI thread and hands its entity to onPostExecute.
		 */
		@Override
		protected TicketOrderEntity doInBackground(
				ArrayList<NameValuePair>... params) {
			TourismGetApiImpl server = new TourismGetApiImpl();
			// Pre-built so that a JSON or WSError failure still returns this fresh entity rather
			// than null; onPostExecute then decides by its result field.
			TicketOrderEntity order = new TicketOrderEntity();
			try {
				order = server.ticketOrderPost(params[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}
			// Cleared from the background thread once the post has finished, whether or not it
			// succeeded.
			mNameValuePair = null;
			return order;
		}

		@Override
		protected void onPostExecute(TicketOrderEntity result) {
			// The dialog and button are restored before the result is examined, so every outcome
			// leaves the screen usable again.
			PublicUtil.getEndStringTagByClassAndId(ActivityTicketOrderCheck.this,
					"orderTask");
			if (progressdialog.isShowing()) {
				progressdialog.dismiss();
			}
			mButton_submit.setEnabled(true);
			// Result "1" means the order was accepted, "0" carries a server message, and null or
			// any other value gets the generic failure toast.
			if (result != null && result.getResult() != null
					&& result.getResult().equals("1")) {
				Intent intent = new Intent(ActivityTicketOrderCheck.this,
						ActivityTicketPay.class);
				// The coupon value is stored as text on the entity for the payment screen, e.g. 20
				// becomes "20", and it is "0" when no coupon was applied.
				menPiaoEntity
						.setHongbaoPrice(new StringBuilder(Coupons_Number + "")
								.toString());
				intent.putExtra("menpiaoEntity", menPiaoEntity);
				intent.putExtra("detailEntity", detailEntity);
				intent.putExtra("menpiaoOrderEntity", result);
				startActivity(intent);
				try {
					// After payment starts, every activity in the shared list is finished; this
					// screen joined the list in onCreate, so it closes too.
					if (ActivityTicketFillOrder.ACTIVITIES != null
							&& ActivityTicketFillOrder.ACTIVITIES.size() > 0) {
						for (int i = 0; i < ActivityTicketFillOrder.ACTIVITIES.size(); i++) {
							ActivityTicketFillOrder.ACTIVITIES.get(i).finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (result != null && result.getResult() != null
					&& result.getResult().equals("0")) {
				// 订单不成功的时候会返回订单，提示不成功的原因
				Toast.makeText(ActivityTicketOrderCheck.this, result.getMsg(),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ActivityTicketOrderCheck.this, "提交失败！",
						Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * 返回结果处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 总价=数量*价格
		int totalprice = Integer.parseInt(menPiaoEntity.getBuyNum())
				* Integer.parseInt(menPiaoEntity.getXianjia());
		// 处理优惠券
		if (RESULT_OK == resultCode && requestCode == COUPONS_CODE) {
			// Cancelled or other results leave the earlier coupon and totals as they were.
			if (data != null) {
				mCouponsEntity = (CouponsEntity) data
						.getSerializableExtra("coupons");
				if (mCouponsEntity != null) {
					String price = mCouponsEntity.getPrice();
					// The code is kept even when the price is empty or unparseable; the value is
					// then 0 and the display falls back to the full total below.
					Coupons_Code = mCouponsEntity.getNum();
					try {
						if (!TextUtils.isEmpty(price)) {
							Coupons_Number = Integer.parseInt(price);
						} else {
							Coupons_Number = 0;
							Toast.makeText(mContext, "使用优惠券失败",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Coupons_Number = 0;
						Toast.makeText(mContext, "使用优惠券失败",
								Toast.LENGTH_SHORT).show();
					}

					// The coupon is shown only when it has a non-zero value and a non-empty
					// code; otherwise the display goes back to the full total.
					if (Coupons_Number != 0
							&& !TextUtils.isEmpty(Coupons_Code)) {
						mTextView_youhui.setText(Coupons_Number + "元优惠券");// 优惠券价值
						// With a total of 150, a coupon of 20 shows "￥130元", while a coupon of 150
						// or more shows "￥1元" instead of zero or a negative amount.
						if (Coupons_Number >= totalprice) {
							mTextView_bottom_totalPrice.setText("￥1" + "元");// 最下边总价
						} else {
							mTextView_bottom_totalPrice.setText("￥"
									+ (totalprice - Coupons_Number) + "元");// 最下边总价

						}
					} else {
						mTextView_youhui.setText("选择优惠券");// 优惠券价值
						mTextView_bottom_totalPrice.setText("￥" + totalprice);// 最下边总价
					}

				}
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
