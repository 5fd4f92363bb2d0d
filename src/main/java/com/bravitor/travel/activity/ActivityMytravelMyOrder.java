/*
 * Shows the user's orders in two tabs, completed and not completed, switched through a radio
 * group. onCreate registers the activity in the application's shared activity list and reads the
 * Order_Type extra, which initTabHost passes to both tab fragments. Leaving the screen finishes it
 * when ActivityIndex is in that list, or starts ActivityIndex otherwise, and onDestroy removes the
 * entry again.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.FragmentTabAdapter;
import com.bravitor.travel.fragment.FragmentMytravelCompleteOrder;
import com.bravitor.travel.fragment.FragmentMytravelNoCompleteOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>我的行程_我的订单_主页面</h1>
 */
public class ActivityMytravelMyOrder extends FragmentActivity implements View.OnClickListener {

	private ImageButton mImageButton_Back;
	private RadioGroup rgs;
	/**
	 * Holds the Order_Type extra, or -1 when the intent carries none.
	 */
	private int TYPE = -1;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytravel_my_order);
		TourismApplication tourismApplication = TourismApplication.getInstance();
		tourismApplication.getActivitys().add(this);
		intent = this.getIntent();
		TYPE = intent.getIntExtra("Order_Type", -1);
		Log.i("Order_Type----------", TYPE + "");

		init();
	}

	/**
	 * 初始化组件
	 */
	public void init() {
		mImageButton_Back = (ImageButton) findViewById(R.id.ActivityMytravel_myorder_backButton);
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);

		mImageButton_Back.setOnClickListener(this);

		initTabHost();

	}

	/**
	 * <h1>界面切换tab</h1>
	 */
	private void initTabHost() {

		// One bundle serves as arguments for both fragments, so each receives the same Order_Type.
		Bundle mBundle = new Bundle();
		mBundle.putInt("Order_Type", TYPE);

		FragmentMytravelCompleteOrder mFragmentAllhuman = new FragmentMytravelCompleteOrder();
		mFragmentAllhuman.setArguments(mBundle);
		FragmentMytravelNoCompleteOrder mFragmentCommonhuman = new FragmentMytravelNoCompleteOrder();
		mFragmentCommonhuman.setArguments(mBundle);

		// The completed-order fragment is added first and the not-completed one second.
		mFragments.add(mFragmentAllhuman);
		mFragments.add(mFragmentCommonhuman);
		FragmentTabAdapter mTabAdapter = new FragmentTabAdapter(this, mFragments, R.id.tab_content, rgs);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ActivityMytravel_myorder_backButton:
			onBackPressed();
			break;
		default:
			break;
		}

	}

	/**
	 * <h1>返回方法</h1>
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Entries are compared by getLocalClassName, which is relative to the application package,
		// against "activity.ActivityIndex".
		List<Activity> activitys = TourismApplication.getInstance().getActivitys();
		boolean flag = false;
		for (int i = 0; i < activitys.size(); i++) {
			Log.i("lv -- activitys", activitys.get(i).getLocalClassName());
			if (activitys.get(i).getLocalClassName().equals("activity.ActivityIndex"))
				flag = true;
		}
		// Without a registered ActivityIndex, a new one is started after this screen is left.
		if (flag) {
			this.finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, ActivityIndex.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration from onCreate so the shared list drops this destroyed activity.
		TourismApplication.getInstance().getActivitys().remove(this);
		super.onDestroy();
	}

}
