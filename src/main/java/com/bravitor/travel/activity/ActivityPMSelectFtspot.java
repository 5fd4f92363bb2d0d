/*
 * Lets the user pick a scenic spot for the photo contest from a paged, searchable server list. The
 * chosen PhotoMatchFtspot is returned as "selectFtspot" with RESULT_OK. loadFirstPage resets
 * mCurrPage to 0 and starts a request, and pull-to-refresh calls loadNextPage to fetch the next
 * page. GetFtspotTask sends currPage, pageSize and the trimmed search text. Its onPostExecute
 * either replaces the adapter list (first page, with a "其他" row in front) or appends to it, and
 * moves mCurrPage forward only when a page has items. Background errors send message 1 to handler,
 * which shows a network toast.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.ActivityPhotoMatchSelectFtspotAdapter;
import com.bravitor.travel.api.PhotoMatchFtspot;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.AsyncTask;
import com.bravitor.travel.util.NetworkUntil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 照片单选择景点
 */
public class ActivityPMSelectFtspot extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	// 控件
	private TextView mTextView_title;
	private ImageButton mImageButton_back;
	private PullToRefreshListView mListView_ftspot;
	private EditText mEditText_search;
	private Button mButton_search;

	// 获取景点网络访问
	private GetFtspotTask mGetFtspotTask;
	// 当前页
	private int mCurrPage;
	// 请求参数
	private ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();
	// 展示一页数据中的最大数
	private int mPageSize = 20;
	// adapter
	private ActivityPhotoMatchSelectFtspotAdapter mAdapter;

	// loading框
	private Dialog mProgressDialog;
	// 上下文
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm_select_ftspot);
		TourismApplication.getInstance().addActivity(this);
		context = this;

		init();
	}

	/**
	 * 对控件进行初始化
	 */
	private void init() {
		mImageButton_back = (ImageButton) findViewById(R.id.TopHead_backButton);
		mTextView_title = (TextView) findViewById(R.id.TopHead_title);
		mListView_ftspot = (PullToRefreshListView) findViewById(R.id.ActivityPMSelectFtspot_listview);
		mEditText_search = (EditText) findViewById(R.id.ActivityPMSelectFtspot_EditText_search);
		mButton_search = (Button) findViewById(R.id.ActivityPMSelectFtspot_Button_search);

		mTextView_title.setText("景点选择");

		// Created once and reused, so each first-page load shows the same dialog. Later pages use
		// only the pull-to-refresh indicator.
		mProgressDialog = MyProgressDialog.creatDialog(this, "加载中...", true, true);

		// A pending task made here gives loadFirstPage a task whose status it can check on the
		// very first call.
		mGetFtspotTask = new GetFtspotTask();
		mAdapter = new ActivityPhotoMatchSelectFtspotAdapter(this);
		mListView_ftspot.setAdapter(mAdapter);

		mListView_ftspot.setOnRefreshListener(this);
		mListView_ftspot.setOnItemClickListener(this);

		mImageButton_back.setOnClickListener(this);
		mButton_search.setOnClickListener(this);

		//直接请求第一页数据
		loadFirstPage();
	}

	@Override
	public String getPageCode() {
		return null;
	}

	@Override
	public void onClick(View v) {
		if (mImageButton_back.getId() == v.getId()) {
			//返回
			finish();
		} else if (mButton_search.getId() == v.getId()) {
			//搜索按钮
			if (TextUtils.isEmpty(mEditText_search.getText())) {
				Toast.makeText(this, "请输入景点名称", Toast.LENGTH_LONG).show();
			} else {
				//加载第一页的数据
				loadFirstPage();
			}
		}
	}

	/**
	 * ui开始请求的数据，也就是第一页
	 */
	public void loadFirstPage() {
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		// 设置当前为第0页
		mCurrPage = 0;
		// 正在进行的请求结果作废，改为请求第一页
		if (mGetFtspotTask.getStatus() == AsyncTask.Status.RUNNING) {
			// The old task still completes, but its onPostExecute returns early, so an earlier
			// search cannot overwrite the new one. The replacement starts PENDING, so loadNextPage
			// executes it at once.
			mGetFtspotTask.mDiscard = true;
			mGetFtspotTask = new GetFtspotTask();
		}
		// 开始网络请求
		loadNextPage();
	}

	/**
	 * 请求网络数据
	 */
	private void loadNextPage() {
		// At most one request runs at a time. A pending task is started, and a running one is left
		// alone, so an extra pull is dropped. A finished task is replaced by a new one
		// rather than run again.
		if (mGetFtspotTask.getStatus() == AsyncTask.Status.PENDING) {
			mGetFtspotTask.execute();
		} else if (mGetFtspotTask.getStatus() == AsyncTask.Status.RUNNING) {
		} else if (mGetFtspotTask.getStatus() == AsyncTask.Status.FINISHED) {
			mGetFtspotTask = new GetFtspotTask();
			mGetFtspotTask.execute();
		}
	}

	/**
	 * 异步请求网络数据
	 */
	private class GetFtspotTask extends AsyncTask<Void, WSError, List<PhotoMatchFtspot>> {
		// 结果作废（已被新的搜索取代）
		private boolean mDiscard;
		// 请求失败
		private boolean mFailed;

		@Override
		protected List<PhotoMatchFtspot> doInBackground(Void... params) {
			//服务的业务层
			TourismGetApi tourismGetApiImpl = new TourismGetApiImpl();
			// 请求数据。。。
			mNameValuePair.clear();
			// The server page is 1-based: mCurrPage 0 sends "1", and after two loaded pages
			// mCurrPage 2 sends "3". mNameValuePair is a shared field that is cleared and refilled
			// on every run.
			mNameValuePair.add(new BasicNameValuePair("currPage", String.valueOf(mCurrPage + 1)));
			mNameValuePair.add(new BasicNameValuePair("pageSize", String.valueOf(mPageSize)));
			mNameValuePair.add(new BasicNameValuePair("JingDianName", mEditText_search.getText().toString().trim()));

			// On a JSON or network error the task is marked failed and the network toast is shown.
			// A failed later page leaves the list as it is; a failed first page shows only "其他".
			List<PhotoMatchFtspot> ftspotList = new ArrayList<PhotoMatchFtspot>();

			try {
				//调用service的业务层方法
				ftspotList = tourismGetApiImpl.getPhotoMatchFtspot(mNameValuePair);
			} catch (JSONException e) {
				e.printStackTrace();
				mFailed = true;
				handler.obtainMessage(1).sendToTarget();
			} catch (WSError e) {
				e.printStackTrace();
				mFailed = true;
				//网络异常
				handler.obtainMessage(1).sendToTarget();
			}
			return ftspotList;
		}

		@Override
		protected void onPostExecute(List<PhotoMatchFtspot> result) {
			// Set by loadFirstPage when a newer search replaced this task. The dialog and the list
			// are left to the newer task.
			if (mDiscard) {
				return;
			}
			// 隐藏进度条
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			// mCurrPage is not advanced here, so the next pull asks for the same page again.
			if (mFailed && mCurrPage > 0) {
				mListView_ftspot.onRefreshComplete();
				super.onPostExecute(result);
				return;
			}

			// The local list starts non-null, so the else branch runs only when
			// getPhotoMatchFtspot itself returns null.
			if (result != null) {
				if (mCurrPage <= 0) {// 第一页
					//增加一个其他选项
					PhotoMatchFtspot otherFtspot = new PhotoMatchFtspot();
					otherFtspot.setId("");
					otherFtspot.setName("其他");
					List<PhotoMatchFtspot> arry = new ArrayList<PhotoMatchFtspot>();
					arry.add(otherFtspot);
					arry.addAll(result);
					// For example, 20 results from page 1 give 21 rows, with "其他" at the top.
					mAdapter.setList(arry);
				} else if (mCurrPage > 0) {
					mAdapter.addList(result);
				}

				// A non-empty page moves the counter: after a 20-row first page mCurrPage is 1, so
				// the next pull sends "2". An empty later page leaves the counter unchanged and
				// shows the last-page toast. An empty first page shows only "其他" and no toast.
				if (result.size() > 0) {
					mCurrPage++;
				} else if (result.size() <= 0) {
					if (mCurrPage > 0) {
						// 已经是最后一页
						Toast.makeText(ActivityPMSelectFtspot.this, "已经是最后一页", Toast.LENGTH_LONG).show();
					}
				}

				mAdapter.notifyDataSetChanged();
				mListView_ftspot.onRefreshComplete();
			} else {
				// For a null later page the last-page toast appears only while the network is
				// available. The list is kept.
				if (mCurrPage > 0) {
					NetworkUntil.getInstance();
					if (NetworkUntil.isNetworkAvailable(context)) {
						// 已经是最后一页
						Toast.makeText(ActivityPMSelectFtspot.this, "已经是最后一页", Toast.LENGTH_LONG).show();
					}

				} else {
					// A null first page clears the rows shown so far, unless the adapter has no
					// list yet.
					if (mAdapter.getList() != null) {
						mAdapter.getList().clear();
						mAdapter.notifyDataSetChanged();
					}
				}
				mListView_ftspot.onRefreshComplete();
			}

			super.onPostExecute(result);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item may be the "其他" row built in onPostExecute or a row from the server.
		PhotoMatchFtspot entity = (PhotoMatchFtspot) parent.getItemAtPosition(position);
		
		Intent intent = new Intent();
		// putExtra with an object compiles only because PhotoMatchFtspot is Serializable or
		// Parcelable.
		intent.putExtra("selectFtspot", entity);

		setResult(RESULT_OK, intent);

		// 结束
		finish();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// While a request is still running, loadNextPage does nothing, so repeated pulls do not
		// stack requests.
		loadNextPage();
	}

	/**
	 * 网络错误提示
	 */
	public Handler handler = new Handler() {
		// The handler is created with the activity, so its toast is shown on the looper of the
		// thread that built the activity, not inside doInBackground.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 is sent only from doInBackground on WSError or JSONException.
			case 1:
				Toast.makeText(ActivityPMSelectFtspot.this, "亲，您的网络不给力哦！", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
}
