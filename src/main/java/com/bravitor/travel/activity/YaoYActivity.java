/*
 * Turns a phone shake into a random pick from the nearby spots passed as five parallel arrays.
 * Accelerometer events arrive only between onResume and onPause. An axis reading beyond
 * SHAKE_VALUE calls shake, which sets isShaking, plays a beep, animates the two image halves,
 * opens the pop-up in its searching state and posts MSG_FOUND after SEARCH_TIME. The handler then
 * picks a random index into current, fills the pop-up, plays the second sound and clears
 * isShaking. Clearing the flag turns shake detection back on and lets a tap on the pop-up open
 * that spot's details.
 */
package com.bravitor.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.widget.RemoteImageView;

import java.util.Random;

/**
 * 摇一摇：摇动手机，从ActivityAround给的附近景点里随机给出一个。
 * 景点数据是"jdid"、"jdname"、"jdlogo"、"jddistance"、"jdinfor"几个同序的数组。
 */
public class YaoYActivity extends BaseActivity implements View.OnClickListener,
		SensorEventListener {

	/** 加速度超过它（m/s²，静止时约9.8）算一次摇动 */
	private static final int SHAKE_VALUE = 17;
	/** 摇动后过这么久给出景点，和两半图片的动画一样长 */
	private static final int SEARCH_TIME = 1000;
	/**
	 * Message code for the delayed result; onDestroy removes any pending one.
	 */
	private static final int MSG_FOUND = 1;

	private String[] jdid;
	private String[] jdname;
	private String[] jdlogo;
	private String[] jddistance;
	private String[] jdinfor;

	private ImageView mImageView_up;
	private ImageView mImageView_down;
	private SensorManager mSensorManager;
	private SoundPool mSoundPool;
	private int beepId;
	private int mingId;
	private Random random = new Random();
	/** 一次摇动没出结果前，再摇不算 */
	private boolean isShaking = false;
	/**
	 * Index of the last pick, shared by the handler and the pop-up tap; it stays 0 before the
	 * first pick.
	 */
	private int current;

	private PopupWindow mPopupWindow;
	private LinearLayout mLinearLayout_progress;
	private RemoteImageView mImageView_logo;
	private TextView mTextView_name;
	private TextView mTextView_distance;
	private TextView mTextView_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaoy);
		TourismApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		jdid = bundle.getStringArray("jdid");
		jdname = bundle.getStringArray("jdname");
		jdlogo = bundle.getStringArray("jdlogo");
		jddistance = bundle.getStringArray("jddistance");
		jdinfor = bundle.getStringArray("jdinfor");

		ImageButton back = (ImageButton) findViewById(R.id.TopHead_backButton);
		TextView title = (TextView) findViewById(R.id.TopHead_title);
		title.setText("摇一摇");
		back.setOnClickListener(this);
		mImageView_up = (ImageView) findViewById(R.id.imageyao01);
		mImageView_down = (ImageView) findViewById(R.id.imageyao02);

		// The pop-up content is inflated once; shake and the handler only switch and refill its
		// views.
		View popView = getLayoutInflater().inflate(R.layout.yao, null);
		mLinearLayout_progress = (LinearLayout) popView.findViewById(R.id.prolayout);
		mImageView_logo = (RemoteImageView) popView.findViewById(R.id.ActivityAroundItem_logo);
		mTextView_name = (TextView) popView.findViewById(R.id.ActivityAroundItem_name);
		mTextView_distance = (TextView) popView.findViewById(R.id.ActivityAroundItem_distence);
		mTextView_info = (TextView) popView.findViewById(R.id.ActivityAroundItem_info);
		popView.findViewById(R.id.yao_pop).setOnClickListener(this);
		mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setAnimationStyle(R.style.yao_pop_anim_style);

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Allows at most two streams at once, one per loaded sound; load returns the ids that play
		// uses later.
		mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		beepId = mSoundPool.load(this, R.raw.beep, 1);
		mingId = mSoundPool.load(this, R.raw.ming, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		// Stops sensor events while the screen is hidden; a shake already in progress still
		// completes through the handler.
		mSensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removed first so handleMessage cannot run after the SoundPool is released and the pop-up
		// is gone.
		handler.removeMessages(MSG_FOUND);
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		mSoundPool.release();
		super.onDestroy();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Every event is ignored until the handler clears the flag, so one vigorous shake, which
		// spans many events, counts once.
		if (isShaking) {
			return;
		}
		float[] values = event.values;
		// Each axis is tested alone, so gravity on a single axis, about 9.8, stays well under 17.
		// For example, x = 18.2 triggers, but x = 12 with y = 12 does not.
		if (Math.abs(values[0]) > SHAKE_VALUE || Math.abs(values[1]) > SHAKE_VALUE
				|| Math.abs(values[2]) > SHAKE_VALUE) {
			shake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** 摇到了：响一声，两半图片分开又合上，弹出框显示"正在搜索"，过一会儿给出景点 */
	private void shake() {
		isShaking = true;
		mSoundPool.play(beepId, 1, 1, 0, 0, 1);
		mImageView_up.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_yaos));
		mImageView_down.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_yaox));
		// The pop-up returns to its progress state even when it is still showing an earlier
		// result.
		showSpot(false);
		if (!mPopupWindow.isShowing()) {
			// The pop-up is opened once at the bottom of the window and stays open across later
			// shakes.
			mPopupWindow.showAtLocation(mImageView_down, Gravity.BOTTOM, 0, 0);
		}
		handler.sendEmptyMessageDelayed(MSG_FOUND, SEARCH_TIME);
	}

	private void showSpot(boolean found) {
		// visibility applies to the result views; the progress layout always gets the opposite
		// state.
		int visibility = found ? View.VISIBLE : View.GONE;
		mLinearLayout_progress.setVisibility(found ? View.GONE : View.VISIBLE);
		mImageView_logo.setVisibility(visibility);
		mTextView_name.setVisibility(visibility);
		mTextView_distance.setVisibility(visibility);
		mTextView_info.setVisibility(visibility);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_FOUND) {
				// nextInt(n) returns 0 to n-1, for example 0 to 4 for five spots. n must be
				// positive, and the other arrays must be at least as long as jdid.
				current = random.nextInt(jdid.length);
				// Resets to the default picture before asking for the new logo, so the previous
				// spot's logo is not left in place.
				mImageView_logo.setImageResource(R.drawable.pic_load_default_small);
				mImageView_logo.setImageUrl(jdlogo[current]);
				mTextView_name.setText(jdname[current]);
				// The distance comes as a bare number and gets its unit here: "1.5" shows as
				// "1.5km".
				mTextView_distance.setText(jddistance[current] + "km");
				mTextView_info.setText(jdinfor[current]);
				showSpot(true);
				mSoundPool.play(mingId, 1, 1, 0, 0, 1);
				isShaking = false;
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.TopHead_backButton) {
			finish();
		} else if (v.getId() == R.id.yao_pop && !isShaking) {// 看摇到的景点
			Intent intent = new Intent(this, ActivityFotDetail.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", jdid[current]);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public String getPageCode() {
		return "PN00032";
	}
}
