/*
 * Shows the details page for one scenic spot, whose id arrives in the "id" extra, and drives every
 * action the page offers. onCreate checks the network and then starts DetailTask and GetPingLun at
 * the same time. DetailTask fills the views, sets detailEntity and the coordinate fields, then
 * calls swichNavbtn and starts CountTask. Every button goes through onClick, which reads what
 * DetailTask stored. mProgressDialog is shared by all the tasks, so whichever finishes first
 * closes it. The guide flags and the installed-app list are static, so they outlive this instance,
 * and Handlers carry background results back to the main thread.
 */
package com.bravitor.travel.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.FotDetailListViewAdapter;
import com.bravitor.travel.api.AddCollectionEntity;
import com.bravitor.travel.api.DynamicInfoEntity;
import com.bravitor.travel.api.FtSpotDetailEntity;
import com.bravitor.travel.api.PictureEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.FlowView;
import com.bravitor.travel.widget.InnerListView;
import com.bravitor.travel.widget.MyProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 景点详情
 */
@SuppressLint({ "HandlerLeak", "ShowToast", "UseValueOf" })
public class ActivityFotDetail extends BaseActivity implements View.OnClickListener {
	// Log tag used by the album, guide and intro log calls below.
	private String TAG = "FtSpotDetailActivity";
	private ScrollView mScrollView;
	private LinearLayout mLinearLayout_ListContent;
	private LinearLayout mLinearLayout_ShowMore_Dianping;
	private RelativeLayout mRelativeLayout_ListHead;
	private TextView mTextView_Daociyiyou;
	private TextView mTextView_PersonNumber;
	private LinearLayout mLinearLayout_priceContent;
	private LinearLayout mLinearLayout_noprice;
	// Bound in prepareView but not read anywhere else in this class.
	private LinearLayout btngroup;
	private LinearLayout mLinearLayout_NetError;
	// head---------
	private ImageButton mImageButton_Back;
	private TextView mTextView_TicketName;
	private RelativeLayout mRelativeLayout_Log;
	private FlowView mFlowView_Log;
	private LinearLayout mLinearLayout_ShowMore;
	private TextView mTextView_PcitureNumber;
	private TextView mTextView_Title;
	private ImageButton mImageButton_Star;
	private TextView mTextView_JingQuLeixing;
	private TextView mTextView_YouwanTianshu;
	private TextView mTextView_OpenTime;
	private TextView mTextView_NowPrice, mTextView_shichang, mTextView_Unit;

	private LinearLayout mLinearLayout_Location;
	// 第二部分
	private TextView mTextView_Location;

	private TextView mTextView_Phone;
	private RelativeLayout mLinearLayout_CallPhone;
	private Button mButtton_jianjieContentOpen;
	private Button mButtton_jianjieContentClose;
	private TextView mTextView_jianjieContent;

	private Button mButton_JiaoTongContent_Open;
	private Button mButton_JiaoTongContent_Close;
	private TextView mTextView_JiaoTongContent;
	private TextView mTextView_TishiContent;

	private Button mButton_TishiContent_Open;
	private Button mButton_TishiContent_Close;

	// 功能区
	private LinearLayout mLinearLayout_GoByGroup;
	private LinearLayout mLinearLayout_JingquDaoLan;
	private LinearLayout mLinearLayout_OrderTicket;
	private TextView mTextView_GoByGroupNumber;
	private LinearLayout mLinearLayout_Daohang;
	private LinearLayout mLinearLayout_Nearby;
	private LinearLayout mLinearLayout_ErrorMessage;
	private LinearLayout mLinearLayout_NoContent;
	private LinearLayout mLinearLayout_Dianping;
	private LinearLayout mLinearLayout_Share;
	private LinearLayout mLinearLayout_ShouCang;
	private LinearLayout mLinearLayout_bottom;
	private TextView collect;
	private TextView canclecollect;
	/** 是否收藏 */
	private boolean IsCollect;
	/** 评论 */
	private InnerListView mInnerListView;
	private FotDetailListViewAdapter mFotDetailListViewAdapter;
	private String ShareContent;
	// Shared progress dialog. onCreate, the retry clicks, the cancel-collect click and CollectTask
	// each replace it, and every task's onPostExecute closes whatever dialog it holds at that
	// moment.
	private Dialog mProgressDialog;
	private Context mContext;

	private AlertDialog.Builder builder;

	// Stays null until a DetailTask returns a non-null entity, so click cases that need it either
	// test for null first or use fields DetailTask has already copied out.
	private FtSpotDetailEntity detailEntity;
	// Null until the first successful DetailTask creates it. The album clicks treat null the same
	// as an empty list.
	private ArrayList<PictureEntity> picLists = null;
	// Request code for the "去过" comment screen. It has the same value as the code passed when
	// SelectGpsActivity is started, so onActivityResult cannot tell those two results apart.
	private static final int DAOCIYIYOU_CODE = 1;
	private static final int DIANPING_CODE = 2;

	// Starts as "0", is replaced in onCreate by the "id" extra (null if the extra is absent), and
	// is replaced again with the server's id after DetailTask succeeds. The "0" tests in onClick
	// only catch the literal string "0".
	private String fstopId = "0";
	private String fstopName = "";// 景点名称
	private String fstopLongitude = "";// 经度
	private String fstopLatitude = "";// 纬度
	private String jingQuShi = "";// 所属景区
	// Sent as the "type" value to both newCollect and cancleCollect, so adding and removing a
	// favourite use the same category.
	private String type = "1";
	/** 收藏当前景点成功时收藏记录的id */
	private String coId = null;
	public static final String GUIDEIDLIST_TAGE = "idForGuide";
	/** 当前第几页 */
	private int CurrPage = 1;
	/** 每页评论多少条 数据 */
	private int PageSize = 2;
	// 已安装应用列表
	public static List<ApplicationInfo> applicationInfos = null;

	// The next five codes are message types for handlerDownloadApk. That handler also treats the
	// value 0 as a download-failed toast.
	public static final int SHOWDIALOG = 100;
	public static final int DISMISS = 103;
	public static final int SDCARDNOTAVAILABLE = 104;
	public static final int JINGQUDAOLAN = 105;
	public static final int DOWNLOADINGDAOLAN = 106;
	// Static, so a new instance starts with the values the previous spot left behind until its own
	// swichNavbtn posts a new state. Set to true by JINGQUDAOLAN and to false by
	// DOWNLOADINGDAOLAN.
	private static boolean isHasAPKLocal = false;// 本地是否存在导览文件
	// Set only by swichNavbtn. The guide click does nothing while it is false.
	private static boolean isHasAPKInServer = false;// 服务器上是否存在导览文件

	// Message type that switches the page to the network-error view. DetailTask, CollectTask and
	// the cancel-collect thread send it when a WSError is thrown.
	private final static int connecthandler = 1;
	// Created during construction on the main thread, so messages from worker threads run on the
	// UI thread, where changing view visibility is allowed.
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case connecthandler:
				ShowNetErrorHideOthers();
				Toast.makeText(mContext, "亲，您的网络不给力哦！", Toast.LENGTH_LONG)
						.show();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fotdetail);
		// Registers this activity with the application object, which keeps its own list of open
		// activities.
		TourismApplication.getInstance().addActivity(this);
		mContext = ActivityFotDetail.this;
		prepareView();
		// 取得传递过来的景点id
		Intent intent = this.getIntent();
		// getStringExtra returns null when no "id" extra is present. In that case no load starts,
		// but onResume still runs GetPingLun.
		fstopId = intent.getStringExtra("id");
		// Without a connection, only the network-error view is shown. Tapping that view runs the
		// same load again through onClick.
		if (PublicUtil.judgeNet(getApplicationContext()) == false) {
			ShowNetErrorHideOthers();
		} else {
			if (fstopId != null && !"".equals(fstopId)) {
				// The dialog is cancelable and closes in the onPostExecute of whichever of
				// DetailTask or GetPingLun finishes first.
				mProgressDialog = MyProgressDialog.creatDialog(this,
						"加载中...", false, true);
				mProgressDialog.show();
				// Paired with getEndStringTagByClassAndId, called with the same name at the start
				// of DetailTask.onPostExecute.
				PublicUtil
						.getStartStringTagByClassAndId(mContext, "DetailTask");
				new DetailTask().execute(fstopId);

				// Comments load in parallel with the details. onResume runs right after onCreate,
				// so the first display requests the comment page twice.
				new GetPingLun().execute();
			}
		}
	}

	// Binds every view once and routes the clickable ones to onClick, which branches on the view
	// id. This must run before any task or handler touches the fields.
	private void prepareView() {
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		mLinearLayout_NetError = (LinearLayout) findViewById(R.id.Activity_NetError);
		mInnerListView = (InnerListView) findViewById(R.id.ActivityFotDetail_PingLun_ListView);
		mRelativeLayout_ListHead = (RelativeLayout) findViewById(R.id.pinlun);
		mTextView_Daociyiyou = (TextView) findViewById(R.id.ActivityJingdian_Textview_daociyiyou);
		mTextView_PersonNumber = (TextView) findViewById(R.id.ActivityJingdian_Textview_PersonNumber);
		mLinearLayout_priceContent = (LinearLayout) findViewById(R.id.Activitdjingdian_priceContent);
		mLinearLayout_noprice = (LinearLayout) findViewById(R.id.ActivtyJingdian_NoPrice);
		mLinearLayout_ListContent = (LinearLayout) findViewById(R.id.pinlunListview);
		mLinearLayout_ShowMore_Dianping = (LinearLayout) findViewById(R.id.ActivityFotDetail_LoadMore);
		mImageButton_Back = (ImageButton) findViewById(R.id.ActivityJingdian_ImageButton_back);
		mTextView_TicketName = (TextView) findViewById(R.id.ActivityJingdian_Textview_JingDianName);
		mRelativeLayout_Log = (RelativeLayout) findViewById(R.id.ActivityJingdian_HeadContent);
		mFlowView_Log = (FlowView) findViewById(R.id.ActivityJingdian_myflowView);
		mLinearLayout_ShowMore = (LinearLayout) findViewById(R.id.linearLayout1);
		mTextView_PcitureNumber = (TextView) findViewById(R.id.ActivityJingdian_Textview_myView);
		mTextView_Title = (TextView) findViewById(R.id.activity_title_tv);
		mImageButton_Star = (ImageButton) findViewById(R.id.ActivityJingdian_Star);
		mTextView_JingQuLeixing = (TextView) findViewById(R.id.ActivityJingdian_Textview_JingdianLeixing);
		mTextView_YouwanTianshu = (TextView) findViewById(R.id.ActivityJingdian_Textview_YouWanShiJian);
		mTextView_OpenTime = (TextView) findViewById(R.id.ActivityJingdian_Textview_OpenTime);
		mTextView_NowPrice = (TextView) findViewById(R.id.ActivityJingdian_Textview_Price);
		mTextView_Unit = (TextView) findViewById(R.id.ActivityJingDian_TextView_Unit);
		mTextView_shichang = (TextView) findViewById(R.id.ActivityJingdian_Textview_shichang);
		mLinearLayout_Location = (LinearLayout) findViewById(R.id.activity_fst_rel4);
		mTextView_Location = (TextView) findViewById(R.id.ActivityJingdian_Textview_JingDianLocation);
		mTextView_Phone = (TextView) findViewById(R.id.ActivityJingdian_Textview_JingDianPhone);
		mLinearLayout_CallPhone = (RelativeLayout) findViewById(R.id.activity_fst_rel5);
		mTextView_jianjieContent = (TextView) findViewById(R.id.ActivityJingdian_Textview_JingquJieShao);
		mButtton_jianjieContentOpen = (Button) findViewById(R.id.ActivityJingdian_Textview_JingquJieShao_ZhanKai);
		mButtton_jianjieContentClose = (Button) findViewById(R.id.ActivityJingdian_Textview_JingquJieShao_Close);
		mButton_JiaoTongContent_Open = (Button) findViewById(R.id.ActivityJingdian_Textview_JiaoTongXinxi_ZhanKai);
		mButton_JiaoTongContent_Close = (Button) findViewById(R.id.ActivityJingdian_Textview_JiaoTongXinxi_Close);
		mTextView_JiaoTongContent = (TextView) findViewById(R.id.ActivityJingdian_Textview_JiaoTongXinxi);
		mTextView_TishiContent = (TextView) findViewById(R.id.ActivityJingdian_Textview_LvYouTishi);
		mButton_TishiContent_Open = (Button) findViewById(R.id.ActivityJingdian_Textview_LvYouTishi_Zhankai);
		mButton_TishiContent_Close = (Button) findViewById(R.id.ActivityJingdian_Textview_LvYouTishi__Close);
		mLinearLayout_GoByGroup = (LinearLayout) findViewById(R.id.ActivityJingdian_Linea_GenTuan);
		mLinearLayout_JingquDaoLan = (LinearLayout) findViewById(R.id.ActivityJingdian_Linea_DaoLan);
		mLinearLayout_OrderTicket = (LinearLayout) findViewById(R.id.ActivityJingdian_Linea_DingPiao);
		mTextView_GoByGroupNumber = (TextView) findViewById(R.id.gentuanquvaluevalue);
		mLinearLayout_Daohang = (LinearLayout) findViewById(R.id.ActivityJingdian_Linea_MapDaohang);
		mLinearLayout_Nearby = (LinearLayout) findViewById(R.id.ActivityJingdian_Linea_NearbayJingdian);
		mLinearLayout_ErrorMessage = (LinearLayout) findViewById(R.id.ActivityJingdian_Linea_ErrorMessage);
		mLinearLayout_NoContent = (LinearLayout) findViewById(R.id.Activity_NoContent);
		mLinearLayout_Dianping = (LinearLayout) findViewById(R.id.ActivityJingdian_Linea_Dianping);
		mLinearLayout_Share = (LinearLayout) findViewById(R.id.ActivityJingdian_Linea_Share);
		mLinearLayout_ShouCang = (LinearLayout) findViewById(R.id.ActivityJingdian_Linea_Collect);
		collect = (TextView) findViewById(R.id.ftsport_collect);
		canclecollect = (TextView) findViewById(R.id.ftsport_canclecollect);
		mLinearLayout_bottom = (LinearLayout) findViewById(R.id.bttom_btn);
		btngroup = (LinearLayout) this.findViewById(R.id.activity_fst_lin1);

		mImageButton_Back.setOnClickListener(this);
		mRelativeLayout_Log.setOnClickListener(this);
		mLinearLayout_ShowMore.setOnClickListener(this);
		mLinearLayout_Location.setOnClickListener(this);
		mLinearLayout_CallPhone.setOnClickListener(this);
		mButtton_jianjieContentOpen.setOnClickListener(this);
		mButtton_jianjieContentClose.setOnClickListener(this);
		mLinearLayout_OrderTicket.setOnClickListener(this);
		mLinearLayout_GoByGroup.setOnClickListener(this);
		mLinearLayout_JingquDaoLan.setOnClickListener(this);
		mLinearLayout_Daohang.setOnClickListener(this);
		mLinearLayout_Nearby.setOnClickListener(this);
		mLinearLayout_ErrorMessage.setOnClickListener(this);
		mLinearLayout_NoContent.setOnClickListener(this);
		mLinearLayout_Dianping.setOnClickListener(this);
		mLinearLayout_Share.setOnClickListener(this);
		mLinearLayout_ShouCang.setOnClickListener(this);
		mTextView_Daociyiyou.setOnClickListener(this);
		// 显示更多评论
		mLinearLayout_ShowMore_Dianping.setOnClickListener(this);
		// The adapter starts empty and receives its list only in GetPingLun.onPostExecute.
		mFotDetailListViewAdapter = new FotDetailListViewAdapter(this);
		mLinearLayout_NetError.setOnClickListener(this);
		mInnerListView.setAdapter(mFotDetailListViewAdapter);
	}

	@Override
	public String getPageCode() {
		return "PN00014";
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the return from FtSpotCommentActivity, so a comment just
		// posted appears without reloading the details. It runs whether or not the network check
		// in onCreate passed.
		new GetPingLun().execute();
		super.onResume();
	}

	// 显示内容，隐藏无网络无内容
	private void ShowContentHiderOthers() {
		mScrollView.setVisibility(View.VISIBLE);
		mLinearLayout_NetError.setVisibility(View.GONE);
		mLinearLayout_bottom.setVisibility(View.VISIBLE);
		mLinearLayout_NoContent.setVisibility(View.GONE);
	}

	// 显示无网络，隐藏内容无内容
	private void ShowNetErrorHideOthers() {
		mScrollView.setVisibility(View.GONE);
		mLinearLayout_NetError.setVisibility(View.VISIBLE);
		mLinearLayout_bottom.setVisibility(View.GONE);
		mLinearLayout_NoContent.setVisibility(View.GONE);
	}

	// 显示无内容，隐藏无网络内容
	private void ShowNocontentHideOthers() {
		mScrollView.setVisibility(View.GONE);
		mLinearLayout_NetError.setVisibility(View.GONE);
		mLinearLayout_bottom.setVisibility(View.GONE);
		mLinearLayout_NoContent.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes lead to the same change: the "去过" text becomes "我去过" and stays
		// clickable. Any RESULT_OK started with request code 1 also takes the first branch.
		if (RESULT_OK == resultCode) {
			if (DAOCIYIYOU_CODE == requestCode) {
				mTextView_Daociyiyou.setText("我去过");
				mTextView_Daociyiyou.setClickable(true);
			} else if (DIANPING_CODE == requestCode) {
				mTextView_Daociyiyou.setText("我去过");
				mTextView_Daociyiyou.setClickable(true);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout1:
			// The album opens only when there are at least two pictures, which matches the "更多图片"
			// bar being hidden when there is a single picture.
			if (picLists != null && picLists.size() > 1) {
				String[] pictures = new String[picLists.size()];
				String[] picturesName = new String[picLists.size()];
				// Builds two parallel arrays indexed alike, so picture i's name and URL stay
				// paired. Names go under "lineName" and URLs under "lineLogo".
				for (int i = 0; i < pictures.length; i++) {
					pictures[i] = picLists.get(i).getPhotoURL();
					Log.e(TAG, "bai :" + picLists.get(i).getPhotoURL());
					picturesName[i] = picLists.get(i).getPhotoName();
				}
				Intent intent3 = new Intent(mContext,
						DynamicAlbumActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putStringArray("lineName", picturesName);
				bundle1.putSerializable("lineLogo", pictures);
				intent3.putExtras(bundle1);
				startActivity(intent3);
			}
			break;
		// Retrying from the no-content view repeats the onCreate load exactly, including the
		// network check and the new shared dialog.
		case R.id.Activity_NoContent:
			if (PublicUtil.judgeNet(getApplicationContext()) == false) {
				ShowNetErrorHideOthers();
			} else {
				if (fstopId != null && !"".equals(fstopId)) {
					mProgressDialog = MyProgressDialog.creatDialog(this,
							"加载中...", false, true);
					mProgressDialog.show();
					PublicUtil.getStartStringTagByClassAndId(mContext,
							"DetailTask");
					new DetailTask().execute(fstopId);
					new GetPingLun().execute();
				}
			}
			break;
		// Retrying from the network-error view follows the same steps. If the network is still
		// down, the error view just stays.
		case R.id.Activity_NetError:
			if (PublicUtil.judgeNet(getApplicationContext()) == false) {
				ShowNetErrorHideOthers();
			} else {
				if (fstopId != null && !"".equals(fstopId)) {
					mProgressDialog = MyProgressDialog.creatDialog(this,
							"加载中...", false, true);
					mProgressDialog.show();
					PublicUtil.getStartStringTagByClassAndId(mContext,
							"DetailTask");
					new DetailTask().execute(fstopId);
					new GetPingLun().execute();
				}
			}
			break;
		case R.id.ActivityJingdian_ImageButton_back:
			onBackPressed();
			break;

		// Tapping the header image opens the album with the same arrays as the "更多图片" bar.
		case R.id.ActivityJingdian_HeadContent:
			if (picLists != null && picLists.size() > 1) {
				String[] pictures = new String[picLists.size()];
				String[] picturesName = new String[picLists.size()];
				for (int i = 0; i < pictures.length; i++) {
					pictures[i] = picLists.get(i).getPhotoURL();
					Log.e(TAG, "bai :" + picLists.get(i).getPhotoURL());
					picturesName[i] = picLists.get(i).getPhotoName();
				}
				Intent intent3 = new Intent(mContext,
						DynamicAlbumActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putStringArray("lineName", picturesName);
				bundle1.putSerializable("lineLogo", pictures);
				intent3.putExtras(bundle1);
				startActivity(intent3);
			}
			break;
		case R.id.ActivityJingdian_Textview_daociyiyou:
			// Commenting requires a logged-in user. Otherwise the static sign-in prompt is shown
			// and no result is expected.
			if (TourismApplication.getInstance().getLoginInfo().isLoginState()) {
				Intent intent_daociyiyou = new Intent();
				intent_daociyiyou.setClass(mContext,
						FtSpotCommentActivity.class);
				intent_daociyiyou.putExtra("id", fstopId);
				startActivityForResult(intent_daociyiyou, DAOCIYIYOU_CODE);
			} else {
				showEditDialog(mContext);
			}
			break;
		case R.id.activity_fst_rel4:
			// Both coordinates must be non-null and non-empty. They stay empty until DetailTask
			// copies them from the entity.
			if (fstopLatitude != null && fstopLongitude != null
					&& !"".equals(fstopLatitude) && !"".equals(fstopLongitude)) {
				Intent intent1 = new Intent();
				intent1.setClass(mContext, MapFtSpotAddrActivity.class);
				// The map screen receives parallel single-element arrays for id, name, latitude
				// and longitude, plus the scenic-area name as a plain string.
				intent1.putExtra("id", new String[] { fstopId });
				intent1.putExtra("jdname", new String[] { fstopName });
				intent1.putExtra("laits", new String[] { fstopLatitude });
				intent1.putExtra("longits", new String[] { fstopLongitude });
				intent1.putExtra("jingQuShi", jingQuShi);
				startActivity(intent1);

			} else {
				Toast.makeText(mContext, "本景点暂不支持地图搜索功能",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.activity_fst_rel5:
			// Before the details arrive there is no phone number, so the tap is ignored.
			if (detailEntity == null) {
				break;
			}
			String fstopDianHua = detailEntity.getLianXiFangShi();
			if (fstopDianHua != null && !"".equals(fstopDianHua)) {
				Intent IntentDialTell = new Intent();
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call.
				IntentDialTell.setAction("android.intent.action.DIAL");
				IntentDialTell.setData(Uri.parse("tel:" + fstopDianHua));
				startActivity(IntentDialTell);

			}
			break;
		case R.id.ActivityJingdian_Textview_JingquJieShao_ZhanKai:
			// Expanding removes the ellipsis and raises the line cap to 1500. Collapsing restores
			// 3 lines with an end ellipsis and swaps the two buttons back.
			mTextView_jianjieContent.setEllipsize(null);
			mTextView_jianjieContent.setMaxLines(1500);
			mButtton_jianjieContentOpen.setVisibility(View.GONE);
			mButtton_jianjieContentClose.setVisibility(View.VISIBLE);

			break;

		case R.id.ActivityJingdian_Textview_JingquJieShao_Close:
			mTextView_jianjieContent.setEllipsize(TextUtils.TruncateAt.END);
			mTextView_jianjieContent.setMaxLines(3);
			mButtton_jianjieContentOpen.setVisibility(View.VISIBLE);
			mButtton_jianjieContentClose.setVisibility(View.GONE);
			break;
		case R.id.ActivityJingdian_Linea_GenTuan:
			// The group-tour list is filtered by the spot id passed under "jingDian", the same key
			// CountTask uses to count tours.
			Intent popIntent = new Intent(mContext, ActivityLineList.class);
			Bundle popBundle = new Bundle();
			popBundle.putString("jingDian", fstopId);
			popIntent.putExtras(popBundle);
			startActivity(popIntent);
			break;

		case R.id.ActivityJingdian_Linea_DaoLan:
			// Nothing happens unless swichNavbtn found all three guide fields on the server.
			if (isHasAPKInServer) {
				if (isHasAPKInServer && isHasAPKLocal) {
					// getLaunchIntentForPackage returns null when the package cannot be launched.
					// Any failure here sets the local flag to false through DOWNLOADINGDAOLAN, so
					// the next tap shows the download prompt instead.
					try {
						PackageManager localPackageManager = getPackageManager();
						Intent localIntent = localPackageManager
								.getLaunchIntentForPackage(detailEntity
										.getPackageName());
						startActivity(localIntent);
					} catch (Exception e1) {
						e1.printStackTrace();
						handlerDownloadApk.sendEmptyMessage(DOWNLOADINGDAOLAN);
						PublicUtil.showCenterToast(mContext, "本地文件异常，请重新下载导览文件");
					}
				} else if (isHasAPKInServer && !isHasAPKLocal) {
					// The guide exists on the server but not on the device, so the handler builds
					// the download prompt on the UI thread.
					handlerDownloadApk.sendEmptyMessage(SHOWDIALOG);
				}
			}

			break;
		case R.id.ActivityJingdian_Linea_DingPiao:
			// Ordering needs a non-empty IMEI from the application. Without it, a toast refuses
			// the order.
			if (TourismApplication.getInstance().getImei() != null
					&& !"".equals(TourismApplication.getInstance().getImei())) {
				Intent intentTicket = new Intent();
				intentTicket.setClass(mContext, ActivityTicketDetail.class);
				// Also requires loaded details with an id. Otherwise the tap does nothing.
				// isFstopTicket marks the ticket screen as opened from a spot.
				if (detailEntity != null) {
					if (detailEntity.getId() != null) {

						intentTicket.putExtra("id", detailEntity.getId());
						intentTicket.putExtra("isFstopTicket", true);
						startActivity(intentTicket);
					}
				}

			} else {
				Toast.makeText(mContext, "无法获取手机信息,不能下订单", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.ActivityJingdian_Linea_MapDaohang:

			// The title reads "景点详情" or is empty until DetailTask writes the spot name into it,
			// and the check below treats either value as still loading.
			String endAddr = mTextView_Title.getText().toString();

			// 取得当前景点的经纬度并和所属景区一起传递给地图
			if (!"景点详情".equals(endAddr) && !"".equals(endAddr)) {
				if (fstopLongitude != null && !"".equals(fstopLongitude)
						&& fstopLatitude != null
						&& !"".equals(fstopLatitude)) {

					Intent gotoIntent = new Intent(
							ActivityFotDetail.this,
							SelectGpsActivity.class);
					gotoIntent.putExtra("endlongitude", fstopLongitude);
					gotoIntent.putExtra("endlatitude", fstopLatitude);
					gotoIntent.putExtra("jingQuShi", jingQuShi);
					gotoIntent.putExtra("endAddr", endAddr);
					// Uses request code 1, which onActivityResult also handles as the "去过" result.
					startActivityForResult(gotoIntent, 1);
				} else {
					Toast.makeText(mContext, "没有经纬度！！！", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(mContext, "数据正在加载", Toast.LENGTH_LONG)
						.show();
			}

			break;
		case R.id.ActivityJingdian_Linea_NearbayJingdian:
			if (detailEntity == null) {
				break;
			}
			// The nearby search uses the entity's coordinates directly and refuses when either one
			// is missing or empty.
			if (detailEntity.getWeiDu() == null
					|| "".equals(detailEntity.getWeiDu())
					|| detailEntity.getJingDu() == null
					|| "".equals(detailEntity.getJingDu())) {
				Toast.makeText(mContext, "本景点暂不支持附近景点功能", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent fujinIntent = new Intent(mContext, ActivityAround.class);
				fujinIntent.putExtra("laitude", detailEntity.getWeiDu());
				fujinIntent.putExtra("longitude", detailEntity.getJingDu());
				fujinIntent.putExtra("location",
						detailEntity.getJingQuDiZhi());
				startActivity(fujinIntent);
			}
			break;
		case R.id.ActivityJingdian_Linea_ErrorMessage:
			// The report screen receives the texts currently displayed, so placeholders such as
			// "暂无" are sent as they stand. "cuowuSuoshu" is fixed to "1" for this page.
			if (!"0".equals(fstopId)) {
				Intent gotoJiuCuoIntent = new Intent(mContext,
						ReportWrongNewActivity.class);
				gotoJiuCuoIntent.putExtra("jingDianId", fstopId);
				gotoJiuCuoIntent.putExtra("cuowuSuoshu", "1");
				String addr = mTextView_Location.getText().toString();
				gotoJiuCuoIntent.putExtra("addr", addr);
				gotoJiuCuoIntent.putExtra("phone", mTextView_Phone.getText()
						.toString());
				gotoJiuCuoIntent.putExtra("stime", mTextView_OpenTime.getText()
						.toString());
				gotoJiuCuoIntent.putExtra("price", mTextView_NowPrice.getText()
						.toString());
				startActivity(gotoJiuCuoIntent);
			} else {
				Toast.makeText(mContext, "数据正在加载", Toast.LENGTH_LONG).show();
			}
			break;
		// 查看评论详情
		case R.id.ActivityFotDetail_LoadMore:
			// ShareContent is null until DetailTask has run, and it is passed on unchanged.
			Intent intent_detail = new Intent();
			intent_detail.setClass(mContext, FtSpotDynamicActivity.class);
			intent_detail.putExtra("jingdu", fstopLongitude);// 经度
			intent_detail.putExtra("weidu", fstopLatitude);// 维度
			intent_detail.putExtra("id", fstopId);
			intent_detail.putExtra("fenxiangS", ShareContent);
			startActivity(intent_detail);
			break;
		case R.id.ActivityJingdian_Linea_Dianping:
			if (!"0".equals(fstopId)) {
				if (TourismApplication.getInstance().getLoginInfo()
						.isLoginState()) {
					Intent gotoDianpingIntent = new Intent(mContext,
							FtSpotCommentActivity.class);
					gotoDianpingIntent.putExtra("id", fstopId);
					startActivityForResult(gotoDianpingIntent, DIANPING_CODE);
				} else {
					showEditDialog(mContext);
				}
			} else {
				Toast.makeText(mContext, "数据正在加载", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.ActivityJingdian_Linea_Share:
			Intent intent_share = new Intent();
			// Plain-text share through the system chooser, with FLAG_ACTIVITY_NEW_TASK set on the
			// intent.
			intent_share.setAction(Intent.ACTION_SEND);
			intent_share.setType("text/plain");
			intent_share.putExtra(Intent.EXTRA_SUBJECT, "Share");
			intent_share.putExtra(Intent.EXTRA_TEXT, ShareContent);
			intent_share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent_share);
			break;
		case R.id.ActivityJingdian_Linea_Collect:
			// Adding and cancelling a favourite both require login. IsCollect, set first by
			// DetailTask, decides which of the two runs.
			if (TourismApplication.getInstance().getLoginInfo().isLoginState()) {
				if (IsCollect == true) {// 如果已收藏，取消
					mProgressDialog = MyProgressDialog.creatDialog(this,
							"取消收藏中...", true, true);
					mProgressDialog.show();
					String sessionId = TourismApplication.getInstance()
							.getSESSIONID();
					// The request parameters go into a field so the worker thread below can read
					// them. They are built here, before the thread starts.
					collectvalue = new ArrayList<NameValuePair>();
					collectvalue.add(new BasicNameValuePair("typeId", fstopId));
					collectvalue.add(new BasicNameValuePair("type", type));
					collectvalue
							.add(new BasicNameValuePair("sessionId", sessionId));

					// Created inside onClick on the main thread, so it runs on the main looper,
					// and the dialog and buttons can be changed in handleMessage.
					Handler collectHandler = new Handler() {

						@Override
						public void handleMessage(Message msg) {
							if (ActivityFotDetail.this.mProgressDialog != null) {
								ActivityFotDetail.this.mProgressDialog
										.dismiss();
							}
							// Reply "1" means cancelled and swaps the buttons back, "0" shows the
							// failure toast, and any other integer leaves the state as is. When
							// the call returns null or throws, a failure reply still arrives, so
							// the dialog is closed here in those cases too.
							if (msg.what == 1) {
								if (msg.obj != null) {
									// The reply string must parse as an integer. For example, "1"
									// passes the first test and "0" the second.
									int i = new Integer(msg.obj.toString());
									if (i == 1) {
										Toast.makeText(ActivityFotDetail.this,
												"取消收藏成功！", Toast.LENGTH_LONG)
												.show();
										IsCollect = false;// 取消成功
										collect.setVisibility(View.VISIBLE);
										canclecollect.setVisibility(View.GONE);
									}
									if (i == 0) {
										Toast.makeText(ActivityFotDetail.this,
												"取消收藏失败！", Toast.LENGTH_LONG)
												.show();
									}
								}
							}
						}
					};
					// The cancel request runs on a plain thread because network calls are not
					// allowed on the main thread. Every outcome reaches collectHandler, which
					// closes the dialog.
					new Thread() {
						@Override
						public void run() {
							TourismGetApi service = new TourismGetApiImpl();
							try {
								String str = service
										.cancleCollect(collectvalue);
								if (str != null) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = str;
									collectHandler.sendMessage(msg);
								} else {
									// A null reply is turned into "0", so the user sees the
									// failure toast.
									collectHandler.sendMessage(collectHandler.obtainMessage(1, "0"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								collectHandler.sendMessage(collectHandler.obtainMessage(1, "0"));
							} catch (WSError e) {
								e.printStackTrace();
								// Message type 0 only closes the dialog. The separate
								// connecthandler message switches the page to the network-error
								// view and shows the network toast.
								collectHandler.sendEmptyMessage(0);
								Message msg = handler.obtainMessage(connecthandler);
								handler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
								collectHandler.sendMessage(collectHandler.obtainMessage(1, "0"));
							}
						}

					}.start();

				} else {// 如果未收藏 收藏
					new CollectTask().execute(fstopId);
				}
			} else {
				showEditDialog(mContext);
			}
			break;
		}
	}

	// Holds the typeId, type and sessionId for the most recent cancel request. Each cancel tap
	// replaces it.
	private ArrayList<NameValuePair> collectvalue;

	// 底部导航条
	private void swichNavbtn() {
		// 如果返回的json数据中某一项为null则不显示此功能按钮
		if ((detailEntity == null)
				|| (detailEntity != null && detailEntity.getApkName() == null)
				|| (detailEntity != null && detailEntity.getPackageName() == null)
				|| (detailEntity != null && detailEntity.getJingQuApk() == null)
				|| "".equals(detailEntity.getApkName())
				|| "".equals(detailEntity.getPackageName())
				|| "".equals(detailEntity.getJingQuApk())) {

			// A missing guide hides its button and clears the server flag, so guide taps are
			// ignored from then on.
			if (detailEntity != null) {
				Log.e(TAG, "服务器上不存在此导览内容:" + detailEntity.getApkName());
				isHasAPKInServer = false;
				mLinearLayout_JingquDaoLan.setVisibility(View.GONE);
			}
		} else {
			isHasAPKInServer = true;
			Log.i("===========>",
					"getPackageName:" + detailEntity.getPackageName());
			// Looks up the trimmed package name in the installed-app list that DetailTask read in
			// the background. The result reaches isHasAPKLocal only once the posted message is
			// handled.
			if (PublicUtil.isHasThisApp(mContext, applicationInfos,
					detailEntity.getPackageName().trim(),
					detailEntity.getApkName())) {
				handlerDownloadApk.sendEmptyMessage(JINGQUDAOLAN);
				Log.e(TAG, "安装程序检测 本地存在此:" + detailEntity.getApkName());
			} else {
				Log.e(TAG, "安装程序检测 本地不存在这个:" + detailEntity.getApkName());
				handlerDownloadApk.sendEmptyMessage(DOWNLOADINGDAOLAN);
			}
		}
	}

	/**
	 * 提示对话框
	 * 
	 * @param mContext
	 */
	public static void showEditDialog(final Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("温馨提示");
		builder.setMessage("您尚未登录，是否要登录?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Intent myIntent = new Intent(mContext, ActivitySignIn.class);
					mContext.startActivity(myIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// Adds the spot to the user's favourites. On success it sets IsCollect and shows the cancel
	// button in place of the collect button.
	private class CollectTask extends
			AsyncTask<String, WSError, AddCollectionEntity> {
		@Override
		protected void onPreExecute() {
			// Replaces the shared dialog with a cancelable one. A touch outside it also closes it.
			mProgressDialog = MyProgressDialog.creatDialog(
					ActivityFotDetail.this, "收藏中...", true, true);
			mProgressDialog.show();
			mProgressDialog.setCanceledOnTouchOutside(true);
		}

		@Override
		protected AddCollectionEntity doInBackground(String... params) {
			TourismGetApi service = new TourismGetApiImpl();
			// A fresh entity is created first, so if newCollect throws, this empty object is
			// returned and onPostExecute still runs its flag check.
			addCollectionEntity = new AddCollectionEntity();
			String sessionId = TourismApplication.getInstance().getSESSIONID();
			try {
				addCollectionEntity = service.newCollect(params[0], type,
						sessionId);
				// Also refreshes the static installed-app list while running in the background.
				applicationInfos = PublicUtil
						.getApplicationInfos(ActivityFotDetail.this);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
				// A WSError also switches the page to the network-error view through the main
				// handler.
				Message msg = handler.obtainMessage(connecthandler);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return addCollectionEntity;
		}

		@Override
		protected void onPostExecute(AddCollectionEntity result) {
			PublicUtil.getEndStringTagByClassAndId(ActivityFotDetail.this,
					"CollectTask");

			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			if (result != null && !"".equals(result)) {
				String flag = result.getFlag();
				// The returned coId is stored whatever the flag says. Only a flag of "1" counts as
				// success and switches the buttons.
				coId = result.getCoId();
				if (flag != null && "1".equals(flag)) {
					Toast.makeText(ActivityFotDetail.this, "收藏成功！",
							Toast.LENGTH_LONG).show();
					IsCollect = true;// 收藏成功
					collect.setVisibility(View.GONE);
					canclecollect.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(ActivityFotDetail.this, "收藏失败！",
							Toast.LENGTH_LONG).show();
				}

			}
			super.onPostExecute(result);
		}
	}

	// Written from CollectTask's worker thread and returned from there to onPostExecute.
	private AddCollectionEntity addCollectionEntity;

	// 获取参加旅行团个数
	private class CountTask extends
			AsyncTask<ArrayList<NameValuePair>, WSError, Integer> {
		@Override
		protected Integer doInBackground(ArrayList<NameValuePair>... params) {
			TourismGetApi service = new TourismGetApiImpl();
			// Stays 0 when the request throws, so a failure hides the group-tour button as if
			// there were no tours.
			int result = 0;
			try {
				result = service.getLineCount(params[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			PublicUtil.getEndStringTagByClassAndId(mContext, "CountTask");
			// Closes the shared dialog, which by this time may belong to a later collect or reload
			// action.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			super.onPostExecute(result);
			// A count of 5 shows "(5)" next to the button. A count of 0 hides both the button and
			// its number.
			if (result != 0 && !"".equals(result + "")) {
				mTextView_GoByGroupNumber.setText("(" + result + ")");
			} else {
				mLinearLayout_GoByGroup.setVisibility(View.GONE);
				mTextView_GoByGroupNumber.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 退出当前页面的时候释放图片的内存
	 */
	@Override
	protected void onDestroy() {

		// Detaches the header bitmap from the view before recycling it, so the view never draws a
		// recycled bitmap. System.gc only asks the runtime to collect.
		if (mFlowView_Log.getDrawable() != null) {
			BitmapDrawable bd = (BitmapDrawable) mFlowView_Log.getDrawable();
			Bitmap bm = bd.getBitmap();
			mFlowView_Log.setImageBitmap(null);
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
			System.gc();
		}
		super.onDestroy();

	}

	// Created on the main thread, so guide state updates and the download prompt run on the UI
	// thread. swichNavbtn posts the first two codes, and the guide click posts the others.
	Handler handlerDownloadApk = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case JINGQUDAOLAN:
				// Only this case and the next change the static local flag that the guide click
				// reads.
				isHasAPKLocal = true;

				break;
			case DOWNLOADINGDAOLAN:
				isHasAPKLocal = false;
				break;
			case SHOWDIALOG:
				// A new builder is made on every prompt. The positive button starts
				// DownloadMangerActivity only when the download URL is still present.
				builder = new AlertDialog.Builder(mContext)
						.setTitle("下载提示")
						.setMessage("本地没有此景区导览文件，是否要下载?(建议在wifi环境下使用)")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 去往下载页面
										if (detailEntity.getJingQuApk() != null) {
											Intent intent = new Intent();
											intent.setClass(mContext,
													DownloadMangerActivity.class);
											// The download screen receives the URL, the APK name
											// and the package name.
											intent.putExtra("downloadUrl",
													detailEntity.getJingQuApk());
											intent.putExtra("downloadName",
													detailEntity.getApkName());
											intent.putExtra("downloadOtherDescribe",
													detailEntity.getPackageName());
											startActivity(intent);
										}

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
				builder.show();
				break;

			case DISMISS:
				Toast.makeText(mContext, "对不起，服务器上没有本景点的数据", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(mContext, "文件下载失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			case SDCARDNOTAVAILABLE:
				PublicUtil.showCenterToast(mContext, "当前SD卡不可用,无法加载");

				break;
			}
		}
	};

	// 加载评论列表
	class GetPingLun extends
			AsyncTask<Void, WSError, List<DynamicInfoEntity>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<DynamicInfoEntity> result) {
			// Closes the shared dialog even when the detail load is still running.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// An empty or null result leaves the comment section with whatever visibility it
			// already had.
			if (result != null && result.size() > 0) {
				mLinearLayout_ListContent.setVisibility(View.VISIBLE);
				mRelativeLayout_ListHead.setVisibility(View.VISIBLE);
				mLinearLayout_ShowMore_Dianping.setVisibility(View.VISIBLE);
				int size = result.size();
				// With a page size of 2, one comment hides the "view more" bar and two comments
				// show it. Only a full page suggests that more comments exist.
				if (size < 2) {
					mLinearLayout_ShowMore_Dianping.setVisibility(View.GONE);
				} else {
					mLinearLayout_ShowMore_Dianping.setVisibility(View.VISIBLE);
				}
				mFotDetailListViewAdapter.setList(result);
				mFotDetailListViewAdapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}

		@Override
		protected List<DynamicInfoEntity> doInBackground(Void... params) {
			// Starts as an empty list, so a caught exception returns an empty list rather than
			// null.
			List<DynamicInfoEntity> _List = new ArrayList<DynamicInfoEntity>();
			TourismGetApiImpl server = new TourismGetApiImpl();
			try {
				// fstopId may still be null here when no id extra was given. A
				// NullPointerException is swallowed, leaving the empty list.
				_List = server.getDynamic(fstopId, CurrPage, PageSize, null,
						null);
			} catch (NullPointerException e) {
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}
			return _List;
		}
	}

	// Loads the spot's details and fills the page. Only this task sets detailEntity, the
	// coordinates, the share text and the final fstopId.
	private class DetailTask extends
			AsyncTask<String, WSError, FtSpotDetailEntity> {

		@Override
		protected FtSpotDetailEntity doInBackground(String... params) {
			TourismGetApi service = new TourismGetApiImpl();
			FtSpotDetailEntity ftDetail = null;
			try {
				// The second argument is passed through to getFtSpotDetail as the fixed string
				// "10".
				ftDetail = service.getFtSpotDetail(params[0], "10");
				// Reads the installed applications here, off the main thread, so that swichNavbtn
				// in onPostExecute can check for the guide package.
				applicationInfos = PublicUtil
						.getApplicationInfos(ActivityFotDetail.this.mContext);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
				// The network-error message is queued before this task's null result. The
				// no-content view chosen in onPostExecute then replaces it, but the toast still
				// shows.
				Message msg = handler.obtainMessage(connecthandler);
				handler.sendMessage(msg);
			}
			return ftDetail;
		}

		/** 无网络 等处理 */
		@Override
		protected void onPostExecute(FtSpotDetailEntity result) {
			// Matches the getStartStringTagByClassAndId call made before this task was started.
			PublicUtil.getEndStringTagByClassAndId(mContext, "DetailTask");
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			if (result != null && !"".equals(result)) {
				detailEntity = result;
				try {
					if (picLists == null) {
						picLists = new ArrayList<PictureEntity>();
					}
					// The star image is picked by the length of the grade string. For example,
					// "AAAA" has length 4 and selects newxing4, and an empty string selects index
					// 0, which is also newxing4. A length above 5 throws and skips the rest of
					// this block.
					int grade = detailEntity.getJingQuDengJi().toString()
							.length();
					int drawGra[] = { R.drawable.newxing4, R.drawable.newxing1,
							R.drawable.newxing2, R.drawable.newxing3,
							R.drawable.newxing4, R.drawable.newxing5 };

					// Only the literal "false" means not collected. Null or any other value shows
					// the spot as already collected.
					String isCollection = result.getIsCollection();
					if (isCollection != null && isCollection.equals("false")) {
						IsCollect = false;
						collect.setVisibility(View.VISIBLE);
						canclecollect.setVisibility(View.GONE);
					} else {
						IsCollect = true;
						collect.setVisibility(View.GONE);
						canclecollect.setVisibility(View.VISIBLE);
					}

					mImageButton_Star
							.setBackgroundResource(drawGra[grade]);
					mTextView_PersonNumber.setText(result.getGoneNumber() + "位驴友去过");
					// A null comment flag throws here and skips the remaining view setup. The work
					// after the catch still runs.
					if (result.getCommentflag().equals("0")) {
						mTextView_Daociyiyou.setVisibility(View.VISIBLE);
					} else {
						mTextView_Daociyiyou.setText("我去过");
						mTextView_Daociyiyou.setClickable(true);
					}
					// picLists is created once and cleared here. Each successful DetailTask,
					// including a retry from the no-content or network-error view, replaces the
					// pictures already held with its own.
					picLists.clear();
					// A null picture list throws here, leaving the header section at its layout
					// default.
					picLists.addAll(result.getLunbPicList());
					if (picLists != null && picLists.size() > 0) {
						mRelativeLayout_Log.setVisibility(View.VISIBLE);
						mFlowView_Log.setTagValue(3);
						mFlowView_Log.setBacgroundOrBitmap(true);
						mFlowView_Log.setImageUrl(
								picLists.get(0).getPhotoURL(),
								ImageView.ScaleType.FIT_XY);
						mTextView_PcitureNumber.setText("更多图片 "
								+ picLists.size());
						// A single picture keeps the header image but hides the "更多图片" bar. The
						// album clicks also need at least two pictures.
						if (picLists != null && picLists.size() <= 1) {
							mLinearLayout_ShowMore.setVisibility(View.GONE);
						}

					} else {
						mRelativeLayout_Log.setVisibility(View.GONE);
					}

					mTextView_TicketName.setText(result.getJingQuMingCheng());
					mTextView_Title.setText(result.getJingQuMingCheng());
					mTextView_YouwanTianshu.setText(result.getYouLanShiChang());
					mTextView_JingQuLeixing.setText(result.getJingQuLeiXing());
					mTextView_OpenTime.setText(result.getKaiFangShiJian());
					ShareContent = result.getFenXiang();
					mTextView_Location.setText(result.getJingQuDiZhi());
					mTextView_Phone.setText(result.getLianXiFangShi());
					// The phone view falls back to "暂无" when there is no number. This placeholder
					// is then sent as is to the error-report screen.
					if (result.getLianXiFangShi() == null
							|| "".equals(result.getLianXiFangShi())) {
						mTextView_Phone.setText("暂无");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the install list has been read in doInBackground, so the guide button
				// reflects both the server data and the device.
				swichNavbtn();// 如果数据不为空再显示景区导览
				fstopName = result.getJingQuMingCheng();
				fstopLongitude = result.getJingDu();// 经度
				fstopLatitude = result.getWeiDu();// 纬度
				jingQuShi = result.getJingQuShi();
				// From here on the server's id replaces the intent id for counting, collecting,
				// comments and reports.
				fstopId = result.getId();
				PublicUtil
						.getStartStringTagByClassAndId(mContext, "CountTask");
				CountTask countTask = new CountTask();
				ArrayList<NameValuePair> countPair = new ArrayList<NameValuePair>();
				countPair.add(new BasicNameValuePair("jingDian", fstopId));
				countTask.execute(countPair);
				// Ordering is hidden for "0" and shown for "1". Any other value leaves the
				// layout's default.
				if ("0".equals(result.getZhifuFlag())) {
					mLinearLayout_OrderTicket.setVisibility(View.GONE);
				} else if ("1".equals(result.getZhifuFlag())) {
					mLinearLayout_OrderTicket.setVisibility(View.VISIBLE);
				}
				if (!TextUtils.isEmpty(result.getYuanJiaFlag())) {
					// The price flag must be numeric. 1 shows the original price, or "免费" when it
					// is "0", and 2 and 3 also hide the market-price view. Other numbers change
					// nothing.
					int flag = Integer.valueOf(result.getYuanJiaFlag());
					switch (flag) {
					case 1:
						String yuanJia = result.getYuanJia().trim();
						if (yuanJia.equals("0")) {
							mTextView_NowPrice.setText("免费");
						} else {
							mTextView_NowPrice.setText(yuanJia);
							mTextView_Unit.setVisibility(View.VISIBLE);

						}
						break;
					case 2:
						mTextView_NowPrice.setText("免费");
						mTextView_shichang.setVisibility(View.GONE);
						break;
					case 3:
						mTextView_NowPrice.setText("暂无");
						mTextView_shichang.setVisibility(View.GONE);
						break;
					default:
						break;
					}
				} else {
					// Without a price flag the whole price block is replaced by the no-price view.
					mLinearLayout_priceContent.setVisibility(View.GONE);
					mLinearLayout_noprice.setVisibility(View.VISIBLE);
				}

				if ((result.getJingQuJianJie()) != null
						&& !"".equals(result.getJingQuJianJie())) {
					try {
						// The intro is converted with toDBCStr and then URL-decoded as UTF-8. A
						// malformed escape throws IllegalArgumentException, and the raw text is
						// shown instead.
						String t = PublicUtil.toDBCStr(result.getJingQuJianJie());
						String jianjie = URLDecoder.decode(t, "UTF-8");
						// At an estimate of 25 characters a line, an intro of 99 characters gives
						// 99/25 = 3 and is shown as three fixed lines with the close button
						// hidden. An intro of 100 gives 4 and keeps the layout's own line
						// settings.
						int lengthLine = 25;
						if (jianjie.length() != 0
								&& jianjie.length() / lengthLine <= 3) {
							mTextView_jianjieContent
									.setEllipsize(TextUtils.TruncateAt.END);
							mTextView_jianjieContent.setMaxLines(3);
							mTextView_jianjieContent.setMinLines(3);
							mTextView_jianjieContent.setText(jianjie);
							mButtton_jianjieContentClose.setVisibility(View.GONE);
						} else {
							Log.i("bai", "jianjie" + jianjie.length());
							mTextView_jianjieContent.setText(jianjie);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						mTextView_jianjieContent.setText(result.getJingQuJianJie());
					}
				}

				// The content view is shown even if part of the setup above threw, so missing
				// fields keep their layout defaults.
				ShowContentHiderOthers();
			} else {
				// A null result, from a JSONException, a WSError or a null reply, shows the
				// no-content view. Tapping it retries.
				ShowNocontentHideOthers();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes at once. The header's back button is routed here too.
		finish();
	}
}
