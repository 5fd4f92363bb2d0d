/*
 * Hosts the favorites screen as two fragments, switched by the tabs_rg RadioGroup through
 * FragmentTabAdapter, with content shown in tab_content. The activity adds itself to the
 * application's shared activity list on creation and removes itself on destroy. On back it runs
 * the default handling, then scans that list for ActivityIndex: when it is found, the activity
 * finishes; otherwise it starts ActivityIndex.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.FragmentTabAdapter;
import com.bravitor.travel.fragment.FragmentMytravelMyCollectDiscovery;
import com.bravitor.travel.fragment.FragmentMytravelMyCollectFeaturespot;

import java.util.ArrayList;
import java.util.List;

public class ActivityMytravelCollect extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton mImageButton_Back;
	private RadioGroup rgs;

	/**
	 * Filled in init before the adapter is built, and handed to the adapter in this order.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytravel_collect);

		TourismApplication _TourismApplication = TourismApplication
				.getInstance();
		_TourismApplication.getActivitys().add(this);

		init();
	}

	public void init() {
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		mImageButton_Back = (ImageButton) findViewById(R.id.ActivityMytravel_mycollect_backButton);
		mImageButton_Back.setOnClickListener(this);

		fragments.add(new FragmentMytravelMyCollectFeaturespot());
		fragments.add(new FragmentMytravelMyCollectDiscovery());

		// 适配器构造时绑定标签与碎片
		new FragmentTabAdapter(this, fragments,
				R.id.tab_content, rgs);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回
		case R.id.ActivityMytravel_mycollect_backButton:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onBackPressed() {
		// The default back handling runs before the list scan below.
		super.onBackPressed();
		boolean Index_HasStarted = false;
		List<Activity> activitys = TourismApplication.getInstance()
				.getActivitys();
		for (int i = 0; i < activitys.size(); i++) {
			Log.i("lv -- activitys", activitys.get(i).getLocalClassName());
			// getLocalClassName gives the name relative to the app package, hence the "activity."
			// prefix; only an exact match counts.
			if (activitys.get(i).getLocalClassName()
					.equals("activity.ActivityIndex")) {
				Index_HasStarted = true;
			}
		}
		if (Index_HasStarted) {
			finish();
		} else {// 还没启动首页
			Intent intent = new Intent();
			intent.setClass(this, ActivityIndex.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the entry that onCreate added to the shared list.
		TourismApplication.getInstance().getActivitys().remove(this);
		super.onDestroy();
	}
}
