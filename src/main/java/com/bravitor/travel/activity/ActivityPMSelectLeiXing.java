/*
 * Shows the photo-contest types fetched once from the server, with the currently chosen type shown
 * above the list. The tapped PhotoMatchType is returned as "selectType" with RESULT_OK. init shows
 * a loading dialog and starts getTypeTask. Its onPostExecute dismisses the dialog and fills the
 * adapter. Fetch errors send message 1 to handler, which shows a network toast.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.ActivityPhotoMatchSelectTypeAdapter;
import com.bravitor.travel.api.PhotoMatchType;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.AsyncTask;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 类型选择
 */
public class ActivityPMSelectLeiXing extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	// 控件
	private TextView mTextView_title;
	private ImageButton mImageButton_back;
	private TextView mTextView_seletedLeiXing;
	private ListView mListView_leixing;

	// adapter
	private ActivityPhotoMatchSelectTypeAdapter mAdapter;

	// loading框
	private Dialog mProgressDialog;
	// 上下文
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm_select_leixing);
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
		mTextView_seletedLeiXing = (TextView) findViewById(R.id.ActivityPMSelectLeiXing_selectedleixing);
		mListView_leixing = (ListView) findViewById(R.id.ActivityPMSelectLeiXing_listview);

		mTextView_title.setText("类型选择");

		mAdapter = new ActivityPhotoMatchSelectTypeAdapter(this);

		mProgressDialog = MyProgressDialog.creatDialog(this, "加载中...", true, true);
		// Shown before the task starts and dismissed in onPostExecute, whether or not the fetch
		// worked.
		mProgressDialog.show();

		mListView_leixing.setAdapter(mAdapter);

		mListView_leixing.setOnItemClickListener(this);

		// Comes from the caller's intent extra "selected_type". If that extra is absent, the label
		// shows no text.
		mTextView_seletedLeiXing.setText(getIntent().getStringExtra("selected_type"));

		// 开始请求数据
		new getTypeTask().execute();

		mImageButton_back.setOnClickListener(this);
	}

	@Override
	public String getPageCode() {
		return null;
	}

	@Override
	public void onClick(View v) {
		if (mImageButton_back.getId() == v.getId()) {
			finish();
		}
	}

	private class getTypeTask extends AsyncTask<Void, WSError, List<PhotoMatchType>> {

		@Override
		protected List<PhotoMatchType> doInBackground(Void... params) {
			//景点服务业务层
			TourismGetApi tourismGetApiImpl = new TourismGetApiImpl();

			List<PhotoMatchType> destinationList = new ArrayList<PhotoMatchType>();

			try {
				
				// On either exception destinationList stays the empty list created above, so
				// onPostExecute leaves the adapter unchanged.
				destinationList = tourismGetApiImpl.getPhotoType();
			} catch (JSONException e) {
				e.printStackTrace();
				handler.obtainMessage(1).sendToTarget();
			} catch (WSError e) {
				e.printStackTrace();
				handler.obtainMessage(1).sendToTarget();
			}
			return destinationList;
		}

		@Override
		protected void onPostExecute(List<PhotoMatchType> result) {
			// 隐藏进度条
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			// A null or empty result keeps the adapter's earlier contents. There is no retry, so
			// the list stays empty until the screen is opened again.
			if (result != null && result.size() > 0) {
				mAdapter.setList(result);
				mAdapter.notifyDataSetChanged();
			}

			super.onPostExecute(result);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PhotoMatchType entity = (PhotoMatchType) parent.getItemAtPosition(position);
		
		Intent intent = new Intent();
		// PhotoMatchType must be Serializable or Parcelable for this putExtra overload to compile.
		intent.putExtra("selectType", entity);

		setResult(RESULT_OK, intent);

		// 结束
		finish();
	}

	/**
	 * Message 1 is sent from getTypeTask.doInBackground on either a JSONException or a WSError.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(ActivityPMSelectLeiXing.this, "亲，您的网络不给力哦！", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
}
