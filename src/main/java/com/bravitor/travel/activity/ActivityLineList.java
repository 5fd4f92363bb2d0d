/*
 * Shows a paged, pull-to-refresh list of tour lines, filtered by line type, departure city,
 * destination, trip length, price, scenic spot and search text. onCreate calls init to bind the
 * views, show the progress dialog and build the day and price popups. It then calls initIntent,
 * which reads the caller's extras, starts DestinationTask when no destination was passed, and
 * requests the first page. Each filter choice writes a field and calls loadFirstPage; LineTask
 * reads those fields when it runs, sends them with a 1-based page number, and either replaces or
 * appends the adapter's rows. The click handlers and LineTask share mCurrPage, mReloadPending and
 * mDestroyed, which keep at most one list request running at a time.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.app.Dialog;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.ActivityLineListAdapter;
import com.bravitor.travel.adapter.ShiAdapter;
import com.bravitor.travel.api.LineEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.LineDestinationEntity;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.AsyncTask;
import com.bravitor.travel.util.AsyncTask.Status;
import com.bravitor.travel.util.NetworkUntil;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

//列表  旅游线路
public class ActivityLineList extends BaseActivity implements
		OnClickListener, OnItemClickListener,
	    OnRefreshListener< ListView>  {
	private Activity context;
	private ImageButton mImageButton_back; // 头部返回按钮
	private TextView mTextView_title; // 头部标题栏
	private TextView mTextView_selectChuFaDi; //出发地选择
	private LinearLayout mLinearLayout_byArea; //目的地布局
	private LinearLayout mLinearLayout_byday; //按天数布局
	private LinearLayout mLinearLayout_byprice; //按价格布局
	
	private TextView mTextView_chufadi;  //出发地
	private TextView mTextView_byArea_text; // 目的地    按地区
	private TextView mTextView_byday_text; // 天数
	private TextView mTextView_byprice_text; // 价格
	
	private ImageView mImageView_byArea_jiantou; // 按地区  箭头
	private ImageView mImageView_byday_jiantou; // 按天数  箭头
	private ImageView mImageView_byprice_jiantou; // 按价格 箭头
	
	private PullToRefreshListView mList_line; // 旅游线路列表
	private LinearLayout mLinearLayot_noData;
	private LinearLayout mLinearLayot_netError;
	
	/**
	 * Number of pages already loaded into the adapter. At 0 the next result replaces the list. The
	 * request asks for page mCurrPage+1, so after two loaded pages the next request sends currPage
	 * 3.
	 */
	private int mCurrPage;
	private ActivityLineListAdapter mActivityLineListAdapter;
	/**
	 * The one list task in use; its status decides whether loadNextPage starts it, ignores the
	 * call, or replaces it with a new task.
	 */
	private LineTask mGetLineList;
	/**
	 * Set by loadFirstPage while a LineTask is running, so that task's result is thrown away in
	 * onPostExecute and a new first-page request starts instead.
	 */
	private boolean mReloadPending;
	/**
	 * Set in onDestroy so a LineTask that finishes afterwards returns without touching the views.
	 */
	private boolean mDestroyed;
	/**
	 * Shared request parameter list, cleared and refilled at the start of every
	 * LineTask.doInBackground.
	 */
	private ArrayList<NameValuePair> mNameValuePair=new ArrayList<NameValuePair>(); 
	/**
	 * Rows requested per page.
	 */
	private int mPageSize=8;
	
	/**
	 * Line type code from the "value" extra, sent as the leiXing parameter and also read by
	 * DestinationTask to fetch destinations for that type.
	 */
	private String leiXing="";
	/**
	 * Indexed by the parsed type code to pick the screen title: for value "3" the title becomes
	 * 国内, and a value outside 0 to 8 or not a number falls back to 旅行线路.
	 */
	private String[] strings={"","","周边","国内","境外","省内","特价","热门","行摄"};//使用数组进行类型遍历
	/**
	 * Stays null when the caller passes no searchName, and is then sent as the ming parameter
	 * unchanged.
	 */
	private String searchName;//上页传过来的查询参数
	
	//目的地
	private String [] desStrings = null;
	/**
	 * desStrings stays null until DestinationTask fills it with 不限 at index 0 followed by the
	 * fetched city names; desString holds the same entries for the adapter, so a popup position
	 * maps straight back to desStrings.
	 */
	private List<String> desString = new ArrayList<String>();
	/**
	 * Empty means no destination filter; picking position 0 in the popup resets it to empty.
	 */
	private String muDiDi = ""; // 目的地
	private PopupWindow selectDesPopupWindow = null;
	private ShiAdapter desAdapter;
	
	//天数
	private String[] dayStrings = { "不限", "1-3日", "3-5日",
			"5-7日", "7日以上" };
	private PopupWindow selectDayPopupWindow = null;
	private List<String> dayString = new ArrayList<String>();
	/**
	 * Empty until a day option is picked, then the option position plus one: 不限 sends "1", 1-3日
	 * sends "2" and 7日以上 sends "5".
	 */
	private String tianShu = "";
	private ShiAdapter dayAdapter;
	
	//价格
	private String[] priceStrings = { "不限", "500元以下", "500-1000元", "1000-2000元",
			"2000元以上" };
	private PopupWindow selectPricePopupWindow = null;
	private List<String> priceString = new ArrayList<String>();
	/**
	 * Empty until a price option is picked, then the option position itself: 不限 sends "0" and
	 * 2000元以上 sends "4".
	 */
	private String jia="";
	private ShiAdapter priceAdapter;
	
	/**
	 * Null when the caller passes no jingDian extra.
	 */
	private String jingDian="";//景点参数
	private Dialog mProgressDialog; // 进度窗口

	/**
	 * Built during construction on the main thread, so background tasks post message 1 here to
	 * show the network-failure toast on the UI thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(ActivityLineList.this, "亲，您的网络不给力哦！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature is removed before setContentView, which the platform requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_line_list);
		TourismApplication.getInstance().addActivity(this);// 注册
		context = this;

		// init must run before initIntent, because initIntent writes to the bound views and
		// loadFirstPage reads the LineTask created in init.
		init();

		initIntent();
	}

	/**获取上页传递过来的条件：
	 * 线路类型即国内、国外等
	 * 出发城市  可选
	 * 搜索的名称
	 * 景点名称
	 * 目的地
	 * */
	private void initIntent() {
		// A passed departure city becomes the label with 出发 appended; LineTask and the city picker
		// strip that suffix again to get the bare city.
		if (getIntent().getStringExtra("chuFaName") != null) {
			//设置从上页传递过来的出发地
			mTextView_selectChuFaDi.setText(getIntent().getStringExtra("chuFaName") + "出发");
		}
		searchName=getIntent().getStringExtra("searchName");
		jingDian=getIntent().getStringExtra("jingDian");
		if (getIntent().getStringExtra("value") != null) {
			//在上页中已经选定的值
			leiXing = getIntent().getStringExtra("value");
			try {
				mTextView_title.setText(strings[Integer.parseInt(leiXing)]);
			} catch (Exception e) {
				e.printStackTrace();
				mTextView_title.setText("旅行线路");
			}
		} else {
			mTextView_title.setText("线路");
		}
		// A destination passed in is a fixed filter: DestinationTask is not started, so the
		// destination popup is never built and the area layout gets no click listener.
		if (getIntent().getStringExtra("muDiDi") != null) {
		    muDiDi = getIntent().getStringExtra("muDiDi");
			mTextView_byArea_text.setText(muDiDi);
		}else{
			// leiXing is assigned above before this task starts, because the task reads it to
			// choose which destinations to fetch.
			new DestinationTask().execute((Void) null);
			
		}
		// The first page is requested right away, without waiting for DestinationTask to complete.
		loadFirstPage();
	}
	/**
	 * 初始化
	 * */
	private void init() {
		mImageButton_back = (ImageButton) this
				.findViewById(R.id.ActivityLineList_backButton);
		mTextView_title = (TextView) this
				.findViewById(R.id.ActivityLineList_title);
		// 出发地
		mTextView_chufadi = (TextView) this
				.findViewById(R.id.ActivityLineList_chufadi);
		// 按地区
		mLinearLayout_byArea = (LinearLayout) this
				.findViewById(R.id.ActivityLineList_ByArea);
		// 按天数
		mLinearLayout_byday = (LinearLayout) this
				.findViewById(R.id.ActivityLineList_Byday);
		// 按价格
		mLinearLayout_byprice = (LinearLayout) this
				.findViewById(R.id.ActivityLineList_Byprice);
		// 按地区--文字
		mTextView_byArea_text = (TextView) this
				.findViewById(R.id.ActivityLineList_ByArea_text);
		// 按天数--文字
		mTextView_byday_text = (TextView) this
				.findViewById(R.id.ActivityLineList_Byday_text);
		// 按价格--文字
		mTextView_byprice_text = (TextView) this
				.findViewById(R.id.ActivityLineList_Byprice_text);
		// 出发地选择
		mTextView_selectChuFaDi = (TextView) this
				.findViewById(R.id.ActivityLineList_chufadi);
		// 按地区--箭头
		mImageView_byArea_jiantou = (ImageView) this
				.findViewById(R.id.ActivityLineList_ByArea_jiantou);
		// 按天数--箭头
		mImageView_byday_jiantou = (ImageView) this
				.findViewById(R.id.ActivityLineList_Byday_jiantou);
		// 按价格--箭头
		mImageView_byprice_jiantou = (ImageView) this
				.findViewById(R.id.ActivityLineList_Byprice_jiantou);
		mList_line = (PullToRefreshListView) this
				.findViewById(R.id.ActivityLineList_list);
		mLinearLayot_noData=(LinearLayout) findViewById(R.id.Activity_no_data);
		mLinearLayot_netError=(LinearLayout) findViewById(R.id.Activity_net_error);
		// Shown here and dismissed by LineTask.onPostExecute once the first page arrives.
		mProgressDialog=MyProgressDialog.creatDialog(this, "加载中...", true, true);
		mProgressDialog.show();
		mActivityLineListAdapter=new ActivityLineListAdapter(context);
		mList_line.setAdapter(mActivityLineListAdapter);
		// Created but not started; loadNextPage executes it while it is still PENDING.
		mGetLineList=new LineTask();

        //天数
		createDaySelect();
        //价格
		createPriceSelect();
		
		// The area layout is not registered here; DestinationTask registers it only after
		// destinations load, so tapping it before then does nothing.
		mImageButton_back.setOnClickListener(this);
		mLinearLayout_byday.setOnClickListener(this);
		mLinearLayout_byprice.setOnClickListener(this);
		mLinearLayot_netError.setOnClickListener(this);
		mList_line.setOnRefreshListener(this);
		mList_line.setOnItemClickListener(this);
		mTextView_selectChuFaDi.setOnClickListener(this);
		
	}
	/*
	 * 先处理第一页 */
	public void loadFirstPage()
	{
		// Resetting to 0 makes the next result replace the list. If a task is running,
		// loadNextPage ignores the call, and the pending flag makes that task restart from page
		// one when it ends.
		mCurrPage=0;
		if (mGetLineList.getStatus() == Status.RUNNING) {
			mReloadPending = true;
		}
		loadNextPage();
	}

	private void loadNextPage() {
		// An AsyncTask can run only once, so a finished task is replaced by a new one. A call made
		// while a task is running is ignored; a first-page request made then is run when the task ends.
		if (mGetLineList.getStatus() == Status.PENDING) {
			mGetLineList.execute((Void) null);
		} else if (mGetLineList.getStatus() == Status.RUNNING) {
		} else if (mGetLineList.getStatus() == Status.FINISHED) {
			mGetLineList = new LineTask();
			mGetLineList.execute((Void) null);
		}
	}
	@Override
	public String getPageCode() {
		return "PN00003";
	}

	/**
	 * The pull gesture continues from mCurrPage rather than resetting it, so it appends the next
	 * page: after three loaded pages it asks for page 4.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadNextPage();
	}
	/**
	 * 创建单击事件
	 * */
	@Override
	public void onClick(View v) {
		if (mImageButton_back.getId() == v.getId()) {
			this.finish();
		} else if (mLinearLayout_byArea.getId() == v.getId()) {// 目的地，按地区
			// Each filter layout toggles its own popup, and all three drop down under the area
			// layout, so they open at the same spot. The area popup stays null until destinations
			// load.
			if (selectDesPopupWindow != null && selectDesPopupWindow.isShowing()) {
				selectDesPopupWindow.dismiss(); // 有的话就消失
			} else if (selectDesPopupWindow != null) {
				selectDesPopupWindow.showAsDropDown(mLinearLayout_byArea, 0, 0);
			}
		} else if (mLinearLayout_byday.getId() == v.getId()) { // 天数
			if (selectDayPopupWindow != null && selectDayPopupWindow.isShowing()) {
				selectDayPopupWindow.dismiss(); // 有的话就消失
			} else if (selectDayPopupWindow != null) {
				selectDayPopupWindow.showAsDropDown(mLinearLayout_byArea, 0, 0);
			}
		} else if (mLinearLayout_byprice.getId() == v.getId()) { // 按价格
			if (selectPricePopupWindow != null && selectPricePopupWindow.isShowing()) {
				selectPricePopupWindow.dismiss(); // 有的话就消失
			} else if (selectPricePopupWindow != null) {
				selectPricePopupWindow.showAsDropDown(mLinearLayout_byArea, 0,0);
			}
		} else if(mTextView_selectChuFaDi.getId()==v.getId()){//出发地
			Intent mIntent=new Intent(ActivityLineList.this,ActivityLineSelectCity.class);
			// The current city is passed with the 出发 suffix stripped, and request code 2 is what
			// onActivityResult matches on return.
			mIntent.putExtra("selected_city",mTextView_selectChuFaDi.getText().toString().replace("出发", ""));
			startActivityForResult(mIntent, 2);
		} else if(mLinearLayot_netError.getId()==v.getId()){//重新加载
			// The net-error panel only appears after a failed first page, so tapping it retries
			// from page one.
			loadFirstPage();
		}
	}

	/**
	 * 线路
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows with a null or empty id count as not yet loaded and only show a toast. Otherwise
		// the id is passed to ActivityLineDetail under the key "id".
		LineEntity lineEntity=(LineEntity) parent.getItemAtPosition(position);
		String idString=lineEntity.getId();
		if (idString == null || "".equals(idString)) {
			Toast.makeText(this, "数据正在加载", Toast.LENGTH_LONG).show();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("id",idString);
			openActivity(ActivityLineDetail.class, bundle);
		}
	}

	/**
	 * 目的地
	 * */
	private void createDesSelect() {
		View desView = this.getLayoutInflater().inflate(R.layout.select, null);
		ListView desList = (ListView) desView.findViewById(R.id.selcet_item);
		TextView spaceview = (TextView) desView.findViewById(R.id.selcet_item_space);
		// Called only after DestinationTask has set desStrings, which this loop reads.
		for (int i = 0; i < desStrings.length; i++) {
			desString.add(desStrings[i]);
		}
		desAdapter = new ShiAdapter(getApplicationContext(), desString);
		desList.setAdapter(desAdapter);
		Drawable myImage = getResources().getDrawable(R.drawable.line);
		desList.setDivider(myImage);
		// The selection mark starts on 不限, matching the empty muDiDi.
		desAdapter.setSelectedName("不限");
		desAdapter.notifyDataSetChanged();
		// The spare view fills the rest of the full-screen popup; tapping it closes the popup
		// without changing the filter.
		spaceview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectDesPopupWindow != null && selectDesPopupWindow.isShowing()) {
					selectDesPopupWindow.dismiss();
				}
			}
		});
		desList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (selectDesPopupWindow.isShowing()) {
					selectDesPopupWindow.dismiss();
				}
				TextView selectSort = (TextView) arg1.findViewById(R.id.shengfen_name);
				desAdapter.setSelectedName(selectSort.getText().toString());
				desAdapter.notifyDataSetChanged();
				// Position 0 is 不限, which clears the filter and restores the default label. Other
				// positions index desStrings directly, since the adapter list was built from it.
				if (arg2 == 0) {
					mTextView_byArea_text.setText("目的地");
					muDiDi = "";
				} else {
					mTextView_byArea_text.setText(desStrings[arg2]);
					muDiDi = desStrings[arg2];
				}
				PublicUtil.getStartStringTagByClassAndId(ActivityLineList.this, "LineTask");
				// Progress is shown for the reload, and loadFirstPage then requests page one with
				// the new filter.
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				loadFirstPage();
			}
		});
		// Full-screen focusable popup; the 0xb0000000 background is a translucent black that dims
		// the screen behind the list.
		selectDesPopupWindow = new PopupWindow(desView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		selectDesPopupWindow.setFocusable(true);
		selectDesPopupWindow.setOutsideTouchable(true);
		selectDesPopupWindow.setAnimationStyle(R.style.PopHideOrShow);
		selectDesPopupWindow.update();
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		selectDesPopupWindow.setBackgroundDrawable(dw);
		selectDesPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * 天数
	 * */
	private void createDaySelect() {
		View dayView = this.getLayoutInflater().inflate(R.layout.select, null);
		ListView dayList = (ListView) dayView.findViewById(R.id.selcet_item);
		TextView spaceview = (TextView) dayView.findViewById(R.id.selcet_item_space);
		for (int i = 0; i < dayStrings.length; i++) {
			dayString.add(dayStrings[i]);
		}
		dayAdapter = new ShiAdapter(getApplicationContext(), dayString);
		dayList.setAdapter(dayAdapter);
		Drawable myImage = getResources().getDrawable(R.drawable.line);
		dayList.setDivider(myImage);
		dayAdapter.setSelectedName("不限");
		dayAdapter.notifyDataSetChanged();
		spaceview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectDayPopupWindow != null && selectDayPopupWindow.isShowing()) {
					selectDayPopupWindow.dismiss();
				}
			}
		});
		dayList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (selectDayPopupWindow.isShowing()) {
					selectDayPopupWindow.dismiss();
				}
				TextView selectSort = (TextView) arg1.findViewById(R.id.shengfen_name);
				dayAdapter.setSelectedName(selectSort.getText().toString());
				dayAdapter.notifyDataSetChanged();
				// Both branches store position plus one and differ only in the label: 不限 restores
				// 按出行天数 and still sends "1".
				if (arg2 == 0) {
					mTextView_byday_text.setText("按出行天数");
					tianShu = arg2+1 + "";
				} else {
					mTextView_byday_text.setText(dayStrings[arg2]);
					tianShu = arg2+1 + "";
				}
				PublicUtil.getStartStringTagByClassAndId(ActivityLineList.this, "LineTask");
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				loadFirstPage();
			}
		});
		selectDayPopupWindow = new PopupWindow(dayView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		selectDayPopupWindow.setFocusable(true);
		selectDayPopupWindow.setOutsideTouchable(true);
		selectDayPopupWindow.setAnimationStyle(R.style.PopHideOrShow);
		selectDayPopupWindow.update();
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		selectDayPopupWindow.setBackgroundDrawable(dw);
		selectDayPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}
	
	/**
	 * 价格
	 * */
	private void createPriceSelect() {
		View priceView = this.getLayoutInflater().inflate(R.layout.select, null);
		ListView priceList = (ListView) priceView.findViewById(R.id.selcet_item);
		TextView spaceview = (TextView) priceView.findViewById(R.id.selcet_item_space);
		for (int i = 0; i < priceStrings.length; i++) {
			priceString.add(priceStrings[i]);
		}
		priceAdapter = new ShiAdapter(getApplicationContext(), priceString);
		priceList.setAdapter(priceAdapter);
		Drawable myImage = getResources().getDrawable(R.drawable.line);
		priceList.setDivider(myImage);
		priceAdapter.setSelectedName("不限");
		priceAdapter.notifyDataSetChanged();
		spaceview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectPricePopupWindow != null && selectPricePopupWindow.isShowing()) {
					selectPricePopupWindow.dismiss();
				}
			}
		});
		priceList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (selectPricePopupWindow.isShowing()) {
					selectPricePopupWindow.dismiss();
				}
				TextView selectSort = (TextView) arg1.findViewById(R.id.shengfen_name);
				priceAdapter.setSelectedName(selectSort.getText().toString());
				priceAdapter.notifyDataSetChanged();
				// Both branches store the position itself; 不限 restores the 按价格 label and sends
				// "0".
				if (arg2 == 0) {
					mTextView_byprice_text.setText("按价格");
					jia = arg2 + "";
				} else {
					mTextView_byprice_text.setText(priceStrings[arg2]);
					jia = arg2 + "";
				}
				PublicUtil.getStartStringTagByClassAndId(ActivityLineList.this, "LineTask");
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				loadFirstPage();
			}
		});
		selectPricePopupWindow = new PopupWindow(priceView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		selectPricePopupWindow.setFocusable(true);
		selectPricePopupWindow.setOutsideTouchable(true);
		selectPricePopupWindow.setAnimationStyle(R.style.PopHideOrShow);
		selectPricePopupWindow.update();
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		selectPricePopupWindow.setBackgroundDrawable(dw);
		selectPricePopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}
	/**
	 * 获得选择城市值
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		// Only the departure-city picker, started with request code 2, is handled here.
		if (resultCode == RESULT_OK && requestCode == 2) {
			if (result != null) {
				String selectcity = result.getStringExtra("selectCity");
				// The list reloads only when the picked city differs from the current label with
				// 出发 removed; picking the same city keeps the loaded pages.
				if (!selectcity.equals(mTextView_selectChuFaDi.getText().toString().replace("出发", ""))) {
					mTextView_selectChuFaDi.setText(selectcity + "出发");
					if (mProgressDialog != null && !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
					loadFirstPage();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, result);
	}
	//清除图片缓存
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Marks the activity so a LineTask finishing later returns early.
		mDestroyed = true;
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// The adapter's image loader cache is cleared when a loader exists.
		if(mActivityLineListAdapter!=null){
			if(mActivityLineListAdapter.getmImageLoader()!=null){
				mActivityLineListAdapter.getmImageLoader().clearCache();
			}
		}
	}

	/**
	 * 内部类，异步线程处理目的地
	 */
	private class DestinationTask extends
	AsyncTask<Void, WSError, List<LineDestinationEntity>> {
		/**
		 * Fetches destinations for the current leiXing. On failure it returns an empty list, and a
		 * WSError also posts message 1 so the toast appears on the UI thread.
		 */
		@Override
		protected List<LineDestinationEntity> doInBackground(
				Void... params) {

			TourismGetApi service =new TourismGetApiImpl();
			List<LineDestinationEntity> destinationList = new ArrayList<LineDestinationEntity>();
			try {
				destinationList = service.getLineDestinationList(leiXing);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
			}
			return destinationList;
		}

		@Override
		protected void onPostExecute(List<LineDestinationEntity> result) {
			// A null or empty result leaves desStrings null and the area filter inactive.
			// Otherwise the array gets one extra slot for 不限: three fetched cities give four
			// entries, with the cities at indexes 1 to 3.
			if (result != null && result.size() > 0) {
				int length = result.size();
				Log.i("size", "" + length);
				desStrings = new String[length + 1];
				for (int i = 0; i <= length; i++) {
					if (i == 0) {
						desStrings[0] = "不限";
					} else {
						desStrings[i] = result.get(i - 1).getShiName();
					}
				}
				// The area layout becomes clickable only now, just before its popup is built.
				mLinearLayout_byArea.setOnClickListener(ActivityLineList.this);
				createDesSelect();
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * 内部类，异步线程处理具体线路
	 * */
	private class LineTask extends AsyncTask<Void, WSError, List<LineEntity>>{

		/**
		 * Clears the error and empty panels left by an earlier result. The blocking dialog appears
		 * only for the first page, so loading more by pull does not show it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLinearLayot_netError.setVisibility(View.GONE);
			mLinearLayot_noData.setVisibility(View.GONE);
			mList_line.setVisibility(View.VISIBLE);
			if ( mCurrPage==0 && mProgressDialog != null
					&& !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}
		@Override
		protected List<LineEntity> doInBackground(Void... params) {
			TourismGetApi server=new TourismGetApiImpl();
			List<LineEntity> lineLists = new ArrayList<LineEntity>();
			// Every run rebuilds the shared list from the current filter fields, so a filter
			// changed during a request takes effect on the next request.
			mNameValuePair.clear();
			// The server page number is 1-based: mCurrPage 0 requests page 1.
			mNameValuePair.add(new BasicNameValuePair("currPage",String.valueOf(mCurrPage+1)));
			mNameValuePair.add(new BasicNameValuePair("pageSize",String.valueOf(mPageSize)));
			mNameValuePair.add(new BasicNameValuePair("leiXing",leiXing));
			mNameValuePair.add(new BasicNameValuePair("muDiDi",muDiDi));
			mNameValuePair.add(new BasicNameValuePair("tianShu",tianShu));
			mNameValuePair.add(new BasicNameValuePair("jia",jia));
			// The departure city comes from the label text with the 出发 suffix removed.
			mNameValuePair.add(new BasicNameValuePair("chuFaName",mTextView_selectChuFaDi.getText().toString().replace("出发", "")));
			mNameValuePair.add(new BasicNameValuePair("jingDian",jingDian));
			mNameValuePair.add(new BasicNameValuePair("ming",searchName));
			try {
				lineLists=server.getLineList(mNameValuePair);
			} catch (JSONException e) {
				e.printStackTrace();
				lineLists=null;
			} catch (WSError e) {
				e.printStackTrace();
				Message msg=handler.obtainMessage(1);
				handler.sendMessage(msg);
				// Null marks a failed request, and the code after it treats that differently from
				// an empty list. A JSONException is handled as a failed request too.
				lineLists=null;
			}
			return lineLists;
		}
		@Override
		protected void onPostExecute(List<LineEntity> result) {
			if (mDestroyed) {
				return;
			}
			// A superseded request's result is dropped and a new first-page task starts. The
			// dialog stays up until that task ends.
			if (mReloadPending) {
				mReloadPending = false;
				mCurrPage = 0;
				mGetLineList = new LineTask();
				mGetLineList.execute((Void) null);
				return;
			}
			if(mProgressDialog!=null&&mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			// A non-null list is a successful response. Trace: page one returns 8 rows, which
			// replace the list and make mCurrPage 1. A pull returns 3 rows, which are appended and
			// make it 2. A further pull returning none leaves it at 2 and shows the last-page
			// toast.
			if(result!=null){
				if(mCurrPage<=0){
					mActivityLineListAdapter.setList(result);
				}else if(mCurrPage>0){
					mActivityLineListAdapter.addList(result);
				}
				// mCurrPage advances only when rows come back, so an empty first page leaves an
				// empty list at page 0 and does not show the no-data panel.
				if(result.size()>0){
					mCurrPage++;
				}else if(mCurrPage>0){
					Toast.makeText(ActivityLineList.this, "已经是最后一页", Toast.LENGTH_LONG).show();
				}
				mActivityLineListAdapter.notifyDataSetChanged();
				mList_line.onRefreshComplete();
			}else{
				// A failed request on a later page keeps the rows already shown; the last-page
				// toast appears only if the network is available.
				if(mCurrPage>0){
					NetworkUntil.getInstance();
					if(NetworkUntil.isNetworkAvailable(context)){
						Toast.makeText(ActivityLineList.this, "已经是最后一页", Toast.LENGTH_LONG).show();
					}
				}else{
					// A failed first page clears the list. It then shows the net-error panel,
					// whose tap retries, when there is no network, or the no-data panel otherwise.
					if(mActivityLineListAdapter.getList()!=null){
						mActivityLineListAdapter.getList().clear();
						mActivityLineListAdapter.notifyDataSetChanged();
					}
					NetworkUntil.getInstance();
					if(!NetworkUntil.isNetworkAvailable(context)){
						mLinearLayot_netError.setVisibility(View.VISIBLE);
						mList_line.setVisibility(View.GONE);
						mLinearLayot_noData.setVisibility(View.GONE);
					}else{
						mLinearLayot_netError.setVisibility(View.GONE);
						mList_line.setVisibility(View.GONE);
						mLinearLayot_noData.setVisibility(View.VISIBLE);
					}
				}
				mList_line.onRefreshComplete();
			}
		}
		
	}
	//返回键处理
	@Override
	public void onBackPressed() {
		this.finish();
	}
}
