/*
 * Order form for a travel line. It shows the line passed in the launching Intent, lets the user
 * pick a travel date, adult and child ticket counts and contact details, and then hands everything
 * to ActivityLineDetailOrderCheck in a Bundle. onCreate binds the views in init() and fills the
 * labels in Prepare(). The date shown starts as today, and JundgeDateTime() treats today's date as
 * "no date chosen", which blocks ticket changes and submission. Choosing a date opens
 * CalendarActivity with request code 2, and onActivityResult takes back the date, both unit
 * prices, a price id and a pay-type list. The total is recomputed from PersonPrice, ChildPrice and
 * the two count fields wherever either count changes.
 */
package com.bravitor.travel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.LineDetailEntity;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.PublicUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat") public class ActivityLineDetailOrder extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Each instance adds itself here in onCreate; nothing in this class ever removes an entry.
	 */
	static public List<Activity> ActivityList = new ArrayList<Activity>();

	/**
	 * The two ticket-count fields are read with Integer.parseInt, which throws
	 * NumberFormatException if their text is not an integer; empty text is treated as 0
	 * everywhere.
	 */
	private EditText mEditText_CardNumber,// 身份证号码
			mEditText_UserName,// 姓名
			mEditText_UserPhone,// 手机号码
			mEditText_BeiZhu,// 备注
			mEditText_PersonTicketNumber,// 购买成人票张数
			mEditText_ChildTicketNumber;// 购买儿童票张数
	
	private CheckBox mCheckBox_xieyi;//同意协议
	
	private Button mButton_Next;// 下一步

	private ImageButton mImageButton_Back,// 返回
			mImageButton_Add_Person,// 增加成人上车人数
			mImageButton_Reduce_Person,// 减少成人上车人数
			mImageButton_Add_Child,// 增加儿童上车人数
			mImageButton_Reduce_Child,// 减少儿童上车人数
			mTextView_SelectTime;// 点击选择出发时间接钮

	private TextView mTextView_MainTitle,// 主标题
			mTextView_LineName,// 线路名称
			mTextView_LvXingSheName,// 旅行社
			mTextView_BeginCity,// 出发城市

			mTextView_TravelTool,// 出行方式
			mTextView_DateTime,// 时间
			mTextView_TicketInstruction,// 订约须知
			mTextView_PricePerson,// 成人票一张价格
			mTextView_ChildPrice,// 儿童票一张价格
			mTextView_TotalPrice;// 总价格
	// 获取从上一页面传递过来的上一页面的信息。
	private Intent intent;

	// 上下文
	private Context mContext;
	/**
	 * Comes from the launching Intent's "LineName" extra and is forwarded unchanged to
	 * CalendarActivity and to the check screen.
	 */
	private LineDetailEntity lineDetailEntity;
	private String LineId;

	/**
	 * Both unit prices stay 0 until the calendar returns two non-empty prices, so every total
	 * shown before then is ￥0元.
	 */
	private int PersonPrice = 0;// 保存成人价格
	private int ChildPrice = 0;// 保存儿童价格

	/**
	 * Set from the calendar result's "priceId" and forwarded in the order Bundle; it stays null if
	 * no date was ever picked.
	 */
	private String PriceID;
	private String IMEI;

	/**
	 * Defaults to 0 and keeps its last value when JudgePayType gets empty text or no recognised
	 * token.
	 */
	private int payType;// 支付类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be inflated before init() runs, because init() looks up every view with
		// findViewById.
		setContentView(R.layout.activity_line_detail_order);
		TourismApplication.getInstance().addActivity(this);
		mContext = this.getApplicationContext();
		intent = getIntent();
		// Registered both with the application and in the static ActivityList.
		ActivityList.add(this);
		init();
		// Prepare() runs after init() because it writes into views that init() binds.
		Prepare();

	}

	private void init() {
		mEditText_CardNumber = (EditText) findViewById(R.id.ActivityLineDetailOrder_CardNumber);

		mCheckBox_xieyi = (CheckBox) findViewById(R.id.ActivityFillOrder_checked);
		mButton_Next = (Button) findViewById(R.id.ActivityLineDetailOrder_Next);

		mImageButton_Back = (ImageButton) findViewById(R.id.TopHead_backButton);
		mTextView_MainTitle = (TextView) findViewById(R.id.TopHead_title);
		mTextView_LineName = (TextView) findViewById(R.id.ActivityLineDetailOrder_LineName);
		mTextView_LvXingSheName = (TextView) findViewById(R.id.ActivityLineDetailOrder_LvXingSheName);
		mTextView_BeginCity = (TextView) findViewById(R.id.ActivityLineDetailOrder_BeginCity);

		mTextView_TravelTool = (TextView) findViewById(R.id.ActivityLineDetailOrder_TravelTool);
		mTextView_TicketInstruction = (TextView) findViewById(R.id.ActivityLineDetailOrder_Notice);
		mTextView_DateTime = (TextView) findViewById(R.id.ActivityLineDetailOrder_Date);
		mTextView_SelectTime = (ImageButton) findViewById(R.id.ActivityLineDetailOrder_SelectDate);

		mTextView_PricePerson = (TextView) findViewById(R.id.ActivityLineDetailOrder_PersonPrice);
		mEditText_PersonTicketNumber = (EditText) findViewById(R.id.ActivityLineDetailOrder_PersonNumber);
		mImageButton_Add_Person = (ImageButton) findViewById(R.id.ActivityLineDetailOrder_PersonAdd);
		mImageButton_Reduce_Person = (ImageButton) findViewById(R.id.ActivityLineDetailOrder_PersonReduce);

		mTextView_ChildPrice = (TextView) findViewById(R.id.ActivityLineDetailOrder_ChildPrice);
		mEditText_ChildTicketNumber = (EditText) findViewById(R.id.ActivityLineDetailOrder_ChildNumber);
		mImageButton_Add_Child = (ImageButton) findViewById(R.id.ActivityLineDetailOrder_ChildAdd);
		mImageButton_Reduce_Child = (ImageButton) findViewById(R.id.ActivityLineDetailOrder_ChildReduce);

		mTextView_TotalPrice = (TextView) findViewById(R.id.ActivityLineDetailOrder_TotalPrice);
		mEditText_UserName = (EditText) findViewById(R.id.ActivityLineDetailOrder_UserName);
		mEditText_UserPhone = (EditText) findViewById(R.id.ActivityLineDetailOrder_PhoneNumber);
		mEditText_BeiZhu = (EditText) findViewById(R.id.ActivityLineDetailOrder_Beizhu);
		
		mLinearLayout_xieyi = (LinearLayout) findViewById(R.id.ActivityTicketFillOrder_xieyi);

		// The child reduce button starts greyed and unclickable when the child count is empty or
		// "0".
		if (TextUtils.isEmpty(mEditText_ChildTicketNumber.getEditableText()
				.toString())
				|| mEditText_ChildTicketNumber.getEditableText().toString()
						.equals("0")) {
			mImageButton_Reduce_Child.setClickable(false);
			// setBackgroundResource can replace a view's padding with the drawable's padding, so
			// the 5dp padding is set again after each background change.
			int px = PublicUtil.dip2px(mContext, 5);
			// 设置背景
			mImageButton_Reduce_Child
					.setBackgroundResource(R.drawable.selector_bg_button_grey);
			mImageButton_Reduce_Child.setPadding(px, px, px, px);
		}

		mTextView_SelectTime.setOnClickListener(this);
		mImageButton_Back.setOnClickListener(this);
		mImageButton_Add_Person.setOnClickListener(this);
		mImageButton_Reduce_Person.setOnClickListener(this);
		mImageButton_Add_Child.setOnClickListener(this);
		mImageButton_Reduce_Child.setOnClickListener(this);
		mTextView_TicketInstruction.setOnClickListener(this);
		mButton_Next.setOnClickListener(this);
		
		//协议
		mLinearLayout_xieyi.setOnClickListener(this);

		// 从application获取已经登录的用户的信息。
		LoginInfo mLoginInfo = TourismApplication.getInstance()
				.getLoginInfo();
		// A logged-in user's account is pre-filled as the contact phone; otherwise the field keeps
		// its layout text.
		if (mLoginInfo != null) {// 如果已经登录
			mEditText_UserPhone.setText(mLoginInfo.getLoginAccount());
		}

		// 设置成人票张数获取焦点时，自动全选
		mEditText_PersonTicketNumber
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Select-all-on-focus is switched on only when the field gains focus, so
						// the flag is never set if the field never gets focus.
						if (hasFocus) {
							mEditText_PersonTicketNumber
									.setSelectAllOnFocus(hasFocus);
						}
					}
				});
		// 设置儿童票张数获取焦点时，自动全选
		mEditText_ChildTicketNumber
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							mEditText_ChildTicketNumber
									.setSelectAllOnFocus(hasFocus);
						}
					}
				});

		/**
		 * 对儿童票输入始的监听事件
		 */
		mEditText_ChildTicketNumber.addTextChangedListener(new TextWatcher() {
			// Each watcher computes its own 5dp padding once, when it is created.
			int px = PublicUtil.dip2px(mContext, 5);

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Both fields are read, not just the one that changed, because the total depends
				// on both. Example: 120 per adult, 60 per child, "2" adults and "1" child gives
				// 120*2+60*1, shown as ￥300元.
				String personnumber = mEditText_PersonTicketNumber
						.getEditableText().toString().trim();
				String Childnumber = mEditText_ChildTicketNumber
						.getEditableText().toString().trim();

				// An empty count is taken as 0.
				int _personnumber = TextUtils.isEmpty(personnumber) ? 0
						: Integer.parseInt(personnumber);
				int _Childnumber = TextUtils.isEmpty(Childnumber) ? 0
						: Integer.parseInt(Childnumber);
				mTextView_TotalPrice.setText("￥"
						+ (PersonPrice * _personnumber + ChildPrice
								* _Childnumber) + "元");

				// The reduce button's state is set from the new text, and this overrides whatever
				// beforeTextChanged set from the old text.
				if (Childnumber.equals("0") || TextUtils.isEmpty(Childnumber)) {
					mImageButton_Reduce_Child.setClickable(false);
					// 设置背景
					mImageButton_Reduce_Child
							.setBackgroundResource(R.drawable.selector_bg_button_grey);
					mImageButton_Reduce_Child.setPadding(px, px, px, px);
				} else {
					mImageButton_Reduce_Child.setClickable(true);
					// 设置背景
					mImageButton_Reduce_Child
							.setBackgroundResource(R.drawable.selector_bg_button_green);

					mImageButton_Reduce_Child.setPadding(px, px, px, px);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				// s is the text before the edit. If the date still equals today, a toast is shown
				// but the typed change is not blocked.
				if (s.equals("0") || TextUtils.isEmpty(s)) {
					mImageButton_Reduce_Child.setClickable(false);
					// 设置背景
					mImageButton_Reduce_Child
							.setBackgroundResource(R.drawable.selector_bg_button_grey);
					mImageButton_Reduce_Child.setPadding(px, px, px, px);
				} else {
					mImageButton_Reduce_Child.setClickable(true);
					// 设置背景
					mImageButton_Reduce_Child
							.setBackgroundResource(R.drawable.selector_bg_button_green);
					mImageButton_Reduce_Child.setPadding(px, px, px, px);
				}

				if (JundgeDateTime()) {
					Toast.makeText(mContext, "请先选择出游日期！", Toast.LENGTH_SHORT)
							.show();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		/**
		 * 对成人票的监听事件，监听输入始的变化
		 */
		mEditText_PersonTicketNumber.addTextChangedListener(new TextWatcher() {
			int px = PublicUtil.dip2px(mContext, 5);

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same total recalculation as the child watcher, so editing either field refreshes
				// the total.
				String personnumber = mEditText_PersonTicketNumber
						.getEditableText().toString().trim();
				String Childnumber = mEditText_ChildTicketNumber
						.getEditableText().toString().trim();
				int _personnumber = TextUtils.isEmpty(personnumber) ? 0
						: Integer.parseInt(personnumber);
				int _Childnumber = TextUtils.isEmpty(Childnumber) ? 0
						: Integer.parseInt(Childnumber);
				mTextView_TotalPrice.setText("￥"
						+ (PersonPrice * _personnumber + ChildPrice
								* _Childnumber) + "元");

				// The adult reduce button is disabled at "0" or empty and re-enabled for any other
				// count.
				if (personnumber.equals("0")
						|| TextUtils.isEmpty(personnumber)) {
					mImageButton_Reduce_Person.setClickable(false);
					// 设置背景
					mImageButton_Reduce_Person
							.setBackgroundResource(R.drawable.selector_bg_button_grey);
					mImageButton_Reduce_Person.setPadding(px, px, px, px);
				} else {
					mImageButton_Reduce_Person.setClickable(true);
					// 设置背景
					mImageButton_Reduce_Person
							.setBackgroundResource(R.drawable.selector_bg_button_green);
					mImageButton_Reduce_Person.setPadding(px, px, px, px);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// The state set here comes from the old text and is replaced in onTextChanged. The
				// date toast fires on every edit while the date is today.
				if (s.equals("0") || TextUtils.isEmpty(s)) {
					mImageButton_Reduce_Person.setClickable(false);
					// 设置背景
					mImageButton_Reduce_Person
							.setBackgroundResource(R.drawable.selector_bg_button_grey);
					mImageButton_Reduce_Person.setPadding(px, px, px, px);
				} else {
					mImageButton_Reduce_Person.setClickable(true);
					// 设置背景
					mImageButton_Reduce_Person
							.setBackgroundResource(R.drawable.selector_bg_button_green);
					mImageButton_Reduce_Person.setPadding(px, px, px, px);
				}

				if (JundgeDateTime()) {
					Toast.makeText(mContext, "请先选择出游日期！", Toast.LENGTH_SHORT)
							.show();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 如果通过判断之后发现没有对成人票输入，则禁用减按钮
		int px = PublicUtil.dip2px(mContext, 5);
		// Initial state: with no adult count typed, the adult reduce button starts greyed and
		// unclickable.
		if (TextUtils.isEmpty(mEditText_PersonTicketNumber.getEditableText()
				.toString())) {
			px = PublicUtil.dip2px(mContext, 5);
			mImageButton_Reduce_Person.setClickable(false);
			// 设置背景
			mImageButton_Reduce_Person
					.setBackgroundResource(R.drawable.selector_bg_button_grey);
			mImageButton_Reduce_Person.setPadding(px, px, px, px);
		}

		if (TextUtils.isEmpty(mEditText_ChildTicketNumber.getEditableText()
				.toString())) {
			mImageButton_Reduce_Child.setClickable(false);
			// 设置背景
			mImageButton_Reduce_Child
					.setBackgroundResource(R.drawable.selector_bg_button_grey);
			mImageButton_Reduce_Child.setPadding(px, px, px, px);
		}

		// The device id is read into IMEI; any exception is printed and IMEI stays null.
		TelephonyManager phoneMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			IMEI = phoneMgr.getDeviceId(); // 取出IMEI
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
	}

	/**
	 * Fills the header and line labels. The date label is always set to today, which
	 * JundgeDateTime reads as "no date chosen yet".
	 */
	private void Prepare() {
		// 获取从上个页面传递过来的旅游线路的简单信息。
		if (intent != null) {
			lineDetailEntity = intent.getParcelableExtra("LineName");
		}
		// 将主标题设置为 订单填写
		mTextView_MainTitle.setText("订单填写");
		// 设置出发时间为当天日期。
		mTextView_DateTime.setText(GetNowTime());
		// Without an entity the line labels keep their layout text and LineId stays null, so the
		// order Bundle carries a null xianLuId.
		if (lineDetailEntity != null) {
			// 设置线路名称
			mTextView_LineName.setText(lineDetailEntity.getXianLuMingCheng());
			// 设置旅行社名称
			mTextView_LvXingSheName.setText(lineDetailEntity.getLvXingSheName());
			// 设置出发的城市
			mTextView_BeginCity.setText(lineDetailEntity.getChuFaChengShi());
			// 设置出行方式
			mTextView_TravelTool.setText(lineDetailEntity.getWangFanJiaoTong());

			LineId = lineDetailEntity.getId();
		}
	}

	@Override
	public String getPageCode() {
		// Overrides the BaseActivity hook with this screen's fixed code.
		return "PN10025";
	}

	@Override
	public void onClick(View v) {
		// Both counts are parsed into the _personnumber/_Childnumber fields before the switch, so
		// every case works on the text currently shown.
		int px = PublicUtil.dip2px(mContext, 5);
		String personnumber = mEditText_PersonTicketNumber.getEditableText()
				.toString().trim();
		String Childnumber = mEditText_ChildTicketNumber.getEditableText()
				.toString().trim();
		if (TextUtils.isEmpty(personnumber)) {
			_personnumber = 0;
		} else {
			_personnumber = Integer.parseInt(personnumber);
		}
		if (TextUtils.isEmpty(Childnumber)) {
			_Childnumber = 0;
		} else {
			_Childnumber = Integer.parseInt(Childnumber);
		}

		switch (v.getId()) {
		case R.id.TopHead_backButton:
			// 执行返回
			finish();
			break;
		case R.id.ActivityLineDetailOrder_Notice:
			// 跳转到订约须知界面
			Intent intent_notice = new Intent();
			intent_notice.setClass(mContext, ActivityLineOderNotice.class);
			startActivity(intent_notice);
			break;
		// Passes the current date, the line and item 2 to the calendar. REORDER_TO_FRONT brings an
		// existing calendar instance forward instead of stacking a new one.
		case R.id.ActivityLineDetailOrder_SelectDate:
			// 点击选择时间逻辑处理
			Intent myintent = new Intent(mContext, CalendarActivity.class);
			myintent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			String datasure = mTextView_DateTime.getText().toString();
			myintent.putExtra("lineDetailEntity", lineDetailEntity);
			myintent.putExtra("item", 2);
			myintent.putExtra("selecttime", datasure);
			// Request code 2 must match the requestCode check in onActivityResult, which also
			// requires resultCode 2.
			startActivityForResult(myintent, 2);

			break;
		// Ticket buttons do nothing but toast while the date is still today.
		case R.id.ActivityLineDetailOrder_PersonReduce:
			// 通过判断来看看日期是否选择了。
			if (JundgeDateTime()) {
				Toast.makeText(mContext, "请先选择出游日期！", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 判断是否是最小值
				if (_personnumber == 0) {
					mImageButton_Reduce_Person.setClickable(false);
				} else {
					_personnumber--;
					mEditText_PersonTicketNumber.setText(_personnumber + "");
				}
				// This total is also recomputed by the adult watcher when setText changes the
				// field.
				mTextView_TotalPrice
						.setText("￥"
								+ (_personnumber * PersonPrice + ChildPrice
										* _Childnumber) + "元");
			}
			break;
		case R.id.ActivityLineDetailOrder_PersonAdd:
			// 通过判断来看看日期是否选择了。
			if (JundgeDateTime()) {
				Toast.makeText(mContext, "请先选择出游日期！", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Example: the field shows "3", so the count becomes 4, setText("4") fires the
				// watcher, and the watcher re-enables the reduce button and updates the total.
				_personnumber++;
				if (_personnumber > 0) {
					mImageButton_Reduce_Person.setClickable(true);
				}
				mEditText_PersonTicketNumber.setText(_personnumber + "");
				mTextView_TotalPrice
						.setText("￥"
								+ (_personnumber * PersonPrice + ChildPrice
										* _Childnumber) + "元");
			}
			break;
		case R.id.ActivityLineDetailOrder_ChildReduce:
			if (JundgeDateTime()) {
				Toast.makeText(mContext, "请先选择出游日期！", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The total is only updated in the else branch here, but setText there fires the
				// child watcher, which recomputes it anyway.
				if (_Childnumber == 0) {
					mImageButton_Reduce_Child.setClickable(false);
				} else {
					_Childnumber--;
					mEditText_ChildTicketNumber.setText(_Childnumber + "");
					mTextView_TotalPrice
							.setText("￥"
									+ (_personnumber * PersonPrice + ChildPrice
											* _Childnumber) + "元");
				}
			}
			break;
		case R.id.ActivityLineDetailOrder_ChildAdd:
			// 通过判断来看看日期是否选择了。
			if (JundgeDateTime()) {
				Toast.makeText(mContext, "请先选择出游日期！", Toast.LENGTH_SHORT)
						.show();
			} else {
				_Childnumber++;
				mEditText_ChildTicketNumber.setText(_Childnumber + "");
				if (_Childnumber > 0) {
					mImageButton_Reduce_Child.setClickable(true);
				}
				mTextView_TotalPrice
						.setText("￥"
								+ (_personnumber * PersonPrice + ChildPrice
										* _Childnumber) + "元");
			}
			break;
			
		// Opens the line booking agreement page in WebPartActivity, using a URL built from the API
		// base address.
		case R.id.ActivityTicketFillOrder_xieyi:
			// 线路订票协议按钮
				Intent intentx = new Intent();
				intentx.setClass(this, WebPartActivity.class);
				intentx.putExtra("url",TourismGetApiImpl.getGET_API()+"page/xieyi/xianluxieyi.jsp");
				startActivity(intentx);

			break;
			
		// Checks run in this order, and the first failure shows its toast and stops: agreement
		// ticked, date changed from today, at least one count field non-empty, counts not both
		// zero, name present, phone present, trimmed phone at least 11 characters.
		case R.id.ActivityLineDetailOrder_Next:
			if (mCheckBox_xieyi.isChecked()) {
				if (JundgeDateTime()) {
					Toast.makeText(mContext, "请先选择出游日期！", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(mEditText_PersonTicketNumber
						.getEditableText().toString())
						&& TextUtils.isEmpty(mEditText_ChildTicketNumber
								.getEditableText().toString())) {
					Toast.makeText(mContext, "请至少选择购买一张票！", Toast.LENGTH_LONG).show();
				} else if (_personnumber == 0 && _Childnumber == 0) {
					Toast.makeText(mContext, "请至少选择购买一张票！", Toast.LENGTH_LONG).show();
				}
				else if (TextUtils.isEmpty(mEditText_UserName.getText()
						.toString())) {
					Toast.makeText(mContext, "姓名不能为空！", Toast.LENGTH_LONG).show();
					mEditText_UserName.requestFocus();
					// Focuses the failing field and asks for the soft keyboard so the user can
					// correct it at once.
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(mEditText_UserName,
							InputMethodManager.SHOW_IMPLICIT);
				} else if (TextUtils.isEmpty(mEditText_UserPhone.getText()
						.toString())) {
					Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_LONG).show();
					mEditText_UserPhone.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(mEditText_UserPhone,
							InputMethodManager.SHOW_IMPLICIT);
				} else if (mEditText_UserPhone.getEditableText().toString()
						.trim().length() < 11) {
					Toast.makeText(mContext, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
					mEditText_UserPhone.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(mEditText_UserPhone,
							InputMethodManager.SHOW_IMPLICIT);
				}

				else {
					// Every order value travels as a String in the "mBundle" extra, except
					// paytype, which is an int.
					String beizhu = mEditText_BeiZhu.getEditableText()
							.toString().trim();

					Intent intent = new Intent();
					intent.setClass(mContext, ActivityLineDetailOrderCheck.class);

					Bundle bundle = new Bundle();
					bundle.putString("yuDingRenXingMing", mEditText_UserName
							.getEditableText().toString().trim());
					// The phone is passed as typed, without the trim used by the length check.
					bundle.putString("shouJiHao", mEditText_UserPhone
							.getEditableText().toString().toString());
					bundle.putString("chuFaRiQi", mTextView_DateTime.getText()
							.toString());
					bundle.putString("chuXingChengRenShu",
							mEditText_PersonTicketNumber.getEditableText()
									.toString().trim());
					bundle.putString("chuXingErTongShu",
							mEditText_ChildTicketNumber.getEditableText()
									.toString().trim());
					// The prepaid deposit is always sent as "0".
					bundle.putString("yuFuDingJin", "0");
					bundle.putString("xianLuId", LineId);
					bundle.putString("beiZhu", beizhu);
					bundle.putString("PersonPrice", PersonPrice + "");
					bundle.putString("ChildPrice", ChildPrice + "");
					bundle.putString("PriceID", PriceID);
					bundle.putInt("paytype", payType);
					intent.putExtra("mBundle", bundle);

					// The full line entity goes alongside the Bundle as the "Line" extra.
					intent.putExtra("Line", lineDetailEntity);

					startActivity(intent);
				}
			}else{
				Toast.makeText(mContext, "未同意山西旅游订票协议~", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	// 获取现在的时间（当天）
	private String GetNowTime() {
		// Formats the current time as yyyy-MM-dd. JundgeDateTime uses the same pattern, so the two
		// strings compare directly.
		long LongTime = System.currentTimeMillis();
		Date mDate = new Date(LongTime);
		SimpleDateFormat _SimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String time = _SimpleDateFormat.format(mDate);
		return time;
	}

	/**
	 * 另外一个活动返回的数据 在此接收。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the calendar result with resultCode 2 and requestCode 2 is handled; any other
		// result is ignored.
		if (resultCode == 2) {
			if (requestCode == 2) {
				// 获取返回的时间
				// 时间的格式 yyyy-MM-dd。
				String Time = data.getExtras().getString("data");
				mTextView_DateTime.setText(Time);
				// 返回的成人票的价格
				String personPrice = data.getExtras().getString("priceChengren");
				// 返回的儿童票的价格
				String childprice = data.getExtras().getString("priceErtong");
				// The pay-type list is applied before the price check, so it is used even when the
				// prices are missing.
				String Type = data.getStringExtra("type");
				JudgePayType(Type);

				// Both prices must be present, or neither is applied and the old prices and total
				// stay. Example: "150" and "80" with counts 2 and 0 give ￥300元.
				if (!TextUtils.isEmpty(personPrice)
						&& !TextUtils.isEmpty(childprice)) {
					// 保存成人票价格
					PersonPrice = Integer.parseInt(personPrice);
					// 保存儿童票价格
					ChildPrice = Integer.parseInt(childprice);
					// 设置儿童票价格
					mTextView_ChildPrice.setText("￥" + ChildPrice + "元");
					// 设置成人票价格
					mTextView_PricePerson.setText("￥" + PersonPrice + "元");

					// The counts are re-read because the total must reflect the new prices, and no
					// text change fires the watchers here.
					String Personnumber = mEditText_PersonTicketNumber
							.getEditableText().toString().trim();
					if (TextUtils.isEmpty(Personnumber)) {
						_personnumber = 0;
					} else {
						_personnumber = Integer.parseInt(Personnumber);
					}
					String Childnumber = mEditText_ChildTicketNumber
							.getEditableText().toString().trim();
					if (TextUtils.isEmpty(Childnumber)) {
						_Childnumber = 0;
					} else {
						_Childnumber = Integer.parseInt(Childnumber);
					}

					mTextView_TotalPrice.setText("￥"
							+ (PersonPrice * _personnumber + ChildPrice
									* _Childnumber) + "元");

				}

				// PriceID is taken from every handled result, whether or not prices came back.
				PriceID = data.getExtras().getString("priceId");

			}
		}
	}

	/**
	 * 判断字段内容是否是 身份证号码
	 * 
	 * @return
	 */
	boolean JudgeCardNumber(String number) {
		// matches() needs the whole string to be exactly 15 or exactly 18 digits. Example: 17
		// digits fails, and so does 18 digits followed by a letter.
		Pattern pattern = Pattern.compile("\\d{15}|\\d{18}");
		Matcher matcher = pattern.matcher(number);
		return matcher.matches();
	}

	/**
	 * Working copies of the two counts, refreshed from the fields at the start of each onClick and
	 * in onActivityResult.
	 */
	int _personnumber;
	int _Childnumber;
	private LinearLayout mLinearLayout_xieyi;

	/**
	 * 判断时间是否是当天 相同的话返回true
	 * 
	 * @return
	 */
	private boolean JundgeDateTime() {
		// Returns true when the displayed date equals today's date, so picking today in the
		// calendar still counts as "no date chosen".
		SimpleDateFormat _SimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		long long_Date = System.currentTimeMillis();
		Date _Date = new Date(long_Date);
		// 时间的格式 yyyy-MM-dd。
		String nowTime = _SimpleDateFormat.format(_Date);
		return nowTime.equals(mTextView_DateTime.getText().toString().trim());
	}

	// 判断现在线路可以选择的支付方式
	private void JudgePayType(String message) {
		// Reads a comma-separated list: "1" or "2" marks online payment, "4" marks offline
		// payment, and other tokens are ignored. Example: "1,4" gives payType 3.
		boolean Isonline = false;
		boolean Isoffline = false;
		if (!TextUtils.isEmpty(message)) {
			String[] pay = message.split(",");
			for (String string : pay) {
				if (string.equals("1") || string.equals("2")) {
					Isonline = true;
				} else if (string.equals("4")) {
					Isoffline = true;
				}
			}
		} else {

			return;
		}
		// Online only gives 1, offline only gives 2, both give 3; with neither flag set, payType
		// keeps its previous value.
		if (Isonline && !Isoffline) {
			payType = 1;
			return;
		} else if (Isoffline && !Isonline) {
			payType = 2;
			return;
		} else if (Isonline && Isoffline) {
			payType = 3;
			return;
		}

	}

}
