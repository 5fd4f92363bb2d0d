/*
 * Shows the logged-in user's profile from LoginInfo: name, login account in the phone field, city,
 * and avatar URL. The avatar, name, save and back views all send clicks to onClick, which acts
 * only on the back button's id.
 */
package com.bravitor.travel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.widget.CircularImage;

public class ActivityMytravelData extends BaseActivity implements
		View.OnClickListener {
	// 返回
	private ImageButton mImageButton_Back;
	// 头像
	private CircularImage mImageView_HeadImage;
	// 用户姓名
	private TextView mTextView_UserName;
	// 邮箱
	private TextView mTextView_Email;
	// 电话
	private TextView mTextView_UserPhone;
	// 城市
	private TextView mTextView_UserCity;

	// 保存
	private LinearLayout mLinearLayout_BaoCun;
	// 登录信息
	private LoginInfo mLoginInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytravel_data);
		TourismApplication.getInstance().addActivity(this);
		init();
		// Must run after init, because it writes into the views and reads mLoginInfo that init set
		// up.
		InitData();

	}

	@Override
	public String getPageCode() {
		return "PN10032";
	}

	private void init() {
		// 登录信息
		mLoginInfo = TourismApplication.getInstance().getLoginInfo();
		
		// 返回
		mImageButton_Back = (ImageButton) findViewById(R.id.ActivityMytravelMessage_Back);
		// 头像
		mImageView_HeadImage = (CircularImage) findViewById(R.id.ActivityMytravel_MyData_UserHeadView);
		// 姓名
		mTextView_UserName = (TextView) findViewById(R.id.ActivityMytravel_MyData_UserName);
		// 邮件
		mTextView_Email = (TextView) findViewById(R.id.ActivityMytravel_MyData_Email);
		// 电话
		mTextView_UserPhone = (TextView) findViewById(R.id.ActivityMytravel_MyData_UserPhone);
		// 城市
		mTextView_UserCity = (TextView) findViewById(R.id.ActivityMytravel_MyData_UserCity);
		// 保存
		mLinearLayout_BaoCun = (LinearLayout) findViewById(R.id.ActivityMytravel_MyData_BaoCun);
		// 绑定事件
		mImageView_HeadImage.setOnClickListener(this);
		mTextView_UserName.setOnClickListener(this);
		mLinearLayout_BaoCun.setOnClickListener(this);
		mImageButton_Back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ActivityMytravelMessage_Back:
			this.onBackPressed();
			break;
		}
	}

	private void InitData() {
		// When not logged in, every field keeps its layout text.
		if (mLoginInfo != null && mLoginInfo.isLoginState()) {
			// 姓名
			if (!TextUtils.isEmpty(mLoginInfo.getPersonName())) {
				mTextView_UserName.setText(mLoginInfo.getPersonName());
			} else {
				mTextView_UserName.setText("暂无");
			}
			// 电话
			mTextView_UserPhone.setText(mLoginInfo.getLoginAccount());
			// 城市
			if (TextUtils.isEmpty(mLoginInfo.getPlaceCity())) {
				mTextView_UserCity.setText("暂无");
			} else {
				mTextView_UserCity.setText(mLoginInfo.getPlaceCity());
			}
			// 头像
			if (!TextUtils.isEmpty(mLoginInfo.getUserface())) {
				
				// Called only with a non-empty URL; otherwise the layout's default image stays.
				mImageView_HeadImage.SetImageUrl(mLoginInfo.getUserface());
			}

		}
	}
}
