/*
 * Builds the app's "more" screen. It binds a row of option views, a message-notification switch
 * and a version label, and then sends each row tap through onClick to another screen, a version
 * check, a share dialog or an exit confirmation. The switch writes its state to the application's
 * shared push preference object. The package version name labels the screen and is appended to
 * both web page URLs. The share dialog fills a grid from getdata, and onItemClick maps the tapped
 * position to a ShareSDK platform or a system share chooser, so the two lists must keep the same
 * order. Confirming exit saves session values to a private preferences file before the
 * application's exit call.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

import com.bravitor.travel.BaseMenuNewActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.NavigationshareAdapter;
import com.bravitor.travel.api.Navigationshare;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.PushSharePreference;
import com.bravitor.travel.util.UpdataAppUtill;
import com.bravitor.travel.widget.MySlipSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own listener for row clicks, grid item clicks and share results. The three share
 * result callbacks below have empty bodies, so a share's outcome produces no visible reaction
 * here.
 */
public class ActivityMore extends BaseMenuNewActivity implements
		OnClickListener, OnItemClickListener, PlatformActionListener {
	private LinearLayout mLinearLayout_Download;
	private LinearLayout mLinearLayout_Share;
	private LinearLayout mLinearLayout_Advice;
	private LinearLayout mLinearLayout_Update;
	private LinearLayout mLinearLayout_Message;
	private LinearLayout mLinearLayout_JinshanJinmei;
	private LinearLayout mLinearLayout_About;
	private LinearLayout mLinearLayout_Exit;
	private TextView mTextView_Vision;
	/**
	 * Custom slide switch whose position mirrors the stored message-notify flag in pushSP.
	 */
	private MySlipSwitch mImageView_Message;
	/**
	 * Held as fields so the inner button listeners can dismiss them. Each call to showSharedialog
	 * or exitPop replaces the previous reference.
	 */
	private Dialog mShareDialog;
	private PopupWindow popupwindow;
	private Button no;
	private Button yes;
	/**
	 * Created anew on every update tap rather than once per screen.
	 */
	private UpdataAppUtill _UpdataAppUtill;
	private ImageButton mLinearLayout_Back;
	private PushSharePreference pushSP;

	@Override
	protected void onCreatOverride(Bundle savedInstanceState) {
		// Registers this activity with the application object before any views are bound.
		TourismApplication.getInstance().addActivity(this);
		// Initialises ShareSDK here so the later ShareSDK.getPlatform calls in onItemClick have a
		// ready SDK.
		ShareSDK.initSDK(this);
		init();
		// Must run after init, because it uses mImageView_Message, which init looks up. Called
		// before init, it would fail on a null view.
		bindMessage();
	}

	@Override
	public int getContentViewLayoutResId() {
		return R.layout.activity_more;
	}

	@Override
	public int getButtonType() {
		return 4;
	}

	private void init() {
		mLinearLayout_Back = (ImageButton) findViewById(R.id.ActivityMore_ImageButton_Back);
		mLinearLayout_Download = (LinearLayout) findViewById(R.id.ActivityMore_Linea_DownLoad);
		mLinearLayout_Share = (LinearLayout) findViewById(R.id.ActivityMore_Linea_Share);
		mLinearLayout_Advice = (LinearLayout) findViewById(R.id.ActivityMore_Linea_Advice);
		mLinearLayout_Update = (LinearLayout) findViewById(R.id.ActivityMore_Linea_Update);
		mLinearLayout_Message = (LinearLayout) findViewById(R.id.ActivityMore_Linea_Message);
		mLinearLayout_JinshanJinmei = (LinearLayout) findViewById(R.id.ActivityMore_Linea_JinshanJinmei);
		mLinearLayout_About = (LinearLayout) findViewById(R.id.ActivityMore_Linea_About);
		mLinearLayout_Exit = (LinearLayout) findViewById(R.id.ActivityMore_Linea_Exit);
		mImageView_Message = (MySlipSwitch) findViewById(R.id.ActivityMore_myslipswitch);
		mTextView_Vision = (TextView) findViewById(R.id.ActivityMore_Textview_Vision);

		// Assigned before the switch state is read below and before any switch callback can write
		// to it.
		pushSP = TourismApplication.getInstance().getPushSharePreference();

		mLinearLayout_Back.setOnClickListener(this);
		mLinearLayout_Download.setOnClickListener(this);
		mLinearLayout_Share.setOnClickListener(this);
		mLinearLayout_Advice.setOnClickListener(this);

		mLinearLayout_Update.setOnClickListener(this);

		mLinearLayout_JinshanJinmei.setOnClickListener(this);
		mLinearLayout_About.setOnClickListener(this);
		mLinearLayout_Exit.setOnClickListener(this);
		// GetVision returns null when the package lookup fails, and TextView.setText(null) then
		// shows empty text.
		mTextView_Vision.setText(GetVision());

		mImageView_Message.setImageResource(R.drawable.bkg_switch,
				R.drawable.bkg_switch, R.drawable.btn_slip);
		// Restores the switch from the saved flag, so each new instance of the screen starts in
		// the stored position.
		mImageView_Message.setSwitchState(pushSP.getMsgNotify());
		mImageView_Message.setFocusable(true);
		// bindMessage later sets the same on/off behaviour on this switch again.
		mImageView_Message
				.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {

					@Override
					public void onSwitched(boolean isSwitchOn) {

						if (isSwitchOn) {

							Toast.makeText(ActivityMore.this, "开关已经开启",
									Toast.LENGTH_SHORT).show();

							pushSP.setMsgNotify(true);
						} else {
							Toast.makeText(ActivityMore.this, "开关已经关闭",
									Toast.LENGTH_SHORT).show();
							pushSP.setMsgNotify(false);
						}

					}
				});
	}

	@Override
	public String getPageCode() {
		return "PN00038";
	}

	@Override
	public void onClick(View v) {
		// Used only by the download and advice cases; the two web page cases build their own
		// intents.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ActivityMore_ImageButton_Back:
			onBackPressed();
			this.finish();
			break;
		case R.id.ActivityMore_Linea_DownLoad:

			intent.setClass(ActivityMore.this, DownloadMangerActivity.class);
			ActivityMore.this.startActivity(intent);
			break;
		case R.id.ActivityMore_Linea_Share:
			showSharedialog();
			break;
		case R.id.ActivityMore_Linea_Advice:
			intent.setClass(this, ActivityMoreAdvice.class);
			this.startActivity(intent);
			break;

		case R.id.ActivityMore_Linea_Update:

			_UpdataAppUtill = new UpdataAppUtill(ActivityMore.this);
			_UpdataAppUtill.startCheckVersion(true);

			break;

		case R.id.ActivityMore_Linea_JinshanJinmei:
			Intent intent3 = new Intent();
			intent3.setClass(this, WebPartActivity.class);
			// Starts the web page with the new-task flag, as the About case also does.
			intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Concatenates the API base, a page path and the version name. If GetVision returned
			// null, Java string concatenation makes the query end in version=null.
			intent3.putExtra("url", TourismGetApiImpl.getGET_API()
					+ "page/client/about/jxjm.jsp?version=" + GetVision());
			this.startActivity(intent3);

			break;
		case R.id.ActivityMore_Linea_About:

			Intent intent2 = new Intent();
			intent2.setClass(this, WebPartActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent2.putExtra("url", TourismGetApiImpl.getGET_API()
					+ "page/client/about/about.jsp?version=" + GetVision());
			this.startActivity(intent2);
			break;
		// PoupupWindow退出
		case R.id.ActivityMore_Linea_Exit:
			exitPop();
			break;

		default:
			break;
		}

	}

	/**
	 * Applies the same toggle handling as init: it shows a toast and stores true or false through
	 * pushSP.setMsgNotify.
	 */
	public void bindMessage() {
		mImageView_Message
				.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {

					@Override
					public void onSwitched(boolean isSwitchOn) {

						if (isSwitchOn) {

							Toast.makeText(ActivityMore.this, "开关已经开启",
									Toast.LENGTH_SHORT).show();

							pushSP.setMsgNotify(true);
						} else {
							Toast.makeText(ActivityMore.this, "开关已经关闭",
									Toast.LENGTH_SHORT).show();
							pushSP.setMsgNotify(false);
						}

					}
				});
	}

	// 退出popupwindow
	private void exitPop() {
		// 一个自定义的布局，作为显示的内容
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the attach flag passed as true has no effect, so the view is returned
		// unattached for the PopupWindow to own.
		View menuView = inflater.inflate(R.layout.exitdialog, null, true);
		no = (Button) menuView.findViewById(R.id.cancel);
		yes = (Button) menuView.findViewById(R.id.sure);

		// Puts initial focus on the cancel button, so a key press without moving focus does not
		// confirm exit.
		no.requestFocus();

		// 设置按钮监听
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks for null and showing state first, so dismiss runs only on a popup that is
				// currently on screen.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
			}
		});
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 持久化
				SharedPreferences sharedPreferences = getSharedPreferences(
						"exit_info", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Clears the file first so it holds only the keys written by this exit, with
				// nothing left from earlier runs.
				editor.clear();
				editor.putString("imei", TourismApplication.getInstance()
						.getImei());
				editor.putString("sessionId", TourismApplication.getInstance()
						.getSESSIONID());
				editor.putString("pageCode", getPageCode());
				// Appends an empty string to turn the APN type value into a String for putString.
				editor.putString("apnType",
						TourismApplication.getInstance().getApnType() + "");
				editor.putString("pixel", TourismApplication.getInstance()
						.getPixel());
				editor.putString("uaType", TourismApplication.getInstance()
						.getUaType());
				// commit writes synchronously, so the values are stored before the application's
				// exit call below runs.
				editor.commit();

				// Asks the application to exit before dismissing the popup; the dismiss is again
				// guarded by the null and showing check.
				TourismApplication.getInstance().exit();
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}

			}
		});
		// 创建PopupWindow实例,宽度和高度都充满父布局
		popupwindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 这里是位置显示方式,在保准的最中间显示
		popupwindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		// The popup is created focusable at full width and height, so it receives touches and the
		// back key while it is shown over the decor view.
		popupwindow.update();
	}

	// 获取版本号名称
	public String GetVision() {
		// Stays null if the package manager throws NameNotFoundException, and that null is what
		// callers receive.
		String VisionName = null;
		try {
			PackageManager mPackageManager = getPackageManager();
			PackageInfo mPackageInfo = mPackageManager.getPackageInfo(
					getApplicationContext().getPackageName(), 0);
			VisionName = mPackageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return VisionName;
	}

	public void showSharedialog() {
		// Builds a fresh dialog and layout on every Share tap, replacing the previous mShareDialog
		// reference.
		mShareDialog = new Dialog(ActivityMore.this, R.style.DialogStyleBottom);
		View view = LayoutInflater.from(ActivityMore.this).inflate(
				R.layout.poplayout, null);
		mShareDialog.setContentView(view);
		mShareDialog.show();
		GridView girdview = (GridView) view.findViewById(R.id.girdview);
		// Grid position n shows getdata item n, which is the same index that onItemClick switches
		// on.
		NavigationshareAdapter adapter = new NavigationshareAdapter(getdata(),
				this);
		// A transparent selector removes the default highlight drawn behind the tapped cell.
		girdview.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除选中背景
		girdview.setOnItemClickListener(this);
		girdview.setAdapter(adapter);
		// 取消按钮
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		// 取消按钮的点击事件
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				mShareDialog.dismiss();
			}
		});
	}

	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// mShareDialog is set here because grid clicks can only come from the dialog built in
		// showSharedialog. The dialog is dismissed before any platform share starts.
		mShareDialog.dismiss();
		// Positions follow getdata order. For example, position 3 is the fourth item, the QQ entry
		// with the fx_qq icon, and runs the QQ case.
		switch (position) {
		// 微信好友
		case 0:
			Wechat.ShareParams wcsp = new Wechat.ShareParams();
			wcsp.shareType = 4;
			wcsp.title = "我正在使用晋善晋美山西旅游官方客户端，拥有最全面的景点信息、折扣最低的旅游线路，还有电子导游进行真人讲解，您也赶快试试吧！";
			// 网站地址
			wcsp.url = "http://203.0.113.10/page/downLoad/index.jsp";
			// 详情
			wcsp.text = "来自山西旅游";
			// Decodes the launcher icon into a new bitmap on every share tap, to be sent as the
			// share image.
			wcsp.imageData = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			// 获取平台对象
			Platform wcpf = ShareSDK.getPlatform(this, Wechat.NAME);
			// Sends share results to this activity's empty PlatformActionListener methods.
			wcpf.setPlatformActionListener(this);
			wcpf.share(wcsp);
			break;
		// 微信朋友圈
		case 1:
			WechatMoments.ShareParams wmsp = new WechatMoments.ShareParams();
			wmsp.shareType = 4;
			// 标题
			wmsp.title = "我正在使用晋善晋美山西旅游官方客户端，拥有最全面的景点信息、折扣最低的旅游线路，还有电子导游进行真人讲解，您也赶快试试吧！";
			// 详情
			wmsp.text = "来自山西旅游";
			wmsp.url = "http://203.0.113.10/page/downLoad/index.jsp";
			wmsp.imageData = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			// 获取平台对象
			Platform wmpf = ShareSDK.getPlatform(this, WechatMoments.NAME);
			wmpf.setPlatformActionListener(this);
			wmpf.share(wmsp);

			break;
		// 电子邮件
		case 2:
			Email.ShareParams esp = new Email.ShareParams();
			esp.address = "";
			esp.text = "我正在使用晋善晋美山西旅游官方客户端，拥有最全面的景点信息、折扣最低的旅游线路，还有电子导游进行真人讲解，您也赶快试试吧！http://203.0.113.10/page/downLoad/index.jsp";
			Platform epf = ShareSDK.getPlatform(this, Email.NAME);
			// If the platform holds a valid stored authorisation, it is removed before sharing, so
			// each share starts without a saved account.
			if (epf.isValid()) {
				epf.removeAccount();
			}
			epf.setPlatformActionListener(this);
			epf.share(esp);
			break;
		// QQ好友
		case 3:
			QQ.ShareParams qqsp = new QQ.ShareParams();
			qqsp.text = "我正在使用晋善晋美山西旅游官方客户端，拥有最全面的景点信息、折扣最低的旅游线路，还有电子导游进行真人讲解，您也赶快试试吧！http://203.0.113.10/page/downLoad/index.jsp";
			Platform qqpf = ShareSDK.getPlatform(this, QQ.NAME);
			// Applies the same removal of a stored account as the email case before sharing.
			if (qqpf.isValid()) {
				qqpf.removeAccount();
			}
			qqpf.setPlatformActionListener(this);
			qqpf.share(qqsp);
			break;
		// 短信
		case 4:
			ShortMessage.ShareParams smsp = new ShortMessage.ShareParams();
			smsp.address = "";
			smsp.text = "我正在使用晋善晋美山西旅游官方客户端，拥有最全面的景点信息、折扣最低的旅游线路，还有电子导游进行真人讲解，您也赶快试试吧！http://203.0.113.10/page/downLoad/index.jsp";
			Platform smpf = ShareSDK.getPlatform(this, ShortMessage.NAME);
			// Applies the same removal of a stored account as the email and QQ cases before
			// sharing.
			if (smpf.isValid()) {
				smpf.removeAccount();
			}
			smpf.setPlatformActionListener(this);
			smpf.share(smsp);
			break;
		// 微信收藏
		case 5:
			WechatFavorite.ShareParams wfsp = new WechatFavorite.ShareParams();
			wfsp.shareType = 4;
			// 标题
			wfsp.title = "我正在使用晋善晋美山西旅游官方客户端，拥有最全面的景点信息、折扣最低的旅游线路，还有电子导游进行真人讲解，您也赶快试试吧！";
			// 详情
			wfsp.text = "来自山西旅游";
			wfsp.url = "http://203.0.113.10/page/downLoad/index.jsp";
			wfsp.imageData = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			// 获取平台对象
			Platform wfpf = ShareSDK.getPlatform(this, WechatFavorite.NAME);
			wfpf.setPlatformActionListener(this);
			wfpf.share(wfsp);
			break;
		// 更多分享
		case 6:
			Intent intent = new Intent();
			// Plain text ACTION_SEND wrapped in a chooser, so the user picks any installed app
			// that accepts text.
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
			intent.putExtra(Intent.EXTRA_TEXT,
					"我正在使用晋善晋美山西旅游官方客户端，拥有最全面的景点信息、折扣最低的旅游线路，还有电子导游进行真人讲解，您也赶快试试吧！http://203.0.113.10/page/downLoad/index.jsp");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, "山西旅游"));
			break;

		default:
			break;

		}

	}

	/**
	 * Builds the grid items from two parallel arrays indexed together. The loop runs to
	 * info.length, so img needs at least as many entries, or img[i] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public List<Navigationshare> getdata() {
		List<Navigationshare> items = new ArrayList<Navigationshare>();
		String info[] = { "微信好友", "微信朋友圈", "邮件", "QQ好友", "短信", "微信收藏",
				"更多分享" };

		// The trailing comma adds no element, so the array holds seven icons, one for each label.
		// Index 6 is the more-sharing icon that matches case 6.
		int img[] = { R.drawable.fx_wx, R.drawable.fx_wxp, R.drawable.fx_yj,
				R.drawable.fx_qq, R.drawable.fx_xiaoxi, R.drawable.fx_wxf,
				R.drawable.fx_more, };
		for (int i = 0; i < info.length; i++) {
			Navigationshare item = new Navigationshare();
			item.img = img[i];
			item.info = info[i];
			items.add(item);
		}
		return items;

	}

}
