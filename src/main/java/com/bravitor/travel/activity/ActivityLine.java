/*
 * Shows the line home screen for the departure city in mTextView_chufaCity: LineTask fetches a
 * LineIndexEntity and onPostExecute fills a picture gallery with a dot indicator, a destination
 * grid and a list of recommended rows, one inflated per entry. Until a load finishes the content
 * container is hidden behind a progress dialog, and onPostExecute reveals it whatever the outcome.
 * Category blocks, the all button and grid cells open ActivityLineList, each passing the current
 * city text as chuFaName; gallery items and rows open ActivityLineDetail by id. Choosing another
 * city returns through onActivityResult, which reruns LineTask, and network errors reach the UI
 * thread through handler as a toast.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.ActivityLineGridViewAdapter;
import com.bravitor.travel.adapter.BannerImageAdapter;
import com.bravitor.travel.adapter.ImageAdapter;
import com.bravitor.travel.api.LineEntity;
import com.bravitor.travel.api.LineIndexEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.LineDestinationEntity;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.cache.ImageLoader;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.FlowIndicator;
import com.bravitor.travel.widget.ImageGallery;
import com.bravitor.travel.widget.InnerGridView;
import com.bravitor.travel.widget.MyProgressDialog;
import com.bravitor.travel.widget.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 路线列表
 * 
 */
public class ActivityLine extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Holds this activity, assigned in onCreate before init so ImageLoader, the progress dialog
	 * and dip2px receive a non-null context.
	 */
	private Context context;


	/** 顶部Logo 用来显示画廊 */
	private ImageGallery mImageGallery_logo;
	/** 目的地列表 */
	private InnerGridView mInnerGridView_mudidi_hot;
	/** 放代表画廊滚动小点的容器 */
	private FlowIndicator mMyView;
	/** 显示当前出发城市的文本 */
	private TextView mTextView_chufaCity;
	/** 放整个界面布局控件的容器 */
	private LinearLayout mLinearLayout_content;

	/** 返回按钮 */
	private ImageButton mImageButton_back;
	/** 图片加载对象 */
	private ImageLoader mImageLoader;
	/** 自定义对话框 */
	private Dialog pg;

	/** 首页画廊适配器 */
	private ImageAdapter imageAdapter;
	/** 首页banner画廊 */
	BannerImageAdapter bannerImageAdapter;
	/** 目的地列表数据适配器 */
	private ActivityLineGridViewAdapter mActivityLineGridViewAdapter;
	/** 存放画廊线路信息值的容器 */
	private List<LineEntity> lineArrayLists = null;
	/** 存放目的地信息值的容器 */
	private List<LineDestinationEntity> mudidiLists = null;

	/** 放画廊的容器 */
	private RelativeLayout mRelativeLayout_galleryContent;
	/** 进行搜索的按钮 */
	private ImageButton mImageButton_toSearch;

	/** 线路全部 */
	private Button mButton_totuijian;

	/** 跳转选择出发地的容器 */
	private LinearLayout mLinearLayout_toSelectCity;

	/** 跳转选择线路类型的容器 */
	private LinearLayout mLinearLayout_xingshe;

	/**
	 * Category block; a click opens the line list with value "5" and the current departure city.
	 */
	private LinearLayout mLinearLayout_shengnei;

	/**
	 * Category block; a click opens the line list with value "3".
	 */
	private LinearLayout mLinearLayout_guonei;

	/**
	 * Category block; a click opens the line list with value "4".
	 */
	private LinearLayout mLinearLayout_jingwai;

	/** 用来放推荐路线布局的容器 */
	private LinearLayout mLinearLayout_tuijian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_line);
		TourismApplication.getInstance().addActivity(this);
		// Set before init, which hands context to ImageLoader and MyProgressDialog.
		this.context = this;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		mImageButton_back = (ImageButton) findViewById(R.id.ActivityLine_backButton);
		mImageButton_toSearch = (ImageButton) findViewById(R.id.ActivityLine_search);
		mImageGallery_logo = (ImageGallery) findViewById(R.id.mygallery);
		mRelativeLayout_galleryContent = (RelativeLayout) findViewById(R.id.gallery_content);
		mMyView = (FlowIndicator) findViewById(R.id.myview);
		mLinearLayout_content = (LinearLayout) findViewById(R.id.ActivityLine_content);
		mLinearLayout_xingshe = (LinearLayout) findViewById(R.id.Activityline_xingshe);
		mLinearLayout_shengnei = (LinearLayout) findViewById(R.id.Activityline_shengnei);
		mLinearLayout_guonei = (LinearLayout) findViewById(R.id.Activityline_guonei);
		mLinearLayout_jingwai = (LinearLayout) findViewById(R.id.Activityline_jingwai);

		mLinearLayout_tuijian = (LinearLayout) findViewById(R.id.ActivityLine_tuijian);
		mLinearLayout_toSelectCity = (LinearLayout) findViewById(R.id.ActivityLine_toSelectCity);
		mInnerGridView_mudidi_hot = (InnerGridView) findViewById(R.id.ActivityLine_GridView);
		mTextView_chufaCity = (TextView) findViewById(R.id.ActivityLine_chufaCity);
		mButton_totuijian = (Button) findViewById(R.id.ActivityLine_totuijian);

		mImageLoader = new ImageLoader(context);
		// FIT_XY is the scale type the loader applies to images it shows through this activity.
		mImageLoader.setmScaleType(ImageView.ScaleType.FIT_XY);// 用来设置适配器内部图片显示的样式

		mLinearLayout_content.setVisibility(View.GONE);//初始化先隐藏，等请求数据完成再去显示

		// 目的地初始化适配器的内容
		mActivityLineGridViewAdapter = new ActivityLineGridViewAdapter(this);
		// The adapter starts empty; LineTask fills it only when the response has destinations.
		mInnerGridView_mudidi_hot.setAdapter(mActivityLineGridViewAdapter);
		mInnerGridView_mudidi_hot.setOnItemClickListener(this);

		// Shown before the first LineTask runs and dismissed in onPostExecute, so the user waits
		// on the dialog rather than on a blank screen.
		pg = MyProgressDialog.creatDialog(context, "加载中...", true, true);
		pg.show();
		PublicUtil.getEndStringTagByClassAndId(ActivityLine.this, "LineTask");

		// Requests data for whatever city the text view holds at this point; onActivityResult
		// starts a fresh task when the city changes.
		LineTask cityTask = new LineTask();// 目的地线路
		cityTask.execute();

		mLinearLayout_xingshe.setOnClickListener(this);
		mLinearLayout_shengnei.setOnClickListener(this);
		mLinearLayout_guonei.setOnClickListener(this);
		mLinearLayout_jingwai.setOnClickListener(this);

		mImageButton_back.setOnClickListener(this);
		mImageButton_toSearch.setOnClickListener(this);
		mLinearLayout_toSelectCity.setOnClickListener(this);
		mButton_totuijian.setOnClickListener(this);

		// ------------------------首页画廊的监听-----Start-------------------
		mImageGallery_logo
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// The line id comes from a hidden linehearder_id text view inside the clicked
					// item view, not from the position or the list.
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						//根据线路ID去显示某条具体线路
						PublicUtil
								.getStartStringTagByClassAndId(
										ActivityLine.this, "mImageGallery 画廊图片");
						Intent intent_detail2 = new Intent();
						intent_detail2.setClass(ActivityLine.this,
								ActivityLineDetail.class);
						TextView tv = (TextView) view
								.findViewById(R.id.linehearder_id);
						// If the item view has no such text view, nothing opens, but the start and
						// end tags are still logged.
						if (tv != null && tv.getText() != null) {
							intent_detail2.putExtra("id", tv.getText().toString());
							startActivity(intent_detail2);
						}
						PublicUtil
								.getEndStringTagByClassAndId(
										ActivityLine.this, "mImageGallery 画廊图片");
					}
				});
		mImageGallery_logo
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Wraps any position into 0..size-1, so with 3 pictures position 7 moves
						// the indicator to dot 7 % 3 = 1.
						mMyView.setSeletion(position % lineArrayLists.size());
						System.gc();
					}
				});
		// ------------------------首页画廊的监听-----End-------------------

	}

	@Override
	public String getPageCode() {
		return "PN10083";
	}

	@Override
	public void onClick(View v) {
		// Compares the clicked view's id against each control in turn; the first match decides the
		// action and unmatched views do nothing.
		if (mImageButton_back.getId() == v.getId()) {
			this.finish();
		} else if (mLinearLayout_xingshe.getId() == v.getId()) {
			Bundle bundle_1 = new Bundle();
			// Each category block sends its own value string under the key "value"; the all button
			// sends null under the same key.
			bundle_1.putString("value", "8");
			bundle_1.putString("chuFaName", mTextView_chufaCity.getText()
					.toString());
			openActivity(ActivityLineList.class, bundle_1);
		} else if (mLinearLayout_shengnei.getId() == v.getId()) {// 省内
			Bundle bundle_2 = new Bundle();
			bundle_2.putString("value", "5");
			bundle_2.putString("chuFaName", mTextView_chufaCity.getText()
					.toString());
			openActivity(ActivityLineList.class, bundle_2);
		} else if (mLinearLayout_guonei.getId() == v.getId()) {// 国内游
			Bundle bundle_3 = new Bundle();
			bundle_3.putString("value", "3");
			bundle_3.putString("chuFaName", mTextView_chufaCity.getText()
					.toString());
			openActivity(ActivityLineList.class, bundle_3);
		} else if (mLinearLayout_jingwai.getId() == v.getId()) {// 境外游
			Bundle bundle_4 = new Bundle();
			bundle_4.putString("value", "4");
			bundle_4.putString("chuFaName", mTextView_chufaCity.getText()
					.toString());
			openActivity(ActivityLineList.class, bundle_4);
		} else if (mLinearLayout_toSelectCity.getId() == v.getId()) {// 出发地选择
			Intent intent = new Intent(context, ActivityLineSelectCity.class);
			String currentCity = mTextView_chufaCity.getText().toString();
			intent.putExtra("selected_city", currentCity);
			// Request code 0x001 must match the check in onActivityResult, or the chosen city is
			// ignored.
			startActivityForResult(intent, 0x001);
		} else if (mButton_totuijian.getId() == v.getId()) {// 全部
			// A null value sends the list screen no category, alongside the current departure
			// city.
			Bundle bundle = new Bundle();
			bundle.putString("value", null);
			bundle.putString("chuFaName", mTextView_chufaCity.getText()
					.toString());
			openActivity(ActivityLineList.class, bundle);
		} else if (mImageButton_toSearch.getId() == v.getId()) {// 搜索
			openActivity(ActivityNewSearch.class);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the cache of the gallery adapter's own loader as well as this activity's loader,
		// since they are separate objects.
		if (imageAdapter != null && imageAdapter.getmImageLoader() != null) {
			imageAdapter.getmImageLoader().clearCache();
		}

		if (mImageLoader != null) {
			mImageLoader.clearCache();
		}
		System.gc();
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of the default back handling.
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepts only a successful result for request 0x001 that carries data; cancelling the
		// city screen leaves the city and content unchanged.
		if (resultCode == RESULT_OK && requestCode == 0x001 && data != null) {
			String selectCity = data.getStringExtra("selectCity");
			// Reloads only when the city really changed; picking the city already shown does
			// nothing.
			if (!selectCity.equals(mTextView_chufaCity.getText().toString())) {
				mTextView_chufaCity.setText(selectCity);
				// The dialog may already be dismissed by an earlier load, so it is shown again for
				// the new request.
				if (pg != null && !pg.isShowing()) {
					pg.show();
				}
				// A new task instance is needed because an AsyncTask can be executed only once.
				LineTask task = new LineTask();
				task.execute();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid items are LineDestinationEntity objects; their shi name is sent as muDiDi together
		// with the departure city.
		LineDestinationEntity entity = (LineDestinationEntity) parent
				.getItemAtPosition(position);
		Bundle bundle_4 = new Bundle();
		bundle_4.putString("muDiDi", entity.getShiName());
		bundle_4.putString("chuFaName", mTextView_chufaCity.getText()
				.toString());
		openActivity(ActivityLineList.class, bundle_4);
	}

	/**
	 * 线路界面请求
	 * 
	 */
	private class LineTask extends
			AsyncTask<String, WSError, LineIndexEntity> {

		public LineTask() {

		}

		@Override
		protected LineIndexEntity doInBackground(String... params) {
			// A new API client is made per run; the request takes the departure city text as its
			// only parameter.
			TourismGetApi server = new TourismGetApiImpl();
			// An empty entity is the fallback when a WSError is thrown. A parse failure returns
			// null, so the "加载数据失败" toast shows then or when the API itself returns null.
			LineIndexEntity lineIndexEntity = new LineIndexEntity();
			try {
				lineIndexEntity = server.getLineIndexData(mTextView_chufaCity
						.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
				lineIndexEntity = null;
			} catch (WSError e) {
				e.printStackTrace();
				// The message goes to handler, created on the main thread, which shows the network
				// toast there; lineIndexEntity remains the empty object, so onPostExecute takes
				// the non-null branch and no failure toast appears.
				Message msg = handler.obtainMessage(101);
				handler.sendMessage(msg);
			}

			return lineIndexEntity;
		}

		@Override
		protected void onPostExecute(final LineIndexEntity result) {
			PublicUtil.getEndStringTagByClassAndId(ActivityLine.this,
					"LineTask");
			// Checked first because the dialog is only shown again when it is not already showing.
			if (pg.isShowing()) {
				pg.dismiss();
			}
			// The content becomes visible in every outcome, including a null result, so sections
			// from an earlier load stay on screen.
			mLinearLayout_content.setVisibility(View.VISIBLE);
			if (result != null) {

				// 画廊
				if (result.getDoPic() != null && result.getDoPic().size() > 0) {
					if (lineArrayLists == null) {
						lineArrayLists = new ArrayList<LineEntity>();
					}
					// Moving focus to the gallery container keeps the screen from opening scrolled
					// to a focused child further down.
					mRelativeLayout_galleryContent.setFocusable(true);
					mRelativeLayout_galleryContent.setFocusableInTouchMode(true);
					mRelativeLayout_galleryContent.requestFocus();
					// Cleared before filling so a reload replaces the pictures instead of
					// appending to them.
					lineArrayLists.clear();
					lineArrayLists.addAll(result.getDoPic());
					// One adapter is kept across reloads and handed the shared lineArrayLists
					// object, which the selection listener also reads.
					if (imageAdapter == null) {
						imageAdapter = new ImageAdapter(ActivityLine.this);
					}
					imageAdapter.setList((ArrayList<LineEntity>) lineArrayLists);
					// The dot count equals the picture count, matching the modulo used when a
					// gallery item is selected.
					mMyView.setCount(lineArrayLists.size());
					mImageGallery_logo.setAdapter(imageAdapter);
					imageAdapter.notifyDataSetChanged();
				}

				// 目的地初始化适配器的内容
				if (result.getMuDiDi() != null && result.getMuDiDi().size() > 0) {
					mActivityLineGridViewAdapter.setList(result.getMuDiDi());
					mActivityLineGridViewAdapter.notifyDataSetChanged();
				}

				// 推荐路线
				if (result.getXianlu() != null && result.getXianlu().size() > 0) {

					// Old rows are removed so that a reload after a city change rebuilds the list
					// instead of adding duplicates.
					mLinearLayout_tuijian.removeAllViews();
					for (int i = 0; i < result.getXianlu().size(); i++) {

						// Final so the row's click listener can read this entry's id when clicked.
						final LineEntity lineEntity = result.getXianlu().get(i);
						View view = getLayoutInflater().inflate(
								R.layout.activity_line_list_item, null);
						RemoteImageView mainImageView = (RemoteImageView) view
								.findViewById(R.id.ActivityLineListItem_image);// 小头像
						TextView xianluNameText = (TextView) view
								.findViewById(R.id.ActivityLineListItem_name);// 名称
						TextView mTextView_type = (TextView) view
								.findViewById(R.id.ActivityLineListItem_type);// 出行天数
						TextView xianjia = (TextView) view
								.findViewById(R.id.ActivityLineListItem_xianjia);// 现价
						TextView yuanjia = (TextView) view
								.findViewById(R.id.ActivityLineListItem_yuanjia);// 原价
						TextView youhui = (TextView) view
								.findViewById(R.id.ActivityLineListItem_youhui);// 优惠
						TextView tejia = (TextView) view
								.findViewById(R.id.ActivityLineListItem_tiejia);// 特价
						TextView remen = (TextView) view
								.findViewById(R.id.ActivityLineListItem_remen);// 热门

						// The small default picture stays until the loader supplies the image from
						// getXianLuTuPian; the tag stores that URL on the view.
						mainImageView
								.setImageResource(R.drawable.pic_load_default_small);
						mainImageView.setTag(lineEntity.getXianLuTuPian());
						mainImageView.setScaleType(ImageView.ScaleType.CENTER);
						mImageLoader.DisplayImage(lineEntity.getXianLuTuPian(),
								mainImageView, false);
						xianluNameText.setText(lineEntity.getXianLuMingCheng());

						// With frequency "A" and 3 days the line reads "A  旅行天数:3天", two spaces
						// between the parts.
						mTextView_type.setText(lineEntity.getFaTuanPinLv() + "  "
								+ "旅行天数:" + lineEntity.getChuXingTianShu() + "天");

						xianjia.setText(lineEntity.getXianJia());

						// 优惠、特价、热门标签最多显示两个
						int tempCount = 0;
						if (lineEntity.getIsYouHui().equals("1") && tempCount < 2) {
							youhui.setVisibility(View.VISIBLE);
							tempCount++;
						} else {
							youhui.setVisibility(View.GONE);
						}
						if (lineEntity.getIsTeJia().equals("1") && tempCount < 2) {
							tejia.setVisibility(View.VISIBLE);
							tempCount++;
						} else {
							tejia.setVisibility(View.GONE);
						}
						if (lineEntity.getIsReMen().equals("1") && tempCount < 2) {
							remen.setVisibility(View.VISIBLE);
							tempCount++;
						} else {
							remen.setVisibility(View.GONE);
						}
						// A non-empty getXianluPrice wins and hides the original price; otherwise
						// a youhui line shows getXianJia with "￥" plus getYuanJia as the original
						// price, and any other line shows getYuanJia as the only price.
						if (lineEntity.getXianluPrice() != null
								&& !"".equals(lineEntity.getXianluPrice())) {
							xianjia.setText(lineEntity.getXianluPrice());
							yuanjia.setVisibility(View.INVISIBLE);
							yuanjia.setText("");
						} else {
							if (lineEntity.getIsYouHui().equals("1")) {
								xianjia.setText(lineEntity.getXianJia());
								yuanjia.setText("￥" + lineEntity.getYuanJia());
							} else {
								xianjia.setText(lineEntity.getYuanJia());
								yuanjia.setText("");
								yuanjia.setVisibility(View.INVISIBLE);
							}

						}
						// setFlags replaces all paint flags, leaving only strike-through and
						// anti-aliasing on the original price text.
						yuanjia.getPaint().setFlags(
								Paint.STRIKE_THRU_TEXT_FLAG
										| Paint.ANTI_ALIAS_FLAG);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String idString = lineEntity.getId();
								// A row with no id shows the "数据正在加载" toast instead of opening the
								// detail screen.
								if (idString == null || "".equals(idString)) {
									Toast.makeText(ActivityLine.this, "数据正在加载", Toast.LENGTH_LONG).show();
								} else {
									Bundle bundle = new Bundle();
									bundle.putString("id", idString);
									openActivity(ActivityLineDetail.class, bundle);
								}
							}
						});
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// Each row gets a 5 dp top margin, converted to pixels for this screen's
						// density.
						params.setMargins(
								0,
								PublicUtil.dip2px(ActivityLine.this.context, 5f),
								0, 0);
						mLinearLayout_tuijian.addView(view, params);
					}

				}
			} else {
				// Reached when the parse failed or the API returned null.
				Toast.makeText(ActivityLine.this, "加载数据失败", Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Runs on the main thread, where it was created, so LineTask's background work can trigger a
	 * toast by sending message 101.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				Toast.makeText(ActivityLine.this, "亲，您的网络不给力哦！",
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
}
