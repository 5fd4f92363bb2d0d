/*
 * Shows the details of one scenic-spot ticket. onCreate binds the views, then initData reads an
 * id, start coordinates, a TicketEntity and a flag from the launching intent and, if the network
 * is up, starts DetailTask. DetailTask fetches a TicketDetailEntity on a background thread through
 * one of two API calls. Its onPostExecute fills the header, address, distance, tip and one
 * inflated row per price, and stores the location and ids in fields that the click handlers read
 * later. Clicks open the map, the spot introduction, the notice page or one of two order screens,
 * with a sign-in prompt first for users who are not logged in, and both the network-error and
 * empty views retry the same fetch.
 */
package com.bravitor.travel.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.MenPiaoPriceEntity;
import com.bravitor.travel.api.ScenicForSpots;
import com.bravitor.travel.api.TicketDetailEntity;
import com.bravitor.travel.api.TicketEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;
import com.bravitor.travel.widget.RemoteImageView;

import java.text.DecimalFormat;

import org.json.JSONException;

/**
 * All loaded state lives in these fields, so a retry simply runs DetailTask again and overwrites
 * them.
 */
@SuppressLint("HandlerLeak")
public class ActivityTicketDetail extends BaseActivity implements View.OnClickListener {

	private ImageButton mImageButton_back;
	private LinearLayout mLinearLayout_addr, mLinearLayout_price,
			mLinearLayout_notice, mLinearLayout_jieshao;
	private TextView mTextView_title;
	private RemoteImageView mRemoteImageView_logo;
	private TextView mTextView_addr, mTextView_distence, mTextView_tishi;
	private Dialog progressDialog;
	private Context context;
	private LinearLayout mLinearLayout_content;
	private LocationClient mLocationClient;
	/**
	 * Id from the launching intent; every fetch and every retry uses it, and a missing or empty
	 * value means no fetch is started.
	 */
	private String idstr;
	private ScrollView mScrollView_Content;
	private LinearLayout mLinearLayout_NetEror, mLinearLayout_NoContent;
	private LoginInfo loginAccount;
	/**
	 * Copied from the fetched result in onPostExecute; until then they are null, so the address
	 * and introduction clicks return without doing anything.
	 */
	private String id, jingdianpingcheng, weidu, jingdu, jingdianId;
	/**
	 * Starts from the intent's TicketEntity, if one was passed, and is replaced by the fetched
	 * result's city name; it is handed to the map screen.
	 */
	private String cityName;
	private TicketEntity ticketEntity;
	/**
	 * Picks which API call DetailTask makes; read from the intent extra "isFstopTicket", false
	 * when absent.
	 */
	private boolean isFstpotTicket = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ticket_detail);
		TourismApplication.getInstance().addActivity(this);
		loginAccount = TourismApplication.getInstance().getLoginInfo();
		context = this;
		init();
		initData();
	}

	private void initData() {
		idstr = getIntent().getStringExtra("id");
		// These replace the initial values of laitude and longitude; getStringExtra gives null for
		// an absent extra, and a null or empty value later hides the distance text.
		laitude = getIntent().getStringExtra("weidu");
		longitude = getIntent().getStringExtra("jingdu");
		ticketEntity = getIntent().getParcelableExtra("TicketEntity");
		if (ticketEntity != null) {
			cityName = ticketEntity.getCityName();
		}
		isFstpotTicket = getIntent().getBooleanExtra("isFstopTicket", false);
		// Offline, only the network-error view is shown; tapping it retries through onClick.
		if (!PublicUtil.judgeNet(context)) {
			ShowNetErrorHideOthers();
		} else {
			// With no id nothing is fetched and no progress dialog appears.
			if (idstr == null || "".equals(idstr)) {
				return;
			} else {
				// Paired with the end-tag call at the top of onPostExecute.
				PublicUtil.getStartStringTagByClassAndId(this, "DetailTask");
				progressDialog.show();
				// The content stays hidden until onPostExecute succeeds, so a half-filled layout
				// is never visible.
				mLinearLayout_content.setVisibility(View.GONE);
				new DetailTask().execute(idstr);
			}
		}
	}

	private void init() {
		mImageButton_back = (ImageButton) findViewById(R.id.TopHead_backButton);
		mTextView_title = (TextView) findViewById(R.id.TopHead_title);
		mLinearLayout_content = (LinearLayout) findViewById(R.id.ActivityTicketDetail_Content);
		// 头部图片
		mRemoteImageView_logo = (RemoteImageView) findViewById(R.id.ActivityTicketDetail_logo);
		// 景点地址
		mLinearLayout_addr = (LinearLayout) findViewById(R.id.ActivityTicketDetail_LinearLayout_addr);
		mTextView_addr = (TextView) findViewById(R.id.ActivityTicketDetail_addr);
		mTextView_distence = (TextView) findViewById(R.id.ActivityTicketDetail_distence);
		// 提示
		mTextView_tishi = (TextView) findViewById(R.id.ActivityTicketDetail_notice);
		// 门票列表
		mLinearLayout_price = (LinearLayout) findViewById(R.id.ActivityTicketDetail_price);
		// 门票介绍
		mLinearLayout_jieshao = (LinearLayout) findViewById(R.id.ActivityTicketDetail_jieshao);
		// 门票须知
		mLinearLayout_notice = (LinearLayout) findViewById(R.id.ActivityTicketDetail_xuzhi);
		// 内容 scrollview
		mScrollView_Content = (ScrollView) findViewById(R.id.Scrollview);
		mLinearLayout_NetEror = (LinearLayout) findViewById(R.id.Activity_NetError);
		mLinearLayout_NoContent = (LinearLayout) findViewById(R.id.Activity_NoContent);

		mTextView_title.setText("门票详情");
		// Created once and reused for every fetch; init must run before initData because initData
		// shows this dialog.
		progressDialog = MyProgressDialog.creatDialog(context, "加载中...", true,
				true);
		mImageButton_back.setOnClickListener(this);
		mLinearLayout_addr.setOnClickListener(this);
		mLinearLayout_jieshao.setOnClickListener(this);
		mLinearLayout_notice.setOnClickListener(this);
		mLinearLayout_NetEror.setOnClickListener(this);
		mLinearLayout_NoContent.setOnClickListener(this);
	}

	/**
	 * Empty objects so the notice click has something to pass before loading; after a successful
	 * load chenrenEntity is the first price entry and detailEntity the whole result.
	 */
	private MenPiaoPriceEntity chenrenEntity = new MenPiaoPriceEntity();
	private TicketDetailEntity detailEntity = new TicketDetailEntity();

	/**
	 * 版块编码
	 * 
	 * @return PN10043 门票详情
	 */
	@Override
	public String getPageCode() {
		return "PN10043";
	}

	/**
	 * 显示内容隐藏其他
	 */
	private void ShowContentHiderOthers() {
		// Each of the three Show methods leaves exactly one of content, network error and no
		// content visible.
		mScrollView_Content.setVisibility(View.VISIBLE);
		mLinearLayout_NetEror.setVisibility(View.GONE);
		mLinearLayout_NoContent.setVisibility(View.GONE);
	}

	/**
	 * 显示网络错误隐藏其他
	 */
	private void ShowNetErrorHideOthers() {
		mScrollView_Content.setVisibility(View.GONE);
		mLinearLayout_NetEror.setVisibility(View.VISIBLE);
		mLinearLayout_NoContent.setVisibility(View.GONE);
	}

	/**
	 * 显示空白隐藏其他
	 */
	private void ShowNoContentHideOthers() {
		mScrollView_Content.setVisibility(View.GONE);
		mLinearLayout_NetEror.setVisibility(View.GONE);
		mLinearLayout_NoContent.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Branches are matched by view id, one for each listener registered in init.
		if (mImageButton_back.getId() == v.getId()) {
			finish();
		} else if (mLinearLayout_addr.getId() == v.getId()) {
			// 地图跳转
			 if(weidu == null || "".equals(weidu)){
			 return;
			 }
			 if(jingdu == null || "".equals(jingdu)){
			 return;
			 }
			 Intent intent = new Intent();
			 intent.setClass(context, MapFtSpotAddrActivity.class);
			 // Id, name and coordinates are each wrapped in a one-element String array.
			 intent.putExtra("id", new String[]{id});
			 intent.putExtra("jdname", new String[]{jingdianpingcheng});
			 intent.putExtra("laits", new String[]{weidu});
			 intent.putExtra("longits", new String[]{jingdu});
			 intent.putExtra("jingQuShi", cityName);
			 intent.putExtra("xianlu", "3");
			 startActivity(intent);
		} else if (mLinearLayout_jieshao.getId() == v.getId()) {
			// 介绍
			if (jingdianId == null || "".equals(jingdianId)) {
				return;
			}
			Intent intentFt = new Intent();
			intentFt.setClass(context, ActivityFotDetail.class);
			intentFt.putExtra("id", jingdianId);
			startActivity(intentFt);
		} else if (mLinearLayout_notice.getId() == v.getId()) {
			// 须知
			if (detailEntity == null) {
				return;
			}
			Intent intent = new Intent();
			intent.setClass(context, TicketNoticeActivity.class);
			Bundle bundle = new Bundle();
			// Before loading this is the empty default entity; afterwards it is the first price
			// row.
			bundle.putParcelable("jiage", chenrenEntity);
			bundle.putParcelable("detail", detailEntity);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (mLinearLayout_NetEror.getId() == v.getId()) {
			// Same fetch sequence as initData, rechecking the network first.
			if (!PublicUtil.judgeNet(context)) {
				ShowNetErrorHideOthers();
			} else {
				PublicUtil.getStartStringTagByClassAndId(this, "DetailTask");
				progressDialog.show();
				mLinearLayout_content.setVisibility(View.GONE);
				new DetailTask().execute(idstr);
			}
		} else if (mLinearLayout_NoContent.getId() == v.getId()) {
			if (!PublicUtil.judgeNet(context)) {
				ShowNetErrorHideOthers();
			} else {
				PublicUtil.getStartStringTagByClassAndId(this, "DetailTask");
				progressDialog.show();
				mLinearLayout_content.setVisibility(View.GONE);
				new DetailTask().execute(idstr);
			}
		}
	}

	/**
	 * Static so any context can show it; the positive button opens ActivitySignIn, and the empty
	 * negative listener just lets the dialog close.
	 */
	public static void showEditDialog(final Context mContext) {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
				mContext);
		builder.setTitle("温馨提示");
		builder.setMessage("您尚未登录，是否要登录?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A failure to start the sign-in screen is printed and otherwise ignored.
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
		android.app.AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Fetches off the main thread and builds the UI in onPostExecute on the main thread; any
	 * failure ends as a null result.
	 */
	private class DetailTask extends
			AsyncTask<String, WSError, TicketDetailEntity> {
		@Override
		protected TicketDetailEntity doInBackground(String... params) {
			String id = params[0];
			TourismGetApi service = new TourismGetApiImpl();
			TicketDetailEntity ticketDetail = null;
			try {
				// isFstpotTicket selects getTicketDetailFromFstopId, otherwise the plain ticket
				// lookup is used.
				if (!isFstpotTicket) {
					ticketDetail = service.getTicketDetail(id);
				} else {
					ticketDetail = service.getTicketDetailFromFstopId(id);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
				// The handler was created on the main thread, so the toast for message 1 shows
				// there; the task still returns null and the empty view follows.
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ticketDetail;
		}

		@Override
		protected void onPostExecute(TicketDetailEntity result) {
			PublicUtil.getEndStringTagByClassAndId(ActivityTicketDetail.this,
					"DetailTask");
			// The user can cancel the dialog, so it is dismissed only if still showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A null result shows the empty view, whose tap runs the fetch again.
			if (result == null || "".equals(result)) {
				ShowNoContentHideOthers();
			} else {
				mLinearLayout_content.setVisibility(View.VISIBLE);
				// 景区名称
				mTextView_title.setText(result.getJingQuMingCheng());
				// 头部图片
				if (result.getJingQuLogo() != null) {
					mRemoteImageView_logo.setScaleType(ImageView.ScaleType.CENTER);
					mRemoteImageView_logo
							.setImageResource(R.drawable.pic_load_default);
					mRemoteImageView_logo.setImageUrl(result.getJingQuLogo(),
							ImageView.ScaleType.FIT_XY);
				}
				// 景点地址
				mTextView_addr.setText(result.getJqdzOther());
				// A missing or empty tip is shown as "暂无" after the same prefix.
				if (result.getTishi() == null || result.getTishi().equals("")) {
					mTextView_tishi.setText("友情提示  : 暂无");
				} else {
					mTextView_tishi.setText("友情提示  : " + result.getTishi());
				}

				// Distance runs from the intent's coordinates to the spot's; without start
				// coordinates the text is hidden rather than computed.
				if (TextUtils.isEmpty(laitude)
						|| TextUtils.isEmpty(longitude)) {
					mTextView_distence.setVisibility(View.GONE);
				}else{
					mTextView_distence.setText(getDistance(laitude, longitude,
						result.getWeiDu(), result.getJingDu()));
				}
				
				// Stored for the click handlers, which read these fields rather than the result.
				id = result.getId();
				jingdianpingcheng = result.getJingQuMingCheng();
				weidu = result.getWeiDu();
				jingdu = result.getJingDu();
				jingdianId = result.getJingdianId();
				detailEntity = result;
				cityName = result.getCityName();
				// 门票列表详情
				if (result.getMenPiaoPrices() != null
						&& result.getMenPiaoPrices().size() > 0) {
					// Only the first price row is kept for the notice page.
					chenrenEntity = result.getMenPiaoPrices().get(0);
					for (int i = 0; i < result.getMenPiaoPrices().size(); i++) {
						View view = LayoutInflater.from(context).inflate(
								R.layout.activity_ticket_detail_price, null);
						TextView zfb = (TextView) view.findViewById(R.id.zfbzf);
						TextView sjqb = (TextView) view
								.findViewById(R.id.sjqbzf);
						TextView hfzf = (TextView) view.findViewById(R.id.hfzf);
						TextView dxzf = (TextView) view.findViewById(R.id.sms);
						TextView desc = (TextView) view
								.findViewById(R.id.piaojia_desc);
						TextView xianjia = (TextView) view
								.findViewById(R.id.xianjia);
						TextView yuanjia = (TextView) view
								.findViewById(R.id.yuanjia);

						// setFlags replaces all paint flags, so anti-aliasing is set again
						// alongside the strike-through.
						yuanjia.getPaint().setFlags(
								Paint.STRIKE_THRU_TEXT_FLAG
										| Paint.ANTI_ALIAS_FLAG);
						Button btn = (Button) view.findViewById(R.id.piaojia_btn);
						// Flag "1" disables the buy button; the click listener checks the same
						// flag as well.
						if (detailEntity.getFlag().equals("1")) {
							btn.setEnabled(false);
						}
						desc.setText(result.getMenPiaoPrices().get(i)
								.getShuoming());
						xianjia.setText("￥"
								+ result.getMenPiaoPrices().get(i).getXianjia());
						yuanjia.setText("￥"
								+ result.getMenPiaoPrices().get(i).getYuanjia());
						final MenPiaoPriceEntity menPiaoPriceEntity = result
								.getMenPiaoPrices().get(i);
						// The first row gets the drawable with a top edge, later rows the one
						// without.
						if (i == 0) {
							view.setBackgroundResource(R.drawable.bg_border_top_bottom_left_right);
						} else {
							view.setBackgroundResource(R.drawable.bg_border_bottom_left_right);
						}
						// payType is a comma list; for "1,3" the zfb and hfzf labels appear and
						// the struck-through original price is hidden, since code 3 hides it.
						String[] types = menPiaoPriceEntity.getPayType().split(
								",");
						for (int f = 0; f < types.length; f++) {
							if ("0".equals(types[f])) {
								dxzf.setVisibility(View.VISIBLE);
							}
							if ("1".equals(types[f])) {
								zfb.setVisibility(View.VISIBLE);
							}
							if ("2".equals(types[f])) {
								sjqb.setVisibility(View.VISIBLE);
							}
							if ("3".equals(types[f])) {
								hfzf.setVisibility(View.VISIBLE);
								yuanjia.setVisibility(View.GONE);
							}
						}
						// Each listener captures its own final price entity, so every row orders
						// its own price.
						btn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Checks run in order: sign-in first, then the flag, then the
								// order type.
								if (!loginAccount.isLoginState()) {
									// 去登陆
									showEditDialog(ActivityTicketDetail.this);
									return;
								}
								if (detailEntity.getFlag().equals("1")) {
									Toast.makeText(context, "该景点门票暂时不能购买~",
											Toast.LENGTH_LONG).show();
									return;
								}
								// 门票购买
								Intent intentBuy = new Intent();
								// 0代表可以录入信息下单购买
								if (menPiaoPriceEntity.getOrdertype().equals(
										"0")) {
									// Order type "0" opens ActivityTicketFillOrder with the price
									// and detail; any type other than "0" or "1" starts nothing.
									intentBuy.setClass(context,
											ActivityTicketFillOrder.class);
									Bundle bundle = new Bundle();
									bundle.putParcelable("jiage",
											menPiaoPriceEntity);
									bundle.putParcelable("detail", detailEntity);// 门票对象
									intentBuy.putExtras(bundle);
									startActivity(intentBuy);
								}
								// 1代表跳转到ActivityFillOrder下单
								if (menPiaoPriceEntity.getOrdertype()
										.equals("1")) {
									// Order type "1" opens ActivityFillOrder and also sends a
									// ScenicForSpots built from the spot and this price row.
									intentBuy.setClass(context,
											ActivityFillOrder.class);
									ScenicForSpots forSpots = new ScenicForSpots();
									forSpots.setId(detailEntity
											.getJingdianId());// JingDianId
									forSpots.setJingQuMingCheng(detailEntity
											.getJingQuMingCheng());// JingQuMingCheng
									forSpots.setYuanJia(menPiaoPriceEntity
											.getYuanjia());// 门票原价
									forSpots.setYuanJiaFlag("1");
									forSpots.setYdmpNo(menPiaoPriceEntity.getOtherNo());// 门票号
									forSpots.setTicketTypeS(menPiaoPriceEntity.getLeixings());// 门票Types
									forSpots.setShouJiZhiFu(menPiaoPriceEntity.getXianjia());//现价
									forSpots.setTicktType(menPiaoPriceEntity.getLeixing());// 门票类型
									intentBuy.putExtra("supportPayType", "1");
									intentBuy.putExtra("ticketTypeS", menPiaoPriceEntity.getLeixings());
									intentBuy.putExtra("jingDian_reserve ", forSpots);
									Bundle bundle = new Bundle();
									bundle.putParcelable("jiage",
											menPiaoPriceEntity);
									bundle.putParcelable("detail", detailEntity);// 门票对象
									intentBuy.putExtras(bundle);
									startActivity(intentBuy);
								}
							}
						});
						// Rows are appended in the order of the price list.
						mLinearLayout_price.addView(view);
					}
				}
				ShowContentHiderOthers();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Only message 1, posted when the fetch throws WSError, does anything.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "亲，您的网络不给力哦！", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		if (mRemoteImageView_logo.getDrawable() != null) {
			// The view lets go of the bitmap, which is not recycled: the placeholder and the
			// cached logo are shared with other views.
			mRemoteImageView_logo.setImageBitmap(null);
			System.gc();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * In kilometres, so getDistance returns kilometres.
	 */
	private final double EARTH_RADIUS = 6378.137;

	/**
	 * Text that is null or unparseable becomes 0 degrees instead of throwing; the parsed value is
	 * logged before converting to radians.
	 */
	private static double rad(String mess) {
		double d = 0;
		try {
			d = Double.parseDouble(mess);
		} catch (Exception e) {
		}
		Log.i("Kai", new StringBuilder().append(d).toString());
		return d * Math.PI / 180.0;
	}

	/**
	 * initData always overwrites these with the intent extras.
	 */
	private String laitude = "37.890277";
	private String longitude = "112.550864";

	/**
	 * Haversine great-circle distance. Example: 1 degree of latitude apart at equal longitude
	 * gives a = 0.0174533 rad, s = 2·asin(sin(0.0087266)) = 0.0174533, times 6378.137 = 111.32,
	 * returned as "111.3km".
	 */
	private String getDistance(String beginLaitude, String beginLongtude,
			String endLaitude, String endLongtude) {
		double radLat1 = rad(beginLaitude);
		double radLat2 = rad(endLaitude);
		double a = radLat1 - radLat2;
		double b = rad(beginLongtude) - rad(endLongtude);

		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// "#.0" keeps one decimal and no forced integer digit, so 0.5 formats as ".5" and 12.34 as
		// "12.3".
		DecimalFormat mDecimalFormat = new DecimalFormat("#.0");
		s = s * 10000 / 10000;
		String s1 = String.valueOf(mDecimalFormat.format(s));
		return s1 + "km";
	}
}
