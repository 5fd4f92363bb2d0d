/*
 * A notice screen whose back button and order button both leave the screen, back through
 * onBackPressed and the order button by calling finish directly; getPageCode returns null here.
 */
package com.bravitor.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;

public class ActivityLineOderNotice extends BaseActivity implements  View.OnClickListener {
	private ImageButton mImageButton_Back;
	private LinearLayout mLinearLayout_Order;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_oder_notice);
		TourismApplication.getInstance().addActivity(this);
		init();
  		
	}
	private void init() {
		mImageButton_Back = (ImageButton) findViewById(R.id.back);
		mLinearLayout_Order=(LinearLayout) findViewById(R.id.comment_btn);
 		mImageButton_Back.setOnClickListener(this);
 		mLinearLayout_Order.setOnClickListener(this);
	}
	
	
	@Override
	public String getPageCode() {
		return null;
	}
	
	  
	@Override
	public void onClick(View v) {
		// Ids are matched against R.id constants; any other view is ignored.
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.comment_btn:
			finish();
			break;

		default:
			break;
		}
		
	}  

}
