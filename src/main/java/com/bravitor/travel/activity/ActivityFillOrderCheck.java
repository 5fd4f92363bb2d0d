/*
 * Shows a confirmation screen for a scenic-spot ticket order and submits that order to the server.
 * onCreate reads a ScenicForSpots from the launching intent and fills the labels from it. Pressing
 * submit shows a progress dialog, builds a parameter list from that object plus the IMEI and
 * session id, and runs OrderCheckTask off the UI thread. On result code "0" the task opens
 * ActivityCompleteOrder, may send a text message, and finishes every activity in the shared
 * ActivityFillOrder.ACTIVITIES list; codes "1" to "3" and a null result show a toast. The activity
 * adds itself to that list on creation and removes itself in onDestroy.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.gsm.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.OrderSuccessEntity;
import com.bravitor.travel.api.ScenicForSpots;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivityFillOrderCheck extends BaseActivity implements View.OnClickListener {
	private Context context;
	private ImageButton mImageButton_back;
	private TextView mTextView_title;
	// 景点门票订单信息
	private TextView jingDianName = null;// 景点名称
	private TextView menPiaoJiaGe = null;// 门票价格
	private TextView menPiaoType = null;// 门票类型
	private TextView ticktNumber = null;// 门票数量
	private TextView total = null;
	private TextView bottom_Total = null;
	private TextView tripDate = null;// 出游日期
	private TextView guaranteeDate = null;// 保证日期
	private TextView quPiaoDizhi = null;// 取票地址
	private TextView duiPiaoPingZheng = null;// 兑票凭证

	private Dialog progressdialog;// 提示框
	private Button submit;

	private OrderSuccessEntity successEntity = null;// 订单成功之后返回的实体
	private ScenicForSpots scenicForSpots = null;
	/**
	 * Key under which the returned OrderSuccessEntity is put into the intent for
	 * ActivityCompleteOrder, so the receiving screen must read it with this same constant.
	 */
	public final static String OrderSuccessTag = "OrderSuccessTag";// 跳转到其他界面使用的标签，发送订单情况给到下一界面使用

	/**
	 * Reused on every submit and cleared before it is filled again, so repeated taps do not pile
	 * up duplicate parameters.
	 */
	private ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();// 存放参数的列表，用于发送给服务器提交订单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_order_check);

		this.context = this;

		TourismApplication.getInstance().addActivity(this);// 添加到Activity管理

		// Registering in the shared static list lets a successful order finish the whole ordering
		// flow, this screen included; onDestroy takes the entry out again.
		ActivityFillOrder.ACTIVITIES.add(this);

		prepareView();

		// getDataFromIntent may call finish() when the extra is missing, but finish() does not
		// stop onCreate, so the lines after it still run.
		getDataFromIntent();

		prepareView();

	}

	/**
	 * 初始化布局，并且添加监听事件
	 */
	private void prepareView() {

		mImageButton_back = (ImageButton) findViewById(R.id.TopHead_backButton);
		mTextView_title = (TextView) findViewById(R.id.TopHead_title);

		jingDianName = (TextView) findViewById(R.id.ActivityFillOrderCheck_spotName);
		menPiaoJiaGe = (TextView) findViewById(R.id.ActivityFillOrderCheck_price);
		menPiaoType = (TextView) findViewById(R.id.ActivityFillOrderCheck_leixing);
		ticktNumber = (TextView) findViewById(R.id.ActivityFillOrderCheck_buyNum);
		tripDate = (TextView) findViewById(R.id.ActivityFillOrderCheck_selectDate);
		guaranteeDate = (TextView) findViewById(R.id.ActivityFillOrderCheck_youxiaoDate);
		quPiaoDizhi = (TextView) findViewById(R.id.ActivityFillOrderCheck_addr);
		duiPiaoPingZheng = (TextView) findViewById(R.id.ActivityFillOrderCheck_pingzheng);
		total = (TextView) findViewById(R.id.ActivityFillOrderCheck_totalPrice);
		bottom_Total = (TextView) findViewById(R.id.ActivityFillOrderCheck_bottom_totalPrice);
		submit = (Button) findViewById(R.id.ActivityFillOrderCheck_submit);

		mTextView_title.setText("订单确认");

		progressdialog = MyProgressDialog.creatDialog(ActivityFillOrderCheck.this, "亲，订单正在提交，请稍等...", true, true);// 订单提交加载进度条

		mImageButton_back.setOnClickListener(this);
		submit.setOnClickListener(this);

	}

	/**
	 * 从Intent当中接收数据
	 */

	private void getDataFromIntent() {
		// The key is matched character for character, trailing space included, so it must equal
		// exactly the key the launching screen used.
		scenicForSpots = getIntent().getParcelableExtra("jingDian_reserve ");
		if (scenicForSpots == null) {
			Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// 景点名称
			jingDianName.setText(scenicForSpots.getJingQuMingCheng());
			// 门票价格
			menPiaoJiaGe.setText("￥" + scenicForSpots.getShouJiZhiFu());
			// 门票种类
			if ("1".equals(scenicForSpots.getTicktType())) {
				menPiaoType.setText("成人票");
			}

			// 购票类型描述
			if (!TextUtils.isEmpty(scenicForSpots.getTicketTypeS())) {
				// A non-empty type description overrides the default label set for type "1", so
				// the description wins when both are present.
				menPiaoType.setText(scenicForSpots.getTicketTypeS());
			}

			// 购票数量
			ticktNumber.setText(scenicForSpots.getVisitorNumber() + "");
			// 订单总额
			total.setText("￥" + scenicForSpots.getTotalPrice());
			// 出游日期
			tripDate.setText(scenicForSpots.getTourDate());
			// 门票保留日期
			guaranteeDate.setText(scenicForSpots.getGuaranteeDate());

			quPiaoDizhi.setText(scenicForSpots.getQuPiaoDizhi());
			duiPiaoPingZheng.setText(scenicForSpots.getDuiPiaoPingZheng());
			bottom_Total.setText("￥" + scenicForSpots.getTotalPrice());

		}

	}

	@Override
	public String getPageCode() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TopHead_backButton:
			onBackPressed();
			finish();
			break;

		case R.id.ActivityFillOrderCheck_submit:

			submitData();// 订单填写信息提交到服务器，获取返回订单信息

			break;

		default:
			break;
		}

	}

	/**
	 * 订单填写信息提交到服务器，获取返回订单信息
	 */
	private void submitData() {
		// The dialog is shown before the checks below. It is dismissed here when no task is
		// started; otherwise, apart from onDestroy, only onPostExecute dismisses it.
		if (!progressdialog.isShowing()) {
			progressdialog.show();
		}
		// 获取imei码
		scenicForSpots.setImei(TourismApplication.getInstance().getImei());

		// A null or empty IMEI stops the submit before any network call, and the dialog is closed
		// here because no task will be started to close it.
		if (scenicForSpots.getImei() == null || "".equals(scenicForSpots.getImei())) {
			Toast.makeText(context, "无法获取本手机的imei号", Toast.LENGTH_SHORT).show();
			progressdialog.dismiss();
		} else {
			if (PublicUtil.judgeNet(getApplicationContext())) {
				mNameValuePair.clear();
				// Fourteen parameters are sent, each read from scenicForSpots at the moment of the
				// tap, so values set on earlier screens (payment type, names, phone numbers) go
				// out unchanged.
				mNameValuePair.add(new BasicNameValuePair("sessionId", TourismApplication.getInstance().getSESSIONID()));
				mNameValuePair.add(new BasicNameValuePair("imei", scenicForSpots.getImei()));
				mNameValuePair.add(new BasicNameValuePair("jingDianId", scenicForSpots.getId()));
				mNameValuePair.add(new BasicNameValuePair("menPiaoLeiXing", scenicForSpots.getTicktType()));
				mNameValuePair.add(new BasicNameValuePair("menPiaoShuLiang", scenicForSpots
						.getVisitorNumber()
						+ ""));
				mNameValuePair.add(new BasicNameValuePair("xuFuJinE", scenicForSpots.getTotalPrice()));
				mNameValuePair.add(new BasicNameValuePair("chuYouRiQi", scenicForSpots.getTourDate()));
				mNameValuePair.add(new BasicNameValuePair("youXiaoQi", scenicForSpots.getGuaranteeDate()));
				mNameValuePair.add(new BasicNameValuePair("zhiFuFangShi", scenicForSpots.getPayType()));
				mNameValuePair.add(new BasicNameValuePair("dingPiaoRenName", scenicForSpots.getDingPiaoRen()));
				mNameValuePair.add(new BasicNameValuePair("quPiaoRenName", scenicForSpots.getQuPiaoRen()));
				mNameValuePair.add(new BasicNameValuePair("dingPiaoRenPhone", scenicForSpots
						.getDingPiaoRenPhoneNumber()));
				mNameValuePair.add(new BasicNameValuePair("quPiaoRenPhone", scenicForSpots
						.getQuPiaoRenPhoneNumber()));
				mNameValuePair.add(new BasicNameValuePair("menPiaoDanJia", scenicForSpots.getMenPiaoDanJia()));

				// Paired with getEndStringTagByClassAndId in onPostExecute under the same
				// "OrderCheckTask" tag, so a rename here must be made in both places.
				PublicUtil.getStartStringTagByClassAndId(ActivityFillOrderCheck.this,"OrderCheckTask");
				OrderCheckTask orderCheckTask = new OrderCheckTask();
				// The list arrives in doInBackground as params[0].
				orderCheckTask.execute(mNameValuePair);
			} else {
				progressdialog.dismiss();
			}
		}
	}

	/**
	 * 提交订单数据，获取所要的订单提交实体
	 */
	private class OrderCheckTask extends AsyncTask<ArrayList<NameValuePair>, WSError, OrderSuccessEntity> {

		/**
		 * If SubmitOrder throws, the error is logged and null is returned. So onPostExecute
		 * reaches its null branch when SubmitOrder throws or itself returns null.
		 */
		@Override
		protected OrderSuccessEntity doInBackground(ArrayList<NameValuePair>... params) {

			TourismGetApi server = new TourismGetApiImpl();
			OrderSuccessEntity orderSuccessEntity = null;
			try {
				Log.i("devlog", "params[0] size " + params[0].size());
				orderSuccessEntity = server.SubmitOrder(params[0]);

			} catch (WSError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return orderSuccessEntity;
		}

		@Override
		protected void onPostExecute(OrderSuccessEntity result) {
			PublicUtil.getEndStringTagByClassAndId(ActivityFillOrderCheck.this,"OrderCheckTask");
			// The dialog is closed before the result is examined, so every outcome, failure
			// included, clears it.
			if (progressdialog.isShowing()) {
				progressdialog.dismiss();
			}
			try {
				if (result != null) {
					successEntity = result;
					// 0 订单成功，1 提交参数不正确，2 用户注册失败，3 其他原因
					if ("0".equals(successEntity.getResultCode())) {
						Intent myIntent = new Intent(context, ActivityCompleteOrder.class);
						myIntent.putExtra(OrderSuccessTag, successEntity);
						startActivity(myIntent);

						// With no ydmp number, the message is chosen by spot id in
						// sendSMSBackground; otherwise it is the ydmp number, "#" and the visitor
						// count, e.g. "ab" with 2 visitors gives "ab#2".
						if(scenicForSpots.getYdmpNo()==null){
							// 对个别景点的订单发送短信
							sendSMSBackground();
						}else{
							sendSMS("10658518", scenicForSpots.getYdmpNo()+"#"+scenicForSpots.getVisitorNumber());
						}

						try {
							if (ActivityFillOrder.ACTIVITIES != null && ActivityFillOrder.ACTIVITIES.size() > 0) {
								// onDestroy cannot run while this loop holds the main thread, so
								// no entry is removed during the loop and indexing up to size()
								// stays valid.
								for (int i = 0; i < ActivityFillOrder.ACTIVITIES.size(); i++) {
									ActivityFillOrder.ACTIVITIES.get(i).finish();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if ("1".equals(successEntity.getResultCode())) {
						Toast.makeText(context, "提交参数不正确", Toast.LENGTH_SHORT).show();
					} else if ("2".equals(successEntity.getResultCode())) {
						Toast.makeText(context, "用户注册失败，导致订单流程不能继续", Toast.LENGTH_SHORT).show();
					} else if ("3".equals(successEntity.getResultCode())) {
						Toast.makeText(context, "订单失败，其他原因", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(context, "订单失败，服务器获取数据失败", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}

		/**
		 * 对部分景点发送短信到10658518
		 */
		private void sendSMSBackground() {
			// Only four spot ids produce a message; e.g. id "397" with 3 visitors gives "qjdy#3",
			// while any other id leaves msg empty and nothing is sent. A null id throws here,
			// which the try in onPostExecute catches.
			String phonenumber = "10658518";
			String msg = "";
			String jingdianId = scenicForSpots.getId();
			if ((jingdianId.equals("444"))) {
				msg = "hcxf#" + scenicForSpots.getVisitorNumber();

			}
			if ((jingdianId.equals("397"))) {
				msg = "qjdy#" + scenicForSpots.getVisitorNumber();

			}
			if ((jingdianId.equals("537"))) {
				msg = "ylg#" + scenicForSpots.getVisitorNumber();
			}
			if ((jingdianId.equals("515"))) {
				msg = "cjzy#" + scenicForSpots.getVisitorNumber();
			}

			if (!TextUtils.isEmpty(msg)) {
				sendSMS(phonenumber, msg);
			}
		}

		public void sendSMS(String phonenumber, String msg) {
			SmsManager sms = SmsManager.getDefault();
			// Both PendingIntent arguments are null, so the app gets no sent or delivery report.
			// The call needs the SEND_SMS permission.
			sms.sendTextMessage(phonenumber, null, msg, null, null);
			Log.i("devlog", "发送短信给" + msg + "给" + phonenumber);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed and cancelled so its window is not left attached to a destroyed
		// activity.
		if (progressdialog != null) {
			if (progressdialog.isShowing())
				progressdialog.dismiss();
			progressdialog.cancel();
		}

		// Removing this instance keeps the shared list from holding a destroyed activity that a
		// later successful order would try to finish.
		if (ActivityFillOrder.ACTIVITIES != null && ActivityFillOrder.ACTIVITIES.size() > 0) {
			if (ActivityFillOrder.ACTIVITIES.contains(this)) {
				ActivityFillOrder.ACTIVITIES.remove(this);
			}
		}

	}

}
