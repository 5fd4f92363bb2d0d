/*
 * Shows a paged list of dynamic entries for the id passed in the intent, loaded from TourismGetApi
 * ten rows at a time. onCreate builds the pull-to-refresh list, its footer and adapter, then
 * starts GetDataTask for page 1 when the network check passes and an id is present. A pull resets
 * paging and replaces any running task, while reaching the last item loads the next page.
 * GetDataTask fetches currPage in the background, and onPostExecute then appends or replaces rows,
 * advances currPage and chooses between the list, the empty view and an "all loaded" toast.
 * currPage, isRefresh and isload are the shared state the listeners set and the task reads.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.FotDetailListViewAdapter;
import com.bravitor.travel.api.DynamicInfoEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.DisplayWH;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * 景区详情中动态模块
 * 
 */
public class FtSpotDynamicActivity extends BaseActivity {

	/**
	 * Sent as the first argument of every GetDataTask; onCreate starts loading only when it is
	 * non-null and non-empty.
	 */
	private String idstr;
	private String jingdu;
	private String weidu;
	private ImageButton backbtn, mImageButton_Back;
	private Button gotoDianPing, gotoqiandao, fenxiang;
	private Spinner titleSpinner;
	private TextView title, loadMoreText;
	private String fenxiangS;

	/** 网络连接handler */
	private final static int connecthandler = 1;

	/** 动态信息列表 */
	private ListView dynaList;
	private View footView;
	private LinearLayout linear;
	private ProgressBar loadMore;

	private String TAG = "FtSpotDynamicActivity";

	/** 自定义ListView */
	private PullToRefreshListView mPullRefreshListView;

	private FotDetailListViewAdapter mFotDetailListViewAdapter;

	private LinkedList<String> mListItems;

	/** 动态实体对象 */
	private List<DynamicInfoEntity> list;

	/** 进度框 */
	private ProgressDialog pg;
	private Dialog mDialog;

	/**
	 * Set to false once onPostExecute dismisses the loading dialog.
	 */
	private boolean Isfirst = true;

	/**
	 * Set by the pull listener, and cleared after onRefreshComplete so later page loads append
	 * instead of replacing.
	 */
	private boolean isRefresh = false;// 判断是否是下拉刷新的条件
	/**
	 * Becomes false after a successful empty page beyond the first and stops scroll loads; only a
	 * non-empty result sets it true again.
	 */
	private boolean isload = true;
	/**
	 * Next page to request; after two non-empty pages of 10 it is 3.
	 */
	private int currPage = 1; // 默认页
	private int pageSize = 10; // 分页条数
	private GetDataTask mTask;
	private Context context;
	private LinearLayout notFind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TourismApplication.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_spot_dynamic);

		this.context = this.getApplicationContext();
		prepareView();

		idstr = getIntent().getStringExtra("id");
		jingdu = getIntent().getStringExtra("jingdu");
		weidu = getIntent().getStringExtra("weidu");
		fenxiangS = getIntent().getStringExtra("fenxiangS");

		// The list, adapter and footer are always created, so a later pull refresh can fill them.
		// Without a network connection no load starts.
		dynaList = mPullRefreshListView.getRefreshableView();
		addFootView();

		list = new ArrayList<DynamicInfoEntity>();
		mFotDetailListViewAdapter = new FotDetailListViewAdapter(this);
		mFotDetailListViewAdapter.setList(list);
		dynaList.setAdapter(mFotDetailListViewAdapter);

		if (PublicUtil.judgeNet(this.getApplicationContext())) {

			if (idstr != null && !"".equals(idstr)) {
				// 动态的数据的抓取
				if (Isfirst) {
					mDialog = MyProgressDialog.creatDialog(this, "加载中...",
							false, true);
					mDialog.show();
				}
				// 异步加载数据的时候
				mTask = new GetDataTask();
				mTask.execute(idstr);
			}
		}
	}

	/**
	 * ListView.OnLastItemVisibleListener 底部加载方法 添加底部Item
	 * 
	 */
	private void addFootView() {
		footView = getLayoutInflater()
				.inflate(R.layout.dynamic_load_more, null);
		// The footer's progress area is one fifth of the screen height, for example 384 px on a
		// 1920 px screen.
		int height = DisplayWH.getInstance().getScreenHeight();
		LinearLayout.LayoutParams linearparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height / 5);

		linear = (LinearLayout) footView.findViewById(R.id.linear);
		loadMore = (ProgressBar) footView.findViewById(R.id.loadMore);
		loadMoreText = (TextView) footView.findViewById(R.id.loadMoreText);
		linear.setLayoutParams(linearparam);
		// Hidden until a scroll load starts; onPostExecute hides it again in every branch that can
		// follow a scroll load.
		linear.setVisibility(View.GONE);
		// 添加底部Item
		dynaList.addFooterView(footView);
	}

	/**
	 * 准备视图
	 */
	private void prepareView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list_dynamic);

		notFind = (LinearLayout) findViewById(R.id.notfind);
		notFind.setVisibility(View.GONE);

		backbtn = (ImageButton) findViewById(R.id.backbtn);

		gotoDianPing = (Button) findViewById(R.id.dianping);
		gotoqiandao = (Button) findViewById(R.id.qiandao);
		fenxiang = (Button) findViewById(R.id.fenxiang);
		mImageButton_Back = (ImageButton) findViewById(R.id.ActivityShareAndDianpingDetail_Back);
		addListener();
	}

	private void addListener() {
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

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

						// Page 1 plus isRefresh makes onPostExecute clear the old rows before
						// adding the new ones.
						currPage = 1;
						isRefresh = true;
						PublicUtil.getStartStringTagByClassAndId(
								FtSpotDynamicActivity.this, "GetDataTask");
						// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the
						// old task's rows are never appended.
						if (mTask != null) {
							mTask.cancel(true);
						}
						mTask = new GetDataTask();
						mTask.execute(idstr);
					}
				});

		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					public void onLastItemVisible() {
						// 还有页面数据就继续下拉
						if (isload && (mTask == null || mTask.getStatus() == AsyncTask.Status.FINISHED)) {
							linear.setVisibility(View.VISIBLE);

							PublicUtil.getStartStringTagByClassAndId(
									FtSpotDynamicActivity.this, "GetDataTask");
							mTask = new GetDataTask();
							mTask.execute(idstr);
						}
					}
				});

		mImageButton_Back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				FtSpotDynamicActivity.this.finish();
			}
		});
	}

	/**
	 * 
	 * 用于异步加载动态数据。
	 * 
	 */
	private class GetDataTask extends
			AsyncTask<String, WSError, List<DynamicInfoEntity>> {

		/**
		 * Starts true and is cleared only when getDynamic returns without throwing.
		 */
		private boolean failed = true;

		@Override
		protected List<DynamicInfoEntity> doInBackground(String... params) {
			TourismGetApi service = new TourismGetApiImpl();
			List<DynamicInfoEntity> dynamiclist = new ArrayList<DynamicInfoEntity>();

			try {
				// Every failure leaves dynamiclist as an empty list and failed set, so
				// onPostExecute does not treat a failed request as the end of the data.
				dynamiclist = service.getDynamic(params[0], currPage, pageSize,
						null, TourismApplication.getInstance().getLoginInfo()
								.getLoginAccount());
				failed = false;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();

				// doInBackground runs off the main thread, so the network toast is posted through
				// the handler.
				Message msg = handler.obtainMessage(connecthandler);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dynamiclist;
		}

		// 在主线程中执行
		@Override
		protected void onPostExecute(List<DynamicInfoEntity> result) {
			PublicUtil.getEndStringTagByClassAndId(FtSpotDynamicActivity.this,
					"GetDataTask");

			// 隐藏等待的进度条对话框
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				Isfirst = false;
			}

			// A non-empty page; a refresh replaces the list, and any other load appends to it.
			if (result != null && result.size() > 0) {

				if (isRefresh) {
					list.clear();
				}

				notFind.setVisibility(View.GONE);
				if (mPullRefreshListView != null) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
				}

				list.addAll(result);
				mFotDetailListViewAdapter.notifyDataSetChanged();
				currPage = currPage + 1;
				linear.setVisibility(View.GONE);
				isload = true;
			} else {
				// An empty page beyond the first means either the end of the data or a failed
				// request; on page 1, which includes a failed refresh, the empty view replaces the
				// list.
				if (currPage != 1) {
					if (!failed) {
						Toast.makeText(context, "已加载全部", Toast.LENGTH_SHORT).show();
						isload = false;
					}
					linear.setVisibility(View.GONE);
				} else {
					notFind.setVisibility(View.VISIBLE);
					if (mPullRefreshListView != null) {
						mPullRefreshListView.setVisibility(View.GONE);
					}
				}

			}

			// 调用PullToRefreshBase的方法，结束刷新状态。
			if (isRefresh) {
				mPullRefreshListView.onRefreshComplete();
				isRefresh = false;
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * 对网络连接状态的判断
	 * 
	 * 
	 */
	public Handler handler = new Handler() {
		// The handler is created during field initialisation on the main thread, so its toasts
		// appear on the UI thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 网络连接错误
			case connecthandler:
				Toast.makeText(context, "亲，您的网络不给力哦！", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public String getPageCode() {
		return "PN10022";
	}
}
