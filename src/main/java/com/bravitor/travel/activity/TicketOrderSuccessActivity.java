/*
 * Shows the confirmation after a ticket purchase and lets the user open that order. The order
 * arrives in one of two sets of parcelable extras: menpiaoEntity, menpiaoOrderEntity and
 * detailEntity from the fill-order flow, or ticktePrivateInfoEntity with ticketOrderDetailEntity
 * for an existing order. prepareView reads them and puts the scenic spot name and the order number
 * into texttop. Tapping the cue button sends that order number and the device IMEI through
 * GetOrderDetailTask. The task's result then opens the confirm screen or the detail screen, chosen
 * by order status.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.MenPiaoPriceEntity;
import com.bravitor.travel.api.TicketDetailEntity;
import com.bravitor.travel.api.TicketOrderDetailEntity;
import com.bravitor.travel.api.TicketOrderEntity;
import com.bravitor.travel.api.TicktePrivateInfoEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.PublicUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TicketOrderSuccessActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton back;
	private Button myOrder;
	private TextView top_title;
	private TextView texttop;
	private TextView textdown;
	private MenPiaoPriceEntity menPiaoEntity;
	private TicketOrderEntity resultOrder;
	private TicketDetailEntity detailEntity;
	private static final int DETAIL = 1;
	private ProgressDialog pg;
	/**
	 * Every instance is added in onCreate and removed in onDestroy.
	 */
	public static List<Activity> ACTIVITIES = new ArrayList<Activity>();
	private ArrayList<NameValuePair> mNameValuePair = null;
	private TicketOrderDetailEntity ticketOrderDetailEntity;
	private int Order_type=0;
	private TicktePrivateInfoEntity ticktePrivateInfoEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ticketordersubmitsuccess); 
		TourismApplication.getInstance().addActivity(this);
		ACTIVITIES.add(this);
		prepareView();
		// The dialog is created, centred and dismissed at once; it stays in pg so the order button
		// can show it again while the detail request runs.
		pg = ProgressDialog.show(this, null, "正在加载，请稍候...", true,
				false);
		WindowManager.LayoutParams params = pg.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		pg.getWindow().setAttributes(params);
		pg.setCanceledOnTouchOutside(true);
		pg.dismiss();
		
	}

	
	private void prepareView() {
		texttop = (TextView) findViewById(R.id.texttop);
		textdown = (TextView) findViewById(R.id.texttopdown);
		myOrder = (Button) findViewById(R.id.cue);
		myOrder.setOnClickListener(this);
		getIntent();
		menPiaoEntity = getIntent().getParcelableExtra("menpiaoEntity");
		resultOrder = getIntent().getParcelableExtra("menpiaoOrderEntity");
		detailEntity = getIntent().getParcelableExtra("detailEntity");
		ticktePrivateInfoEntity=getIntent().getParcelableExtra("ticktePrivateInfoEntity");
		ticketOrderDetailEntity=getIntent().getParcelableExtra("ticketOrderDetailEntity");
		back = (ImageButton) findViewById(R.id.TopHead_backButton);
		top_title = (TextView) findViewById(R.id.TopHead_title);
		top_title.setText("完成订单");
		back.setOnClickListener(this);
		Log.i("zhou", "detailEntity"+detailEntity);
		Log.i("zhou", "texttop"+texttop);
		Log.i("zhou", "resultOrder"+resultOrder);
		Log.i("zhou", "menPiaoEntity"+menPiaoEntity);
		// The order comes either from the fill-order flow or as an existing order detail
		if(detailEntity==null||resultOrder==null||menPiaoEntity==null){
			// When the fill-order extras are incomplete and this pair is missing too, texttop
			// keeps its layout text.
			if(ticktePrivateInfoEntity!=null&&ticketOrderDetailEntity!=null){
				texttop.setText( ticketOrderDetailEntity.getJingQuMingCheng()
						+ "门票已经购买成功，(订单编号为："
						+ ticketOrderDetailEntity.getDingDanBianHao()+")您将会收到示例出行的电子门票短信，请凭此短信前往景区领票。");
				
			}
		}else {
			if(detailEntity!=null&&resultOrder!=null&&menPiaoEntity!=null){
				texttop.setText( detailEntity.getJingQuMingCheng()
						+ "门票已经购买成功，(订单编号为："
						+ resultOrder.getOrdercode()+")您将会收到示例出行的电子门票短信，请凭此短信前往景区领票。");
				
			}
			
		}
		textdown.setText("30分钟内若您没收到示例出行下发的电子门票短信，请及时致电0351-5550100，我们将竭诚为您服务。");

	}

	@Override
	public String getPageCode() {
		return "PN10048";
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TopHead_backButton:
			onBackPressed();
			finish();

			break;

		case R.id.cue:
			// This reuses the dialog built in onCreate and shows it only if it is not already up.
			if (!pg.isShowing()) {
				pg.show();
			}PublicUtil.getStartStringTagByClassAndId(this, "GetOrderDetailTask");
			GetOrderDetailTask getOrderDetailTask = new GetOrderDetailTask();
			// A new parameter list is built on each tap, and the order number comes from the same
			// source that filled texttop. When neither source is complete, only imei is sent.
			mNameValuePair = new ArrayList<NameValuePair>();
			if(detailEntity==null||resultOrder==null||menPiaoEntity==null){
				if(ticktePrivateInfoEntity!=null&&ticketOrderDetailEntity!=null){
					mNameValuePair.add(new BasicNameValuePair("dingDanBianHao",ticketOrderDetailEntity.getDingDanBianHao()));	
				}
			}else {
				if(detailEntity!=null&&resultOrder!=null&&menPiaoEntity!=null){
					mNameValuePair.add(new BasicNameValuePair("dingDanBianHao",resultOrder.getOrdercode()));	
				}
				
			}
			mNameValuePair.add(new BasicNameValuePair("imei", TourismApplication
					.getInstance().getImei()));
			
			// Each tap creates a fresh task because an AsyncTask instance can be executed only
			// once.
			getOrderDetailTask.execute(mNameValuePair);
			break;
		default:
			break;
		}
	}


	private class GetOrderDetailTask extends
			AsyncTask<ArrayList<NameValuePair>, WSError, TicketOrderDetailEntity> {

		@Override
		protected TicketOrderDetailEntity doInBackground(
				ArrayList<NameValuePair>... params) {
			TourismGetApi server = new TourismGetApiImpl();
			// On an exception null is returned, so the null check in onPostExecute shows the
			// failure message.
			TicketOrderDetailEntity detailEntity = null;
			try {
				Log.i("zhou", "params[0]"+params[0]);
				detailEntity = server.GetTicketOrderDetail(params[0]);
			} catch (WSError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return detailEntity;
		}

		@Override
		protected void onPostExecute(TicketOrderDetailEntity result) {
			PublicUtil.getEndStringTagByClassAndId(TicketOrderSuccessActivity.this, "GetOrderDetailTask");
			try {
				if (pg.isShowing()) {
					pg.dismiss();
				}
				if (result != null) {
					ticketOrderDetailEntity = result;
					// The order number passed on prefers resultOrder's code from the fill-order
					// flow, otherwise it uses the one in the fetched detail.
					String dingdanId = resultOrder != null ? resultOrder.getOrdercode().toString()
							: ticketOrderDetailEntity.getDingDanBianHao();
					// Status "2" opens the confirm screen with a plain start. Any other status
					// opens the detail screen for a result with request code DETAIL, which
					// onActivityResult uses to close this screen. Order_type is passed as 0, its
					// only value in this class.
					if(ticketOrderDetailEntity.getDingDanZhuangTai().equals("2")){
						Intent myIntent=new Intent(TicketOrderSuccessActivity.this,ActivityMytravelMyOrderConfirm.class);
						myIntent.putExtra("ticketOrderDetailEntity", ticketOrderDetailEntity);
						myIntent.putExtra("dingdanId", dingdanId);
						myIntent.putExtra("Order_Type", Order_type);
						startActivity(myIntent);
						
					}else {
						Intent myIntent=new Intent(TicketOrderSuccessActivity.this,ActivityMytravelMyOrderDetail.class);
						myIntent.putExtra("ticketOrderDetailEntity", ticketOrderDetailEntity);
						myIntent.putExtra("dingdanId", dingdanId);
						myIntent.putExtra("Order_Type", Order_type);
						startActivityForResult(myIntent, DETAIL);
						
					}
				} else {
					Toast.makeText(TicketOrderSuccessActivity.this,
							"获取订单失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any exception while reading the result or opening the next screen is only
				// logged, so the user stays on this screen.
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the screen started with DETAIL closes this one; a cancel or any
		// other request code leaves it open.
		if (RESULT_OK == resultCode) {
			if (DETAIL == requestCode) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Without this removal, the static list would keep a reference to the destroyed activity.
		ACTIVITIES.remove(this);
		super.onDestroy();
	}

}
