/*
 * Shows a paged, pull-to-load list of scenic spots that can be filtered by province and city, by
 * type, by distance from the device's position, and by a search name passed in the intent. All
 * filter choices live in shared fields, and GetSpotsList reads them each time it builds a page
 * request. loadFirstPage resets paging and reloads. GetShengAndShiTask fetches provinces and
 * cities once and then builds the area popup and enables the area button. The location listener
 * fills in the coordinates and reloads the first page on the first fix that has an address.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.ActivityspotsAdapter;
import com.bravitor.travel.adapter.ShenAdapter;
import com.bravitor.travel.adapter.ShiAdapter;
import com.bravitor.travel.api.FtSpotEntity;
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
 * 景点
 */
public class ActivitySpots extends BaseActivity implements OnClickListener,OnItemClickListener,OnRefreshListener<ListView>{
	private Context mContext;//上下文,一遍进行定位操作
	private LinearLayout mLinearLayout_ByArea,mLinearLayout_ByLeiXing,mLinearLayout_ByDistence,mLinearLayot_noData,mLinearLayot_netError;//按地区,按类型,按距离
	private ImageButton mImageButton_back,mImageButton_toSearch;//返回，搜索
	private TextView mTextView_ByArea_text,mTextView_ByLeiXing_text,mTextView_ByDistence_text;//按地区,按类型,按距离textview
	private ImageView mImageView_ByArea_jiantou,mImageView_ByLeiXing_jiantou,mImageView_ByDistence_jiantou;//按地区,按类型,按距离箭头
	private PullToRefreshListView mPullToRefreshListView_list;
	private GetSpotsList mGetSpotsList;
	/**
	 * Number of pages already loaded. At 0 the next result replaces the list, and above 0 it is
	 * appended. Requests send mCurrPage+1, so page 0 asks the server for page "1".
	 */
	private int mCurrPage;
	private ActivityspotsAdapter mActivityspotsAdapter;//适配器
	private int mPageSize=8;
	private Dialog mProgressDialog;
	// ////////////////按地区popwindow//////////////////
	private ShenAdapter mshenAdapter;
	private ShiAdapter mshiAdapter;
	/**
	 * Index 0 is always "全国". Index i≥1 is the (i-1)th province returned by the server, so this
	 * list and mList_shi are parallel and share indexes.
	 */
	private List<String> mList_sheng = new ArrayList<String>();// 省集合--用来适配adapter
	/**
	 * Holds the city names for each entry of mList_sheng at the same index. Entry 0 is an empty
	 * list, so picking "全国" empties the city column.
	 */
	private List<List<String>> mList_shi = new ArrayList<List<String>>();// 市集合--用来装配市的集合
	/**
	 * The city column's adapter reads this list, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private List<String> shiStrings = new ArrayList<String>();// 用来传值给adapter的列表
	//距离，类型适配器
	private ShiAdapter priceAdapter,leiXingAdapter;
	private List<String> priceValue=new ArrayList<String>();//--用来为距离赋值
	private List<String> leiXingValue=new ArrayList<String>();//--用来为类型赋值
	private PopupWindow mPopupWindow_ByArea = null;//按地区popwindow
	//距离、类型按钮
	private PopupWindow selectPricePopupWindow=null,selectLeiXingPopupWindow=null;
	/**
	 * shengID is sent as the "sheng" parameter and is set to the clicked row index in mList_sheng;
	 * null means no province filter.
	 */
	private String shengID = "4", shiName;
	private String shengName = "山西";//用来传递省的ID和名字
	/**
	 * Both start out null. leiXing becomes "" when "全部" is chosen or the type's list index
	 * otherwise; searchName comes only from the intent.
	 */
	private String leiXing,searchName;//景点类型，搜索景点的名字
	private String laitude = "37.890277", longitude = "112.550864";//纬度、经度,开始的默认值太原
	/**
	 * Row index in priceValue, sent as the "juli" parameter. For example "20km以内" is index 1 and
	 * sends "1".
	 */
	private int juli;//距离选项下标，0为不限
	private LocationClient mLocationClient = null;
	/**
	 * Set once a location fix carries an address, so that later periodic fixes do not reload the
	 * list again.
	 */
	private boolean  isLocation=false;
	/**
	 * Message 1 is posted by both background tasks when the web service throws WSError, so the
	 * network toast is raised through this handler and not from doInBackground.
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(ActivitySpots.this, "亲，您的网络不给力哦！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run first because initIntent writes to the area label and loadFirstPage needs
		// mGetSpotsList. Location starts last, so its first successful fix reloads with the real
		// coordinates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spots);
		TourismApplication.getInstance().addActivity(this);
		mContext=this;
		init();
		initIntent();
		loadFirstPage();
		locationView();
	}
	
	private void initIntent(){
		shiName=getIntent().getStringExtra("cityName");
		// A city name passed in the intent becomes the initial city filter and label.
		// createPopByArea later highlights it in the city column.
		if(shiName!=null&&!"".equals(shiName)){
			//补上“市”，以便和adapter中的值匹配
			if(!shiName.contains("市")){
				shiName=shiName+"市";
			}
			mTextView_ByArea_text.setText(shiName);
		}
		searchName=getIntent().getStringExtra("searchName");
		// A search clears the area filter so the search spans all provinces. shengName "全国"
		// matches index 0 of mList_sheng, so the area popup opens with that row selected.
		if(searchName!=null&&!"".equals(searchName)){
			shengID=null;
			shiName=null;
			shengName="全国";
			mTextView_ByArea_text.setText("全国");
		}
		//获取省份
		PublicUtil.getStartStringTagByClassAndId(ActivitySpots.this,"GetShengAndShiTask");
		new GetShengAndShiTask().execute(new Void[]{null});
	}
	
	//初始化控件的一些方法
	private void init(){
		mImageButton_back=(ImageButton)findViewById(R.id.ActivityAround_backButton);
		mImageButton_toSearch=(ImageButton)findViewById(R.id.ActivityAround_search);
		mPullToRefreshListView_list=(PullToRefreshListView)findViewById(R.id.ActvitySpots_list);
		mLinearLayout_ByArea=(LinearLayout)findViewById(R.id.ActivitySpots_ByArea);
		mTextView_ByArea_text=(TextView)findViewById(R.id.ActivitySpots_ByArea_text);
		mImageView_ByArea_jiantou=(ImageView)findViewById(R.id.ActivitySpots_ByArea_jiantou);
		mLinearLayout_ByLeiXing=(LinearLayout)findViewById(R.id.ActivitySpots_ByleiXing);
		mTextView_ByLeiXing_text=(TextView)findViewById(R.id.ActivitySpots_ByleiXing_text);
		mImageView_ByLeiXing_jiantou=(ImageView)findViewById(R.id.ActivitySpots_ByleiXing_jiantou);
		mLinearLayout_ByDistence=(LinearLayout)findViewById(R.id.ActivitySpots_ByDistence);
		mTextView_ByDistence_text=(TextView)findViewById(R.id.ActivitySpots_ByDistence_text);
		mImageView_ByDistence_jiantou=(ImageView)findViewById(R.id.ActivitySpots_ByDistence_jiantou);
		mLinearLayot_noData=(LinearLayout)findViewById(R.id.Activity_no_data);
		mLinearLayot_netError=(LinearLayout)findViewById(R.id.Activity_net_error);
		
		// Created here so that loadFirstPage and loadNextPage can read its status before any fetch
		// has run.
		mGetSpotsList=new GetSpotsList();
		mActivityspotsAdapter=new ActivityspotsAdapter(this);
		
		mPullToRefreshListView_list.setOnRefreshListener(this);
		mPullToRefreshListView_list.setOnItemClickListener(this);
		mPullToRefreshListView_list.setAdapter(mActivityspotsAdapter);
		
		// The area button gets no listener here. It is registered only after provinces have
		// loaded, so mPopupWindow_ByArea already exists when it can be clicked.
		mLinearLayout_ByLeiXing.setOnClickListener(this);
		mLinearLayout_ByDistence.setOnClickListener(this);
		mImageButton_back.setOnClickListener(this);
		mImageButton_toSearch.setOnClickListener(this);
		mLinearLayot_netError.setOnClickListener(this);
		
		// Shown at once so the screen shows loading while the first page and the province list are
		// fetched.
		mProgressDialog=MyProgressDialog.creatDialog(this,"加载中...",true,true);
		mProgressDialog.show();
		
		createLeiXingSelect();
		createPriceSelect();
	}

	public void loadFirstPage() {
		if ((mProgressDialog != null) && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}

		// Resetting to 0 makes the coming result replace the list instead of appending to it.
		mCurrPage = 0;
		// A fetch still running for the old filters is cancelled and replaced, so its late result
		// cannot overwrite the new first page.
		if (mGetSpotsList.getStatus() == GetSpotsList.Status.RUNNING) {
			mGetSpotsList.cancel(true);
			mGetSpotsList = new GetSpotsList();
		}
		loadNextPage();
	}

	private void loadNextPage() {
		// Each task instance is executed only once: a pending one is started and a finished one is
		// replaced. While one is running, further pulls are ignored, which keeps the same page
		// from being requested twice.
		if (mGetSpotsList.getStatus() == GetSpotsList.Status.PENDING) {
			mGetSpotsList.execute();
		} else if (mGetSpotsList.getStatus() == GetSpotsList.Status.RUNNING) {
		} else if (mGetSpotsList.getStatus() == GetSpotsList.Status.FINISHED) {
			mGetSpotsList = new GetSpotsList();
			mGetSpotsList.execute();
		}
	}

	@Override
	public String getPageCode() {
		// Fixed code that identifies this screen to BaseActivity.
		return "PN00012";
	}
	
	//点击
	@Override
	public void onClick(View v) {
		// All three filter popups drop down under the area row so they open in the same place.
		// Clicking the same button again closes its popup.
		if(mLinearLayout_ByArea.getId()==v.getId()){
			if (mPopupWindow_ByArea != null
					&& mPopupWindow_ByArea.isShowing()) {
				mPopupWindow_ByArea.dismiss();
			} else {
				mPopupWindow_ByArea.showAsDropDown(mLinearLayout_ByArea);
			}
				
			
		}else if(mLinearLayout_ByLeiXing.getId()==v.getId()){
			if (selectLeiXingPopupWindow != null
					&& selectLeiXingPopupWindow.isShowing()) {
				selectLeiXingPopupWindow.dismiss();
			} else {
				selectLeiXingPopupWindow.showAsDropDown(mLinearLayout_ByArea);
			}
		}else if(mLinearLayout_ByDistence.getId()==v.getId()){
			if (selectPricePopupWindow != null
					&& selectPricePopupWindow.isShowing()) {
				selectPricePopupWindow.dismiss();
			} else {
				selectPricePopupWindow.showAsDropDown(mLinearLayout_ByArea);
			}
		}else if(mImageButton_back.getId()==v.getId()){
			finish();
		}else if(mImageButton_toSearch.getId()==v.getId()){
			openActivity(ActivityNewSearch.class);
		}else if(mLinearLayot_netError.getId()==v.getId()){
			loadFirstPage();
		}
	}
	
	//刷新底部
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling from the list end fetches the next page, which is appended because mCurrPage is
		// above 0 after a good load.
		loadNextPage();
	}
	
	//点击列表项
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// getItemAtPosition is used rather than the raw position so that any header rows the
		// pull-to-refresh list adds do not shift the index.
		FtSpotEntity ftSpotEntity = (FtSpotEntity) arg0.getItemAtPosition(arg2);
		String idString=ftSpotEntity.getId();
		// An entry without an id is not opened; a toast is shown instead.
		if(idString!=null&&!"".equals(idString)){
			Bundle bundle=new Bundle();
			bundle.putString("id", idString);
			openActivity(ActivityFotDetail.class, bundle);
		}else{
			Toast.makeText(ActivitySpots.this, "数据正在加载", Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * 创建顶部按地区pop
	 */
	private void createPopByArea() {
		View dialogView = getLayoutInflater().inflate(
				R.layout.privince, null);

		final ListView shengList = (ListView) dialogView
				.findViewById(R.id.shengfen);
		final ListView shiList = (ListView) dialogView
				.findViewById(R.id.chengshi);
		mshenAdapter = new ShenAdapter(mContext, mList_sheng);
		shengList.setAdapter(mshenAdapter);
		Drawable myImage = getResources().getDrawable(R.drawable.line);
		shengList.setDivider(myImage);

		mshiAdapter = new ShiAdapter(mContext, shiStrings);
		shiList.setAdapter(mshiAdapter);
		// 设置运行时adapter状态
		for (int i = 0; i < mList_sheng.size(); i++) {
			if (mList_sheng.get(i).trim().equals(shengName)) {//首次进入会走这个地方
				// Labels longer than 3 characters are cut to their first 2 characters plus "...".
				// For example, a 4-character name shows as 2 characters followed by "...".
				if(shengName.length()>3){
					mTextView_ByArea_text.setText(shengName.subSequence(0, 2)+"...");
				}else{
					mTextView_ByArea_text.setText(shengName);
				}
				mshenAdapter.setSelectedPosition(i);
				mshenAdapter.notifyDataSetInvalidated();
				if(shiStrings!=null){
					shiStrings.clear();
				}
				// When a city is already chosen, it is highlighted, and its label replaces the
				// province label written just above.
				if(shiName!=null&&!"".equals(shiName)){
					mshiAdapter.setSelectedName(shiName);
					if(shiName.length()>3){
						mTextView_ByArea_text.setText(shiName.subSequence(0, 2)+"...");
					}else{
						mTextView_ByArea_text.setText(shiName);
					}
				}
				shiStrings.addAll(mList_shi.get(i));
				mshiAdapter.notifyDataSetChanged();
			}
		}
			// Focusable, with a background drawable and outside touches enabled, so that touching
			// outside closes the popup. The translucent dark background also dims the list behind
			// it.
			mPopupWindow_ByArea = new PopupWindow(dialogView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			// 设置popwindow的属性
			mPopupWindow_ByArea.setFocusable(true);
			mPopupWindow_ByArea.setOutsideTouchable(true);
			mPopupWindow_ByArea.setAnimationStyle(R.style.PopHideOrShow);
			mPopupWindow_ByArea.update();
			// 背景不影响焦点的获取
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mPopupWindow_ByArea.setBackgroundDrawable(dw);
			// 关闭的监听事件
			mPopupWindow_ByArea
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
						}
					});

			// ////添加列表的监听事件组/////////////
			// 点击省份ID对应 城市ID
			shengList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					mshenAdapter.setSelectedPosition(arg2);// 点击加选中状效果，
					mshenAdapter.notifyDataSetInvalidated();
					if(shiStrings!=null){
						shiStrings.clear();
					}
					shiStrings.addAll(mList_shi.get(arg2));
					mshiAdapter.notifyDataSetChanged();// 点击加选中状效果，
					// Choosing "全国" (index 0) drops both filters and reloads at once. Any other
					// province only swaps the city column and sets shengID, and the reload waits
					// for a city click.
					if(arg2==0){
						shengID=null;
						shiName=null;
					}else{
						shengID = String.valueOf(arg2);
					}
					
					shengName = mList_sheng.get(arg2);// 用来数据刷新
					if(arg2==0){
						if (mPopupWindow_ByArea.isShowing()) {
							mPopupWindow_ByArea.dismiss();
						}
						mTextView_ByArea_text.setText("全国");
						if ((mProgressDialog != null) && !mProgressDialog.isShowing()) {
							mProgressDialog.show();
						}
						loadFirstPage();
					}

				}
			});

			// 点击城市ID对应结果集合，返回数据
			shiList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if (mPopupWindow_ByArea.isShowing()) {
						mPopupWindow_ByArea.dismiss();
					}
					// The city name is read from the clicked row's TextView, so the value sent as
					// "shi" is exactly the text shown.
					TextView chenshimingcheng = (TextView) arg1
							.findViewById(R.id.shengfen_name);
					shiName = chenshimingcheng.getText().toString();
					mshiAdapter.setSelectedName(chenshimingcheng.getText()
							.toString());
					mshiAdapter.notifyDataSetChanged();
					if(shiName.length()>3){
						mTextView_ByArea_text.setText(shiName.subSequence(0, 2)+"...");
					}else{
						mTextView_ByArea_text.setText(shiName);
					}
					
					// "不限" is the first row only for provinces with more than one city. Choosing
					// it clears the city filter so the whole province is queried, and the label
					// goes back to the province name.
					if(shiName.equals("不限")){
						shiName=null;
						if(shengName.length()>3){
							mTextView_ByArea_text.setText(shengName.subSequence(0, 2)+"...");
						}else{
							mTextView_ByArea_text.setText(shengName);
						}
					}
					if ((mProgressDialog != null) && !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
					loadFirstPage();
				}
			});
	}
	
	/**
	 * 按分类
	 */
	private void createLeiXingSelect() {
		View leiXingView = getLayoutInflater().inflate(
				R.layout.select, null);
		ListView leiXingList = (ListView) leiXingView
				.findViewById(R.id.selcet_item);
		TextView spaceview = (TextView) leiXingView.findViewById(R.id.selcet_item_space);
			// The order of these entries matters because the row index itself is sent as the
			// "hotType" value.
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
			// 设置运行时adapter状态
			leiXingAdapter.setSelectedName("全部");
			leiXingAdapter.notifyDataSetChanged();
			
			// The space view fills the rest of the popup below the list; tapping it closes the
			// popup without changing the filter.
			spaceview.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (selectLeiXingPopupWindow != null
							&& selectLeiXingPopupWindow.isShowing()) {
						selectLeiXingPopupWindow.dismiss();
					}
				}
			});
			
			// 添加监听事件
			leiXingList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if (selectLeiXingPopupWindow.isShowing()) {
						selectLeiXingPopupWindow.dismiss();
					}

					TextView selectLeiXing = (TextView) arg1
							.findViewById(R.id.shengfen_name);
					leiXingAdapter.setSelectedName(selectLeiXing.getText().toString());// 点击加选中状效果
					leiXingAdapter.notifyDataSetChanged();
					// Index 0 ("全部") clears the type filter with an empty string and restores the
					// default label. Any other row sends its index, so "古村镇" at index 2 sends "2".
					if(arg2==0){
						mTextView_ByLeiXing_text.setText("按类型");
						leiXing="";
					}else{
						mTextView_ByLeiXing_text.setText(selectLeiXing.getText().toString());
						leiXing=String.valueOf(arg2);
					}
					
					if ((mProgressDialog != null) && !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
					
					loadFirstPage();
				}
			});

			selectLeiXingPopupWindow = new PopupWindow(leiXingView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			// 设置popwindow的属性
			selectLeiXingPopupWindow.setFocusable(true);
			selectLeiXingPopupWindow.setOutsideTouchable(true);
			selectLeiXingPopupWindow.setAnimationStyle(R.style.PopHideOrShow);
			selectLeiXingPopupWindow.update();
			// 背景不影响焦点的获取

			ColorDrawable dw = new ColorDrawable(0xb0000000);
			selectLeiXingPopupWindow.setBackgroundDrawable(dw);
			// 关闭的监听事件
			selectLeiXingPopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
						}
					});
	}
	
	/**
	 * 按距离
	 */
	private void createPriceSelect(){
		View priceView = getLayoutInflater().inflate(
				R.layout.select, null);
		ListView priceList = (ListView) priceView
				.findViewById(R.id.selcet_item);
		TextView spaceview = (TextView) priceView.findViewById(R.id.selcet_item_space);
			// Row order matters because the index is stored in juli and sent as "juli": 0 means no
			// distance limit, and 6 is "1500km以外".
			priceValue.add("不限");
			priceValue.add("20km以内");
			priceValue.add("20km至100km");
			priceValue.add("100km至500km");
			priceValue.add("500km至800km");
			priceValue.add("800km至1500km");
			priceValue.add("1500km以外");
			priceAdapter = new ShiAdapter(mContext, priceValue);
			priceList.setAdapter(priceAdapter);
			Drawable myImage = getResources().getDrawable(R.drawable.line);
			priceList.setDivider(myImage);
			// 设置运行时adapter状态
			priceAdapter.setSelectedName("不限");
			priceAdapter.notifyDataSetChanged();
			
			spaceview.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (selectPricePopupWindow != null
							&& selectPricePopupWindow.isShowing()) {
						selectPricePopupWindow.dismiss();
					}
				}
			});
			
			// 添加监听事件
			priceList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if (selectPricePopupWindow.isShowing()) {
						selectPricePopupWindow.dismiss();
					}

					TextView selectprice = (TextView) arg1
							.findViewById(R.id.shengfen_name);
					priceAdapter.setSelectedName(selectprice.getText().toString());// 点击加选中状效果
					priceAdapter.notifyDataSetChanged();
					// Index 0 restores the default label; any other index shows the chosen range
					// as the label.
					if(arg2==0){
						mTextView_ByDistence_text.setText("按距离");
						juli=0;
					}else{
						mTextView_ByDistence_text.setText(selectprice.getText().toString());
						juli=arg2;
					}
					
					
					if ((mProgressDialog != null) && !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
					
					loadFirstPage();
				}
			});

			selectPricePopupWindow = new PopupWindow(priceView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			// 设置popwindow的属性
			selectPricePopupWindow.setFocusable(true);
			selectPricePopupWindow.setOutsideTouchable(true);
			selectPricePopupWindow.setAnimationStyle(R.style.PopHideOrShow);
			selectPricePopupWindow.update();
			// 背景不影响焦点的获取

			ColorDrawable dw = new ColorDrawable(0xb0000000);
			selectPricePopupWindow.setBackgroundDrawable(dw);
			// 关闭的监听事件
			selectPricePopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
						}
					});
	}

	private class GetShengAndShiTask extends
			AsyncTask<Void, WSError, List<TicketShenShi>> {

		@Override
		protected List<TicketShenShi> doInBackground(Void... params) {
			TourismGetApi service = new TourismGetApiImpl();
			List<TicketShenShi>  destinationList = new ArrayList<TicketShenShi>();
			// On either exception the list stays as the empty one created above, so onPostExecute
			// receives an empty list and builds no popup.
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
			PublicUtil.getEndStringTagByClassAndId(ActivitySpots.this,
					"GetShengAndShiTask");
			if (result != null) {
				// With an empty result the area button never gets a click listener and the area
				// popup is never created.
				if(result.size() > 0){
					
					int count=result.size();
						// The synthetic "全国" entry and its empty city list are added first, which
						// shifts every server province to index i+1. That index is sent later as
						// shengID.
						mList_sheng.add("全国");
						List<String> slistNull = new ArrayList<String>();
						mList_shi.add(slistNull);
						for (int i = 0; i < result.size(); 
							i++) {
								mList_sheng.add(result.get(i)
										.getProvinceName()); // 省 存储省份名称集合
								List<String> slist = new ArrayList<String>();	
						        // "不限" is added only when a province has more than one city, so a
						        // single-city province lists only that city.
						        if(result.get(i).getCitys().size()>1){
						        	slist.add("不限");
						        }
								for (int j = 0; j < result.get(i).getCitys()
										.size(); j++) {
									slist.add(((TicketShi) result.get(i).getCitys().get(j))// 将每个地区放入到省的列表当前省下面列表中
											.getCityName());
								
							}
								mList_shi.add(slist);
						}
					// Registered only now, after the popup's data exists. createPopByArea runs on
					// the same thread right after, so the popup is built before any click can
					// arrive.
					mLinearLayout_ByArea.setOnClickListener(ActivitySpots.this);
					createPopByArea();
				}
			}
			super.onPostExecute(result);
		}

	}

	private class GetSpotsList extends
			AsyncTask<Void, WSError, List<FtSpotEntity>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Every fetch starts by showing the list and hiding both error views. onPostExecute
			// then decides which view to show.
			mLinearLayot_netError.setVisibility(View.GONE);
			mLinearLayot_noData.setVisibility(View.GONE);
			mPullToRefreshListView_list.setVisibility(View.VISIBLE);
			// The spinner is shown only for a first-page load; pulls for later pages use the
			// list's own refresh indicator.
			if ((mCurrPage == 0) && (mProgressDialog != null)
					&& !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}
		
		@Override
		protected List<FtSpotEntity> doInBackground(Void... pParams) {
			TourismGetApi service = new TourismGetApiImpl();
			List<FtSpotEntity>  result=new ArrayList<FtSpotEntity>();
			try {
				ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();
				// The filter fields are read at request time, so changes made while this runs take
				// effect only on the next fetch. sheng, shi, ming and hotType may be sent as null.
				mNameValuePair.add(new BasicNameValuePair("currPage", String.valueOf(mCurrPage+1)));
				mNameValuePair.add(new BasicNameValuePair("pageSize", String.valueOf(mPageSize)));
				mNameValuePair.add(new BasicNameValuePair("weidu", laitude));//37.890277
				mNameValuePair.add(new BasicNameValuePair("jingdu", longitude));//112.550864
				mNameValuePair.add(new BasicNameValuePair("juli", juli+""));
			
				mNameValuePair.add(new BasicNameValuePair("hotType", leiXing));//景点类型
				mNameValuePair.add(new BasicNameValuePair("sheng", shengID));
				mNameValuePair.add(new BasicNameValuePair("shi", shiName));
				mNameValuePair.add(new BasicNameValuePair("ming", searchName));
				result = service.getFtSpotList(mNameValuePair);
			} catch (JSONException e) {
				result = null;
				e.printStackTrace();
			} catch (WSError e) {
				Log.i("connect","WS1");
				e.printStackTrace();
				result = null;
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
			} catch (Exception e) {
				result = null;
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<FtSpotEntity> result) {
			super.onPostExecute(result);

			if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			if (result != null) {
				// The first page replaces the adapter's list; later pages are appended to it.
				if (mCurrPage <= 0) {
					mActivityspotsAdapter.setList(result);
				} else if (mCurrPage > 0) {
					mActivityspotsAdapter.addList(result);
				}

				// The page counter advances only on a non-empty page, so after an empty page the
				// next pull asks for the same page again.
				if (result.size() > 0) {
					mCurrPage += 1;
				} else if (mCurrPage > 0) {
					Toast.makeText(ActivitySpots.this, "已经是最后一页",
							Toast.LENGTH_LONG).show();
				}
				// onRefreshComplete is called on both branches so the pull indicator always stops.
				mActivityspotsAdapter.notifyDataSetChanged();
				mPullToRefreshListView_list.onRefreshComplete();
			} else {
				// For a later page, a failure with the network up is reported as the last page.
				// With the network down, no message is shown here.
				if (mCurrPage > 0) {
					if (NetworkUntil.getInstance().isNetworkAvailable(mContext)) {
						Toast.makeText(ActivitySpots.this, "已经是最后一页",
								Toast.LENGTH_LONG).show();
					}
				} else {
					// A failed first page clears stale rows and shows the net-error view when
					// offline, or the no-data view when online. An empty but successful first page
					// keeps the list visible and empty.
					if (mActivityspotsAdapter.getList() != null) {
						mActivityspotsAdapter.getList().clear();
						mActivityspotsAdapter.notifyDataSetChanged();
					}
					if (!NetworkUntil.getInstance()
							.isNetworkAvailable(mContext)) {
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
	
	private void locationView(){
		
		// Uses GPS and the bd09ll coordinate type, and repeats fixes at the configured scan
		// interval. Each callback can update the coordinates used by the next fetch.
		mLocationClient=new LocationClient(this);
		LocationClientOption option=new LocationClientOption();
		option.setOpenGps(true);//打开GPS
		option.setCoorType("bd09ll");//设置坐标类型
		option.setPriority(1);//设置定位优先级
		option.setProdName("tourism"); //设置产品线名称
		option.setScanSpan(100000);//设置定位时间间隔
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			
			@Override
			public void onReceivePoi(BDLocation location) {
				
			}
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Coordinates are stored even when the fix has no address. The list is reloaded
				// only on the first fix with an address, and a fix without an address resets
				// isLocation so the next good fix reloads again.
				if(location!=null){
					//纬度
					laitude=Double.toString(location.getLatitude());
					//经度
					longitude=Double.toString(location.getLongitude());
					if(location.getAddrStr()==null||"".equals(location.getAddrStr())){
						isLocation=false;
						Toast.makeText(ActivitySpots.this, "无法锁定您所在位置...", Toast.LENGTH_LONG).show();
					}else{
						if(!isLocation){//尚未定位成功时才重新加载
							loadFirstPage();
						}
						isLocation=true;
					}
				}
			}
		});
		
		mLocationClient.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any running fetch, and dismisses the dialog so it is not left attached to the
		// destroyed activity. It also stops location updates and clears the adapter's image cache.
		mGetSpotsList.cancel(true);
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mLocationClient.stop();
		if(mActivityspotsAdapter!=null){
			if(mActivityspotsAdapter.getmImageLoader()!=null){
				mActivityspotsAdapter.getmImageLoader().clearCache();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Calls finish() directly rather than the default back handling.
		finish();
	}
}
