/*
 * Shows a city-picker screen that displays the city handed in by the caller and returns the city
 * the user taps. selectedCity maps the tapped view's id to a city name, an int id and two string
 * codes, stores them in fields, returns them as an OK result and closes the screen. The back
 * button closes the screen without setting a result.
 */
package com.bravitor.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;

public class ActivitySelectCity extends BaseActivity implements View.OnClickListener {
	private Context context;

	private ImageButton mImageButton_back;
	private TextView mTextView_title;
	private TextView mTextView_seletedCity;

	/**
	 * These four fields are filled by selectedCity and read right after it, in the same call.
	 */
	private String selectedCity;
	private String cityId;
	private int cityID;
	private String weatherId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		// Registers this screen with the application instance before the views are set up.
		TourismApplication.getInstance().addActivity(this);
		context = this;
		init();
	}

	private void init() {
		mImageButton_back = (ImageButton) findViewById(R.id.TopHead_backButton);
		mTextView_title = (TextView) findViewById(R.id.TopHead_title);
		mTextView_seletedCity = (TextView) findViewById(R.id.ActivitySelected_selectedCity);

		mTextView_title.setText("城市选择");
		// Shows the caller's "selected_city" extra; if the caller sent none, getStringExtra yields
		// null.
		mTextView_seletedCity.setText(getIntent().getStringExtra("selected_city"));

		mImageButton_back.setOnClickListener(this);
	}

	/**
	 * Called with a tapped view; each of the eleven cases sets all four fields together, with
	 * cityID running from 16 to 26.
	 */
	public void selectedCity(View v) {
		switch (v.getId()) {
		case R.id.ActivitySelected_taiyuan:
			selectedCity = "太原";
			cityID = 16;
			cityId = "101100101";
			weatherId = "140100";
			break;
		case R.id.ActivitySelected_datong:
			selectedCity = "大同";
			cityID = 17;
			cityId = "101100201";
			weatherId = "140200";
			break;
		case R.id.ActivitySelected_yangquan:
			selectedCity = "阳泉";
			cityID = 18;
			cityId = "101100301";
			weatherId = "140300";
			break;
		case R.id.ActivitySelected_changzhi:
			selectedCity = "长治";
			cityID = 19;
			cityId = "101100501";
			weatherId = "140400";
			break;
		case R.id.ActivitySelected_jincheng:
			selectedCity = "晋城";
			cityID = 20;
			cityId = "101100601";
			weatherId = "140500";
			break;
		case R.id.ActivitySelected_shuozhou:
			selectedCity = "朔州";
			cityID = 21;
			cityId = "101100901";
			weatherId = "140600";
			break;
		case R.id.ActivitySelected_jinzhong:
			selectedCity = "晋中";
			cityID = 22;
			cityId = "101100401";
			weatherId = "140700";
			break;
		case R.id.ActivitySelected_yuncheng:
			selectedCity = "运城";
			cityID = 23;
			cityId = "101100801";
			weatherId = "140800";
			break;
		case R.id.ActivitySelected_xinzhou:
			selectedCity = "忻州";
			cityID = 24;
			cityId = "101101001";
			weatherId = "140900";
			break;
		case R.id.ActivitySelected_linfen:
			selectedCity = "临汾";
			cityID = 25;
			cityId = "101100701";
			weatherId = "141000";
			break;
		case R.id.ActivitySelected_lvliang:
			selectedCity = "吕梁";
			cityID = 26;
			cityId = "101101100";
			weatherId = "141100";
			break;

		// An unmatched id leaves the fields unchanged (null and 0 if nothing was picked before),
		// and those values are still returned as an OK result.
		default:
			break;
		}
		// The caller reads these four keys; note "cityID" carries the int and "cityId" carries the
		// string.
		Intent intent = new Intent();
		intent.putExtra("selectCity", selectedCity);
		intent.putExtra("cityID", cityID);
		intent.putExtra("cityId", cityId);
		intent.putExtra("weatherId", weatherId);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (mImageButton_back.getId() == v.getId()) {
			// Finishing without setResult reports RESULT_CANCELED to the caller.
			finish();
		}
	}

	@Override
	public String getPageCode() {
		return null;
	}
}
