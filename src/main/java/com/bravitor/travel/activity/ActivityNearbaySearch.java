/*
 * Lets the user type one search term and send it to one of three result screens (spots, routes or
 * tickets), each opened through BaseActivity.openActivity with the term in a Bundle. The back
 * button closes the screen, and cancel only empties the text field. Each of the three targets
 * reads the field when it is clicked, so the term sent is whatever is typed at that moment. An
 * empty field opens nothing and shows a prompt instead. All five clickable views share this
 * activity as their single OnClickListener.
 */
package com.bravitor.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;

public class ActivityNearbaySearch extends BaseActivity implements View.OnClickListener {

	/** 返回按钮 */
	private ImageButton mImageButton_back;
	/** 搜索框 */
	private EditText mEditText_SearchName;
	/** 取消按钮 */
	private Button mButton_cancle;
	
	/** 景点 */
	private LinearLayout mLinearLayout_tospots;
	/** 线路 */
	private LinearLayout mLinearLayout_toline;
	/** 票务 */
	private LinearLayout mLinearLayout_toticket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearbay_search);
		// Adds this activity to the list held by the TourismApplication singleton, so code holding
		// that list can reach it.
		TourismApplication.getInstance().getActivitys().add(this);
		// Must run after setContentView, because findViewById searches the inflated layout; called
		// earlier, every lookup would return null and setting the listeners would throw.
		init();
	}

	private void init() {
		mImageButton_back = (ImageButton) findViewById(R.id.ActivityNearbaySearch_backButton);
		mEditText_SearchName = (EditText) findViewById(R.id.ActivityNearbaySearch_searchName);
		mButton_cancle = (Button) findViewById(R.id.ActivityNearbaySearch_cancle);
		mLinearLayout_tospots = (LinearLayout) findViewById(R.id.ActivityNearbaySearch_tospots);
		mLinearLayout_toline = (LinearLayout) findViewById(R.id.ActivityNearbaySearch_toline);
		mLinearLayout_toticket = (LinearLayout) findViewById(R.id.ActivityNearbaySearch_toticket);
		mImageButton_back.setOnClickListener(this);
		mButton_cancle.setOnClickListener(this);
		mLinearLayout_tospots.setOnClickListener(this);
		mLinearLayout_toline.setOnClickListener(this);
		mLinearLayout_toticket.setOnClickListener(this);
	}
	
	@Override
	public String getPageCode() {
		// Constant code this screen reports through BaseActivity's getPageCode contract.
		return "PN00004";
	}

	@Override
	public void onClick(View v) {
		// The clicked view is matched by id against the five views wired in init; ids not among
		// them fall through with no effect.
		if(mImageButton_back.getId() == v.getId()){
			finish();
		}else if(mButton_cancle.getId() == v.getId()){
			// Clears the term but keeps the screen open.
			mEditText_SearchName.setText("");
		}else if(mLinearLayout_tospots.getId() == v.getId()){ //点击跳到景点页面
			String searchName = mEditText_SearchName.getText().toString();
			// Only the exact empty string is rejected, so a term of spaces such as "  " passes and
			// is sent unchanged.
			if(searchName != null && !"".equals(searchName)){
				Bundle bundle = new Bundle();
				// The receiving activity must read the term under this same "searchName" key.
				bundle.putString("searchName", searchName);
				openActivity(ActivitySpots.class, bundle);
			}else{
				// With an empty field the user stays on this screen and sees a short prompt asking
				// for a query.
				Toast.makeText(getApplicationContext(), "亲爱的用户，请输入您要查询的信息", Toast.LENGTH_SHORT).show();
			}
		}else if(mLinearLayout_toline.getId() == v.getId()){ //点击跳到线路页面
			String searchName = mEditText_SearchName.getText().toString();
			if(searchName != null && !"".equals(searchName)){
				Bundle bundle = new Bundle();
				bundle.putString("searchName", searchName);
				openActivity(ActivityLineList.class, bundle);
			}else{
				Toast.makeText(getApplicationContext(), "亲爱的用户，请输入您要查询的信息", Toast.LENGTH_SHORT).show();
			}
		}else if(mLinearLayout_toticket.getId() == v.getId()){ //点击跳到票务页面
			String searchName = mEditText_SearchName.getText().toString();
			if(searchName != null && !"".equals(searchName)){
				Bundle bundle = new Bundle();
				bundle.putString("searchName", searchName);
				openActivity(ActivityTicket.class, bundle);
			}else{
				Toast.makeText(getApplicationContext(), "亲爱的用户，请输入您要查询的信息", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
