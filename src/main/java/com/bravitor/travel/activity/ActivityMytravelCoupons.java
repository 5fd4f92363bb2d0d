/*
 * Loads the session's coupons into a list. It toggles three views—list, net-error panel and
 * no-content panel—so that exactly one is visible. When the launching intent carries "Isorder"
 * equal to "true", the "type" extra becomes the request filter, and tapping a coupon returns it to
 * the caller as the "coupons" extra with RESULT_OK. A load starts from init or from a tap on
 * either panel, and only when the network is up and the user is logged in. A WSError sets
 * isNetError in the background and posts message 1 for a toast; onPostExecute then reads the flag
 * to pick the panel.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.ListViewCouponsAdapter;
import com.bravitor.travel.api.CouponsEntity;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.AsyncTask;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.List;

import org.json.JSONException;

public class ActivityMytravelCoupons extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {

	private Context mContext;
	private ImageButton mImageButton_Back;
	private ListView mListView;
	private LinearLayout mLinearLayout_NetError, mLinearLayout_Nocontent;// 网络异常布局
	private Dialog mDialog;// 阻档框
	private List<CouponsEntity> mCouponsEntities;
	private ListViewCouponsAdapter mListViewCouponsAdapter;
	private String SessionId;
	private LoginInfo mLoginInfo;
	/**
	 * Filter passed as params[0] to getCouponsList; it stays empty unless order mode supplies a
	 * "type" extra.
	 */
	private String type = "";
	private boolean IsOrder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytravel_coupons);
		TourismApplication.getInstance().addActivity(this);
		mContext = getApplicationContext();
		String flag = getIntent().getStringExtra("Isorder");
		// Only the exact string "true" enables order mode; a missing or other value leaves IsOrder
		// false.
		if (flag != null && flag.equals("true")) {
			IsOrder = true;
			type = getIntent().getStringExtra("type");
		}
		init();

	}

	private void init() {
		mImageButton_Back = (ImageButton) findViewById(R.id.ActivityMytravelCoupons_Back);
		mListView = (ListView) findViewById(R.id.ActivityMytravelCoupons_ListView);
		mLinearLayout_NetError = (LinearLayout) findViewById(R.id.Activity_net_error);
		mLinearLayout_Nocontent = (LinearLayout) findViewById(R.id.Activity_NoContent);

		mImageButton_Back.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mLinearLayout_NetError.setOnClickListener(this);
		mLinearLayout_Nocontent.setOnClickListener(this);

		mLoginInfo = TourismApplication.getInstance().getLoginInfo();
		mListViewCouponsAdapter = new ListViewCouponsAdapter(this);
		// Without a network the error panel shows. When logged out, no request is made and the
		// views keep their layout state.
		if (!PublicUtil.judgeNet(mContext)) {
			ShowNetErrorHideOthers();
		} else {
			if (mLoginInfo != null && mLoginInfo.isLoginState()) {
				new GetCouponsList().execute(type);
			}
		}
	}

	private void ShowContentHideOthers() {
		mListView.setVisibility(View.VISIBLE);
		mLinearLayout_NetError.setVisibility(View.GONE);
		mLinearLayout_Nocontent.setVisibility(View.GONE);
	}

	private void ShowNetErrorHideOthers() {
		mListView.setVisibility(View.GONE);
		mLinearLayout_NetError.setVisibility(View.VISIBLE);
		mLinearLayout_Nocontent.setVisibility(View.GONE);
	}

	private void ShowNocontentHideOthers() {
		mListView.setVisibility(View.GONE);
		mLinearLayout_NetError.setVisibility(View.GONE);
		mLinearLayout_Nocontent.setVisibility(View.VISIBLE);
	}

	@Override
	public String getPageCode() {
		return null;
	}

	private class GetCouponsList extends
			AsyncTask<String, WSError, List<CouponsEntity>> {

		@Override
		protected List<CouponsEntity> doInBackground(String... params) {
			TourismGetApiImpl mTourismGetApiImpl = new TourismGetApiImpl();
			List<CouponsEntity> mlList = null;
			SessionId = TourismApplication.getInstance().getSESSIONID();
			// With no session ID nothing is fetched, null is returned, and the no-content panel
			// appears.
			if (SessionId != null) {
				try {
					mlList = mTourismGetApiImpl.getCouponsList(SessionId,
							params[0]);
				} catch (JSONException e) {
					// A JSON failure leaves the result null, so the user sees the no-content panel
					// rather than the net-error panel.
					e.printStackTrace();
				} catch (WSError e) {
					Message message = handler.obtainMessage();
					message.what = 1;
					// Set on the background thread and read in onPostExecute; it is the only
					// signal that separates a service error from an empty result.
					isNetError = true;
					handler.sendMessage(message);
					e.printStackTrace();
				}
			}
			return mlList;
		}

		@Override
		protected void onPreExecute() {
			mDialog = MyProgressDialog.creatDialog(ActivityMytravelCoupons.this,
					"加载中...", false, true);
			mDialog.show();

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<CouponsEntity> result) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
			if (isNetError) {
				ShowNetErrorHideOthers();
				// Cleared after use so the next load starts without a stale error.
				isNetError = false;
			} else {
				if (result != null && result.size() > 0) {
					// The adapter is attached and filled only once coupons arrive, so earlier
					// failures leave the list without an adapter.
					mListViewCouponsAdapter.setList(result);
					mListView.setAdapter(mListViewCouponsAdapter);
					mListViewCouponsAdapter.notifyDataSetChanged();
					mCouponsEntities = result;
					ShowContentHideOthers();
				} else {
					ShowNocontentHideOthers();
				}
				super.onPostExecute(result);
			}

		}

	}

	/**
	 * Shared between GetCouponsList and onPostExecute; see the WSError branch.
	 */
	private boolean isNetError;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Sent by GetCouponsList on WSError.
			case 1:
				Toast.makeText(mContext, "亲，您的网络不给力呦~", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		// Views are matched by id. Both panels act as retry buttons and repeat the network and
		// login checks from init.
		if (v.getId() == mImageButton_Back.getId()) {
			this.onBackPressed();
		} else if (mLinearLayout_NetError.getId() == v.getId()) {
			if (!PublicUtil.judgeNet(mContext)) {
				ShowNetErrorHideOthers();
			} else {
				if (mLoginInfo != null && mLoginInfo.isLoginState()) {
					new GetCouponsList().execute(type);
				}
			}
		} else if (mLinearLayout_Nocontent.getId() == v.getId()) {
			if (!PublicUtil.judgeNet(mContext)) {
				ShowNetErrorHideOthers();
			} else {
				if (mLoginInfo != null && mLoginInfo.isLoginState()) {
					new GetCouponsList().execute(type);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the coupon from the list's adapter, which is the last result list given to
		// setList.
		CouponsEntity mCouponsEntity=(CouponsEntity)parent.getItemAtPosition(position);
		// Outside order mode a tap has no effect.
		if (IsOrder) {
			Intent intent = new Intent();
			intent.putExtra("coupons", mCouponsEntity);
			this.setResult(RESULT_OK,intent);
			this.finish();
		}
	}

}
