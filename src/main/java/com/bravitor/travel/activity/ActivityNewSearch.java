/*
 * Searches a tourism service for spots, lines and tickets that match a typed name, and shows each
 * kind in its own pull-to-refresh list on one of three tabs. A search click saves the query into a
 * comma-separated history in shared preferences, resets the three page counters and starts six
 * background tasks: three page loaders and three count loaders. Every task fills its own parameter
 * list from the shared fields SearchName, laitude and longitude; the location client overwrites
 * the last two whenever a fix arrives. Results come back on the UI thread, where page loaders
 * advance their counters and count loaders update the single result-count label only while their
 * tab indicator is visible. The type field, set by tab clicks, routes item clicks and pull
 * refreshes to the matching list, and network errors reach the user through the handler's message
 * 1.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.adapter.ActivityLineListAdapter;
import com.bravitor.travel.adapter.ActivityTicketAdapter;
import com.bravitor.travel.adapter.ActivityspotsAdapter;
import com.bravitor.travel.adapter.AutoCompleteAdapter;
import com.bravitor.travel.api.FtSpotEntity;
import com.bravitor.travel.api.LineEntity;
import com.bravitor.travel.api.TicketEntity;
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
 * 新搜索页面
 * 
 */
public class ActivityNewSearch extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * This activity itself, kept as the Context handed to the adapters and to the
	 * network-availability checks.
	 */
	private Activity context;
	private ImageButton mSearch_back;
	private AutoCompleteTextView mSearch_content;
	/**
	 * mCancle_btn clears the search box; the text watcher keeps it visible only while the box
	 * holds text.
	 */
	private ImageView mSearch_btn, mCancle_btn;
	/**
	 * One label shared by all three tabs; whichever tab is active writes its own result count
	 * here.
	 */
	private TextView mSearch_Spotsnum;
	private RelativeLayout mRelativeLayout_key, mRel_jingdian, mRel_line,
			mRel_ticket;
	/**
	 * Tab indicators; the background tasks read their visibility, not the type field, to decide
	 * which tab is active. After any tab click exactly one of them is VISIBLE.
	 */
	private ImageView mOnclick1, mOnclick2, mOnclick3;
	/**
	 * Each no-data layout pairs with one list and replaces it when a first page fails while the
	 * network is available.
	 */
	private LinearLayout mLinearLayot_noData1;// 无数据页面
	private LinearLayout mLinearLayot_noData2;
	private LinearLayout mLinearLayot_noData3;
	private LinearLayout mLinearLayout_spots, mLinearLayout_lines,
			mLinearLayout_tickets;
	private PullToRefreshListView mSpots_listview, mLines_listview,
			mTickets_listview;

	/**
	 * A single dialog shared by the three list tasks: any of them may show it for a first page,
	 * but only the task of the visible tab dismisses it.
	 */
	private Dialog mProgressDialog; // 进度条
	/**
	 * Page size sent with every list request.
	 */
	private int mPageSize = 8;
	/**
	 * Each task owns one list and clears and refills it on every run: 1 spots page, 2 lines page,
	 * 3 tickets page, 4 spots count, 5 lines count, 6 tickets count.
	 */
	private ArrayList<NameValuePair> mNameValuePair1 = new ArrayList<NameValuePair>();
	private ArrayList<NameValuePair> mNameValuePair2 = new ArrayList<NameValuePair>();
	private ArrayList<NameValuePair> mNameValuePair3 = new ArrayList<NameValuePair>();
	private ArrayList<NameValuePair> mNameValuePair4 = new ArrayList<NameValuePair>();
	private ArrayList<NameValuePair> mNameValuePair5 = new ArrayList<NameValuePair>();
	private ArrayList<NameValuePair> mNameValuePair6 = new ArrayList<NameValuePair>();
	private ActivityspotsAdapter mActivityspotsAdapter;
	private ActivityLineListAdapter mActivityLineListAdapter;
	private ActivityTicketAdapter mActivityTicketAdapter;
	/**
	 * Pages already loaded per list; each request asks for this plus one. After two non-empty
	 * pages mCurrPage1 is 2, so the next pull requests page 3. loadFirstPage resets it to 0.
	 */
	private int mCurrPage1, mCurrPage2, mCurrPage3;
	/**
	 * Trimmed query captured when search is clicked; the tasks read this field rather than the
	 * box, so editing the box changes nothing until the next search.
	 */
	private String SearchName;
	/**
	 * Starts at 1 and is changed only by the tab clicks.
	 */
	private int type = 1;// 1、为景点，2、为线路，3、为门票
	/**
	 * Fallback coordinates sent until the first location fix replaces them; kept as strings
	 * because they go straight into request parameters.
	 */
	private String laitude = "37.890277";
	private String longitude = "112.550864";
	private LocationClient mLocationClient = null;
	/**
	 * True only after a fix that carries a non-empty address.
	 */
	private boolean isLocation = false;
	/**
	 * Backs the suggestion box: history entries, followed by the delete-history entry as the last
	 * element whenever the history is non-empty.
	 */
	private ArrayList<String> mOriginalValues = new ArrayList<String>();
	/**
	 * Each field holds the current instance of a task; the load methods replace finished or
	 * cancelled instances with new ones instead of executing them again.
	 */
	private GetSpotsList mGetSpotsList;
	private LineTask mGetLineList;
	private GetTicketList mGetTicketList;
	private GetSpotsNum mGetSpotsNum; // 景点数量
	private GetLinesNum mGetLinesNum; // 线路数量
	private GetTicketsNum mGetTicketNum;
	private AutoCompleteAdapter adapter;// 建议框
	/**
	 * Latest counts as returned text; null before any search or after a failed count, which hides
	 * the label when that tab is chosen.
	 */
	private String spotsnum1 = null, linesnum1 = null, ticketsnum1 = null;
	Intent intent;
	/**
	 * key comes from the launching intent and, when non-empty, prefills the search box.
	 */
	private String key = null;
	private String flag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_search);
		context = ActivityNewSearch.this;
		// Views, adapters and task instances are built first; location updates then start so the
		// coordinates can improve before the user searches.
		init();
		locationView();
	}

	/**
	 * Binds views, reads the extras, creates one instance of each task and each adapter, loads the
	 * saved history into the suggestions and wires all listeners. No request starts here; a
	 * prefilled key still waits for a search click.
	 */
	private void init() {
		mSearch_back = (ImageButton) findViewById(R.id.ActivityMytravel_newSearch_backButton);
		mSearch_content = (AutoCompleteTextView) findViewById(R.id.auto);
		mSearch_btn = (ImageView) findViewById(R.id.Activity_Btn_Search);
		mCancle_btn = (ImageView) findViewById(R.id.Activity_Btn_Cancle);
		mSearch_Spotsnum = (TextView) findViewById(R.id.Activity_New_Search_SpotsNum);
		mRel_jingdian = (RelativeLayout) findViewById(R.id.Activity_New_Search_Rel_JingDian);
		mRel_line = (RelativeLayout) findViewById(R.id.Activity_New_Search_Rel_Line);
		mRel_ticket = (RelativeLayout) findViewById(R.id.Activity_New_Search_Rel_Ticket);
		mSpots_listview = (PullToRefreshListView) findViewById(R.id.ActvitySearch_Spots_list);
		mLines_listview = (PullToRefreshListView) findViewById(R.id.ActvitySearch_Line_list);
		mTickets_listview = (PullToRefreshListView) findViewById(R.id.ActvitySearch_Ticket_list);
		mLinearLayout_tickets = (LinearLayout) findViewById(R.id.Activity_linearLayout_ticket);
		mLinearLayout_spots = (LinearLayout) findViewById(R.id.Activity_linearLayout_spots);
		mLinearLayout_lines = (LinearLayout) findViewById(R.id.Activity_linearLayout_line);
		mLinearLayot_noData1 = (LinearLayout) findViewById(R.id.Activity_no_data1);
		mLinearLayot_noData2 = (LinearLayout) findViewById(R.id.Activity_no_data2);
		mLinearLayot_noData3 = (LinearLayout) findViewById(R.id.Activity_no_data3);

		intent = getIntent();
		key = intent.getStringExtra("key");
		flag = intent.getStringExtra("flag");
		if (null != key && !"".equals(key)) {
			mSearch_content.setText(key);
		}
		mRelativeLayout_key = (RelativeLayout) findViewById(R.id.Activity_rel_key);
		mRelativeLayout_key.setOnClickListener(this);

		mOnclick1 = (ImageView) findViewById(R.id.ActivityNewS_Img1);
		mOnclick2 = (ImageView) findViewById(R.id.ActivityNewS_Img2);
		mOnclick3 = (ImageView) findViewById(R.id.ActivityNewS_Img3);

		mCancle_btn.setVisibility(View.GONE);
		// New instances start PENDING, so the first load call executes them directly.
		mGetSpotsList = new GetSpotsList();
		mGetLineList = new LineTask();
		mGetTicketList = new GetTicketList();
		mGetSpotsNum = new GetSpotsNum();
		mGetLinesNum = new GetLinesNum();
		mGetTicketNum = new GetTicketsNum();

		mProgressDialog = MyProgressDialog.creatDialog(this, "加载中...", true, true);//进度条
		
		mActivityspotsAdapter = new ActivityspotsAdapter(context);
		mActivityLineListAdapter = new ActivityLineListAdapter(context);
		mActivityTicketAdapter = new ActivityTicketAdapter(context);

		// History is stored in the "network_url" preferences under "history" as entries each
		// followed by a comma, newest first. For example "b,a," splits into [b, a], because
		// String.split drops trailing empty strings.
		String longhistory = context.getSharedPreferences("network_url",
				Context.MODE_PRIVATE).getString("history", "");
		String[] historyString = new String[] {};
		if (!"".equals(longhistory)) {
			historyString = longhistory.split(",");
			for (int i = 0; i < historyString.length; i++) {
				mOriginalValues.add(historyString[i]);
			}
		}
		// The delete-history entry is added only when at least one entry was read; an empty stored
		// string leaves historyString with length 0.
		if (historyString.length != 0) {
			mOriginalValues.add("删除历史记录");
		}
		adapter = new AutoCompleteAdapter(ActivityNewSearch.this,
				mOriginalValues, 7);
		mSearch_content.setAdapter(adapter);
		mSpots_listview.setAdapter(mActivityspotsAdapter);
		mLines_listview.setAdapter(mActivityLineListAdapter);
		mTickets_listview.setAdapter(mActivityTicketAdapter);
		// This activity is the single refresh listener for all three lists; onRefresh uses type to
		// choose which list to page.
		mSpots_listview.setOnRefreshListener(this);
		mLines_listview.setOnRefreshListener(this);
		mTickets_listview.setOnRefreshListener(this);
		
		mSearch_content.addTextChangedListener(watcher);
		mSearch_btn.setOnClickListener(this);
		mCancle_btn.setOnClickListener(this);
		mRel_jingdian.setOnClickListener(this);
		mRel_line.setOnClickListener(this);
		mRel_ticket.setOnClickListener(this);
		mSearch_back.setOnClickListener(this);
		mSpots_listview.setOnItemClickListener(this);
		mLines_listview.setOnItemClickListener(this);
		mTickets_listview.setOnItemClickListener(this);
	}
	
	

	@Override
	public String getPageCode() {
		return null;
	}
	
	/*--------------------------------------------------设置监听--------------------------------------------------------*/

	@Override
	public void onClick(View v) {
		// Search starts all six tasks whatever the tab, so switching tabs afterwards shows results
		// already loaded.
		if (mSearch_btn.getId() == v.getId()) {
			// An empty or whitespace-only query hides all three panes and shows a prompt toast
			// instead of searching.
			if (!"".equals(mSearch_content.getText().toString().trim())) {
				// The pane to show follows whichever tab indicator is visible. If none is visible,
				// none of these blocks runs and the panes keep their current state.
				if (mOnclick1.getVisibility() == View.VISIBLE) {
					mLinearLayout_spots.setVisibility(View.VISIBLE);
					mLinearLayout_lines.setVisibility(View.GONE);
					mLinearLayout_tickets.setVisibility(View.GONE);
				}
				if (mOnclick2.getVisibility() == View.VISIBLE) {
					mLinearLayout_spots.setVisibility(View.GONE);
					mLinearLayout_lines.setVisibility(View.VISIBLE);
					mLinearLayout_tickets.setVisibility(View.GONE);
				}
				if (mOnclick3.getVisibility() == View.VISIBLE) {
					mLinearLayout_spots.setVisibility(View.GONE);
					mLinearLayout_lines.setVisibility(View.GONE);
					mLinearLayout_tickets.setVisibility(View.VISIBLE);
				}
				// SearchName must be set before the tasks start, because their doInBackground
				// reads it.
				SearchName = mSearch_content.getText().toString().trim();
				loadFirstPage1();
				loadFirstPage2();
				loadFirstPage3();
				loadSpotsNum();
				loadLinesNum();
				loadTicketsNum();

				// saveHistory reads the untrimmed box text, so leading or trailing spaces are
				// saved as part of the entry.
				saveHistory("history", mSearch_content);
			} else {
				
				mLinearLayout_spots.setVisibility(View.GONE);
				mLinearLayout_lines.setVisibility(View.GONE);
				mLinearLayout_tickets.setVisibility(View.GONE);
				Toast.makeText(context, "请输入景点名/线路名/门票名称", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (mRel_jingdian.getId() == v.getId()) {
			// Each tab click sets type, switches the indicator and pane, and refreshes the shared
			// label from the count stored for that tab, hiding it while no count has arrived.
			type = 1;
			mOnclick1.setVisibility(View.VISIBLE);
			mOnclick2.setVisibility(View.INVISIBLE);
			mOnclick3.setVisibility(View.INVISIBLE);
			mLinearLayout_spots.setVisibility(View.VISIBLE);
			mLinearLayout_lines.setVisibility(View.GONE);
			mLinearLayout_tickets.setVisibility(View.GONE);
			if (null == spotsnum1) {
				mSearch_Spotsnum.setVisibility(View.GONE);
			} else {
				mSearch_Spotsnum.setText("共搜索到" + spotsnum1 + "个结果");
				mSearch_Spotsnum.setVisibility(View.VISIBLE);
			}
		} else if (mRel_line.getId() == v.getId()) {
			type = 2;
			mOnclick1.setVisibility(View.INVISIBLE);
			mOnclick2.setVisibility(View.VISIBLE);
			mOnclick3.setVisibility(View.INVISIBLE);
			mLinearLayout_spots.setVisibility(View.GONE);
			mLinearLayout_lines.setVisibility(View.VISIBLE);
			mLinearLayout_tickets.setVisibility(View.GONE);
			if (null == linesnum1) {
				mSearch_Spotsnum.setVisibility(View.GONE);
			} else {
				mSearch_Spotsnum.setText("共搜索到" + linesnum1 + "个结果");
				mSearch_Spotsnum.setVisibility(View.VISIBLE);
			}
		} else if (mRel_ticket.getId() == v.getId()) {
			type = 3;
			mOnclick1.setVisibility(View.INVISIBLE);
			mOnclick2.setVisibility(View.INVISIBLE);
			mOnclick3.setVisibility(View.VISIBLE);
			mLinearLayout_spots.setVisibility(View.GONE);
			mLinearLayout_lines.setVisibility(View.GONE);
			mLinearLayout_tickets.setVisibility(View.VISIBLE);

			if (null == ticketsnum1) {
				mSearch_Spotsnum.setVisibility(View.GONE);
			} else {
				mSearch_Spotsnum.setText("共搜索到" + ticketsnum1 + "个结果");
				mSearch_Spotsnum.setVisibility(View.VISIBLE);
			}
		} else if (mCancle_btn.getId() == v.getId()) {
			// Clearing the text fires the watcher, which hides this button again.
			mSearch_content.setText("");
		} else if (mSearch_back.getId() == v.getId()) {
			finish();
		}
	}
	/*-----------------------------------------------加载数据（首页加载）------------------------------------------------------*/
	/**
	 * 景点
	 */
	public void loadFirstPage1() {
		// Resetting to 0 makes the next result replace the list rather than append to it, and
		// makes the task show the progress dialog. A running task is asked to cancel without
		// interruption and swapped for a new instance, so the new query starts at once.
		mCurrPage1 = 0;
		if (mGetSpotsList.getStatus() == AsyncTask.Status.RUNNING) {
			mGetSpotsList.cancel(false);
			mGetSpotsList = new GetSpotsList();
		}
		loadNextPage1();
	}
	
	
	/**
	 * 景点
	 */
	private void loadNextPage1() {

		// PENDING runs as is; RUNNING does nothing, so a pull during a load is dropped; FINISHED
		// gets a new instance that then runs. A cancelled instance that has not yet reached
		// FINISHED counts as RUNNING here.
		if (mGetSpotsList.getStatus() == AsyncTask.Status.PENDING) {
			mGetSpotsList.execute();
		} else if (mGetSpotsList.getStatus() == AsyncTask.Status.RUNNING) {

		} else if (mGetSpotsList.getStatus() == AsyncTask.Status.FINISHED) {
			mGetSpotsList = new GetSpotsList();
			mGetSpotsList.execute();
		}
	}

	/**
	 * 线路
	 */
	public void loadFirstPage2() {
		// Same reset-and-replace scheme as the spots list, for lines.
		mCurrPage2 = 0;
		if (mGetLineList.getStatus() == AsyncTask.Status.RUNNING) {
			mGetLineList.cancel(false);
			mGetLineList = new LineTask();
		}
		loadNextPage2();
	}

	private void loadNextPage2() {

		// Same status dispatch as loadNextPage1, for the lines task.
		if (mGetLineList.getStatus() == AsyncTask.Status.PENDING) {
			mGetLineList.execute();
		} else if (mGetLineList.getStatus() == AsyncTask.Status.RUNNING) {

		} else if (mGetLineList.getStatus() == AsyncTask.Status.FINISHED) {
			mGetLineList = new LineTask();
			mGetLineList.execute();
		}
	}

	/**
	 * 门票
	 */
	public void loadFirstPage3() {
		// Same reset-and-replace scheme as the spots list, for tickets.
		mCurrPage3 = 0;
		if (mGetTicketList.getStatus() == AsyncTask.Status.RUNNING) {
			mGetTicketList.cancel(false);
			mGetTicketList = new GetTicketList();
		}
		loadNextPage3();
	}

	private void loadNextPage3() {

		// Same status dispatch as loadNextPage1, for the tickets task.
		if (mGetTicketList.getStatus() == AsyncTask.Status.PENDING) {
			mGetTicketList.execute();
		} else if (mGetTicketList.getStatus() == AsyncTask.Status.RUNNING) {

		} else if (mGetTicketList.getStatus() == AsyncTask.Status.FINISHED) {
			mGetTicketList = new GetTicketList();
			mGetTicketList.execute();
		}
	}

	/**
	 * 加载景点数量
	 */
	private void loadSpotsNum() {
		// The count loaders use the same status dispatch but reset nothing; while a count task is
		// still RUNNING, a new search starts no second count request.
		if (mGetSpotsNum.getStatus() == AsyncTask.Status.PENDING) {
			mGetSpotsNum.execute();
		} else if (mGetSpotsNum.getStatus() == AsyncTask.Status.RUNNING) {

		} else if (mGetSpotsNum.getStatus() == AsyncTask.Status.FINISHED) {
			mGetSpotsNum = new GetSpotsNum();
			mGetSpotsNum.execute();
		}
	}

	/**
	 * 加载线路数量
	 */
	private void loadLinesNum() {
		if (mGetLinesNum.getStatus() == AsyncTask.Status.PENDING) {
			mGetLinesNum.execute();
		} else if (mGetLinesNum.getStatus() == AsyncTask.Status.RUNNING) {

		} else if (mGetLinesNum.getStatus() == AsyncTask.Status.FINISHED) {
			mGetLinesNum = new GetLinesNum();
			mGetLinesNum.execute();
		}
	}
	
	/**
	 * 加载门票数量
	 */
	private void loadTicketsNum() {
		if (mGetTicketNum.getStatus() == AsyncTask.Status.PENDING) {
			mGetTicketNum.execute();
		} else if (mGetTicketNum.getStatus() == AsyncTask.Status.RUNNING) {

		} else if (mGetTicketNum.getStatus() == AsyncTask.Status.FINISHED) {
			mGetTicketNum = new GetTicketsNum();
			mGetTicketNum.execute();
		}
	}

	/**
	 * 监听事件
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(mSearch_content.getText().toString())) {
				mCancle_btn.setVisibility(View.VISIBLE);
			} else {
				mCancle_btn.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (!"".equals(mSearch_content.getText().toString())) {
				mCancle_btn.setVisibility(View.VISIBLE);
			} else {
				mCancle_btn.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!"".equals(mSearch_content.getText().toString())) {
				mCancle_btn.setVisibility(View.VISIBLE);
			} else {
				mCancle_btn.setVisibility(View.GONE);
			}
		}
	};
	/*---------------------------------------------listview 监听------------------------------------------------------------*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// type decides which entity class the clicked row is cast to. Asking the AdapterView for
		// the item, rather than the adapter, keeps pull-to-refresh header rows from shifting the
		// index.
		if (type == 1) {
			FtSpotEntity ftSpotEntity = (FtSpotEntity) parent
					.getItemAtPosition(position);
			String idString = ftSpotEntity.getId();
			// A blank id shows a "data loading" toast and opens nothing.
			if (null != idString && !"".equals(idString)) {
				Bundle bundle = new Bundle();
				bundle.putString("id", idString);
				openActivity(ActivityFotDetail.class, bundle);
			} else {
				Toast.makeText(ActivityNewSearch.this, "数据正在加载", Toast.LENGTH_LONG)
						.show();
			}
		}
		if (type == 2) {
			LineEntity lineEntity = (LineEntity) parent
					.getItemAtPosition(position);
			String idString = lineEntity.getId();
			if (null != idString && !"".equals(idString)) {
				Bundle bundle = new Bundle();
				bundle.putString("id", idString);
				openActivity(ActivityLineDetail.class, bundle);
			} else {
				Toast.makeText(ActivityNewSearch.this, "数据正在加载", Toast.LENGTH_LONG)
						.show();
			}

		}
		if (type == 3) {
			TicketEntity ticketEntity = (TicketEntity) parent
					.getItemAtPosition(position);
			String idString = ticketEntity.getId();
			if (null != idString && !"".equals(idString)) {
				Bundle bundle = new Bundle();
				bundle.putString("id", idString);
				// The ticket detail screen also gets the current coordinates, which are the
				// fallback values if no fix has arrived yet, and the whole entity as a Parcelable.
				bundle.putString("weidu", laitude);
				bundle.putString("jingdu", longitude);
				bundle.putParcelable("TicketEntity", ticketEntity);
				openActivity(ActivityTicketDetail.class, bundle);
			} else {
				Toast.makeText(ActivityNewSearch.this, "数据正在加载", Toast.LENGTH_LONG)
						.show();
			}

		}
	}
	
	/*
	 * 定位使用经纬度
	 */
	private void locationView() {
		// Requests bd09ll coordinates with GPS enabled and repeats every scan span, given in
		// milliseconds, so about every 100 seconds.
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 是否打开GPS
		option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
		option.setPriority(1); // 设置定位优先级
		option.setProdName("tourism"); // 设置产品线名称。
		option.setScanSpan(100000);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceivePoi(BDLocation location) {

			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Every non-null fix overwrites the coordinates, even without an address. A
				// missing address clears isLocation and shows a toast, which can repeat on each
				// periodic fix.
				if (location != null) {
					laitude = Double.toString(location.getLatitude());
					longitude = Double.toString(location.getLongitude());

					if (location.getAddrStr() == null
							|| "".equals(location.getAddrStr())) {
						isLocation = false;
						Toast.makeText(ActivityNewSearch.this, "无法锁定您所在位置...",
								Toast.LENGTH_LONG).show();
					} else {
						isLocation = true;
					}
				}
			}
		});
		// Updates keep arriving until onDestroy stops the client.
		mLocationClient.start();// 开始定位
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull on any list pages the list of the current type, and only while the box is
		// non-empty. The request still uses SearchName from the last search click, not the current
		// box text.
		if (type == 1) {
			if (!"".equals(mSearch_content.getText().toString().trim())) {
				loadNextPage1();
			}
		} else if (type == 2) {
			if (!"".equals(mSearch_content.getText().toString().trim())) {
				loadNextPage2();
			}
		} else if (type == 3) {
			if (!"".equals(mSearch_content.getText().toString().trim())) {
				loadNextPage3();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the periodic location updates and clears each adapter's image-loader cache when
		// the adapter has one.
		super.onDestroy();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		if (mActivityLineListAdapter != null
				&& mActivityLineListAdapter.getmImageLoader() != null) {
			mActivityLineListAdapter.getmImageLoader().clearCache();
		}
		if (mActivityspotsAdapter != null
				&& mActivityspotsAdapter.getmImageLoader() != null) {
			mActivityspotsAdapter.getmImageLoader().clearCache();
		}
		if (mActivityTicketAdapter != null
				&& mActivityTicketAdapter.getmImageLoader() != null) {
			mActivityTicketAdapter.getmImageLoader().clearCache();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back behaves the same as the on-screen back button and simply finishes.
		finish();
	}
	/*--------------------------------------------内部异步类-------------------------------------------------------------*/

	/**
	 * 获取线路的数量 
	 */
	private class GetLinesNum extends AsyncTask<Void, WSError, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... pParams) {
			// Sends only the name. JSON, service and other failures all leave linesNum null; a
			// WSError also posts message 1 so the network toast appears on the UI thread, since
			// this method runs off it.
			TourismGetApi service = new TourismGetApiImpl();
			String linesNum = null;
			mNameValuePair5.clear();
			mNameValuePair5.add(new BasicNameValuePair("ming", SearchName));
			try {
				linesNum = service.getLinesCount(mNameValuePair5);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				Log.i("connect", "WS1");
				e.printStackTrace();
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return linesNum;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The count is stored either way. The label changes only if the lines tab is active,
			// and a null count hides it.
			if (null != result) {
				linesnum1 = result;
			} else {
				linesnum1 = null;
			}
			if (null != linesnum1 && mOnclick2.getVisibility() == View.VISIBLE) {
				mSearch_Spotsnum.setText("共搜索到" + linesnum1 + "个结果");
				mSearch_Spotsnum.setVisibility(View.VISIBLE);
			} else if (mOnclick2.getVisibility() == View.VISIBLE) {
				mSearch_Spotsnum.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 获取景点列表
	 */
	private class GetSpotsList extends
			AsyncTask<Void, WSError, List<FtSpotEntity>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog appears only for a first page; later pages show just the pull indicator.
			if (mCurrPage1 == 0) {
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
			}
		}

		@Override
		protected List<FtSpotEntity> doInBackground(Void... pParams) {
			TourismGetApi service = new TourismGetApiImpl();
			List<FtSpotEntity> ftSpotList = new ArrayList<FtSpotEntity>();// 新建景点列表
			mNameValuePair1.clear();
			// currPage is 1-based: mCurrPage1 0 sends "1".
			mNameValuePair1.add(new BasicNameValuePair("currPage",
					String.valueOf(mCurrPage1 + 1)));
			mNameValuePair1.add(new BasicNameValuePair("pageSize",
					String.valueOf(mPageSize)));
			mNameValuePair1
					.add(new BasicNameValuePair("weidu", String.valueOf(laitude)));
			mNameValuePair1.add(new BasicNameValuePair("jingdu", String
					.valueOf(longitude)));
			mNameValuePair1.add(new BasicNameValuePair("ming", SearchName));
			// Any failure returns null, which onPostExecute handles differently from an empty
			// list.
			try {
				ftSpotList = service.getFtSpotList(mNameValuePair1);
			} catch (JSONException e) {
				e.printStackTrace();
				ftSpotList = null;
			} catch (WSError e) {
				Log.i("connect", "WS1");
				e.printStackTrace();
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
				ftSpotList = null;
			} catch (Exception e) {
				ftSpotList = null;
				e.printStackTrace();
			}
			return ftSpotList;
		}

		@Override
		protected void onPostExecute(List<FtSpotEntity> result) {
			super.onPostExecute(result);
			if (result != null) {
				// Page 0 replaces the adapter's contents; later pages append.
				if (mCurrPage1 <= 0) {
					mActivityspotsAdapter.setList(result);
				} else if (mCurrPage1 > 0) {
					mActivityspotsAdapter.addList(result);
				}
				// The counter advances only on a non-empty page. With 3 pages loaded and page 4
				// empty, mCurrPage1 stays 3, a last-page toast appears, and the next pull asks for
				// page 4 again.
				if (result.size() > 0) {
					mCurrPage1 = mCurrPage1 + 1;
				} else if (mCurrPage1 > 0) {
					Toast.makeText(ActivityNewSearch.this, "已经是最后一页",
							Toast.LENGTH_LONG).show();
				}
				mActivityspotsAdapter.notifyDataSetChanged();
				mSpots_listview.onRefreshComplete();
				mSpots_listview.setVisibility(View.VISIBLE);
				mLinearLayot_noData1.setVisibility(View.GONE);
			} else {
				// Null on a later page shows the last-page toast only while the network is
				// available; offline it is silent apart from any WSError toast.
				if (mCurrPage1 > 0) {

					if (NetworkUntil.getInstance().isNetworkAvailable(
							ActivityNewSearch.this)) {
						Toast.makeText(ActivityNewSearch.this, "已经是最后一页",
								Toast.LENGTH_LONG).show();
					}
				} else {
					// Null on the first page clears the old results. Offline hides the whole pane
					// and the count label; online shows the no-data view in place of the list.
					if (mActivityspotsAdapter.getList() != null) {
						mActivityspotsAdapter.getList().clear();
						mActivityspotsAdapter.notifyDataSetChanged();
					}
					if (!NetworkUntil.getInstance().isNetworkAvailable(
							ActivityNewSearch.this)) {
						mLinearLayout_spots.setVisibility(View.GONE);
						mSearch_Spotsnum.setVisibility(View.GONE);
					} else {
						mSpots_listview.setVisibility(View.GONE);
						mLinearLayot_noData1.setVisibility(View.VISIBLE);
					}
				}
				mSpots_listview.onRefreshComplete();
			}
			// The three list tasks share one dialog, so only the active tab's result closes it;
			// results for hidden tabs leave it open, and if the active tab finishes first the
			// others keep loading without it.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				if (mOnclick1.getVisibility() == View.VISIBLE) {
					mProgressDialog.dismiss();
				}
			}
		}

	}

	/**
	 * 获取线路列表
	 */
	private class LineTask extends AsyncTask<Void, WSError, List<LineEntity>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same first-page-only dialog rule as the spots task.
			if (mCurrPage2 == 0) {
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
			}
		}

		@Override
		protected List<LineEntity> doInBackground(Void... params) {
			TourismGetApi server = new TourismGetApiImpl();
			List<LineEntity> lineLists = new ArrayList<LineEntity>();// 新建线路列表
			mNameValuePair2.clear();
			// Line requests carry page, size and name but no coordinates; only JSON and service
			// errors are caught here.
			mNameValuePair2.add(new BasicNameValuePair("currPage", String
					.valueOf(mCurrPage2 + 1)));
			mNameValuePair2.add(new BasicNameValuePair("pageSize", String
					.valueOf(mPageSize)));
			mNameValuePair2.add(new BasicNameValuePair("ming", SearchName));
			try {
				lineLists = server.getLineList(mNameValuePair2);
			} catch (JSONException e) {
				e.printStackTrace();
				lineLists = null;
			} catch (WSError e) {
				e.printStackTrace();
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
				lineLists = null;
			}

			return lineLists;
		}

		@Override
		protected void onPostExecute(List<LineEntity> result) {
			// Same replace, append, advance and no-data handling as the spots task, using
			// mCurrPage2 and the lines views.
			if (result != null) {
				if (mCurrPage2 <= 0) {
					mActivityLineListAdapter.setList(result);
				} else if (mCurrPage2 > 0) {
					mActivityLineListAdapter.addList(result);
				}
				if (result.size() > 0) {
					mCurrPage2 = mCurrPage2 + 1;
				} else if (mCurrPage2 > 0) {
					Toast.makeText(ActivityNewSearch.this, "已经是最后一页",
							Toast.LENGTH_LONG).show();
				}
				mActivityLineListAdapter.notifyDataSetChanged();
				mLines_listview.onRefreshComplete();
				mLines_listview.setVisibility(View.VISIBLE);
				mLinearLayot_noData2.setVisibility(View.GONE);
			} else {
				if (mCurrPage2 > 0) {
					if (NetworkUntil.getInstance().isNetworkAvailable(context)) {
						Toast.makeText(ActivityNewSearch.this, "已经是最后一页",
								Toast.LENGTH_LONG).show();
					}
				} else {
					if (mActivityLineListAdapter.getList() != null) {
						mActivityLineListAdapter.getList().clear();
						mActivityLineListAdapter.notifyDataSetChanged();
					}
					if (!NetworkUntil.getInstance().isNetworkAvailable(context)) {
						mLinearLayout_lines.setVisibility(View.GONE);
						mSearch_Spotsnum.setVisibility(View.GONE);
					} else {
						mLines_listview.setVisibility(View.GONE);
						mLinearLayot_noData2.setVisibility(View.VISIBLE);
					}
				}
				mLines_listview.onRefreshComplete();
			}
			// Closes the dialog only when the lines tab is the visible one.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				if (mOnclick2.getVisibility() == View.VISIBLE) {
					mProgressDialog.dismiss();
				}
			}
		};

	}

	/**
	 * 获取门票列表
	 */
	private class GetTicketList extends
			AsyncTask<Void, WSError, List<TicketEntity>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same first-page-only dialog rule as the spots task.
			if (mCurrPage3 == 0) {
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
			}
		}

		@Override
		protected List<TicketEntity> doInBackground(Void... pParams) {
			TourismGetApi service = new TourismGetApiImpl();
			List<TicketEntity> ticketList = new ArrayList<TicketEntity>();
			mNameValuePair3.clear();
			// Ticket requests use "param."-prefixed names and send no coordinates, unlike the
			// ticket count.
			mNameValuePair3.add(new BasicNameValuePair("param.currPage", String
					.valueOf(mCurrPage3 + 1)));
			mNameValuePair3.add(new BasicNameValuePair("param.pageSize", String
					.valueOf(mPageSize)));
			mNameValuePair3.add(new BasicNameValuePair("param.name", SearchName));
			try {
				ticketList = service.getTicketList(mNameValuePair3);
			} catch (JSONException e) {
				e.printStackTrace();
				ticketList = null;
			} catch (WSError e) {
				Log.i("connect", "WS1");
				e.printStackTrace();
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
				ticketList = null;
			} catch (Exception e) {
				ticketList = null;
				e.printStackTrace();
			}
			return ticketList;
		}

		@Override
		protected void onPostExecute(List<TicketEntity> result) {
			super.onPostExecute(result);
			// Same replace, append, advance and no-data handling as the spots task, using
			// mCurrPage3 and the ticket views.
			if (result != null) {

				if (mCurrPage3 <= 0) {
					mActivityTicketAdapter.setList(result);
				} else if (mCurrPage3 > 0) {
					mActivityTicketAdapter.addList(result);
				}
				if (result.size() > 0) {
					mCurrPage3 = mCurrPage3 + 1;
				} else if (mCurrPage3 > 0) {
					Toast.makeText(ActivityNewSearch.this, "已经是最后一页",
							Toast.LENGTH_LONG).show();
				}
				mActivityTicketAdapter.notifyDataSetChanged();
				mTickets_listview.onRefreshComplete();
				mTickets_listview.setVisibility(View.VISIBLE);
				mLinearLayot_noData3.setVisibility(View.GONE);
			} else {
				if (mCurrPage3 > 0) {
					if (NetworkUntil.getInstance()
							.isNetworkAvailable(context)) {
						Toast.makeText(ActivityNewSearch.this, "已经是最后一页",
								Toast.LENGTH_LONG).show();
					}
				} else {
					if (mActivityTicketAdapter.getList() != null) {
						mActivityTicketAdapter.getList().clear();
						mActivityTicketAdapter.notifyDataSetChanged();
					}
					if (!NetworkUntil.getInstance().isNetworkAvailable(context)) {
						mLinearLayout_tickets.setVisibility(View.GONE);
						mSearch_Spotsnum.setVisibility(View.GONE);
					} else {
						mLinearLayot_noData3.setVisibility(View.VISIBLE);
						mTickets_listview.setVisibility(View.GONE);
					}
				}
				mTickets_listview.onRefreshComplete();
			}
			// Closes the dialog only when the tickets tab is the visible one.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				if (mOnclick3.getVisibility() == View.VISIBLE) {
					mProgressDialog.dismiss();
				}
			}
		}

	}

	/**
	 *  景点数量
	 */
	private class GetSpotsNum extends AsyncTask<Void, WSError, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... pParams) {
			TourismGetApi service = new TourismGetApiImpl();
			String spotsNum = null;
			mNameValuePair4.clear();
			// The spots count sends the current coordinates along with the name; failures leave
			// spotsNum null, and a WSError also posts the network toast.
			mNameValuePair4
					.add(new BasicNameValuePair("weidu", String.valueOf(laitude)));
			mNameValuePair4.add(new BasicNameValuePair("jingdu", String
					.valueOf(longitude)));
			mNameValuePair4.add(new BasicNameValuePair("ming", SearchName));
			try {
				spotsNum = service.getFtSpotCount(mNameValuePair4);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				Log.i("connect", "WS1");
				e.printStackTrace();
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return spotsNum;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != result) {
				spotsnum1 = result;
			} else {
				spotsnum1 = null;
			}
			// The label changes only while the spots tab is active; otherwise the count is just
			// stored for the next tab switch.
			if (null != spotsnum1 && mOnclick1.getVisibility() == View.VISIBLE) {
				mSearch_Spotsnum.setText("共搜索到" + spotsnum1 + "个结果");
				mSearch_Spotsnum.setVisibility(View.VISIBLE);
			} else if (mOnclick1.getVisibility() == View.VISIBLE) {
				mSearch_Spotsnum.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 获取门票的数量
	 */
	private class GetTicketsNum extends AsyncTask<Void, WSError, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... pParams) {
			TourismGetApi service = new TourismGetApiImpl();
			String ticketsNum = null;
			mNameValuePair6.clear();
			// Ticket count names carry the "param." prefix and include the coordinates.
			mNameValuePair6
					.add(new BasicNameValuePair("param.weidu", String.valueOf(laitude)));
			mNameValuePair6.add(new BasicNameValuePair("param.jingdu", String
					.valueOf(longitude)));
			mNameValuePair6.add(new BasicNameValuePair("param.name", SearchName));
			try {
				ticketsNum = service.getTicketCount(mNameValuePair6);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				Log.i("connect", "WS1");
				e.printStackTrace();
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ticketsNum;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != result) {
				ticketsnum1 = result;
			} else {
				ticketsnum1 = null;
			}
			// The label changes only while the tickets tab is active; a null count hides it there.
			if (null != ticketsnum1 && mOnclick3.getVisibility() == View.VISIBLE) {
				mSearch_Spotsnum.setText("共搜索到" + ticketsnum1 + "个结果");
				mSearch_Spotsnum.setVisibility(View.VISIBLE);
			} else if (mOnclick3.getVisibility() == View.VISIBLE) {
				mSearch_Spotsnum.setVisibility(View.GONE);
			}
		}
	}

	
	/**
	 * 保存历史记录
	 * @param field
	 * @param mAutoCompleteTextView
	 */
	private void saveHistory(String field, EditText mAutoCompleteTextView) {
		// Adds the current box text to the stored history unless it is already there, and mirrors
		// it into the suggestion list.
		String text = mAutoCompleteTextView.getText().toString();
		SharedPreferences sp = getSharedPreferences("network_url",
				Context.MODE_PRIVATE);
		String longhistory = sp.getString(field, "");
		// Wrapping both sides in commas matches whole entries only. With history "b,a,", text "a"
		// gives ",b,a," containing ",a,", so nothing is saved; text "c" does not match.
		if (!("," + longhistory).contains("," + text + ",")) {
			StringBuilder sb = new StringBuilder(longhistory);
			// A new entry goes first in storage, so "c" turns "b,a," into "c,b,a,". In memory it
			// goes last, before the re-added delete-history entry, until the next launch rebuilds
			// the list newest first.
			sb.insert(0, text + ",");
			if (mOriginalValues.contains("删除历史记录")) {
				mOriginalValues.remove("删除历史记录");
			}
			mOriginalValues.add(text);
			mOriginalValues.add("删除历史记录");
			adapter.notifyDataSetChanged();
			// commit writes to storage synchronously before returning.
			sp.edit().putString("history", sb.toString()).commit();
		}
	}
	
	/**
	 * Created when the activity is constructed on the main thread; the tasks' background code
	 * posts here so the network-error toast appears on the UI thread. Only what == 1 does
	 * anything.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(ActivityNewSearch.this, "亲，您的网络不给力哦！",
						Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

}
