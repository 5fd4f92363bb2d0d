/*
 * Shows an order form for one ticket price entry passed in the launching intent, refreshes that
 * entry from the server, and forwards the filled-in order to a confirmation screen. onCreate reads
 * the "jiage" and "detail" parcelables, and init then binds the views, hides the form and, when
 * the price has an id, starts DetailTask. DetailTask's onPostExecute replaces menPiaoEntity with
 * the fetched copy, calls prepareData and reveals the form. A TextWatcher on the quantity field
 * keeps the count at least 1, and at least the limit count when one is given, switches the minus
 * button on or off and recomputes the total. onClick checks the contact fields, the ID card and
 * the agreement flag in order, copies the inputs into menPiaoEntity and starts
 * ActivityTicketOrderCheck; picking a date goes through CalendarActivity with request code 2.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.MenPiaoPriceEntity;
import com.bravitor.travel.api.TicketDetailEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.IdcardValidator;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class ActivityTicketFillOrder extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared by all instances: each onCreate appends the new activity, and this class never
	 * removes one.
	 */
	public static List<Activity> ACTIVITIES = new ArrayList<Activity>();
	
	private ImageButton mImageButton_back, mImageButton_selectDate, mImageButton_jian, mImageButton_add;
	private Button mButton_next;
	private TextView mTextView_title, mTextView_spotsName, mTextView_price,
			mTextView_date, mTextView_totalPrice, mTextView_leixing,
			mTextView_notice, mTextView_xieyi;
	private CheckBox mChecked;
	private EditText mEditText_num, mEditText_buyName, mEditText_buyPhone, mEditText_beizhu,mEditText_IDCard;
	private LinearLayout mLinearLayout_IDCard,mLinearLayout_next;
	private ScrollView mScrollView_content;
	/**
	 * Starts as the intent's "jiage" entry, is replaced by the fetched entry on success, and
	 * collects the buyer's inputs before it is forwarded.
	 */
	private MenPiaoPriceEntity menPiaoEntity;
	/**
	 * Read only from the intent; it supplies the spot name and is passed on unchanged to the next
	 * screens.
	 */
	private TicketDetailEntity detailEntity;
	
	private Context mContext;
	private Dialog mProgressDialog;
	/**
	 * Mirrors the agreement checkbox. It starts true and changes only when the box fires a change
	 * event, so it does not read the box's initial layout state.
	 */
	private Boolean checked = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ticket_fill_order);
		TourismApplication.getInstance().addActivity(this);
		ACTIVITIES.add(this);
		mContext = this;
		// Must run before init, which dereferences menPiaoEntity.getId(); a missing "jiage" extra
		// leaves the field null, and init then throws.
		initIntentData();
		init();
	}

	private void initIntentData() {
		Intent intent = getIntent();
		menPiaoEntity = intent.getParcelableExtra("jiage");
		detailEntity = intent.getParcelableExtra("detail");
	}

	private void init() {
		mImageButton_back = (ImageButton) findViewById(R.id.TopHead_backButton);
		mImageButton_selectDate = (ImageButton) findViewById(R.id.ActivityTicketFillOrder_selectDate);
		mImageButton_jian = (ImageButton) findViewById(R.id.ActivityTicketFillOrder_jian);
		mImageButton_add = (ImageButton) findViewById(R.id.ActivityTicketFillOrder_add);
		mButton_next = (Button) findViewById(R.id.ActivityTicketFillOrder_next);
		mTextView_title = (TextView) findViewById(R.id.TopHead_title);
		mTextView_spotsName = (TextView) findViewById(R.id.ActivityTicketFillOrder_name);
		mTextView_notice = (TextView) findViewById(R.id.ActivityTicketFillOrder_notice);
		mTextView_date = (TextView) findViewById(R.id.ActivityTicketFillOrder_date);
		mTextView_leixing = (TextView) findViewById(R.id.ActivityTicketFillOrder_leixing);
		mTextView_price = (TextView) findViewById(R.id.ActivityTicketFillOrder_price);
		mTextView_totalPrice = (TextView) findViewById(R.id.ActivityTicketFillOrder_totalPrice);
		mEditText_num = (EditText) findViewById(R.id.ActivityTicketFillOrder_num);
		mEditText_buyName = (EditText) findViewById(R.id.ActivityTicketFillOrder_buyName);
		mEditText_buyPhone = (EditText) findViewById(R.id.ActivityTicketFillOrder_buyPhone);
		mEditText_IDCard = (EditText) findViewById(R.id.ActivityTicketFillOrder_idcard);
		mEditText_beizhu = (EditText) findViewById(R.id.ActivityTicketFillOrder_beizhu);
		mScrollView_content = (ScrollView) findViewById(R.id.ActivityTicketFillOrder_content);
		mLinearLayout_IDCard = (LinearLayout) findViewById(R.id.ActivityTicketFillOrder_LiearLayout_idcard);
		mLinearLayout_next = (LinearLayout) findViewById(R.id.ActivityTicketFillOrder_LineraLayout_next);
		mTextView_xieyi = (TextView) findViewById(R.id.ActivityTicketFillOrder_xieyi);
		mChecked = (CheckBox) findViewById(R.id.ActivityTicketFillOrder_checked);
		mChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					checked = true;
				} else {
					checked = false;
				}
			}
		});
		
		mImageButton_back.setOnClickListener(this);
		mImageButton_selectDate.setOnClickListener(this);
		mImageButton_jian.setOnClickListener(this);
		mImageButton_add.setOnClickListener(this);
		mTextView_notice.setOnClickListener(this);
		mButton_next.setOnClickListener(this);
		mTextView_xieyi.setOnClickListener(this);
		mTextView_title.setText("订单填写");
		// The form stays hidden until DetailTask succeeds, so with a null or empty price id it is
		// never shown.
		mScrollView_content.setVisibility(View.GONE);
		mLinearLayout_next.setVisibility(View.GONE);
		
		mProgressDialog = MyProgressDialog.creatDialog(mContext,"加载中",true,true);
		
		if( menPiaoEntity.getId()!=null && !"".equals(menPiaoEntity.getId())){
			mProgressDialog.show();
			// Paired with getEndStringTagByClassAndId in onPostExecute under the same "DetailTask"
			// key.
			PublicUtil.getStartStringTagByClassAndId(this,"DetailTask");
			DetailTask task = new DetailTask();
			task.execute(menPiaoEntity.getId());
		}
		
		// Calling setText inside onTextChanged re-enters this watcher with the new text, which
		// then falls into another branch. With a limit of "2" and input "1", the below-limit
		// branch sets "2", and the re-entry takes the equal-to-limit branch, showing 2 × xianjia.
		mEditText_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Padding is set again after every background change because a new background
				// drawable can replace the view's padding.
				int px = PublicUtil.dip2px(mContext,5);
				// Empty input becomes "1". With a limit of "3", that "1" re-enters, is below the
				// limit and becomes "3", which then settles in the equal branch.
				if(s == null || s.toString().equals("")){
					mEditText_num.setText("1");
					mImageButton_jian.setClickable(false);
					mImageButton_jian.setBackgroundResource(R.drawable.selector_bg_button_grey);
					mImageButton_jian.setPadding(px, px, px, px);
					mTextView_totalPrice.setText("￥"+menPiaoEntity.getXianjia());
				}else if(menPiaoEntity.getLimitCount() != null && Integer.parseInt(s.toString()) < Integer.parseInt(menPiaoEntity.getLimitCount()) ){
					mEditText_num.setText(menPiaoEntity.getLimitCount());
					mImageButton_jian.setClickable(false);
					mImageButton_jian.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_bg_button_grey));
					mImageButton_jian.setPadding(px, px, px, px);
					mTextView_totalPrice.setText("￥"+Integer.parseInt(menPiaoEntity.getLimitCount())*Integer.parseInt(menPiaoEntity.getXianjia()));
				}else if(menPiaoEntity.getLimitCount() != null && Integer.parseInt(s.toString()) == Integer.parseInt(menPiaoEntity.getLimitCount()) ){
					mImageButton_jian.setClickable(false);
					mImageButton_jian.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_bg_button_grey));
					mImageButton_jian.setPadding(px, px, px, px);
					mTextView_totalPrice.setText("￥"+Integer.parseInt(menPiaoEntity.getLimitCount())*Integer.parseInt(menPiaoEntity.getXianjia()));
				}else if( s.toString().equals("0")){
					mImageButton_jian.setClickable(false);
					mEditText_num.setText("1");
					mTextView_totalPrice.setText("￥"+menPiaoEntity.getXianjia());
					mImageButton_jian.setBackgroundResource(R.drawable.selector_bg_button_grey);
					mImageButton_jian.setPadding(px, px, px, px);
				}else if( s.toString().equals("1")){
					mImageButton_jian.setClickable(false);
					mTextView_totalPrice.setText("￥"+menPiaoEntity.getXianjia());
					mImageButton_jian.setBackgroundResource(R.drawable.selector_bg_button_grey);
					mImageButton_jian.setPadding(px, px, px, px);
				}else{
					mImageButton_jian.setClickable(true);
					mImageButton_jian.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_bg_button_green));
					mImageButton_jian.setPadding(px, px, px, px);
					mTextView_totalPrice.setText("￥"+Integer.parseInt(s.toString())*Integer.parseInt(menPiaoEntity.getXianjia()));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	
	/**
	 * Fetches the price entry by id off the main thread. onPostExecute runs on the UI thread, so
	 * the view updates happen there.
	 */
	private class DetailTask extends AsyncTask<String, WSError, MenPiaoPriceEntity>{

		@Override
		protected MenPiaoPriceEntity doInBackground(String... params) {
			TourismGetApi service = new TourismGetApiImpl();
			// If an exception is caught after this point, null is returned and the form stays
			// hidden.
			MenPiaoPriceEntity menPiaoPriceEntity = null;
			try {
				menPiaoPriceEntity = service.getMenPiaoPriceByID(params[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
				// doInBackground cannot touch views, so a service error is posted to the handler,
				// which shows the toast on the main thread.
				Message msg = handler.obtainMessage(1);//接收到错误
				handler.sendMessage(msg);
			}catch (Exception e) {
				e.printStackTrace();
			}
			return menPiaoPriceEntity;
		}

		@Override
		protected void onPostExecute(MenPiaoPriceEntity result) {
			PublicUtil.getEndStringTagByClassAndId(ActivityTicketFillOrder.this,"DetailTask");
			// The dialog is dismissed whether or not the fetch produced a result.
			if(mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			// On a null result the form stays hidden, and nothing retries the fetch.
			if(result != null && !"".equals(result)){
				menPiaoEntity = result;
				prepareData();
				mScrollView_content.setVisibility(View.VISIBLE);
				mLinearLayout_next.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * Only what == 1 is handled; other codes are ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(mContext, "亲，您的网络不给力哦！", Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};
	
	/**
	 * Fills the form from the fetched menPiaoEntity. Setting the quantity text triggers the
	 * watcher, which computes the first total.
	 */
	private void prepareData(){
		mTextView_spotsName.setText(detailEntity.getJingQuMingCheng());
		if(menPiaoEntity.getXianjia() != null){
			mTextView_price.setText("￥"+menPiaoEntity.getXianjia());
		}
		// A null limit or a limit of "1" starts the count at 1; any other limit becomes the
		// starting count.
		if(menPiaoEntity.getLimitCount() != null && !menPiaoEntity.getLimitCount().equals("1")){
			mEditText_num.setText(menPiaoEntity.getLimitCount());
		}else{
			mEditText_num.setText("1");
		}
		
		// The ID card row is shown only for a certificate flag of "1". The next-step check that
		// requires an ID uses the same flag.
		if(menPiaoEntity.getIsCertificate() != null && menPiaoEntity.getIsCertificate().equals("1")){
			mLinearLayout_IDCard.setVisibility(View.VISIBLE);
		}else{
			mLinearLayout_IDCard.setVisibility(View.GONE);
		}
		
		// Logged-in users get the phone field prefilled with their login account.
		if(TourismApplication.getInstance().getLoginInfo().isLoginState()){
			mEditText_buyPhone.setText(TourismApplication.getInstance().getLoginInfo().getLoginAccount()); 
		}
		// Defaults the visit date to today as yyyy-MM-dd. The same text is sent to the calendar as
		// "selecttime" and later stored as the buy time.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		mTextView_date.setText(dateFormat.format(new Date()));
		mTextView_leixing.setText(menPiaoEntity.getLeixings());
	}
	
	@Override
	public String getPageCode(){
		return "PN10045";
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		 // Code 2 matches the calendar request in onClick. resultCode is not checked, so any
		 // returned data replaces the date with its "data" extra.
		 if (requestCode == 2 && data != null) {
			 mTextView_date.setText(data.getExtras().getString("data"));
         }
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (mImageButton_back.getId() == v.getId()) {  //返回
			ActivityTicketFillOrder.this.onBackPressed();
		}else if(mImageButton_add.getId() == v.getId()){ //加位
			// Plus and minus rewrite the field, and the watcher then applies the limits and the
			// total. At 1 or at the limit, minus is not clickable.
			mEditText_num.setText(Integer.parseInt(mEditText_num.getText().toString())+1 + "");
		}else if(mImageButton_jian.getId() == v.getId()){ //减位
			mEditText_num.setText(Integer.parseInt(mEditText_num.getText().toString())-1 + "");
		}else if(mButton_next.getId() == v.getId()){ //下一步
			// Checks run in order and stop at the first failure: name, phone present, phone
			// length, required ID, ID format, agreement. Each failure focuses the field and asks
			// for the soft keyboard.
			if(mEditText_buyName.getText().toString().trim().equals("") || mEditText_buyName.getText().toString().trim() == null){
				Toast.makeText(this, "请填写联系人姓名~", Toast.LENGTH_SHORT).show();
				mEditText_buyName.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //自动弹出键盘输入
				imm.showSoftInput(mEditText_buyName, InputMethodManager.SHOW_IMPLICIT);
			}else if(mEditText_buyPhone.getText().toString().trim().equals("") || mEditText_buyPhone.getText().toString().trim() == null){
				Toast.makeText(this, "请填写联系人手机号~", Toast.LENGTH_SHORT).show();
				mEditText_buyPhone.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //自动弹出键盘输入
				imm.showSoftInput(mEditText_buyPhone, InputMethodManager.SHOW_IMPLICIT);
			}else if(mEditText_buyPhone.getText().length()< 11 ){
				Toast.makeText(this, "请填写完整的手机号~", Toast.LENGTH_SHORT).show();
				mEditText_buyPhone.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //自动弹出键盘输入
				imm.showSoftInput(mEditText_buyPhone, InputMethodManager.SHOW_IMPLICIT);
			}else if("1".equals(menPiaoEntity.getIsCertificate()) && mEditText_IDCard.getText().toString().trim().equals("") ){
				Toast.makeText(this, "请填写用户身份证~", Toast.LENGTH_SHORT).show();
				mEditText_IDCard.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //自动弹出键盘输入
				imm.showSoftInput(mEditText_IDCard, InputMethodManager.SHOW_IMPLICIT);
			}else if(! mEditText_IDCard.getText().toString().trim().equals("")){
				IdcardValidator iv = new IdcardValidator();
				if(! iv.isValidatedAllIdcard(mEditText_IDCard.getText().toString().trim())){
					Toast.makeText(this, "请填写正确的身份证~", Toast.LENGTH_SHORT).show();
					mEditText_IDCard.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //自动弹出键盘输入
					imm.showSoftInput(mEditText_IDCard, InputMethodManager.SHOW_IMPLICIT);
				}else if(!checked){
					Toast.makeText(this, "未同意山西旅游订票协议~", Toast.LENGTH_SHORT).show();
				}else{
					// Writes the inputs into the same menPiaoEntity that holds the fetched price,
					// then forwards it as "jiage" together with the detail entity.
					menPiaoEntity.setBuyTime(mTextView_date.getText().toString());
					menPiaoEntity.setBuyNum(mEditText_num.getText().toString().trim());
					menPiaoEntity.setName(mEditText_buyName.getText().toString().trim());
					menPiaoEntity.setPhone(mEditText_buyPhone.getText().toString().trim());
					menPiaoEntity.setBz(mEditText_beizhu.getText().toString().trim());
					menPiaoEntity.setIdCard(mEditText_IDCard.getText().toString().trim());
					Intent intent = new Intent();
					intent.setClass(this, ActivityTicketOrderCheck.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("jiage", menPiaoEntity);
					bundle.putParcelable("detail", detailEntity);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}else if(!checked){
				Toast.makeText(this, "未同意山西旅游订票协议~", Toast.LENGTH_SHORT).show();
			}else{
				menPiaoEntity.setBuyTime(mTextView_date.getText().toString());
				menPiaoEntity.setBuyNum(mEditText_num.getText().toString().trim());
				menPiaoEntity.setName(mEditText_buyName.getText().toString().trim());
				menPiaoEntity.setPhone(mEditText_buyPhone.getText().toString().trim());
				menPiaoEntity.setBz(mEditText_beizhu.getText().toString().trim());
				menPiaoEntity.setIdCard(mEditText_IDCard.getText().toString().trim());
				Intent intent = new Intent();
				intent.setClass(this, ActivityTicketOrderCheck.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("jiage", menPiaoEntity);
				bundle.putParcelable("detail", detailEntity);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}else if(mImageButton_selectDate.getId() == v.getId()){ //选择时间
			// Opens the calendar with the current date and the entry's requireDate as "endtime".
			// The result comes back through onActivityResult with code 2.
			if( menPiaoEntity != null){
				final Intent myintent = new Intent(mContext, CalendarActivity.class);
				// REORDER_TO_FRONT brings an existing CalendarActivity forward instead of stacking
				// a new one.
				myintent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				String datasure = mTextView_date.getText().toString();
				myintent.putExtra("item", 2);
				myintent.putExtra("selecttime", datasure);
				myintent.putExtra("endtime", menPiaoEntity.getRequireDate());	
				startActivityForResult(myintent, 2);
			}
		}else if(mTextView_notice.getId() == v.getId()){  //预订须知
			// The booking notice screen receives both entities under the same keys the
			// confirmation screen uses.
			Intent intent_notice = new Intent();
			intent_notice.setClass(this, TicketNoticeActivity.class);
			Bundle bundle_notice = new Bundle();
			bundle_notice.putParcelable("jiage", menPiaoEntity);
			bundle_notice.putParcelable("detail", detailEntity);
			intent_notice.putExtras(bundle_notice);
			startActivity(intent_notice);
		}else if(mTextView_xieyi.getId() == v.getId()){  //订票协议
			Intent intent_xieyi = new Intent();
			intent_xieyi.setClass(this, WebPartActivity.class);
			// The agreement page address is built on the API base returned by
			// TourismGetApiImpl.getGET_API().
			intent_xieyi.putExtra("url", TourismGetApiImpl.getGET_API()+"page/xieyi/xieyi.jsp");
			startActivity(intent_xieyi);
		}
	}
}
