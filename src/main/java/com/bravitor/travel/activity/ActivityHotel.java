/*
 * Android screen that shows a city's hotels in a paged pull-to-refresh list, filtered by area,
 * hotel type and distance from the user. onCreate builds the views and the fixed type and distance
 * popups, then starts GetCityTask to fetch the city's areas for the area popup, then starts
 * location updates. The first location fix that carries an address triggers loadFirstPage; each
 * filter choice and a tap on the network-error view also restart from the first page, while each
 * pull calls loadNextPage. GetHotelList reads shared fields (mCurrPage, the filter strings, the
 * coordinates) in the background, then replaces or extends the list and advances mCurrPage.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.bravitor.travel.adapter.ActivityHotelListAdapter;
import com.bravitor.travel.adapter.ShiAdapter;
import com.bravitor.travel.api.CityEntity;
import com.bravitor.travel.api.HotelEntity;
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
 * @Description: 酒店列表
 * @FileName: ActivityHotel.java 
 */
public class ActivityHotel extends BaseActivity implements OnClickListener, OnItemClickListener, OnRefreshListener<ListView> {

    /**
     * Holds this activity; passed to the list adapter, toasts, PublicUtil and the network check.
     */
    private Activity context;

    private TextView mTextView_titel;

    private ImageButton mImageButton_back;
    
    //分页获取数据task
    private GetHotelList mGetHotelList;

    //条件选择相关
    private LinearLayout	mLinearLayout_byArea;
    private LinearLayout	mLinearLayout_byleixing;
    private LinearLayout	mLinearLayout_byDistence;

    private ImageView	  	mImageView_byArea;
    private ImageView   	mImageView_byleixing;
    private ImageView		mImageView_byDistence;

    private TextView		mTextView_byArea_Text;
    private TextView		mTextView_byleixing_Text;
    private TextView		mTextView_byDistence_Text;
    
    //没有数据页面、网络错误页面
    private LinearLayout	mLinearLayot_noData;
    private LinearLayout	mLinearLayot_netError;
    
    //加载滚动动画
    private Dialog mProgressDialog;

    //请求时数据加载<key,value>bean
    private ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();

    private PullToRefreshListView mListView_hotel;

    private ActivityHotelListAdapter mActivityHotelListAdapter;

    /**
     * Count of non-empty pages loaded so far; 0 means the next result replaces the list. Requests
     * send mCurrPage+1, so after two non-empty pages the next pull asks for page 3.
     */
    private int mCurrPage;
    /**
     * Sent as the pageSize request parameter.
     */
    private int mPageSize = 8;//默认每页显示8条数据
    
    /**
     * Default coordinates, kept until a location callback overwrites them; sent as the weidu and
     * jingdu parameters.
     */
    private String laitude = "37.890277";
    private String longitude = "112.550864";
    private LocationClient mLocationClient = null;
    /**
     * True once a fix with a non-empty address has arrived; only a change from false to true
     * triggers a first-page load.
     */
    private boolean isLocation = false;

    //酒店条件查询条件
    private String areaID;
    private String distence;
    private String type;
    /**
     * Read from the intent with 16 as the fallback; used for both the area fetch and the hotel
     * request.
     */
    private int cityID;
    private String cityName;

    //区域选择相关
    private List<String> desString = new ArrayList<String>();
    private List<String> desIDString = new ArrayList<String>();
    private PopupWindow selectDesPopupWindow = null;
    private ShiAdapter	desAdapter;

    //类型选择相关
    private ShiAdapter	leiXingAdapter;
    private PopupWindow selectLeiXingPopupWindow = null;
    private List<String> leiXingValue = new ArrayList<String>();
    /**
     * Indexed by the position picked in the type popup, so its order must match leiXingValue;
     * position 0 gives the empty (no filter) value.
     */
    private String[] leixingID={"","1","2","3","25","26","27","28","29","30"};

    //距离选择相关
    private List<String> distenceValue = new ArrayList<String>();
    private PopupWindow selectDistencePopupWindow = null;
    private ShiAdapter	distenceAdapter;
    
    //handler事件
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(ActivityHotel.this, "亲，您的网络不给力哦！", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
        
    };

    /**
     * init runs first because the city task's callback and the location callback both use the
     * views and the GetHotelList built there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hotel);
        TourismApplication.getInstance().addActivity(this);
        context = this;
        init();
        intIntent();
        locationView();
    }
    
    /**
     * Starts the area fetch; the area popup exists only once that fetch returns at least one area.
     */
    private void intIntent() {
        cityID = getIntent().getIntExtra("cityID", 16);
        cityName = getIntent().getStringExtra("cityName");
        new GetCityTask().execute();
    }

     /**
     * 
     * @Description: 初始化页面
     *               
     */
    private void init() {
        mImageButton_back = (ImageButton) findViewById(R.id.TopHead_backButton);
        mTextView_titel = (TextView) findViewById(R.id.TopHead_title);
        
        mLinearLayout_byArea=(LinearLayout) findViewById(R.id.ActivityHotel_ByArea);
        mLinearLayout_byleixing=(LinearLayout) findViewById(R.id.ActivityHotel_Byleixing);
        mLinearLayout_byDistence=(LinearLayout) findViewById(R.id.ActivityHotel_Byjuli);

        //获得hotel选择栏目文字并加载相关控件处理
        mTextView_byArea_Text=(TextView) findViewById(R.id.ActivityHotel_ByArea_text);
        mTextView_byleixing_Text=(TextView) findViewById(R.id.ActivityHotel_Byleixing_text);
        mTextView_byDistence_Text=(TextView) findViewById(R.id.ActivityHotel_Byjuli_text);

        mListView_hotel = (PullToRefreshListView) findViewById(R.id.ActivityHotel_list);
        
        mLinearLayot_noData = (LinearLayout) findViewById(R.id.Activity_no_data);
        mLinearLayot_netError = (LinearLayout) findViewById(R.id.Activity_net_error);
        
        // One GetHotelList is created up front so loadFirstPage and loadNextPage always have a
        // task whose status they can check.
        mActivityHotelListAdapter = new ActivityHotelListAdapter(context);
        mGetHotelList=new GetHotelList();

        // Shown at once; GetHotelList.onPostExecute dismisses it, so it stays up until the
        // location-driven first load finishes.
        mProgressDialog = MyProgressDialog.creatDialog(this, "加载中...", true, true);
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

        mTextView_titel.setText("酒店");
        mListView_hotel.setAdapter(mActivityHotelListAdapter);
        mListView_hotel.setOnItemClickListener(this);
        mListView_hotel.setOnRefreshListener(this);
        
        mImageButton_back.setOnClickListener(this);
        mLinearLayout_byArea.setOnClickListener(this);
        mLinearLayout_byleixing.setOnClickListener(this);
        mLinearLayout_byDistence.setOnClickListener(this);
        
        mLinearLayot_netError.setOnClickListener(this);

        //初始化酒店类型及距离条件
        createLeiXingSelect();
        createDistenceSelect();
    }

    
    //请求请求加载第一页
    public void loadFirstPage() {

        // Filter handlers also show the dialog before calling here; the isShowing check keeps a
        // second show from doing anything.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        // A running request is cancelled and replaced by a fresh PENDING task, because
        // loadNextPage ignores a RUNNING one and the new filters would otherwise never be
        // requested.
        if (mGetHotelList.getStatus() == AsyncTask.Status.RUNNING) {
            mGetHotelList.cancel(true);
            mGetHotelList = new GetHotelList();
        }
        // Reset so the request asks for page 1 and the result replaces the list instead of being
        // appended.
        mCurrPage = 0;
        loadNextPage();
    }
    
    //请求加载更多
    private void loadNextPage() {
        // Only one page request runs at a time, so a pull made while a request is
        // RUNNING is dropped. An AsyncTask instance can execute only once, so a finished one is
        // replaced before the next run.
        if ( mGetHotelList.getStatus()== AsyncTask.Status.PENDING) {
        	 mGetHotelList.execute();
        	 
        } else if (mGetHotelList.getStatus() == AsyncTask.Status.FINISHED) {
        	mGetHotelList = new GetHotelList();
        	mGetHotelList.execute();
        }
    }

    @Override
    public String getPageCode() {
        // Fixed page code returned for BaseActivity.
        return "PN10077";
    }

    @Override
    public void onClick(View v) {
        // Views are matched by ID, so each branch handles one of the clickable views registered in
        // init.
        if (mImageButton_back.getId() == v.getId()) {
            finish();

        }else if(mLinearLayout_byArea.getId()==v.getId()){
            // The area popup is null until GetCityTask has built it; until then a tap on the area
            // bar does nothing.
            if(selectDesPopupWindow!=null&&selectDesPopupWindow.isShowing()){
                selectDesPopupWindow.dismiss();
            }else if(selectDesPopupWindow!=null){
                selectDesPopupWindow.showAsDropDown(mLinearLayout_byArea, 0, 0);
            }

        }else if(mLinearLayout_byleixing.getId()==v.getId()){
            if(selectLeiXingPopupWindow!=null&&selectLeiXingPopupWindow.isShowing()){
            	selectLeiXingPopupWindow.dismiss();
            }else{
                // The type popup is always built in init, so no null check is needed to show it.
                selectLeiXingPopupWindow.showAsDropDown(mLinearLayout_byArea, 0, 0);
            }

        }else if(mLinearLayout_byDistence.getId()==v.getId()){
            if(selectDistencePopupWindow!=null&&selectDistencePopupWindow.isShowing()){
            	selectDistencePopupWindow.dismiss();
            }else{
            	selectDistencePopupWindow.showAsDropDown(mLinearLayout_byArea, 0, 0);
            }

        }else if(mLinearLayot_netError.getId()==v.getId()){
        	// The network-error view acts as a retry button that reloads from page 1.
        	loadFirstPage();
        }

    }

    /**
     * 
     * @Description: 调用百度地图SDK获取用户当前位置经纬度
     *
     */
    private void locationView(){

        // The client is kept in a field so onDestroy can stop it.
        mLocationClient = new LocationClient(this);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); 
        option.setPriority(LocationClientOption.GpsFirst);
        option.setProdName("tourism");
        // A scan span asks the SDK for repeated fixes, so onReceiveLocation may run many times
        // while the screen is open.
        option.setScanSpan(100000);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            
            @Override
            public void onReceivePoi(BDLocation location) {
                
            }
            
            @Override
            public void onReceiveLocation(BDLocation location) {
                if(location!=null){
                    // Coordinates are stored even when the fix has no address, so later requests
                    // use them.
                    laitude = Double.toString(location.getLatitude());
                    longitude = Double.toString(location.getLongitude());
                    //验证是否获得用户位置
                    if((location.getAddrStr()!=null)&&(!"".equals(location.getAddrStr()))){
                        if(isLocation==false){
                            loadFirstPage();
                        }
                        isLocation=true;
                    }else {
                        isLocation=false;
                        //定位失败，提示用户重新定位
                        Toast.makeText(ActivityHotel.this, "无法锁定您所在位置...", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Nothing loads until a fix with an address arrives after this call.
        mLocationClient.start();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The item is read through the parent's adapter, then passed whole as a Serializable to
    	// the detail screen under the key HotelEntity.
    	HotelEntity hotelEntity = (HotelEntity) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
            bundle.putSerializable("HotelEntity", hotelEntity);
        openActivity(ActivityHotelDetail.class, bundle);

    }

  /**
     * 
     * @Description: 区域条件选择，如果用户无选择则展示全部区域选项
     *               
     */
    private void createDesSelect(){

        // 获取popwindow的视图
        LayoutInflater inflater = getLayoutInflater();
        // All three filter popups inflate the same select layout: a list of options plus a space
        // view that closes the popup.
        View view = inflater.inflate(R.layout.select, null);
        ListView selectListView = (ListView) view.findViewById(R.id.selcet_item);
        TextView spaceview=(TextView) view.findViewById(R.id.selcet_item_space);
        desAdapter = new ShiAdapter(getApplicationContext(), desString);
        selectListView.setAdapter(desAdapter);
        Drawable myImage = getResources().getDrawable(R.drawable.line);
        selectListView.setDivider(myImage);
        //如果用户无选择则选择全部
        desAdapter.setSelectedName("全部区域");
        desAdapter.notifyDataSetChanged();

        // Tapping the space below the options closes the popup without changing the filter.
        spaceview.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                if(selectDesPopupWindow!=null&&selectDesPopupWindow.isShowing()){
                    selectDesPopupWindow.dismiss();
                }
            }
        });

        selectListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                if(selectDesPopupWindow.isShowing()){
                    selectDesPopupWindow.dismiss();
                }

                // The selected label is taken from the tapped row and marked in the adapter, so
                // reopening the popup shows the current choice.
                TextView selectSort = (TextView) arg1.findViewById(R.id.shengfen_name);
                desAdapter.setSelectedName(selectSort.getText().toString());
                desAdapter.notifyDataSetChanged();

                // Position 0 clears the filter; any other position reads the label and ID at the
                // same index, e.g. position 2 selects the second area returned and sends its ID.
                if(arg2==0){
                    mTextView_byArea_Text.setText("全部区域");
                    areaID="";
                }else{
                    mTextView_byArea_Text.setText(desString.get(arg2));
                    areaID=desIDString.get(arg2);
                }

                PublicUtil.getStartStringTagByClassAndId(context,"HotelTask");
                //显示正在加载dialog
                if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
             	loadFirstPage();

            }
        });

        // The popup fills the screen and takes focus, so it receives taps and the back key while
        // open.
        selectDesPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        selectDesPopupWindow.setFocusable(true);
        selectDesPopupWindow.setOutsideTouchable(true);
        selectDesPopupWindow.setAnimationStyle(R.style.PopHideOrShow);

        selectDesPopupWindow.update();

        // Semi-transparent dark backdrop behind the options; a PopupWindow needs a background for
        // outside touches to dismiss it on older platform versions.
        ColorDrawable dw = new ColorDrawable(0xB0000000);

        selectDesPopupWindow.setBackgroundDrawable(dw);

        selectDesPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * 
     * @Description: 创建hotel类型选择栏目，选择后结果为类型参数
     *               
     */
    private void createLeiXingSelect(){
        // 获取popwindow的视图
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.select, null);
        ListView selectListView = (ListView) view.findViewById(R.id.selcet_item);
        TextView spaceview=(TextView) view.findViewById(R.id.selcet_item_space);

        // Order matters: the position of each label indexes leixingID.
        leiXingValue.add("全部类型");
        leiXingValue.add("五星级");
        leiXingValue.add("四星级");
        leiXingValue.add("三星级");
        leiXingValue.add("快捷酒店");
        leiXingValue.add("公寓式酒店");
        leiXingValue.add("招待所");
        leiXingValue.add("农家乐");
        leiXingValue.add("度假村");
        leiXingValue.add("旅馆");

        leiXingAdapter = new ShiAdapter(getApplicationContext(), leiXingValue);
        selectListView.setAdapter(leiXingAdapter);
        Drawable myImage = getResources().getDrawable(R.drawable.line);
        selectListView.setDivider(myImage);
        //设置默认选择为 全部类型
        leiXingAdapter.setSelectedName("全部类型");
        leiXingAdapter.notifyDataSetChanged();

        spaceview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(selectLeiXingPopupWindow!=null&&selectLeiXingPopupWindow.isShowing()){
                	selectLeiXingPopupWindow.dismiss();
                }
            }
        });

        selectListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                if(selectLeiXingPopupWindow.isShowing()){
                	selectLeiXingPopupWindow.dismiss();
                }

             	TextView selectLeiXing = (TextView) arg1.findViewById(R.id.shengfen_name);
                leiXingAdapter.setSelectedName(selectLeiXing.getText().toString());
                leiXingAdapter.notifyDataSetChanged();

                // Example: position 3 is the three-star label and sends type "3"; position 4 sends
                // "25".
                if(arg2==0){
                    mTextView_byleixing_Text.setText("全部类型");
                    type="";
                }else{
                    mTextView_byleixing_Text.setText(selectLeiXing.getText().toString());
                    type=leixingID[arg2];
                }

         
                if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }

               	loadFirstPage();
            }
        });

        // Built the same way as the area popup: full screen, focusable, dismissed by an outside
        // touch.
        selectLeiXingPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        selectLeiXingPopupWindow.setFocusable(true);
        selectLeiXingPopupWindow.setOutsideTouchable(true);
        selectLeiXingPopupWindow.setAnimationStyle(R.style.PopHideOrShow);

        selectLeiXingPopupWindow.update();
        ColorDrawable dw = new ColorDrawable(0xB0000000);

        selectLeiXingPopupWindow.setBackgroundDrawable(dw);

        selectLeiXingPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 
     * @Description: hotel距离条件选择栏目，选择后结果为距离参数
     *               
     */
    private void createDistenceSelect(){

        // 获取popwindow的视图
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.select, null);
        ListView selectListView = (ListView) view.findViewById(R.id.selcet_item);
        TextView spaceview=(TextView) view.findViewById(R.id.selcet_item_space);

        // Positions 0 to 5; the chosen position is sent as the distance value.
        distenceValue.add("全部距离");
        distenceValue.add("1km以内");
        distenceValue.add("1km至5km");
        distenceValue.add("5km至20km");
        distenceValue.add("20km至50km");
        distenceValue.add("50km以外");

        distenceAdapter = new ShiAdapter(getApplicationContext(), distenceValue);
        selectListView.setAdapter(distenceAdapter);
        Drawable myImage = getResources().getDrawable(R.drawable.line);
        selectListView.setDivider(myImage);
        //设置默认选择为 全部距离
        distenceAdapter.setSelectedName("全部距离");
        distenceAdapter.notifyDataSetChanged();

        spaceview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(selectDistencePopupWindow!=null&&selectDistencePopupWindow.isShowing()){
                	selectDistencePopupWindow.dismiss();
                }
            }
        });

        selectListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                if(selectDistencePopupWindow.isShowing()){
                	selectDistencePopupWindow.dismiss();
                }

                TextView selectprice = (TextView) arg1.findViewById(R.id.shengfen_name);
                distenceAdapter.setSelectedName(selectprice.getText().toString());
                distenceAdapter.notifyDataSetChanged();

                // Position 0 sends an empty distance; any other position sends its index, so
                // "5km至20km" at position 3 sends "3".
                if(arg2==0){
                    mTextView_byDistence_Text.setText("全部距离");
                    distence="";
                }else{
                    mTextView_byDistence_Text.setText(selectprice.getText().toString());
                    distence=new Integer(arg2).toString();
                }

                if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }

               loadFirstPage();
            }
        });

        // Built the same way as the other popups: full screen, focusable, dismissed by an outside
        // touch.
        selectDistencePopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        selectDistencePopupWindow.setFocusable(true);
        selectDistencePopupWindow.setOutsideTouchable(true);
        selectDistencePopupWindow.setAnimationStyle(R.style.PopHideOrShow);

        selectDistencePopupWindow.update();
        ColorDrawable dw = new ColorDrawable(0xB0000000);

        selectDistencePopupWindow.setBackgroundDrawable(dw);

        selectDistencePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending request is cancelled, the dialog dismissed so its window is not left
        // attached, location updates stopped and the adapter's image cache cleared.
        mGetHotelList.cancel(true);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mLocationClient.stop();

        if (mActivityHotelListAdapter != null && mActivityHotelListAdapter.getmImageLoader() != null) {
            mActivityHotelListAdapter.getmImageLoader().clearCache();
        }

    }
    
    /**
     * Fetches the areas of cityID and, when there are any, fills the parallel area lists and
     * builds the area popup.
     */
    private class GetCityTask extends AsyncTask<Void, WSError, List<CityEntity>> {

        @Override
        protected List<CityEntity> doInBackground(Void... params) {

            TourismGetApi service = new TourismGetApiImpl();

            List<CityEntity> destinationList = new ArrayList<CityEntity>();

            try {

                // On an exception the empty list created above is returned, so onPostExecute skips
                // the area setup; a WSError also posts the network toast.
                destinationList = service.getCityList(new Integer(cityID).toString());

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
        protected void onPostExecute(List<CityEntity> result) {

            if (result != null && result.size() > 0) {
                int length = result.size();

                // The all-areas entry with an empty ID is added first so that list positions match
                // the popup rows.
                desString.add("全部区域");
                desIDString.add("");

                for (int i = 0; i < length; i++) {
                    desString.add(result.get(i).getCITYZONE_NAME());
                    desIDString.add(result.get(i).getCITYZONE_ID());
                }
                mLinearLayout_byArea.setOnClickListener(ActivityHotel.this);
                // Built only after the lists are filled, because the adapter is created over
                // desString.
                createDesSelect();

            }
            super.onPostExecute(result);
        }

    }
    
    /**
     * 酒店加载分页task
     */
    private class GetHotelList extends AsyncTask<Void, WSError, List<HotelEntity>> {
            /**
             * Resets the view to show the list before each request; the loading dialog is forced
             * only for page 1, since later pages show the pull indicator.
             */
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                
                mLinearLayot_netError.setVisibility(View.GONE);
                mLinearLayot_noData.setVisibility(View.GONE);
                mListView_hotel.setVisibility(View.VISIBLE);
                
                if (mCurrPage == 0 && mProgressDialog != null && !mProgressDialog.isShowing()) {
                      mProgressDialog.show();
                  }
            }

            @Override
            protected List<HotelEntity> doInBackground(Void... pParams) {
                TourismGetApi service = new TourismGetApiImpl();
                List<HotelEntity> hotelList = null;
                // The parameter list is a shared field cleared on each run, so its contents always
                // reflect the current page, location and filters.
                mNameValuePair.clear();
                // The server page is one-based: mCurrPage 0 asks for page 1.
                mNameValuePair.add(new BasicNameValuePair("currPage", String.valueOf(mCurrPage+1)));
                mNameValuePair.add(new BasicNameValuePair("pageSize", String.valueOf(mPageSize)));
                mNameValuePair.add(new BasicNameValuePair("weidu", laitude));
                mNameValuePair.add(new BasicNameValuePair("jingdu", longitude));
                mNameValuePair.add(new BasicNameValuePair("area", areaID));
                mNameValuePair.add(new BasicNameValuePair("type", type));
                mNameValuePair.add(new BasicNameValuePair("distance", distence));
                mNameValuePair.add(new BasicNameValuePair("city", cityID+""));

                try {
                    // Any exception leaves hotelList null, which onPostExecute treats as end of
                    // data or a failure.
                    hotelList= service.getHotelList(mNameValuePair);
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (WSError e) {
                    Log.i("connect", "WS1");
                    e.printStackTrace();
                    Message msg = handler.obtainMessage(1);
                    handler.sendMessage(msg);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                return hotelList;
            }

            @Override
            protected void onPostExecute(List<HotelEntity> result) {
                // The dialog is dismissed on every outcome, whether or not data came back.
                super.onPostExecute(result);
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (result != null) {
                    // A first-page result replaces the adapter's list; later pages are appended.
                    if (mCurrPage <= 0) {
                    	mActivityHotelListAdapter.setList(result);
                    } else if (mCurrPage > 0) {
                    	mActivityHotelListAdapter.addList(result);
                    }
                    
                    // The page counter advances only on a non-empty page, so an empty page is
                    // requested again on the next pull. An empty first page leaves the list empty
                    // and visible, with no toast.
                    if (result.size() > 0) {
                        mCurrPage++;
                    } else {
                        if (mCurrPage > 0) {
                            Toast.makeText(context, "已经是最后一页", Toast.LENGTH_LONG).show();
                        }
                    }
                    mActivityHotelListAdapter.notifyDataSetChanged();
                    // Ends the pull indicator; the null branch below does the same.
                    mListView_hotel.onRefreshComplete();
                } else {
                    // A null later page keeps the rows already shown and shows the last-page toast
                    // only when the network is up.
                    if (mCurrPage > 0) {
                        if (NetworkUntil.getInstance().isNetworkAvailable(context)) {
                            Toast.makeText(context, "已经是最后一页", Toast.LENGTH_LONG).show();
                        }
                    } else {
                    	// A null first page clears old rows, then shows the network-error view
                    	// when offline or the no-data view when online.
                    	if (mActivityHotelListAdapter.getList() != null) {
                        	mActivityHotelListAdapter.getList().clear();
                        	mActivityHotelListAdapter.notifyDataSetChanged();
                        }
                    
                        if (!NetworkUntil.getInstance().isNetworkAvailable(context)) {
                            mLinearLayot_netError.setVisibility(View.VISIBLE);
                            mListView_hotel.setVisibility(View.GONE);
                            mLinearLayot_noData.setVisibility(View.GONE);
                        } else {

                            mLinearLayot_netError.setVisibility(View.GONE);
                            mListView_hotel.setVisibility(View.GONE);
                            mLinearLayot_noData.setVisibility(View.VISIBLE);
                        }
                    }
                    mListView_hotel.onRefreshComplete();
                }
                
            }
        }

    @Override
    public void onBackPressed() {
    	// Closes the screen directly, so any open popup does not get the back key first.
    	finish();
    }

	 /**
     * 刷新获取数据
     */
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
       
    	 // Every pull loads the next page rather than reloading; a pull made while a request is
    	 // running does nothing.
    	 loadNextPage();
    }

}
