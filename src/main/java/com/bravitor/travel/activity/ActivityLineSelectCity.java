/*
 * Lets the user pick a departure city: init shows the city passed in the "selected_city" extra and
 * starts ChuFaCityTask, which loads all departure cities into the list adapter. Tapping a city
 * returns it as the "selectCity" extra with RESULT_OK and closes the screen, which is what
 * ActivityLine checks in onActivityResult. Load errors go through handler to show a network toast,
 * and the list is left empty.
 */
package com.bravitor.travel.activity;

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
import com.bravitor.travel.adapter.ActivityLineSelectCityAdapter;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.LineDestinationEntity;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 线路出发城市选择类
 * 
 */
public class ActivityLineSelectCity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/** 上下文 */
	private Context context;

	/** 当前选择的出发城市 */
	private String selectedCity;

	/** 城市ID */
	private int cityID;

	/** 返回按钮 */
	private ImageButton mImageButton_back;

	/** 标题文本 */
	private TextView mTextView_title;

	/** 显示当前选则哪个城市的文本 */
	private TextView mTextView_seletedCity;

	/** 显示所有城市的列表容器 */
	private ListView mListView_citys;

	/** 城市列表适配器 */
	private ActivityLineSelectCityAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_select_city);
		TourismApplication.getInstance().addActivity(this);
		this.context = this;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {

		mImageButton_back = (ImageButton) findViewById(R.id.TopHead_backButton);
		mTextView_title = (TextView) findViewById(R.id.TopHead_title);
		mTextView_seletedCity = (TextView) findViewById(R.id.ActivityLineSelectCity_selectedCity);
		mListView_citys = (ListView) findViewById(R.id.ActivityLineSelectCity_ListView);
		mTextView_title.setText("出发城市选择");

		// 初始化适配器
		mAdapter = new ActivityLineSelectCityAdapter(this);
		mListView_citys.setAdapter(mAdapter);
		mListView_citys.setOnItemClickListener(this);
		// 获得从上级界面传递过来的参数
		mTextView_seletedCity.setText(getIntent().getStringExtra("selected_city"));

		ChuFaCityTask task = new ChuFaCityTask();
		task.execute();

		mImageButton_back.setOnClickListener(this);
	}

	@Override
	public String getPageCode() {
		return "PN00005";
	}

	@Override
	public void onClick(View view) {
		if (mImageButton_back.getId() == view.getId()) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List items are LineDestinationEntity objects; their shi name is the city sent back.
		LineDestinationEntity entity = (LineDestinationEntity) parent
				.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.putExtra("selectCity", entity.getShiName());
		// The result must be set before finish so the caller receives RESULT_OK and the
		// "selectCity" extra.
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 所有出发地的请求
	 */
	private class ChuFaCityTask extends
			AsyncTask<Void, WSError, List<LineDestinationEntity>> {

		@Override
		protected List<LineDestinationEntity> doInBackground(Void... params) {
			TourismGetApi service = new TourismGetApiImpl();
			// Starts as an empty list, so after either exception the task returns an empty list
			// rather than null.
			List<LineDestinationEntity> mudidiLists = new ArrayList<LineDestinationEntity>();
			try {
				mudidiLists = service.getLineChuFaCityList();
			} catch (JSONException e) {
				e.printStackTrace();
				// Both failure kinds send message 1, which handler turns into the same network
				// toast.
				handler.sendMessage(handler.obtainMessage(1));
			} catch (WSError e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(1));
			}
			return mudidiLists;
		}

		@Override
		protected void onPostExecute(List<LineDestinationEntity> result) {
			// Null or empty results leave the adapter untouched, so the list keeps whatever it
			// already showed.
			if (result != null && result.size() > 0) {
				mAdapter.setList(result);
				mAdapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so the toast it shows for
	 * message 1 runs there.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(ActivityLineSelectCity.this, "亲，您的网络不给力哦！",
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
}
