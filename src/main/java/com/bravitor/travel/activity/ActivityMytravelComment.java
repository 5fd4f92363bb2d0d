/*
 * Shows the logged-in account's DynamicInfoEntity items, fetched with getUserDianPing, in a
 * pull-to-refresh list that loads 50 items per page. The listeners set up in init all start a
 * GetDataTask: pull-to-refresh resets to page 1 and sets isRefresh, reaching the last item asks
 * for the next page, and tapping the net-error panel retries. The task fetches CurrentPage off the
 * UI thread. onPostExecute then either appends the page (or replaces the list after a refresh) and
 * advances CurrentPage, or shows the end-of-data toast, the no-data panel or the net-error panel.
 * A WSError posts message 1 to the handler, which shows a network toast.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.FotDetailListViewAdapter;
import com.bravitor.travel.api.DynamicInfoEntity;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.NetworkUntil;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ActivityMytravelComment extends BaseActivity {
	private static final String TAG = "ActivityMytravelComment";
	private Context mContext;
	private ImageButton mImageButton_Back;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private FotDetailListViewAdapter mFotDetailListViewAdapter;
	private List<DynamicInfoEntity> mList;
	private View footView;
	private LinearLayout mLinearLayout, mLinearLayot_noData,
			mLinearLayot_netError;// 加载view
	/**
	 * Next page to request. It starts at 1, rises only after a non-empty page arrives, and goes
	 * back to 1 on pull-to-refresh.
	 */
	private int CurrentPage = 1;// 当前页
	/**
	 * Items requested per page, passed as the page size to getUserDianPing.
	 */
	private int PageNumber = 50;
	private Dialog mProgressDialog;
	/**
	 * Set by pull-to-refresh. It tells onPostExecute to clear mList before adding results and to
	 * call onRefreshComplete, and is cleared afterwards.
	 */
	private boolean isRefresh = false;// 是否为刷新
	/**
	 * Cleared when a page after the first comes back empty or null, which stops scroll-to-end
	 * loading. Any later non-empty result sets it again.
	 */
	private boolean isload = true;// 判断是否可以加载
	/**
	 * Cleared the first time the blocking dialog is dismissed, so onPreExecute never reopens it
	 * for later loads.
	 */
	private boolean Isfirst = true;// 是否第一次访问
	private static final int connecthandler=1;
	/**
	 * The most recent task: pull-to-refresh cancels it, and scroll-to-end starts a new one only
	 * when this is null or FINISHED.
	 */
	private GetDataTask mGetDataTask;// 当前加载任务
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytravel_comment);
		TourismApplication.getInstance().addActivity(this);
		mContext = getApplicationContext();
		init();
	}
	private void init() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ActivityMytravelComment_ListView);
		mImageButton_Back = (ImageButton) findViewById(R.id.ActivityMytravelFind_Back);
		mLinearLayot_noData = (LinearLayout) findViewById(R.id.Activity_no_data);
		mLinearLayot_netError = (LinearLayout) findViewById(R.id.Activity_net_error);
		
		// 加载等待框
		mProgressDialog = MyProgressDialog.creatDialog(this, "加载中...", true, true);
		// The dialog is already showing here, so the first task's onPreExecute skips its own show
		// call.
		mProgressDialog.show();

		mListView = mPullToRefreshListView.getRefreshableView();

		// The footer is added before setAdapter, which older ListView versions require for
		// footers.
		addFootView();
		// 把数据列表交给Adapter
		mFotDetailListViewAdapter = new FotDetailListViewAdapter(this);
		// The adapter keeps this same list instance, so later clear/addAll on mList followed by
		// notifyDataSetChanged update what the list shows.
		if (mList == null) {
			mList = new ArrayList<DynamicInfoEntity>();
		}
		mFotDetailListViewAdapter.setList(mList);
		mListView.setAdapter(mFotDetailListViewAdapter);

		// 返回
		mImageButton_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityMytravelComment.this.onBackPressed();
			}
		});
		// 网络异常
		mLinearLayot_netError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries with the current CurrentPage and isRefresh left unchanged; this panel is
				// only shown after page 1 failed.
				mGetDataTask = new GetDataTask();
				mGetDataTask.execute();
			}
		});

		// 下拉刷新
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a
						// stale page cannot be appended after the refresh result.
						if (mGetDataTask != null) {
							mGetDataTask.cancel(true);
						}
						// Example: after pages 1–3 have loaded, CurrentPage is 4; setting it to 1
						// makes the refresh fetch page 1, and isRefresh makes that result replace
						// the list.
						CurrentPage = 1;
						isRefresh = true;
						PublicUtil.getStartStringTagByClassAndId(
								ActivityMytravelComment.this, TAG);
						mGetDataTask = new GetDataTask();
						mGetDataTask.execute();
					}
				});
		// 滚动到底部
		mPullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					public void onLastItemVisible() {
						if (isload && (mGetDataTask == null
								|| mGetDataTask.getStatus() == AsyncTask.Status.FINISHED)) {
							// Shows the footer spinner; onPostExecute hides it again on both the
							// success and end-of-data paths.
							mLinearLayout.setVisibility(View.VISIBLE);
							PublicUtil.getStartStringTagByClassAndId(
									ActivityMytravelComment.this, TAG);
							mGetDataTask = new GetDataTask();
							mGetDataTask.execute();
						}

					}
				});
		// 第一次加载
		mGetDataTask = new GetDataTask();
		mGetDataTask.execute();
	}
	@Override
	public String getPageCode() {
		return "PN00062";
	}
	// 增加底部布局
	private void addFootView() {
		footView = getLayoutInflater().inflate(R.layout.dynamic_load_more, null);
		LinearLayout.LayoutParams LinearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLinearLayout = (LinearLayout) footView.findViewById(R.id.linear);
		ProgressBar mProgressBar = (ProgressBar) footView.findViewById(R.id.loadMore);
		mProgressBar.setVisibility(View.VISIBLE);
		TextView mTextureView = (TextView) footView.findViewById(R.id.loadMoreText);
		mTextureView.setVisibility(View.VISIBLE);
		mLinearLayout.setLayoutParams(LinearParams);
		// The footer stays hidden until a scroll-to-end load starts.
		mLinearLayout.setVisibility(View.GONE);
		mListView.addFooterView(footView);
	}

	/**
	 * Returns the login account, or an empty string when there is no login info.
	 */
	private String GetAccount() {
		String Number = "";
		LoginInfo mLoginInfo = null;
		mLoginInfo = TourismApplication.getInstance().getLoginInfo();
		if (mLoginInfo != null) {
			Number = mLoginInfo.getLoginAccount();
		}
		return Number;
	}
	
	// 下载数据
	class GetDataTask extends
			AsyncTask<Void, WSError, List<DynamicInfoEntity>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Resets the panels so the list is visible while loading, whatever state the previous
			// result left behind.
			mLinearLayot_netError.setVisibility(View.GONE);
			mLinearLayot_noData.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			if (Isfirst && mProgressDialog != null
					&& !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}
		@Override
		protected List<DynamicInfoEntity> doInBackground(Void... params) {
			TourismGetApi service = new TourismGetApiImpl();
			List<DynamicInfoEntity> Dynamiclist = new ArrayList<DynamicInfoEntity>();
			try {
				// Any failure (JSON, WSError or another exception) makes the result null, which
				// onPostExecute handles like an empty page.
				Dynamiclist = service.getUserDianPing(CurrentPage, PageNumber,GetAccount());
			} catch (JSONException e) {
				Dynamiclist = null;
				e.printStackTrace();
			}catch (WSError e) {
				e.printStackTrace();
				// Sent from the background thread; the handler was created with the activity on
				// the main thread, so its toast runs on the UI thread.
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
				Dynamiclist=null;
			}catch (Exception e) {
				Dynamiclist = null;
				e.printStackTrace();
			}
			
			return Dynamiclist;
		}
		@Override
		protected void onPostExecute(List<DynamicInfoEntity> result) {
			// 关闭阻挡框
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				Isfirst = false;
			}
			// Only a non-empty page advances paging. Example: page 2 returns 50 items, they are
			// appended, and CurrentPage becomes 3.
			if (result != null && result.size() > 0) {
				if (isRefresh) {
					mList.clear();
				}
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.setVisibility(View.VISIBLE);
				}
				mList.addAll(result);
				mFotDetailListViewAdapter.notifyDataSetChanged();
				CurrentPage += 1;
				mLinearLayout.setVisibility(View.GONE);
				isload = true;
			} else {
				// An empty or null result after the first page is taken as the end of the data,
				// even if it came from a network error.
				if (CurrentPage != 1) {
					Toast.makeText(getApplicationContext(), "已加载全部",
							Toast.LENGTH_SHORT).show();
					isload = false;
					mLinearLayout.setVisibility(View.GONE);
				} else {
					// With nothing on page 1, the list is hidden and current connectivity picks
					// between the net-error panel (which offers a retry) and the no-data panel.
					if (mPullToRefreshListView != null) {
						mPullToRefreshListView.setVisibility(View.GONE);
					}
					if (!NetworkUntil.getInstance().isNetworkAvailable(
							ActivityMytravelComment.this)) {
						mLinearLayot_netError.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						mLinearLayot_noData.setVisibility(View.GONE);
					} else {
						mLinearLayot_netError.setVisibility(View.GONE);
						mListView.setVisibility(View.GONE);
						mLinearLayot_noData.setVisibility(View.VISIBLE);
					}
				}
			}
			if (isRefresh) {
				mPullToRefreshListView.onRefreshComplete();
				isRefresh = false;
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * 自定义handler
	 */
	private Handler handler = new Handler() {
		// Only what == connecthandler (1), sent by GetDataTask on WSError, shows a toast; other
		// messages are ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case connecthandler:
				Toast.makeText(getApplicationContext(), "亲，您的网络不给力哦！",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	
}
