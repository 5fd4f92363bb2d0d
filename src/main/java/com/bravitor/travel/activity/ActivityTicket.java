/*
 * Shows a paged, pull-to-refresh list of tickets that can be filtered by area, theme type, price
 * band and an optional search name passed in the Intent. onCreate wires the views, starts location
 * updates, builds the type and price popups and shows a progress dialog; initIntent then loads the
 * first page and starts GetShengAndShiTask, whose result fills the province and city lists and
 * only then enables the area popup. City, type and price choices, and choosing 全国, write the
 * filter fields and call loadFirstPage; GetTicketList reads those fields when it builds its
 * request. mCurrPage is shared state: it decides whether a result replaces or extends the
 * adapter's list. Background failures reach the UI as message 1 on handler.
 */
package com.bravitor.travel.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.ActivityTicketAdapter;
import com.bravitor.travel.adapter.ShenAdapter;
import com.bravitor.travel.adapter.ShiAdapter;
import com.bravitor.travel.api.TicketEntity;
import com.bravitor.travel.api.TicketShenShi;
import com.bravitor.travel.api.TicketShi;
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
 * 门票界面
 */
public class ActivityTicket extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private ImageButton mImageButton_back, mImageButton_toSearch;
	private PullToRefreshListView mPullToRefreshListView_list;
	private ActivityTicketAdapter mActivityTicketAdapter;
	private Context mContext;
	private LinearLayout mLinearLayout_ByArea, mLinearLayout_ByLeiXing,
			mLinearLayout_ByPrice, mLinearLayot_noData, mLinearLayot_netError;
	private TextView mTextView_ByArea_text, mTextView_ByLeiXing_text,
			mTextView_ByPrice_text;
	private ImageView mImageView_ByArea_jiantou, mImageView_ByLeiXing_jiantou,
			mImageView_ByPrice_jiantou;
	/**
	 * Created and started in locationView and stopped in onDestroy.
	 */
	private LocationClient mLocationClient;
	/**
	 * Number of pages already loaded, starting at 0; the request sends mCurrPage + 1, so the first
	 * request asks for page 1.
	 */
	private int mCurrPage; // 当前页
	private int mPageSize = 8; // 页大小
	/**
	 * Reassigned by loadFirstPage and loadNextPage whenever a new request must run, so always read
	 * it through this field rather than keeping a reference.
	 */
	private GetTicketList mGetTicketList;
	private Dialog mProgressDialog;
	/**
	 * Shared request parameter list, cleared and refilled at the start of every
	 * GetTicketList.doInBackground.
	 */
	private ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();
	/**
	 * Index 0 is always 全国, followed by provinces in the order the server returned them.
	 */
	private List<String> mList_sheng = new ArrayList<String>();
	/**
	 * Parallel to mList_sheng: entry i holds the city names of province i, and entry 0 is an empty
	 * list for 全国.
	 */
	private List<List<String>> mList_shi = new ArrayList<List<String>>();
	/**
	 * Backing list of mshiAdapter; it is cleared and refilled in place so the adapter keeps the
	 * same list object.
	 */
	private List<String> shiStrings = new ArrayList<String>();
	private List<String> priceValue = new ArrayList<String>();
	private List<String> leiXingValue = new ArrayList<String>();
	private PopupWindow mPopupWindow_ByArea = null;
	// 弹出价格选择列表
	private PopupWindow selectPricePopupWindow = null;
	// 弹出类型选择列表
	private PopupWindow selectLeiXingPopupWindow = null;
	private ShenAdapter mshenAdapter;
	private ShiAdapter mshiAdapter;
	private ShiAdapter priceAdapter;
	private ShiAdapter sortAdapter;
	private ShiAdapter leiXingAdapter;
	/**
	 * Default province shown and filtered on before any choice; initIntent replaces both with 全国
	 * and null when a search name arrives.
	 */
	private String shengName = "山西";
	private String shengID = "4";
	/**
	 * Null means no city filter; the city picker sets it back to null when 不限 is chosen.
	 */
	private String shiName;
	private String searchName;// 搜索名字
	/**
	 * Parallel to mList_sheng: index 0 holds the placeholder 全国 and indexes 1..n hold province
	 * ids, so a list position maps straight to its id.
	 */
	private String[] desStringsId = null;
	/**
	 * Text forms of the last location fix; they stay null until the first callback and are
	 * forwarded to the detail screen.
	 */
	private String laitude, longitude;
	/**
	 * Null until the type popup is used, then "" for 全部 or the chosen row position as a string.
	 */
	private String leiXing;// 请求主题类型
	/**
	 * The price popup sets at most one band: priceLt alone, priceBg alone, or priceOne with
	 * priceTwo, and clears the rest.
	 */
	private String priceLt;
	private String priceBg;
	private String priceOne;// 价格区间开始
	private String priceTwo;// 价格区间结束

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before initIntent, because initIntent uses the area text view and the
		// mGetTicketList instance that init creates.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ticket);
		TourismApplication.getInstance().addActivity(this);
		mContext = this;
		init();
		initIntent();
	}

	private void initIntent() {
		// A non-empty search name switches the area filter to nationwide before the first load, so
		// search results are not limited to the default province.
		searchName = this.getIntent().getStringExtra("searchName");
		if (searchName != null && !"".equals(searchName)) {
			// 点击搜索默认显示全国性的
			shengID = null;
			shiName = null;
			shengName = "全国";
			mTextView_ByArea_text.setText("全国");
		}
		loadFirstPage();
		PublicUtil.getStartStringTagByClassAndId(ActivityTicket.this,
				"GetShengAndShiTask");
		// The province request runs in parallel with the first ticket request; the area bar stays
		// unclickable until it completes.
		new GetShengAndShiTask().execute((Void) null);
	}
	
	/**
	 * Binds the views and registers listeners for every control except the area bar, since
	 * mPopupWindow_ByArea does not exist until the provinces have loaded. The progress dialog
	 * shown here is dismissed by GetTicketList.onPostExecute.
	 */
	private void init() {
		mImageButton_back = (ImageButton) findViewById(R.id.ActivityTicket_backButton);
		mImageButton_toSearch = (ImageButton) findViewById(R.id.ActivityTicket_search);
		mPullToRefreshListView_list = (PullToRefreshListView) findViewById(R.id.ActivityTicket_list);
		mLinearLayout_ByArea = (LinearLayout) findViewById(R.id.ActivityTicket_ByArea);
		mTextView_ByArea_text = (TextView) findViewById(R.id.ActivityTicket_ByArea_text);
		mImageView_ByArea_jiantou = (ImageView) findViewById(R.id.ActivityTicket_ByArea_jiantou);
		mLinearLayout_ByLeiXing = (LinearLayout) findViewById(R.id.ActivityTicket_ByleiXing);
		mTextView_ByLeiXing_text = (TextView) findViewById(R.id.ActivityTicket_ByleiXing_text);
		mImageView_ByLeiXing_jiantou = (ImageView) findViewById(R.id.ActivityTicket_ByleiXing_jiantou);
		mLinearLayout_ByPrice = (LinearLayout) findViewById(R.id.ActivityTicket_ByPrice);
		mTextView_ByPrice_text = (TextView) findViewById(R.id.ActivityTicket_ByPrice_text);
		mImageView_ByPrice_jiantou = (ImageView) findViewById(R.id.ActivityTicket_ByPrice_jiantou);
		mLinearLayot_noData = (LinearLayout) findViewById(R.id.Activity_no_data);
		mLinearLayot_netError = (LinearLayout) findViewById(R.id.Activity_net_error);
		mGetTicketList = new GetTicketList();
		// 开始定位
		locationView();
		mActivityTicketAdapter = new ActivityTicketAdapter(this);
		mPullToRefreshListView_list.setOnRefreshListener(this);
		mPullToRefreshListView_list.setOnItemClickListener(this);
		mPullToRefreshListView_list.setAdapter(mActivityTicketAdapter);
		// 设置按类型选择可点击
		mLinearLayout_ByLeiXing.setOnClickListener(this);
		// 设置按价格选择的可点击性
		mLinearLayout_ByPrice.setOnClickListener(this);
		mImageButton_back.setOnClickListener(this);
		mImageButton_toSearch.setOnClickListener(this);
		mLinearLayot_netError.setOnClickListener(this);
		mProgressDialog = MyProgressDialog.creatDialog(this, "加载中...", true, true);
		mProgressDialog.show();
		createLeiXingSelect();
		createPriceSelect();

	}

	public void loadFirstPage() {
		// The page is reset first so the new task's onPreExecute and onPostExecute treat the
		// result as page one and replace, rather than append to, the list.
		mCurrPage = 0;
		// A running task is cancelled and replaced because loadNextPage ignores RUNNING, so
		// without this a filter change made during a load would never be requested.
		if (mGetTicketList.getStatus() == AsyncTask.Status.RUNNING) {
			mGetTicketList.cancel(true);
			mGetTicketList = new GetTicketList();
		}
		loadNextPage();
	}

	/**
	 * Starts a PENDING task, ignores the call while one is RUNNING, and replaces a FINISHED task
	 * with a new instance rather than executing it again.
	 */
	private void loadNextPage() {
		if (mGetTicketList.getStatus() == AsyncTask.Status.PENDING) {
			mGetTicketList.execute();
		} else if (mGetTicketList.getStatus() == AsyncTask.Status.RUNNING) {
			// 正在加载，不重复请求
		} else if (mGetTicketList.getStatus() == AsyncTask.Status.FINISHED) {
			mGetTicketList = new GetTicketList();
			mGetTicketList.execute();
		}
	}

	/** 页面编码 */
	@Override
	public String getPageCode() {
		return "PN10041";
	}

	@Override
	public void onClick(View v) {
		// Each filter bar toggles its own popup; all three open below the area bar, so they appear
		// in the same place.
		if (mLinearLayout_ByArea.getId() == v.getId()) {
			if (mPopupWindow_ByArea != null && mPopupWindow_ByArea.isShowing())
				mPopupWindow_ByArea.dismiss();
			else {
				// Reaching this branch requires the area listener, which is only registered after
				// createPopByArea has built this popup.
				mPopupWindow_ByArea.showAsDropDown(mLinearLayout_ByArea, 0, 0);
			}
		} else if (mLinearLayout_ByLeiXing.getId() == v.getId()) {
			if (selectLeiXingPopupWindow != null
					&& selectLeiXingPopupWindow.isShowing()) {
				selectLeiXingPopupWindow.dismiss();
			} else {
				selectLeiXingPopupWindow.showAsDropDown(mLinearLayout_ByArea, 0,
						0);
			}
		} else if (mLinearLayout_ByPrice.getId() == v.getId()) {
			if (selectPricePopupWindow != null
					&& selectPricePopupWindow.isShowing()) {
				selectPricePopupWindow.dismiss();
			} else {
				selectPricePopupWindow.showAsDropDown(mLinearLayout_ByArea, 0,
						0);
			}
		} else if (mImageButton_back.getId() == v.getId()) {
			finish();
		} else if (mImageButton_toSearch.getId() == v.getId()) {
			openActivity(ActivityNewSearch.class);
		} else if (mLinearLayot_netError.getId() == v.getId()) {
			// Tapping the network error panel retries from the first page with the current
			// filters.
			loadFirstPage();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling the list asks for the next page, so after one successful load it requests page
		// mCurrPage + 1 and appends the result.
		loadNextPage();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		TicketEntity ticketEntity = (TicketEntity) arg0
				.getItemAtPosition(arg2);
		// Rows with an empty id open nothing and show a toast instead; the coordinates passed on
		// may still be null if no location fix has arrived.
		String idString = ticketEntity.getId();
		if (idString != null && !"".equals(idString)) {
			Bundle mBundle = new Bundle();
			mBundle.putString("id", idString);
			mBundle.putString("weidu", laitude);
			mBundle.putString("jingdu", longitude);
			mBundle.putParcelable("TicketEntity", ticketEntity);
			openActivity(ActivityTicketDetail.class, mBundle);
		} else {
			Toast.makeText(this, "数据正在加载", Toast.LENGTH_LONG).show();
		}
	}

	// 创建按地区的选择
	@SuppressLint("InflateParams")
	private void createPopByArea() {
		// Builds the two-column province and city picker from the lists filled by
		// GetShengAndShiTask and preselects the row whose trimmed name equals shengName, loading
		// its cities into the second column.
		View dialogView = getLayoutInflater()
				.inflate(R.layout.privince, null);
		ListView shengList = (ListView) dialogView.findViewById(R.id.shengfen);
		ListView shiList = (ListView) dialogView.findViewById(R.id.chengshi);
		mshenAdapter = new ShenAdapter(mContext, mList_sheng);
		shengList.setAdapter(mshenAdapter);
		Drawable myImage = getResources().getDrawable(R.drawable.line);
		shengList.setDivider(myImage);
		mshiAdapter = new ShiAdapter(mContext, shiStrings);
		shiList.setAdapter(mshiAdapter);
		for (int i = 0; i < mList_sheng.size(); i++) {
			if (mList_sheng.get(i).trim().equals(shengName)) {
				// Names longer than three characters are cut to their first two characters plus
				// "...", so a four-character name shows as two characters and an ellipsis.
				if (shengName.length() > 3) {
					mTextView_ByArea_text.setText(shengName.subSequence(0, 2)
							+ "...");
				} else {
					mTextView_ByArea_text.setText(shengName);
				}
				mshenAdapter.setSelectedPosition(i);
				mshenAdapter.notifyDataSetInvalidated();
				if (shiStrings != null)
					shiStrings.clear();
				shiStrings.addAll(mList_shi.get(i));
				mshiAdapter.notifyDataSetChanged();
			}
		}
		// 创建弹出出来的对象
		mPopupWindow_ByArea = new PopupWindow(dialogView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		mPopupWindow_ByArea.setFocusable(true);
		mPopupWindow_ByArea.setOutsideTouchable(true);
		mPopupWindow_ByArea.setAnimationStyle(R.style.PopHideOrShow);
		mPopupWindow_ByArea.update();
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		mPopupWindow_ByArea.setBackgroundDrawable(dw);
		mPopupWindow_ByArea.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		// Choosing a province only updates the city column, shengID and shengName; the list
		// reloads only for row 0, otherwise the user must still pick a city.
		shengList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mshenAdapter.setSelectedPosition(arg2);
				mshenAdapter.notifyDataSetInvalidated();
				if (shiStrings != null)
					shiStrings.clear();
				shiStrings.addAll(mList_shi.get(arg2));
				mshiAdapter.notifyDataSetChanged();
				if (arg2 == 0) {
					shengID = null;
				} else {
					// desStringsId is indexed like mList_sheng, so row 2 sends the id of the
					// second province the server returned.
					shengID = desStringsId[arg2] + "";
				}
				shengName = mList_sheng.get(arg2);
				if (arg2 == 0) {
					if (mPopupWindow_ByArea.isShowing())
						mPopupWindow_ByArea.dismiss();
					mTextView_ByArea_text.setText("全国");
					shiName = null;
					if (mProgressDialog != null && !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
					loadFirstPage();
				}
			}
		});
		// Choosing a city closes the popup, reads the name from the row's TextView, and reloads
		// using this city together with the shengID from the last province choice.
		shiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (mPopupWindow_ByArea.isShowing())
					mPopupWindow_ByArea.dismiss();
				// 点击的是哪个
				TextView chenshimingcheng = (TextView) arg1
						.findViewById(R.id.shengfen_name);
				shiName = chenshimingcheng.getText().toString();
				mshiAdapter.setSelectedName(chenshimingcheng.getText()
						.toString());
				mshiAdapter.notifyDataSetChanged();
				if (shiName.length() > 3) {
					mTextView_ByArea_text.setText(shiName.subSequence(0, 2)
							+ "...");
				} else {
					mTextView_ByArea_text.setText(shiName);
				}
				// 不限 removes the city filter and shows the province name again, so the request is
				// limited by province alone.
				if (shiName.equals("不限")) {
					// 设置为null（最原始的状态）
					shiName = null;
					if (shengName.length() > 3) {
						mTextView_ByArea_text.setText(shengName.subSequence(0,
								2) + "...");
					} else {
						mTextView_ByArea_text.setText(shengName);
					}
				}
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				loadFirstPage();
			}
		});
	}

	// 创建按分类的选择
	private void createLeiXingSelect() {
		// Builds the type popup; a row's position is sent as leiXing, so the order of these
		// entries defines the request values, for example 古村镇 at position 2 sends "2".
		View leiXingView = getLayoutInflater().inflate(R.layout.select, null);
		ListView leiXingList = (ListView) leiXingView
				.findViewById(R.id.selcet_item);
		TextView spaceview = (TextView) leiXingView
				.findViewById(R.id.selcet_item_space);
		// 给list设置值
		leiXingValue.add("全部");
		leiXingValue.add("农家乐");
		leiXingValue.add("古村镇");
		leiXingValue.add("历史遗迹");
		leiXingValue.add("自然风光");
		leiXingValue.add("风土人文");
		leiXingValue.add("园林馆藏");
		leiXingAdapter = new ShiAdapter(mContext, leiXingValue);
		leiXingList.setAdapter(leiXingAdapter);
		Drawable myImage = getResources().getDrawable(R.drawable.line);
		leiXingList.setDivider(myImage);
		leiXingAdapter.setSelectedName("全部");
		leiXingAdapter.notifyDataSetChanged();
		// The space view outside the list dismisses the popup when tapped.
		spaceview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectLeiXingPopupWindow != null
						&& selectLeiXingPopupWindow.isShowing()) {
					selectLeiXingPopupWindow.dismiss();
				}
			}
		});
		leiXingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (selectLeiXingPopupWindow.isShowing())
					selectLeiXingPopupWindow.dismiss();
				TextView selectLeiXing = (TextView) arg1
						.findViewById(R.id.shengfen_name);
				leiXingAdapter.setSelectedName(selectLeiXing.getText()
						.toString());
				leiXingAdapter.notifyDataSetChanged();
				// Row 0 sends leiXing as an empty string instead of a position and restores the
				// bar's default caption.
				if (arg2 == 0) {
					mTextView_ByLeiXing_text.setText("按类型");
					leiXing = "";
				} else {
					mTextView_ByLeiXing_text.setText(selectLeiXing.getText()
							.toString());
					leiXing = String.valueOf(arg2);
				}
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				loadFirstPage();
			}
		});
		selectLeiXingPopupWindow = new PopupWindow(leiXingView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		selectLeiXingPopupWindow.setFocusable(true);
		selectLeiXingPopupWindow.setOutsideTouchable(true);
		selectLeiXingPopupWindow.setAnimationStyle(R.style.PopHideOrShow);
		selectLeiXingPopupWindow.update();
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		selectLeiXingPopupWindow.setBackgroundDrawable(dw);
		selectLeiXingPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});

	}

	// 创建按价格选择的pop
	private void createPriceSelect() {
		// Builds the price popup; each row position maps to one band in the item click handler
		// below.
		View priceView = getLayoutInflater().inflate(R.layout.select, null);
		ListView priceList = (ListView) priceView
				.findViewById(R.id.selcet_item);
		TextView spaceview = (TextView) priceView
				.findViewById(R.id.selcet_item_space);
		priceValue.add("全部");
		priceValue.add("50元以内");
		priceValue.add("50元至100元");
		priceValue.add("100元至150元");
		priceValue.add("150元以上");
		priceAdapter = new ShiAdapter(mContext, priceValue);
		priceList.setAdapter(priceAdapter);
		Drawable myImage = getResources().getDrawable(R.drawable.line);
		priceList.setDivider(myImage);
		priceAdapter.setSelectedName("全部");
		priceAdapter.notifyDataSetChanged();
		spaceview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectPricePopupWindow != null
						&& selectPricePopupWindow.isShowing()) {
					selectPricePopupWindow.dismiss();
				}
			}
		});
		priceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (selectPricePopupWindow.isShowing())
					selectPricePopupWindow.dismiss();
				// 点击的是哪个
				TextView selectprice = (TextView) arg1
						.findViewById(R.id.shengfen_name);
				priceAdapter.setSelectedName(selectprice.getText().toString());
				priceAdapter.notifyDataSetChanged();
				// Position 0 clears every band; 1 sets priceLt 50; 2 sets priceOne 50 and priceTwo
				// 100; 3 sets 100 and 150; 4 sets priceBg 150. Each branch nulls the other fields,
				// so only one band is sent.
				if (arg2 == 0) {
					mTextView_ByPrice_text.setText("按价格");
					priceLt = null;
					priceBg = null;
					priceOne = null;
					priceTwo = null;
				} else if (arg2 == 1) {
					mTextView_ByPrice_text.setText(selectprice.getText()
							.toString());
					priceLt = "50";
					priceBg = null;
					priceOne = null;
					priceTwo = null;
				} else if (arg2 == 2) {
					mTextView_ByPrice_text.setText(selectprice.getText()
							.toString());
					priceLt = null;
					priceBg = null;
					priceOne = "50";
					priceTwo = "100";
				} else if (arg2 == 3) {
					mTextView_ByPrice_text.setText(selectprice.getText()
							.toString());
					priceLt = null;
					priceBg = null;
					priceOne = "100";
					priceTwo = "150";
				} else if (arg2 == 4) {
					mTextView_ByPrice_text.setText(selectprice.getText()
							.toString());
					priceLt = null;
					priceBg = "150";
					priceOne = null;
					priceTwo = null;
				}
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				loadFirstPage();
			}
		});
		selectPricePopupWindow = new PopupWindow(priceView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		selectPricePopupWindow.setFocusable(true);
		selectPricePopupWindow.setOutsideTouchable(true);
		selectPricePopupWindow.setAnimationStyle(R.style.PopHideOrShow);
		selectPricePopupWindow.update();
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		selectPricePopupWindow.setBackgroundDrawable(dw);
		selectPricePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * 异步获取省地址
	 */
	@SuppressLint("HandlerLeak")
	private class GetShengAndShiTask extends
			AsyncTask<Void, WSError, List<TicketShenShi>> {

		/**
		 * Returns an empty list on a JSON error; a WSError also posts message 1 so the network
		 * toast is shown.
		 */
		@Override
		protected List<TicketShenShi> doInBackground(Void... params) {
			TourismGetApi service = new TourismGetApiImpl();
			List<TicketShenShi> destinationList = new ArrayList<TicketShenShi>();
			try {
				destinationList = service.getTicketProvinceS();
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
		protected void onPostExecute(List<TicketShenShi> result) {
			PublicUtil.getEndStringTagByClassAndId(ActivityTicket.this,
					"GetShengAndShiTask");
			// Builds the parallel lists with 全国 inserted at index 0 so positions line up; with two
			// provinces, mList_sheng, mList_shi and desStringsId each get three entries.
			if (result != null && result.size() > 0) {
				int resultSize = result.size();
				// 省份列表数据源
				mList_sheng.add("全国");
				desStringsId = new String[resultSize + 1];
				desStringsId[0] = "全国";
				// 给listview设置数据源
				// 当点击全国时的数据源
				List<String> slistNull = new ArrayList<String>();
				mList_shi.add(slistNull);
				for (int i = 0; i < result.size(); i++) {
					mList_sheng.add(result.get(i).getProvinceName());
					desStringsId[i + 1] = result.get(i).getProvinceId();
					// 当点击各个省份时的市内容
					List<String> slist = new ArrayList<String>();
					// 不限 is offered only when a province has more than one city; a province with
					// one city lists just that city.
					if (result.get(i).getCitys().size() > 1) {
						slist.add("不限");
					}
					for (int j = 0; j < result.get(i).getCitys().size(); j++) {
						slist.add(((TicketShi) result.get(i).getCitys().get(j)).getCityName());
					}
					mList_shi.add(slist);
				}
				// The area bar becomes clickable only here, once its popup exists, so an empty or
				// failed province result leaves it disabled.
				mLinearLayout_ByArea.setOnClickListener(ActivityTicket.this);
				createPopByArea();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 异步加载数据
	 */
	private class GetTicketList extends
			AsyncTask<Void, WSError, List<TicketEntity>> {

		@Override
		protected void onPreExecute() {
			// Hides both status panels before loading; the progress dialog is shown only for the
			// first page, because pull-to-refresh shows its own indicator.
			super.onPreExecute();
			mLinearLayot_netError.setVisibility(View.GONE);
			mLinearLayot_noData.setVisibility(View.GONE);
			mPullToRefreshListView_list.setVisibility(View.VISIBLE);
			if (mCurrPage == 0) {
				if (mProgressDialog != null && !mProgressDialog.isShowing())
					mProgressDialog.show();
			}
		}

		@Override
		protected List<TicketEntity> doInBackground(Void... pParams) {
			TourismGetApi service = new TourismGetApiImpl();
			List<TicketEntity> ticketList = null;
			// Parameters are rebuilt from the current filter fields on every request; unset
			// filters are sent with null values.
			mNameValuePair.clear();
			mNameValuePair.add(new BasicNameValuePair("param.currPage", String
					.valueOf(mCurrPage + 1)));
			mNameValuePair.add(new BasicNameValuePair("param.pageSize", String
					.valueOf(mPageSize)));
			mNameValuePair.add(new BasicNameValuePair("param.chengshiName",
					shiName));
			mNameValuePair.add(new BasicNameValuePair("param.shengshi", shengID));
			mNameValuePair.add(new BasicNameValuePair("param.leixing", leiXing));
			mNameValuePair.add(new BasicNameValuePair("param.priceLt", priceLt));
			mNameValuePair.add(new BasicNameValuePair("param.priceBg", priceBg));
			mNameValuePair.add(new BasicNameValuePair("param.priceOne",
					priceOne));
			mNameValuePair.add(new BasicNameValuePair("param.priceTwo",
					priceTwo));
			mNameValuePair
					.add(new BasicNameValuePair("param.name", searchName));
			try {
				// 调用接口
				ticketList = service.getTicketList(mNameValuePair);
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
			return ticketList;
		}

		@Override
		protected void onPostExecute(List<TicketEntity> result) {
			// Page 0 replaces the adapter list and later pages append; a non-empty page advances
			// mCurrPage, so after a first page of 8 items the next pull requests page 2.
			super.onPostExecute(result);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (result != null) {
				if (mCurrPage <= 0) {
					mActivityTicketAdapter.setList(result);
				} else if (mCurrPage > 0) {
					mActivityTicketAdapter.addList(result);
				}
				if (result.size() > 0) {
					mCurrPage++;
				} else {
					// An empty later page means the end of the data; an empty first page shows no
					// toast and simply leaves the list empty.
					if (mCurrPage > 0)
						Toast.makeText(ActivityTicket.this, "已经是最后一页",
								Toast.LENGTH_LONG).show();
				}
				mActivityTicketAdapter.notifyDataSetChanged();
				mPullToRefreshListView_list.onRefreshComplete();
			} else {
				// 判断是否网络无
				if (mCurrPage > 0) {
					if (NetworkUntil.getInstance().isNetworkAvailable(
							ActivityTicket.this)) {
						Toast.makeText(ActivityTicket.this, "已经是最后一页",
								Toast.LENGTH_LONG).show();
					}
				} else {
					// 如果是空,告诉适配器清空原先的
					if (mActivityTicketAdapter.getList() != null) {
						mActivityTicketAdapter.getList().clear();
						mActivityTicketAdapter.notifyDataSetChanged();
					}
					if (!NetworkUntil.getInstance().isNetworkAvailable(mContext)) {
						mLinearLayot_netError.setVisibility(View.VISIBLE);
						mPullToRefreshListView_list.setVisibility(View.GONE);
						mLinearLayot_noData.setVisibility(View.GONE);
					} else {
						mLinearLayot_netError.setVisibility(View.GONE);
						mPullToRefreshListView_list.setVisibility(View.GONE);
						mLinearLayot_noData.setVisibility(View.VISIBLE);
					}
				}
				mPullToRefreshListView_list.onRefreshComplete();
			}
		}
	}

	/**
	 * Created in a field initializer, so it belongs to the thread that builds the activity and its
	 * toast runs there even when the message is sent from doInBackground.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 网络异常提示
				Toast.makeText(ActivityTicket.this, "亲，您的网络不给力哦！",
						Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Cancels the ticket task, dismisses the dialog, stops location updates and clears the
		// adapter's image cache.
		super.onDestroy();
		mGetTicketList.cancel(true);
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		if (mActivityTicketAdapter != null
				&& mActivityTicketAdapter.getmImageLoader() != null) {
			mActivityTicketAdapter.getmImageLoader().clearCache();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Sets up the location client with GPS enabled, bd09ll coordinates and a 100000 scan span, and
	 * stores each fix in laitude and longitude.
	 */
	private void locationView() {
		// 1.初始化定位器
		mLocationClient = new LocationClient(this);
		// 2.设置定位参数，包括定位模式、定位请求时间间隔、坐标系类型等
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setPriority(1);
		option.setProdName("tourism");
		option.setScanSpan(100000);
		mLocationClient.setLocOption(option);
		// 3.注册实现BDLocationListener接口的定位监听函数 利用观察者回调
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null callback leaves the previous coordinates unchanged.
				if (location == null)
					return;
				// Coordinates are stored before the address check, so a fix without an address
				// string still keeps them and only adds a toast.
				laitude = Double.toString(location.getLatitude());
				longitude = Double.toString(location.getLongitude());
				if (location.getAddrStr() != null
						&& !"".equals(location.getAddrStr())) {
					laitude = location.getLatitude() + "";
					longitude = location.getLongitude() + "";
				} else {
					Toast.makeText(ActivityTicket.this, "无法锁定您所在位置...",
							Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onReceivePoi(BDLocation location) {
			}
		});
		// 4.启动定位器
		mLocationClient.start();
	}
}
