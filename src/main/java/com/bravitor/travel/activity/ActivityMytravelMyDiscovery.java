/*
 * Shows the signed-in user's discovery posts as a paged pull-to-refresh list, fetched from the
 * server eight entries at a time. init wires the views and starts the first load, and
 * loadFirstPage and loadNextPage drive a MyDiscoveryTask. The task's background step builds the
 * request from mCurrPage and the stored mobile. Its UI step fills or extends the adapter and
 * advances mCurrPage. mCurrPage is the shared state: at zero a result replaces the list and
 * decides the empty or network-error panels, and above zero it is appended.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.ActivityDiscoveryAdapter;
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

public class ActivityMytravelMyDiscovery extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private ImageButton mImageButton_back;

	private PullToRefreshListView mList_mydiscovery;
	/**
	 * Count of pages already loaded; requests ask for mCurrPage + 1, so 0 fetches page 1.
	 */
	private int mCurrPage;
	/**
	 * Reused for every request; doInBackground clears it before adding the four parameters.
	 */
	private ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();
	private int mPageSize = 8;
	private int mLeiXing = 1;

	private Activity context;

	private ActivityDiscoveryAdapter mActivityMyDiscoveryAdapter;

	private Dialog mProgressDialog;

	// 数据为空
	private LinearLayout mLinearLayot_noData;
	// 网络错误
	private LinearLayout mLinearLayot_netError;

	private ImageButton mImageButton_topNewDiscovery;

	/**
	 * Replaced by a new instance once the previous one has finished, because loadNextPage only
	 * calls execute on a pending task.
	 */
	private MyDiscoveryTask getMyDiscoveryTask;
	
	private LoginInfo loginAccount;
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_discovery);
		TourismApplication.getInstance().addActivity(this);
		// Read once here; every later request sends this value as the mobile parameter.
		mobile = TourismApplication.getInstance().getLoginInfo().getLoginAccount();
		context = this;
		init();
	}

	private void init() {
		mImageButton_back = (ImageButton) findViewById(R.id.ActivityMyDiscovery_backButton);
		mImageButton_topNewDiscovery = (ImageButton) findViewById(R.id.ActivityMyDiscovery_toNewDiscovery);
        
		mList_mydiscovery = (PullToRefreshListView) findViewById(R.id.ActivityMyDiscovery_list);
		mLinearLayot_noData = (LinearLayout) findViewById(R.id.Activity_no_data);
		mLinearLayot_netError = (LinearLayout) findViewById(R.id.Activity_net_error);

		getMyDiscoveryTask = new MyDiscoveryTask();

		// Shown before the first load; onPreExecute only re-shows it when hidden, and
		// onPostExecute dismisses it.
		mProgressDialog = MyProgressDialog.creatDialog(this, "加载中...", true, true);
		mProgressDialog.show();

		loginAccount = TourismApplication.getInstance().getLoginInfo();

		mActivityMyDiscoveryAdapter = new ActivityDiscoveryAdapter(context);
		mList_mydiscovery.setAdapter(mActivityMyDiscoveryAdapter);

		mList_mydiscovery.setOnRefreshListener(this);
		mList_mydiscovery.setOnItemClickListener(this);

		mImageButton_back.setOnClickListener(this);
		mImageButton_topNewDiscovery.setOnClickListener(this);

		mLinearLayot_netError.setOnClickListener(this);

		PublicUtil.getStartStringTagByClassAndId(this, "DiscoveryTask");
		loadFirstPage();
	}

	/**
	 * Resetting mCurrPage makes the next result replace the adapter's list instead of being
	 * appended.
	 */
	public void loadFirstPage() {
		mCurrPage = 0;
		loadNextPage();
	}

	/**
	 * A running task makes this a no-op, so a pull or retry during a load starts no second
	 * request.
	 */
	private void loadNextPage() {
		if (getMyDiscoveryTask.getStatus() == com.bravitor.travel.util.AsyncTask.Status.PENDING) {
			getMyDiscoveryTask.execute();
		} else if (getMyDiscoveryTask.getStatus() == com.bravitor.travel.util.AsyncTask.Status.RUNNING) {

		} else if (getMyDiscoveryTask.getStatus() == com.bravitor.travel.util.AsyncTask.Status.FINISHED) {
			getMyDiscoveryTask = new MyDiscoveryTask();
			getMyDiscoveryTask.execute();
		}
	}

	@Override
	public String getPageCode() {
		return "PN10014";
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadNextPage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DiscoveryEntity discoveryEntity = (DiscoveryEntity) parent.getItemAtPosition(position);
		String idString = discoveryEntity.getId();
		// An entity with a null or empty id opens nothing and shows a loading toast instead.
		if (idString != null && !"".equals(idString)) {
			Bundle bundle = new Bundle();
			bundle.putString("id", idString);
			this.openActivity(ActivityNewDiscoveryDetail.class, bundle);
		} else {
			Toast.makeText(this, "数据正在加载" , Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v) {
		if (mImageButton_back.getId() == v.getId()) {
			this.finish();
		} else if (mImageButton_topNewDiscovery.getId() == v.getId()) {
			this.openActivity(ActivityNewDiscovery.class);
		} else if (mLinearLayot_netError.getId() == v.getId()) {
			loadFirstPage();
		}
	}

	// 未登录dialog
	public static void showEditDialog(final Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("温馨提示");
		builder.setMessage("您尚未登录，是否要登录?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Intent myIntent = new Intent(mContext, ActivitySignIn.class);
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

	private class MyDiscoveryTask extends AsyncTask<Void, WSError, List<DiscoveryEntity>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hides both status panels first so a retry from the net-error panel shows the list
			// again while loading.
			mLinearLayot_netError.setVisibility(View.GONE);
			mLinearLayot_noData.setVisibility(View.GONE);
			mList_mydiscovery.setVisibility(View.VISIBLE);

			if (mCurrPage == 0) {
				if (mProgressDialog != null) {
					if (!mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
				}
			}
		}

		@Override
		protected List<DiscoveryEntity> doInBackground(Void... params) {
			TourismGetApi server = new TourismGetApiImpl();
			List<DiscoveryEntity> discoveryLists = new ArrayList<DiscoveryEntity>();

			mNameValuePair.clear();
			// Example: after two non-empty pages mCurrPage is 2, so this sends currPage "3" with
			// pageSize "8".
			mNameValuePair.add(new BasicNameValuePair("currPage", String.valueOf(mCurrPage + 1)));
			mNameValuePair.add(new BasicNameValuePair("pageSize", String.valueOf(mPageSize)));
			mNameValuePair.add(new BasicNameValuePair("mobile", String.valueOf(mobile)));
			mNameValuePair.add(new BasicNameValuePair("faXianLeiXing", String.valueOf(mLeiXing)));
			
			try {
				discoveryLists = server.getDiscoveryData(mNameValuePair);
			} catch (JSONException e) {
				discoveryLists = null;
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
				discoveryLists = null;
			}		
			return discoveryLists;
		}

		@Override
		protected void onPostExecute(List<DiscoveryEntity> result) {
			if (mProgressDialog != null) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
			if (result == null) { // 1网络 2 无数据

				// On later pages a null result is reported as the last page, and the rows already
				// loaded stay.
				if (mCurrPage > 0) {
					Toast.makeText(ActivityMytravelMyDiscovery.this, "已经是最后一页", Toast.LENGTH_LONG).show();
				} else {
					if (mActivityMyDiscoveryAdapter.getList() != null) {
						mActivityMyDiscoveryAdapter.getList().clear();
						mActivityMyDiscoveryAdapter.notifyDataSetChanged(); // 清空数据
					}
					// On the first page the list is emptied, then network availability picks the
					// net-error panel or the no-data panel.
					NetworkUntil.getInstance();
					if (!NetworkUntil.isNetworkAvailable(context)) { // 无网

						mLinearLayot_netError.setVisibility(View.VISIBLE);
						mList_mydiscovery.setVisibility(View.GONE);
						mLinearLayot_noData.setVisibility(View.GONE);
					} else { // 无数据
						mLinearLayot_netError.setVisibility(View.GONE);
						mList_mydiscovery.setVisibility(View.GONE);
						mLinearLayot_noData.setVisibility(View.VISIBLE);
					}
				}
				// Called on both branches so the pull-to-refresh state ends whatever the result.
				mList_mydiscovery.onRefreshComplete();
			} else {
				// A non-null but empty first page replaces the list with nothing and keeps the
				// list visible; the no-data panel only appears for a null result.
				if (mCurrPage <= 0) {
					mActivityMyDiscoveryAdapter.setList(result);
				} else if (mCurrPage > 0) {
					mActivityMyDiscoveryAdapter.addList(result);
				}
				// mCurrPage advances only on a non-empty page. Example: with mCurrPage 3 and an
				// empty result it stays 3, so the next pull asks for page 4 again.
				if (result.size() > 0) {
					mCurrPage++;
				} else {
					if (mCurrPage > 0) {
						Toast.makeText(ActivityMytravelMyDiscovery.this, "已经是最后一页", Toast.LENGTH_LONG).show();
					}
				}
				mActivityMyDiscoveryAdapter.notifyDataSetChanged();
				mList_mydiscovery.onRefreshComplete();
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the adapter image loader's cache when the screen is destroyed; onBackPressed does
		// the same before leaving.
		if (mActivityMyDiscoveryAdapter != null && mActivityMyDiscoveryAdapter.getmImageLoader() != null) {
			mActivityMyDiscoveryAdapter.getmImageLoader().clearCache();
		}
	}

	@Override
	public void onBackPressed() {
		if (mActivityMyDiscoveryAdapter != null && mActivityMyDiscoveryAdapter.getmImageLoader() != null) {
			mActivityMyDiscoveryAdapter.getmImageLoader().clearCache();
		}
		super.onBackPressed();
	}
	
	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * its messages are handled there; doInBackground relies on this to show a toast from the
	 * worker thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(ActivityMytravelMyDiscovery.this, "亲，您的网络不给力哦！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
