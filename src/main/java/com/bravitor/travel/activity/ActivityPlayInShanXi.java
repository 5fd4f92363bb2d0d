/*
 * Shows one city's banner picture and current weather, and turns taps on its category tiles into
 * launches of web pages, spot, route or hotel screens for that city. Four fields hold the city: a
 * numeric id used in service urls, a name, a code for the weather service and an area code for the
 * weather page. They start with fixed defaults and are replaced when the city picker returns. Each
 * time the city is set, two background tasks fetch the picture and the weather and share one
 * progress dialog, and network errors pass through a main-thread handler that shows a toast.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.WeatherInfoEntity;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.AsyncTask;
import com.bravitor.travel.widget.MyProgressDialog;
import com.bravitor.travel.widget.RemoteImageView;

import org.json.JSONException;

public class ActivityPlayInShanXi extends BaseActivity implements  View.OnClickListener{

	private TextView mTextView_title;
	private ImageButton mImageButton_back;
	private TextView mTextView_SelectedCity;
	private RemoteImageView mImageView_logo;
	private RelativeLayout mRelativeLayout_gaikuang;
	private RelativeLayout mRelativeLayout_bidu;
	private RelativeLayout mRelativeLayout_jingdian;
	private RelativeLayout mRelativeLayout_line;
	private RelativeLayout mRelativeLayout_food;
	private RelativeLayout mRelativeLayout_techan;
	private RelativeLayout mRelativeLayout_yule;
	private RelativeLayout mRelativeLayout_hotel;
	private RelativeLayout mRelativeLayout_jiaotong;
	private RelativeLayout mRelativeLayout_shougongyi;
	private LinearLayout mLinearLayout_toSelectCity;
	private LinearLayout mLinearLayout_toWeather;
	private Dialog mProgressDialog;
	
	/**
	 * Numeric city id used in every service url and in the hotel extra; replaced by the picker's
	 * "cityID", which falls back to 16 when that extra is missing.
	 */
	private int shiID = 16;
	/**
	 * City name passed to the spot list, and with a suffix character appended, to the route list
	 * as the departure name.
	 */
	private String selectedCity = "太原";
	/**
	 * Code handed to the weather service call.
	 */
	private String cityId = "101100101";
	/**
	 * Area code placed in the weather page url.
	 */
	private String weatherId = "140100";
	
	private TextView mTextView_temp;
	private TextView mTextView_weather;
	
	/**
	 * Built while the activity is constructed on the main thread, so message 1 posted from a
	 * background task shows the network toast on the UI thread.
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(ActivityPlayInShanXi.this, "亲，您的网络不给力哦！", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_play_in_shanxi);
		TourismApplication.getInstance().addActivity(this);
		init();
		
	}

	private void init() {
		mImageButton_back = (ImageButton)findViewById(R.id.TopHead_backButton);
		mTextView_title = (TextView)findViewById(R.id.TopHead_title);
		mTextView_SelectedCity = (TextView)findViewById(R.id.ActivityPlayInShanXi_selectedCity);
		mImageView_logo = (RemoteImageView)findViewById(R.id.ActivityPlayShanXi_logo);
		mRelativeLayout_gaikuang = (RelativeLayout)findViewById(R.id.ActivityPlayInShanXi_gaikuang);
		mRelativeLayout_bidu = (RelativeLayout)findViewById(R.id.ActivityPlayInShanXi_bidu);
		mRelativeLayout_jingdian = (RelativeLayout)findViewById(R.id.ActivityPlayInShanXi_jingdian);
		mRelativeLayout_line = (RelativeLayout)findViewById(R.id.ActivityPlayInShanXi_line);
		mRelativeLayout_food = (RelativeLayout)findViewById(R.id.ActivityPlayInShanXi_food);
		mRelativeLayout_techan = (RelativeLayout)findViewById(R.id.ActivityPlayInShanXi_techan);
		mRelativeLayout_yule = (RelativeLayout)findViewById(R.id.ActivityPlayInShanXi_yule);
		mRelativeLayout_hotel = (RelativeLayout)findViewById(R.id.ActivityPlayInShanXi_hotel);
		mRelativeLayout_jiaotong = (RelativeLayout)findViewById(R.id.ActivityPlayInShanXi_jiaotong);
		mRelativeLayout_shougongyi = (RelativeLayout)findViewById(R.id.ActivityPlayInShanXi_shougongyi);
		mLinearLayout_toSelectCity = (LinearLayout)findViewById(R.id.GetShanxi_Activity_LinearLayout);
		mLinearLayout_toWeather = (LinearLayout)findViewById(R.id.GetShanxi_Activity_LinearLayout_Weather);
		mTextView_temp = (TextView)findViewById(R.id.GetShanxi_Activity_temp);
		mTextView_weather = (TextView)findViewById(R.id.GetShanxi_Activity_weather);
		
		mTextView_title.setText("玩转山西");
		// One dialog covers both fetches, and whichever finishes first dismisses it.
		mProgressDialog = MyProgressDialog.creatDialog(this, "加载中...",true, true);
		mProgressDialog.show();
		
		// Both tasks read the city fields when they run in the background, so they must start
		// after those fields hold the city to show.
		new GetCityPic().execute();
		new GetCityWeather().execute();
		
		mImageButton_back.setOnClickListener(this);
		mRelativeLayout_gaikuang.setOnClickListener(this);
		mRelativeLayout_bidu.setOnClickListener(this);
		mRelativeLayout_jingdian.setOnClickListener(this);
		mRelativeLayout_line.setOnClickListener(this);
		mRelativeLayout_food.setOnClickListener(this);
		mRelativeLayout_techan.setOnClickListener(this);
		mRelativeLayout_yule.setOnClickListener(this);
		mRelativeLayout_hotel.setOnClickListener(this);
		mRelativeLayout_jiaotong.setOnClickListener(this);
		mRelativeLayout_shougongyi.setOnClickListener(this);
		mLinearLayout_toSelectCity.setOnClickListener(this);
		mLinearLayout_toWeather.setOnClickListener(this);
		
	}

	@Override
	public String getPageCode() {
		return "PN10067";
	}

	@Override
	public void onClick(View v) {
		if(mImageButton_back.getId() == v.getId()){
			finish();
		}else if(mRelativeLayout_gaikuang.getId() == v.getId()){//概况
			Bundle bundle = new Bundle();
			// Web tiles join the API base, a path and the numeric id: with id 16 the overview link
			// ends in cityId=16.
			bundle.putString("url", TourismGetApiImpl.GET_API+"service/cityInfo/toFacts.action?cityId="+shiID);
			openActivity(WebPartActivity.class,bundle);
		}else if(mRelativeLayout_bidu.getId() == v.getId()){//必读
			Bundle bundle = new Bundle();
			bundle.putString("url", TourismGetApiImpl.GET_API+"service/cityInfo/toReading.action?cityId="+shiID);
			openActivity(WebPartActivity.class,bundle);
		}else if(mRelativeLayout_jingdian.getId() == v.getId()){//景点
			Bundle bundle = new Bundle();
			bundle.putString("cityName", selectedCity);
			openActivity(ActivitySpots.class,bundle);
		}else if(mRelativeLayout_line.getId() == v.getId()){//线路
			Bundle bundle = new Bundle();
			bundle.putString("chuFaName", selectedCity+"市");
			openActivity(ActivityLineList.class,bundle);
		}else if(mRelativeLayout_food.getId() == v.getId()){//美食
			Bundle bundle = new Bundle();
			bundle.putString("url", TourismGetApiImpl.GET_API+"service/specialtyfood/index.action?belongsCity="+shiID+"&firstType=1");
			openActivity(WebPartActivity.class,bundle);
		}else if(mRelativeLayout_techan.getId() == v.getId()){//特产
			Bundle bundle = new Bundle();
			bundle.putString("url", TourismGetApiImpl.GET_API+"service/specialtyfood/index.action?belongsCity="+shiID+"&firstType=2");
			openActivity(WebPartActivity.class,bundle);
		}else if(mRelativeLayout_yule.getId() == v.getId()){//娱乐
			Bundle bundle = new Bundle();
			bundle.putString("url", TourismGetApiImpl.GET_API+"service/recreation/index.action?belongsCity="+shiID+"&genre=1");
			openActivity(WebPartActivity.class,bundle);
		}else if(mRelativeLayout_hotel.getId() == v.getId()){//酒店
			Bundle bundle = new Bundle();
			bundle.putInt("cityID", shiID);
			openActivity(ActivityHotel.class,bundle);
		}else if(mRelativeLayout_jiaotong.getId() == v.getId()){//交通
			Bundle bundle = new Bundle();
			bundle.putString("url", TourismGetApiImpl.GET_API+"service/cityInfo/toTraffic.action?cityId="+shiID);
			openActivity(WebPartActivity.class,bundle);
		}else if( mLinearLayout_toSelectCity.getId() == v.getId()){
			// Started for a result with request code 1, which onActivityResult checks before
			// taking the new city.
			Intent intent = new Intent(this,ActivitySelectCity.class);
			intent.putExtra("selected_city", selectedCity);
			startActivityForResult(intent, 1);
		}else if(mRelativeLayout_shougongyi.getId() == v.getId()){//手工艺
			Bundle bundle = new Bundle();
			bundle.putString("url", TourismGetApiImpl.GET_API+"service/handicraft/index.action?belongsCity="+shiID);
			openActivity(WebPartActivity.class,bundle);
		}else if(mLinearLayout_toWeather.getId() == v.getId()){
			Bundle bundle = new Bundle();
			// The weather page base comes from the system property travel.weather when it is set,
			// otherwise from the API base, and the url carries the area code rather than the
			// numeric id.
			String url = System.getProperty("travel.weather", TourismGetApiImpl.GET_API)+"sxjt/wap/jumpindex.action?areacode="+weatherId+"&version=3&symbol=weather";
			bundle.putString("url", url);
			openActivity(WebPartActivity.class,bundle);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the picker with data replaces the city. cityId and
		// weatherId take whatever the extras hold, which is null when they are absent.
		if(resultCode == RESULT_OK && requestCode == 1 && data != null){
			mTextView_SelectedCity.setText(data.getStringExtra("selectCity"));
			selectedCity = data.getStringExtra("selectCity");
			shiID = data.getIntExtra("cityID", 16);
			cityId = data.getStringExtra("cityId");
			weatherId = data.getStringExtra("weatherId");
			
			// Shows the shared dialog again for the refetch unless it is still up from an earlier
			// one.
			if(mProgressDialog!=null && !mProgressDialog.isShowing()){
				mProgressDialog.show();
			}
			new GetCityPic().execute();
			new GetCityWeather().execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class GetCityPic extends AsyncTask<Void, WSError, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... pParams) {
			TourismGetApi service = new TourismGetApiImpl();
			String result = null;
			try {
				// Any failure leaves result null, and only a WSError also posts the network toast
				// through the handler.
				result = service.getCityPicByCityID(shiID);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				Log.i("connect", "WS1");
				e.printStackTrace();
				Message msg=handler.obtainMessage(1);
				handler.sendMessage(msg);
			} catch(Exception e){
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(mProgressDialog != null && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			
			// A null result keeps whatever banner is already shown.
			if (result != null) {
				mImageView_logo.setImageUrl(result,ImageView.ScaleType.FIT_XY);
			}
		}
	}
	
	private class GetCityWeather extends  AsyncTask<Void, WSError, WeatherInfoEntity>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected WeatherInfoEntity doInBackground(Void... pParams) {
			TourismGetApi service = new TourismGetApiImpl();
			// The entity starts empty, so if the call throws, that empty entity is returned, and
			// the failure toast below appears only when the service itself returns null.
			WeatherInfoEntity weatherEntity=new WeatherInfoEntity();
			try {
				weatherEntity = service.getCurrentCityWeather(cityId);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
				Message msg=handler.obtainMessage(1);
				handler.sendMessage(msg);
			}
			return weatherEntity;
		}

		@Override
		protected void onPostExecute(WeatherInfoEntity result) {
			super.onPostExecute(result);
			if(mProgressDialog != null && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			if(result!=null){
				mTextView_temp.setText(result.getTemp1());
				mTextView_weather.setText(result.getWeather());
			}else{
				Toast.makeText(ActivityPlayInShanXi.this, "加载数据失败", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Detaches the bitmap from the view before recycling it, so the view no longer holds a
		// recycled bitmap, then asks for a garbage collection.
		if(mImageView_logo.getDrawable() != null){
			BitmapDrawable bd = (BitmapDrawable) mImageView_logo.getDrawable();
			Bitmap bm = bd.getBitmap();
			mImageView_logo.setImageBitmap(null);
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
			System.gc();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Closes directly without calling the superclass back handler.
		finish();
	}
}
