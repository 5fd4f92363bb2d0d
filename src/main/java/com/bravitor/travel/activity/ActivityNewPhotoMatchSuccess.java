/*
 * Shares one fixed campaign message and link through ShareSDK platforms (WeChat chat, Moments and
 * Favorites, QQ, email, SMS) or through the Android share chooser. There are two entry points:
 * onClick for the share views wired in init, and onItemClick for rows of a SelectPicPopupWindow
 * that showSharedialog opens. Both build a platform-specific ShareParams, register this activity
 * as the PlatformActionListener and call share. ShareSDK calls back onComplete, onError or
 * onCancel, which pass results to mHandler as Message codes. mHandler's callback turns code 3 into
 * a toast. ShareSDK.initSDK in onCreate has to run before any of these share calls.
 */
package com.bravitor.travel.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.widget.SelectPicPopupWindow;

import java.util.HashMap;

/**
 * One instance serves as the view click listener, the popup's item listener and the result
 * listener for every Platform it shares to.
 */
public class ActivityNewPhotoMatchSuccess extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PlatformActionListener {
	private TextView mTextView_share;
	private Button mTextView_back;//退出
	private TextView mTextView_fx_wx;
	private TextView mTextView_fx_xiaoxi;
	private TextView mTextView_fx_wxp;
	private TextView mTextView_fx_wxf;
	private TextView mTextView_fx_yj;
	private TextView mTextView_fx_qq;
	private TextView mTextView_fx_fzlj;
	/**
	 * Created anew by each showSharedialog call; onItemClick dismisses it, so it must have been
	 * shown before any row click arrives.
	 */
	SelectPicPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView; the framework throws once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_photo_match_success);
		TourismApplication.getInstance().addActivity(this);
		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		init();
	}

	// 初始化资源
	private void init() {
		mTextView_share = (TextView) findViewById(R.id.AcitvityNPMS_share);
		mTextView_back = (Button) findViewById(R.id.AcitvityNPMS_back);
		mTextView_fx_wx = (TextView) findViewById(R.id.fx_wx);
		mTextView_fx_xiaoxi = (TextView) findViewById(R.id.fx_xiaoxi);
		mTextView_fx_wxp = (TextView) findViewById(R.id.fx_wxp);
		mTextView_fx_wxf = (TextView) findViewById(R.id.fx_wxf);
		mTextView_fx_yj = (TextView) findViewById(R.id.fx_yj);
		mTextView_fx_qq = (TextView) findViewById(R.id.fx_qq);
		mTextView_fx_fzlj = (TextView) findViewById(R.id.fx_fzlj);

		mTextView_fx_wx.setOnClickListener(this);
		mTextView_fx_xiaoxi.setOnClickListener(this);
		mTextView_fx_wxp.setOnClickListener(this);
		mTextView_fx_wxf.setOnClickListener(this);
		mTextView_fx_yj.setOnClickListener(this);
		mTextView_fx_qq.setOnClickListener(this);
		mTextView_fx_fzlj.setOnClickListener(this);
		mTextView_back.setOnClickListener(this);
	}

	//返回页面编码
	@Override
	public String getPageCode() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// Each case builds its own params. The three WeChat targets use SHARE_WEBPAGE with title,
		// text, url and image, while QQ, email and SMS send only text with the link appended.
		switch (v.getId()) {
		case R.id.fx_wx://微信
			Wechat.ShareParams wcsp = new Wechat.ShareParams();
			wcsp.shareType = Platform.SHARE_WEBPAGE;
			wcsp.title = "\"人说山西好风光\"全国手机摄影大赛活动征集";
			wcsp.url = "http://203.0.113.10/activity/shoot/toAdd.action?headerNoShow=1";
			wcsp.text = "大美山西，“晋”在眼前。  你，就是最好的的旅行摄影师";
			// The share image is decoded from the drawable on every click, on the UI thread.
			wcsp.imageData = BitmapFactory.decodeResource(getResources(), R.drawable.pic_share);
			Platform wcpf = ShareSDK.getPlatform(this,Wechat.NAME);
			wcpf.setPlatformActionListener(this); 
			wcpf.share(wcsp);
			break;
			
		case R.id.fx_wxp://朋友圈
			WechatMoments.ShareParams wmsp = new WechatMoments.ShareParams();
			wmsp.shareType = Platform.SHARE_WEBPAGE;
			wmsp.title = "\"人说山西好风光\"全国手机摄影大赛活动征集";
			wmsp.text = "大美山西，“晋”在眼前。  你，就是最好的的旅行摄影师";
			wmsp.url = "http://203.0.113.10/activity/shoot/toAdd.action?headerNoShow=1";
			wmsp.imageData = BitmapFactory.decodeResource(getResources(), R.drawable.pic_share);
	        Platform wmpf =ShareSDK.getPlatform(this, WechatMoments.NAME);
	        wmpf.setPlatformActionListener(this); 
			wmpf.share(wmsp);
			break;
			
		case R.id.fx_yj://邮件
			Email.ShareParams esp = new Email.ShareParams();
			esp.address = "";
			esp.text = "\"人说山西好风光\"全国手机摄影大赛活动征集http://203.0.113.10/activity/shoot/toAdd.action?headerNoShow=1";
			Platform epf = ShareSDK.getPlatform(this,Email.NAME);
			// If the platform reports a stored authorization (isValid), removeAccount clears it
			// before sharing. QQ and SMS do the same, while the WeChat targets keep theirs.
			if (epf.isValid()) {
			    epf.removeAccount();
			}
			epf.setPlatformActionListener(this); 
			epf.share(esp);
			break;
			
		case R.id.fx_wxf://微信收藏夹
			WechatFavorite.ShareParams wfsp = new WechatFavorite.ShareParams();
			wfsp.shareType = Platform.SHARE_WEBPAGE;
			wfsp.title = "\"人说山西好风光\"全国手机摄影大赛活动征集";
			wfsp.text = "大美山西，“晋”在眼前。  你，就是最好的的旅行摄影师";
			wfsp.url = "http://203.0.113.10/activity/shoot/toAdd.action?headerNoShow=1";
			wfsp.imageData = BitmapFactory.decodeResource(getResources(), R.drawable.pic_share);
			Platform wfpf =ShareSDK.getPlatform(this, WechatFavorite.NAME);
		    wfpf.setPlatformActionListener(this); 
			wfpf.share(wfsp);
			break;
			
		case R.id.fx_qq://QQ
			QQ.ShareParams qqsp = new QQ.ShareParams();
			qqsp.text = "\"人说山西好风光\"全国手机摄影大赛活动征集http://203.0.113.10/activity/shoot/toAdd.action?headerNoShow=1";
			Platform qqpf = ShareSDK.getPlatform(this, QQ.NAME);
			if (qqpf.isValid()) {
				qqpf.removeAccount();
			}
			qqpf.setPlatformActionListener(this); 
			qqpf.share(qqsp);
			break;
			
		case R.id.fx_xiaoxi://短信
			ShortMessage.ShareParams smsp = new ShortMessage.ShareParams();
			smsp.address = "";
			smsp.text = "\"人说山西好风光\"全国手机摄影大赛活动征集http://203.0.113.10/activity/shoot/toAdd.action?headerNoShow=1";
			Platform smpf = ShareSDK.getPlatform(this, ShortMessage.NAME);
			if (smpf.isValid()) {
				smpf.removeAccount();
			}
			smpf.setPlatformActionListener(this); 
			smpf.share(smsp);
			break;
			
		case R.id.fx_fzlj://复制链接
			//显示所有的分享方式
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
			intent.putExtra(Intent.EXTRA_TEXT, "\"人说山西好风光\"全国手机摄影大赛活动征集" + "http://203.0.113.10/activity/shoot/toAdd.action?headerNoShow=1");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, "山西旅游"));
			break;
			
		case R.id.AcitvityNPMS_back: //后退
			this.finish();
			break;
		default:
			break;
		}

	}

	// 弹出分享窗口
	public void showSharedialog(View v) {
		// The popup gets this activity as both its click and item listener. The view v serves only
		// as the anchor for showAtLocation, and the popup is placed bottom-centred with zero
		// offsets.
		menuWindow = new SelectPicPopupWindow(this, this);
		// 显示窗口
		menuWindow.setAnimationStyle(R.style.DialogStyleBottom);
		menuWindow.showAtLocation(
				v,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dismissed before branching, so the popup closes whatever row was picked, including
		// positions with no case.
		menuWindow.dismiss();
		// Positions map in this order: 0 WeChat, 1 Moments, 2 Favorites, 3 QQ, 4 email, 5 SMS.
		// This must match the row order of the popup, and any other position does nothing.
		switch (position) {
		case 0:
			//微信分享
			
			Wechat.ShareParams wcsp = new Wechat.ShareParams();
			wcsp.shareType = Platform.SHARE_WEBPAGE;
			wcsp.title = "\"人说山西好风光\"全国手机摄影大赛活动征集";
			wcsp.url = "http://203.0.113.10/activity/shoot/toAdd.action?headerNoShow=1";
			wcsp.text = "大美山西，“晋”在眼前。  你，就是最好的的旅行摄影师";
			wcsp.imageData = BitmapFactory.decodeResource(getResources(), R.drawable.pic_share);
			Platform wcpf = ShareSDK.getPlatform(this,Wechat.NAME);
			wcpf.setPlatformActionListener(this); 
			wcpf.share(wcsp);   
		  
			break;
		case 1:
			//微信朋友圈分享
			
			WechatMoments.ShareParams wmsp = new WechatMoments.ShareParams();
			wmsp.shareType = Platform.SHARE_WEBPAGE;
			wmsp.title = "\"人说山西好风光\"全国手机摄影大赛活动征集";
			wmsp.text = "大美山西，“晋”在眼前。  你，就是最好的的旅行摄影师";
			wmsp.url = "http://203.0.113.10/activity/shoot/toAdd.action?headerNoShow=1";
			wmsp.imageData = BitmapFactory.decodeResource(getResources(), R.drawable.pic_share);
		    Platform wmpf =ShareSDK.getPlatform(this, WechatMoments.NAME);
		    wmpf.setPlatformActionListener(this); 
			wmpf.share(wmsp); 
			              
			break;
		case 2:
			//微信收藏夹分享
			
			WechatFavorite.ShareParams wfsp = new WechatFavorite.ShareParams();
			wfsp.shareType = Platform.SHARE_WEBPAGE;
			wfsp.title = "\"人说山西好风光\"全国手机摄影大赛活动征集";
			wfsp.text = "大美山西，“晋”在眼前。  你，就是最好的的旅行摄影师";
			wfsp.url = "http://203.0.113.10/activity/shoot/toAdd.action?headerNoShow=1";
			wfsp.imageData = BitmapFactory.decodeResource(getResources(), R.drawable.pic_share);
			Platform wfpf =ShareSDK.getPlatform(this, WechatFavorite.NAME);
		    wfpf.setPlatformActionListener(this); 
			wfpf.share(wfsp);
			
			break;
		case 3:
			//qq分享 
			
			QQ.ShareParams qqsp = new QQ.ShareParams();
			qqsp.text = "\"人说山西好风光\"全国手机摄影大赛活动征集http://203.0.113.10/activity/shoot/toAdd.action?headerNoShow=1";
			Platform qqpf = ShareSDK.getPlatform(this, QQ.NAME);
			if (qqpf.isValid()) {
				qqpf.removeAccount();
			}
			qqpf.setPlatformActionListener(this); 
			qqpf.share(qqsp);
		 
			break;
		case 4:
			//邮件分享
			
			Email.ShareParams esp = new Email.ShareParams();
			esp.address = "";
			esp.text = "\"人说山西好风光\"全国手机摄影大赛活动征集http://203.0.113.10/activity/shoot/toAdd.action?headerNoShow=1";
			Platform epf = ShareSDK.getPlatform(this,Email.NAME);
			if (epf.isValid()) {
			    epf.removeAccount();
			}
			epf.setPlatformActionListener(this); 
			epf.share(esp);
			
			break;
		case 5:
			//短信
			
			ShortMessage.ShareParams smsp = new ShortMessage.ShareParams();
			smsp.address = "";
			smsp.text = "\"人说山西好风光\"全国手机摄影大赛活动征集http://203.0.113.10/activity/shoot/toAdd.action?headerNoShow=1";
			Platform smpf = ShareSDK.getPlatform(this, ShortMessage.NAME);
			if (smpf.isValid()) {
				smpf.removeAccount();
			}
			smpf.setPlatformActionListener(this); 
			smpf.share(smsp);
		 
			break;
		default:
			break;
		}
		
	}

	/**
	 * The Handler is built while the activity is constructed, so its callback runs on that
	 * thread's looper and can show toasts. Only what == 3 has a case. Returning false also lets
	 * Handler.handleMessage run.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			
				case 3: {
					Toast.makeText(ActivityNewPhotoMatchSuccess.this,
							R.string.wechat_client_inavailable, Toast.LENGTH_LONG)
							.show();
				}
				break;
			
			}
			return false;
		}
	});

	/**
	 * Nothing is posted, so a cancelled share gives no feedback.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		//取消分享时调用此方法
		
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		//当分享成功时会调用此方法
		Message msg = new Message();
		// Code 2 has no case in mHandler, so a completed share shows nothing.
		msg.what = 2;
		mHandler.sendMessage(msg);		
	}

	@Override
	public void onError(Platform platform, int action, Throwable caller) {
		//当分享失败时会调用此方法
	
		String expName = caller.getClass().getSimpleName();	
		if ("WechatClientNotExistException".equals(expName)) {
			Message msg = new Message();
			msg.what = 3;
			mHandler.sendMessage(msg);
			return;
		} 

	}

}
