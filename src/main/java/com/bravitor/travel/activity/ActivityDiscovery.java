/*
 * Shows a paged, filterable list of discovery posts fetched from the server, and opens a post's
 * detail screen or the new-post screen on tap. A location fix drives the first load: the listener
 * stores latitude and longitude, then calls loadFirstPage, which resets the page counter and runs
 * a DiscoveryTask through loadNextPage. Each task sends the page number, page size, three filter
 * codes and the coordinates. Its onPostExecute either replaces or appends the adapter's list and
 * advances mCurrPage. Pull-to-refresh fetches the following page. Choosing an entry in any of the
 * three filter popups, or tapping the network-error panel, restarts from page one; a restart asked
 * for while a task runs is held in mReloadPending until that task finishes.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.ActivityDiscoveryAdapter;
import com.bravitor.travel.adapter.ShiAdapter;
import com.bravitor.travel.api.DiscoveryEntity;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.AsyncTask;
import com.bravitor.travel.util.NetworkUntil;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * The activity is its own click, list-item and pull-to-refresh listener, so onClick tells its
 * views apart by comparing view ids.
 */
public class ActivityDiscovery extends BaseActivity implements OnClickListener, OnItemClickListener, OnRefreshListener<ListView> {

	private Activity context;
	private ImageButton mImageButton_back, mImageButton_topNewDiscovery;
	private LinearLayout mLinearLayout_byleixing, mLinearLayout_byzonghe, mLinearLayout_bydistence,mLinearLayot_noData,mLinearLayot_netError;
	private ImageView mImageView_byLeixing_jiantou, mImageView_byzonghe_jiantou, mImageView_bydistence_jiantou;
	private TextView mTextView_byleixing, mTextView_byzonghe, mTextView_bydistence;
	/**
	 * Holds the current or last fetch. loadNextPage and onPostExecute swap in a new instance, and
	 * loadFirstPage checks its status to decide whether to defer.
	 */
	private DiscoveryTask getDiscoveryTask;
	private Dialog mProgressDialog;
	private PullToRefreshListView mList_discovery;
	private ActivityDiscoveryAdapter mActivityDiscoveryAdapter;
	private LoginInfo loginAccount;
	/**
	 * Request parameters, cleared and rebuilt inside every doInBackground call.
	 */
	private ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();
	/**
	 * Number of items asked for per page, sent as pageSize.
	 */
	private int mPageSize = 8;
	/**
	 * Count of pages already loaded, starting at zero; the request asks for mCurrPage + 1, so 0
	 * fetches page 1.
	 */
	private int mCurrPage;
	private PopupWindow mPopupWindow_Byleixing = null;
	private PopupWindow mPopupWindow_Byzonghe = null;
	private PopupWindow mPopupWindow_Bydistence = null;
	/**
	 * Filter codes sent as leiXing, order and juli. Each holds the chosen popup position as a
	 * string, or an empty string for the first entry, and stays null until the user first chooses.
	 */
	private String leixing;
	private String zonghe;
	private String distence;
	private ShiAdapter leixingAdapter;
	private ShiAdapter zongheAdapter;
	private ShiAdapter distenceAdapter;
	private List<String> leiXingValue = new ArrayList<String>();
	private List<String> zongheValue = new ArrayList<String>();
	private List<String> distenceValue = new ArrayList<String>();
	/**
	 * Coordinates sent with each request; these defaults are used until the location listener
	 * overwrites them with a fix.
	 */
	private String laitude = "37.890277";
	private String longitude = "112.550864";
	private LocationClient mLocationClient = null;
	/**
	 * Set once a fix with a non-empty address has triggered a load, so later periodic fixes update
	 * the coordinates without reloading.
	 */
	private boolean isLocation = false;
	/**
	 * Set when loadFirstPage is called while a task runs; that task's onPostExecute then drops its
	 * result and starts a new task.
	 */
	private boolean mReloadPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or the platform
		// throws.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_discovery);
		TourismApplication.getInstance().addActivity(this);
        context = this;
		init();
		  // init builds the views and shows the loading dialog but starts no fetch; the first load
		  // begins only when this listener gets a fix with an address.
		  locationView();
	}

	private void init() {
		mImageButton_back = (ImageButton) findViewById(R.id.ActivityDiscovery_backButton);
		mImageButton_topNewDiscovery = (ImageButton) findViewById(R.id.ActivityDiscovery_toNewDiscovery);
		mList_discovery = (PullToRefreshListView) findViewById(R.id.ActivityDiscovery_list);
		mLinearLayout_byleixing = (LinearLayout) findViewById(R.id.ActivityDiscovery_ByLeixing);
		mLinearLayout_byzonghe = (LinearLayout) findViewById(R.id.ActivityDiscovery_Byzonghe);
		mLinearLayout_bydistence = (LinearLayout) findViewById(R.id.ActivityDiscovery_ByDistence);
		mTextView_byleixing = (TextView) findViewById(R.id.ActivityDiscovery_ByLeixing_text);
		mTextView_byzonghe = (TextView) findViewById(R.id.ActivityDiscovery_Byzonghe_text);
		mTextView_bydistence = (TextView) findViewById(R.id.ActivityDiscovery_ByDistence_text);
		mImageView_byLeixing_jiantou = (ImageView) findViewById(R.id.ActivityDiscovery_ByLeixing_jiantou);
		mImageView_byzonghe_jiantou = (ImageView) findViewById(R.id.ActivityDiscovery_ByLeixing_jiantou);
		mImageView_bydistence_jiantou = (ImageView) findViewById(R.id.ActivityDiscovery_ByLeixing_jiantou);
		mLinearLayot_noData = (LinearLayout) findViewById(R.id.Activity_no_data);
		mLinearLayot_netError = (LinearLayout) findViewById(R.id.Activity_net_error);
		
		// A fresh task in PENDING state, so the first loadNextPage call simply executes it.
		getDiscoveryTask = new DiscoveryTask();
		// Shown at once and kept up until the first task's onPostExecute dismisses it.
		mProgressDialog = MyProgressDialog.creatDialog(this, "加载中...", true, true);
		mProgressDialog.show();
		loginAccount = TourismApplication.getInstance().getLoginInfo();
		mActivityDiscoveryAdapter = new ActivityDiscoveryAdapter(context);
		mList_discovery.setAdapter(mActivityDiscoveryAdapter);
		mList_discovery.setOnRefreshListener(this);
		mList_discovery.setOnItemClickListener(this);
		mImageButton_back.setOnClickListener(this);
		mImageButton_topNewDiscovery.setOnClickListener(this);
		mLinearLayout_byleixing.setOnClickListener(this);
		mLinearLayout_byzonghe.setOnClickListener(this);
		mLinearLayout_bydistence.setOnClickListener(this);
		mLinearLayot_netError.setOnClickListener(this);
		// Builds the three filter popups up front; onClick only shows or dismisses them.
		createLeiXingSelect();
		createZongHeSelect();
		createDistenceSelect();
		PublicUtil.getStartStringTagByClassAndId(this,"DiscoveryTask");
	}

	// 加载第一页的数据
	public void loadFirstPage() {
		// The counter is reset first, so a deferred task started later by onPostExecute also asks
		// for page 1 and replaces the list.
		mCurrPage = 0;
		if (getDiscoveryTask.getStatus() == AsyncTask.Status.RUNNING) {
			mReloadPending = true;
			return;
		}
		loadNextPage();
	}

	// 加载下一页的数据
	private void loadNextPage() {
		// AsyncTask instances run only once, so a finished task is replaced by a new one. While a
		// task is RUNNING the request is dropped; loadFirstPage instead marks a reload that starts
		// when that task ends.
		if (getDiscoveryTask.getStatus() == AsyncTask.Status.PENDING) {
			getDiscoveryTask.execute();
		} else if (getDiscoveryTask.getStatus() == AsyncTask.Status.RUNNING) {

		} else if (getDiscoveryTask.getStatus() == AsyncTask.Status.FINISHED) {
			getDiscoveryTask = new DiscoveryTask();
			getDiscoveryTask.execute();
		}
	}

	@Override
	public String getPageCode() {
		return "PN10014";
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull loads the following page instead of reloading. For example, after two pages
		// (mCurrPage 2) it requests currPage 3 and appends the result.
		loadNextPage();
	}

	/**
	 * Fetches one page on a background thread, reading the activity's page, filter and coordinate
	 * fields directly instead of taking parameters.
	 */
	private class DiscoveryTask extends AsyncTask<Void, WSError, List<DiscoveryEntity>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLinearLayot_netError.setVisibility(View.GONE);
			mLinearLayot_noData.setVisibility(View.GONE);
			mList_discovery.setVisibility(View.VISIBLE);
			// Only a first-page load shows the blocking dialog; appends rely on the
			// pull-to-refresh indicator.
			if (mCurrPage == 0) {
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
			}
		}

		@Override
		protected List<DiscoveryEntity> doInBackground(Void... params) {
			TourismGetApi server = new TourismGetApiImpl();
			// Starts as an empty list, so a JSONException returns an empty page, while a WSError
			// returns null.
			List<DiscoveryEntity> discoveryLists = new ArrayList<DiscoveryEntity>();

			mNameValuePair.clear();
			// Values are read when the task runs, not when it was created.
			mNameValuePair.add(new BasicNameValuePair("currPage", String.valueOf(mCurrPage + 1)));
			mNameValuePair.add(new BasicNameValuePair("pageSize", String.valueOf(mPageSize)));
			mNameValuePair.add(new BasicNameValuePair("leiXing", leixing));
			mNameValuePair.add(new BasicNameValuePair("order", zonghe));
			mNameValuePair.add(new BasicNameValuePair("juli", distence));
			mNameValuePair.add(new BasicNameValuePair("jingDu", longitude));
			mNameValuePair.add(new BasicNameValuePair("weiDu", laitude));
			try {
				 discoveryLists = server.getDiscoveryData(mNameValuePair);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
				// doInBackground runs off the UI thread, so the network-failure toast is posted
				// through handler, which shows it on the thread that created it.
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
				discoveryLists = null;
			}
			return discoveryLists;
		}

		@Override
		protected void onPostExecute(List<DiscoveryEntity> result) {
			// A restart was asked for while this task ran, so its result, built from the old page
			// or filters, is discarded. The new task reads mCurrPage, which loadFirstPage has
			// already reset to 0.
			if (mReloadPending) {
				mReloadPending = false;
				mList_discovery.onRefreshComplete();
				getDiscoveryTask = new DiscoveryTask();
				getDiscoveryTask.execute();
				return;
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (result != null) {
				// Page 0 replaces the adapter's list; later pages are appended to it.
				if (mCurrPage <= 0) {
					mActivityDiscoveryAdapter.setList(result);
					 Log.i("----------------", result+"");
				} else if (mCurrPage>0) {
					mActivityDiscoveryAdapter.addList(result);
				}
				// The counter advances only on a non-empty page, so an empty reply leaves the next
				// pull asking for the same page again. On later pages an empty reply also shows
				// the last-page toast.
				if (result.size() > 0) {
					mCurrPage++;
				} else {
					if(mCurrPage > 0){
						Toast.makeText(ActivityDiscovery.this, "已经是最后一页", Toast.LENGTH_LONG).show();
					}
				}
				mActivityDiscoveryAdapter.notifyDataSetChanged();
			} else {
				// A null result means the request failed with WSError. On a later page the loaded
				// items stay, and if the network is up the failure is reported as the last page.
				if(mCurrPage>0){
					if(NetworkUntil.isNetworkAvailable(context)){
						Toast.makeText(ActivityDiscovery.this, "已经是最后一页", Toast.LENGTH_LONG).show();
					}
				}else{
					// On the first page the old items are cleared. The network check then picks
					// the retry panel (no network) or the no-data panel, and the list is hidden
					// either way.
					if(mActivityDiscoveryAdapter.getList() != null){
						mActivityDiscoveryAdapter.getList().clear();
						mActivityDiscoveryAdapter.notifyDataSetChanged();
					}
					if(!NetworkUntil.isNetworkAvailable(context)){
						mLinearLayot_netError.setVisibility(View.VISIBLE);
						mList_discovery.setVisibility(View.GONE);
						mLinearLayot_noData.setVisibility(View.GONE);
					}else{
						mLinearLayot_netError.setVisibility(View.GONE);
						mList_discovery.setVisibility(View.GONE);
						mLinearLayot_noData.setVisibility(View.VISIBLE);
					}
				}
			}
			// Ends the pull-to-refresh animation on every path that reaches here.
			mList_discovery.onRefreshComplete();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DiscoveryEntity discoveryEntity=(DiscoveryEntity)parent.getItemAtPosition(position);
		String idString=discoveryEntity.getId();
		// An id is needed to open the detail screen; a null or empty id gets a "data loading"
		// toast instead.
		if (idString != null &&!"".equals(idString)) {
			Bundle bundle = new Bundle();
			bundle.putString("id", idString);
			openActivity(ActivityNewDiscoveryDetail.class, bundle);
		}else {
			Toast.makeText(this, "数据正在加载", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (mImageButton_back.getId() == v.getId()) {
			finish();
		} else if (mImageButton_topNewDiscovery.getId() == v.getId()) {
			// Posting a new discovery needs a login; without one, showEditDialog offers the
			// sign-in screen.
			if (!loginAccount.isLoginState()) {
				showEditDialog(this);
			} else {
				openActivity(ActivityNewDiscovery.class);
			}
		}else if(mLinearLayout_byleixing.getId() == v.getId()){
			// Each header toggles its popup, so a second tap while it shows dismisses it.
			if(mPopupWindow_Byleixing != null && mPopupWindow_Byleixing.isShowing()){
				mPopupWindow_Byleixing.dismiss();
			}else if(mPopupWindow_Byleixing != null){
				mPopupWindow_Byleixing.showAsDropDown(mLinearLayout_byleixing, 0, 0);
			}
		}else if(mLinearLayout_byzonghe.getId() == v.getId()){
			if(mPopupWindow_Byzonghe != null && mPopupWindow_Byzonghe.isShowing()){
				mPopupWindow_Byzonghe.dismiss();
			}else if(mPopupWindow_Byzonghe != null){
				mPopupWindow_Byzonghe.showAsDropDown(mLinearLayout_byleixing, 0, 0);
			}
		}else if(mLinearLayout_bydistence.getId() == v.getId()){
			if(mPopupWindow_Bydistence != null && mPopupWindow_Bydistence.isShowing()){
				mPopupWindow_Bydistence.dismiss();
			}else if(mPopupWindow_Bydistence != null){
				mPopupWindow_Bydistence.showAsDropDown(mLinearLayout_byleixing, 0, 0);
			}
		}else if(mLinearLayot_netError.getId() == v.getId()){
			// The network-error panel acts as a retry button.
			loadFirstPage();
		}
	}

	/**
	 * Builds the theme filter popup. The list position of the chosen entry is the code sent to the
	 * server, so the order of these entries decides each one's code.
	 */
	private void createLeiXingSelect() {
		View leiXingView = getLayoutInflater().inflate(R.layout.select, null);
		ListView leiXingList = (ListView) leiXingView.findViewById(R.id.selcet_item);
		TextView spaceview = (TextView) leiXingView.findViewById(R.id.selcet_item_space);
		leiXingValue.add("全部");
		leiXingValue.add("古村镇");
		leiXingValue.add("农家乐");
		leiXingValue.add("摄影");
		leiXingValue.add("住宿");
		leiXingValue.add("民俗");
		leiXingValue.add("美食");
		leiXingValue.add("户外");
		leiXingValue.add("其他");

		leixingAdapter = new ShiAdapter(this, leiXingValue);
		leiXingList.setAdapter(leixingAdapter);
		Drawable myImage = getResources().getDrawable(R.drawable.line);
		leiXingList.setDivider(myImage);

		// Marks the first entry as selected before any choice is made.
		leixingAdapter.setSelectedName("全部");
		leixingAdapter.notifyDataSetChanged();
		// Tapping the spacer view closes the popup without changing the filter.
		spaceview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow_Byleixing != null && mPopupWindow_Byleixing.isShowing()) {
					mPopupWindow_Byleixing.dismiss();
				}
			}
		});

		leiXingList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (mPopupWindow_Byleixing.isShowing()) {
					mPopupWindow_Byleixing.dismiss();
				}
				TextView selectLeiXing = (TextView) arg1.findViewById(R.id.shengfen_name);
				leixingAdapter.setSelectedName(selectLeiXing.getText().toString());
				leixingAdapter.notifyDataSetChanged();
				// For example, tapping 摄影 at position 3 sets leixing to "3" and shows that label
				// in the header; position 0 clears the filter and shows 全部主题.
				if (arg2 == 0) {
					mTextView_byleixing.setText("全部主题");
					leixing = "";
				} else {
					mTextView_byleixing.setText(selectLeiXing.getText().toString());
					leixing = String.valueOf(arg2);
				}
				// The dialog is raised before loadFirstPage, so it also covers the wait while an
				// earlier task finishes.
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				loadFirstPage();
			}
		});

		// Full-screen and focusable, so it takes touches until dismissed; a background drawable is
		// set below because PopupWindow needs one for outside touches to dismiss it on older
		// platform versions.
		mPopupWindow_Byleixing = new PopupWindow(leiXingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow_Byleixing.setFocusable(true);
		mPopupWindow_Byleixing.setOutsideTouchable(true);
		mPopupWindow_Byleixing.setAnimationStyle(R.style.PopHideOrShow);
		mPopupWindow_Byleixing.update();

		ColorDrawable dw = new ColorDrawable(0xB0000000);
		mPopupWindow_Byleixing.setBackgroundDrawable(dw);
		mPopupWindow_Byleixing.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * Builds the sort popup in the same way. The position is sent as order; for example, 称赞量由高到低
	 * at position 3 sends "3".
	 */
	private void createZongHeSelect() {
		View sortView = getLayoutInflater().inflate(R.layout.select, null);
		ListView sortList = (ListView) sortView.findViewById(R.id.selcet_item);
		TextView spaceview = (TextView) sortView.findViewById(R.id.selcet_item_space);
		zongheValue.add("全部");
		zongheValue.add("评论量由高到低");
		zongheValue.add("评论量由低到高");
		zongheValue.add("称赞量由高到低");
		zongheValue.add("称赞量由低到高");

		zongheAdapter = new ShiAdapter(getApplicationContext(), zongheValue);
		sortList.setAdapter(zongheAdapter);
		Drawable myImage = getResources().getDrawable(R.drawable.line);
		sortList.setDivider(myImage);

		zongheAdapter.setSelectedName("全部");
		zongheAdapter.notifyDataSetChanged();

		spaceview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow_Byzonghe != null && mPopupWindow_Byzonghe.isShowing()) {
					mPopupWindow_Byzonghe.dismiss();
				}
			}
		});

		sortList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (mPopupWindow_Byzonghe.isShowing()) {
					mPopupWindow_Byzonghe.dismiss();
				}
				TextView selectSort = (TextView) arg1.findViewById(R.id.shengfen_name);
				zongheAdapter.setSelectedName(selectSort.getText().toString());
				zongheAdapter.notifyDataSetChanged();
				// Position 0 clears the sort, and the header shows 全部筛选.
				if (arg2 == 0) {
					mTextView_byzonghe.setText("全部筛选");
					zonghe = "";
				} else {
					mTextView_byzonghe.setText(selectSort.getText().toString());
					zonghe = String.valueOf(arg2);
				}
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				loadFirstPage();
			}
		});

		mPopupWindow_Byzonghe = new PopupWindow(sortView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow_Byzonghe.setFocusable(true);
		mPopupWindow_Byzonghe.setOutsideTouchable(true);
		mPopupWindow_Byzonghe.setAnimationStyle(R.style.PopHideOrShow);
		mPopupWindow_Byzonghe.update();

		ColorDrawable dw = new ColorDrawable(0xB0000000);
		mPopupWindow_Byzonghe.setBackgroundDrawable(dw);
		mPopupWindow_Byzonghe.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * Builds the distance popup. The position is sent as juli; for example, 50-200km at position 3
	 * sends "3".
	 */
	private void createDistenceSelect() {
		View distenceView = getLayoutInflater().inflate(R.layout.select, null);
		ListView distenceList = (ListView) distenceView.findViewById(R.id.selcet_item);
		TextView spaceview = (TextView) distenceView.findViewById(R.id.selcet_item_space);
		distenceValue.add("全部");
		distenceValue.add("20km内");
		distenceValue.add("20-50km");
		distenceValue.add("50-200km");
		distenceValue.add("200-500km");
		distenceValue.add("500km以上");

		distenceAdapter = new ShiAdapter(getApplicationContext(), distenceValue);
		distenceList.setAdapter(distenceAdapter);
		Drawable myImage = getResources().getDrawable(R.drawable.line);
		distenceList.setDivider(myImage);

		distenceAdapter.setSelectedName("全部");
		distenceAdapter.notifyDataSetChanged();

		spaceview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow_Bydistence != null && mPopupWindow_Bydistence.isShowing()) {
					mPopupWindow_Bydistence.dismiss();
				}
			}
		});
		distenceList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (mPopupWindow_Bydistence.isShowing()) {
					mPopupWindow_Bydistence.dismiss();
				}
				TextView selectDistence = (TextView) arg1.findViewById(R.id.shengfen_name);
				distenceAdapter.setSelectedName(selectDistence.getText().toString());
				distenceAdapter.notifyDataSetChanged();
				// Position 0 clears the distance filter, and the header shows 全部距离.
				if (arg2 == 0) {
					mTextView_bydistence.setText("全部距离");
					distence = "";
				} else {
					mTextView_bydistence.setText(selectDistence.getText().toString());
					distence = String.valueOf(arg2);
				}
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				loadFirstPage();
			}
		});

		mPopupWindow_Bydistence = new PopupWindow(distenceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow_Bydistence.setFocusable(true);
		mPopupWindow_Bydistence.setOutsideTouchable(true);
		mPopupWindow_Bydistence.setAnimationStyle(R.style.PopHideOrShow);
		mPopupWindow_Bydistence.update();

		ColorDrawable dw = new ColorDrawable(0xB0000000);
		mPopupWindow_Bydistence.setBackgroundDrawable(dw);
		mPopupWindow_Bydistence.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * Static and given its own Context, so it needs no activity state. The positive button starts
	 * ActivitySignIn and prints any exception from starting it; the negative button only closes
	 * the dialog.
	 */
	public static void showEditDialog(final Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("温馨提示");
		builder.setMessage("您尚未登录，是否要登录?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent myIntent;
				try {
					myIntent = new Intent(mContext, ActivitySignIn.class);
					mContext.startActivity(myIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the fetch in progress before the screen's views go away.
		getDiscoveryTask.cancel(true);
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		 // Stops periodic fixes, so the listener no longer updates coordinates or calls
		 // loadFirstPage.
		 mLocationClient.stop();
		if(mActivityDiscoveryAdapter != null && mActivityDiscoveryAdapter.getmImageLoader() != null){
			// Releases the images the adapter's loader has cached for this list.
			mActivityDiscoveryAdapter.getmImageLoader().clearCache();
		}
	}

	/**
	 * Created along with the activity on the main thread. Message 1 is sent by doInBackground on a
	 * WSError and shows the weak-network toast.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(ActivityDiscovery.this, "亲，您的网络不给力哦！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * Starts periodic location updates. Each non-null fix overwrites the coordinates that the next
	 * request sends.
	 */
	private void locationView() {
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); //设置坐标类型
		option.setPriority(1);
		option.setProdName("tourism");
		option.setScanSpan(100000);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
					public void onReceiveLocation(BDLocation location) {
						if (location != null) {
							laitude = Double.toString(location.getLatitude());
							longitude = Double.toString(location.getLongitude());

							// A fix counts only if it also has an address. The first such fix
							// triggers loadFirstPage, and later ones only refresh the coordinates.
							// A fix without an address clears isLocation, so the next good fix
							// loads page 1 again with the new coordinates.
							if ((location.getAddrStr() != null) && (!"".equals(location.getAddrStr()))) {
								if(!isLocation){
									loadFirstPage();
								}
								isLocation = true;
							} else {
								isLocation = false;
								Toast.makeText(ActivityDiscovery.this, "无法锁定您所在位置...", Toast.LENGTH_LONG).show();
							}
						}
					}

					public void onReceivePoi(BDLocation poiLocation) {
					}
				});
		mLocationClient.start(); // 开始接收当前所在地信息
	}
}
