/*
 * The home screen's layout is bound once, and every entry view and grid is wired to this activity
 * as the click listener. It then loads all its data with one background request. onPostExecute
 * fills the banner gallery, the season text and the three grids from the result. If the request
 * fails, it shows an error strip; tapping that strip hides it and runs the request again. onClick
 * routes the entry views to their screens. onItemClick opens the item behind a banner or grid cell
 * as a web page or a screen.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravitor.travel.BaseMenuNewActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.ActivityIndexGridViewLikeLineAdapter;
import com.bravitor.travel.adapter.ActivityIndexGridViewZhuTiAdapter;
import com.bravitor.travel.adapter.ActivityIndexGridViewZhuTiLineAdapter;
import com.bravitor.travel.adapter.BannerImageAdapter;
import com.bravitor.travel.api.ActivityIndexEntity;
import com.bravitor.travel.api.BannerPictureEntity;
import com.bravitor.travel.api.LineEntity;
import com.bravitor.travel.api.ThemEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.widget.ImageGallery;
import com.bravitor.travel.widget.InnerGridView;
import com.bravitor.travel.widget.MyProgressDialog;

import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页: banner gallery, the entries to lines, tickets, spots, guide apps, "play in Shanxi",
 * discovery and the suggested spots, and the grids of theme spots, theme lines and liked lines.
 */
public class ActivityIndex extends BaseMenuNewActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageGallery mImageGallery_banner;
	private LinearLayout mLinearLayout_lunbo;
	/**
	 * Shown only after a failed load, and also registered as a click target, so it serves as the
	 * retry button.
	 */
	private LinearLayout mLinearLayout_netError;
	private TextView mTextView_reason;
	private InnerGridView mGridView_zhutispot;
	private InnerGridView mGridView_zhutiline;
	private InnerGridView mGridView_like;
	private BannerImageAdapter mBannerImageAdapter;
	private ActivityIndexGridViewZhuTiAdapter mZhuTiAdapter;
	private ActivityIndexGridViewZhuTiLineAdapter mZhuTiLineAdapter;
	private ActivityIndexGridViewLikeLineAdapter mLikeLineAdapter;
	/**
	 * Shared by the first load and every retry; onPostExecute dismisses it.
	 */
	private Dialog pg;

	@Override
	protected void onCreatOverride(Bundle savedInstanceState) {
		TourismApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	public int getButtonType() {
		return 2;
	}

	@Override
	public int getContentViewLayoutResId() {
		return R.layout.activity_index;
	}

	@Override
	public String getPageCode() {
		return "PN00001";
	}

	/**
	 * Each view is looked up before its adapter and listeners are set. The adapters start empty
	 * and are filled when IndexTask returns.
	 */
	private void init() {
		mImageGallery_banner = (ImageGallery) findViewById(R.id.ActivityIndex_Content_Gallery);
		mLinearLayout_lunbo = (LinearLayout) findViewById(R.id.ActivityIndex_Content_Lunbo);
		mLinearLayout_netError = (LinearLayout) findViewById(R.id.ActivityIndex_net_error);
		mTextView_reason = (TextView) findViewById(R.id.AcitivityIndex_reason);
		mGridView_zhutispot = (InnerGridView) findViewById(R.id.ActivityIndex_GridView_zhutispot);
		mGridView_zhutiline = (InnerGridView) findViewById(R.id.ActivityIndex_GridView_zhutiline);
		mGridView_like = (InnerGridView) findViewById(R.id.ActivityIndex_GridView_like);

		mBannerImageAdapter = new BannerImageAdapter(this);
		mZhuTiAdapter = new ActivityIndexGridViewZhuTiAdapter(this);
		mZhuTiLineAdapter = new ActivityIndexGridViewZhuTiLineAdapter(this);
		mLikeLineAdapter = new ActivityIndexGridViewLikeLineAdapter(this);
		mGridView_zhutispot.setAdapter(mZhuTiAdapter);
		mGridView_zhutiline.setAdapter(mZhuTiLineAdapter);
		mGridView_like.setAdapter(mLikeLineAdapter);
		mGridView_zhutispot.setOnItemClickListener(this);
		mGridView_zhutiline.setOnItemClickListener(this);
		mGridView_like.setOnItemClickListener(this);
		// The banner listener is set now, but its adapter is attached only once a result has at
		// least one banner.
		mImageGallery_banner.setOnItemClickListener(this);

		int[] entries = { R.id.ActivityIndex_to_search, R.id.ActivityIndex_LinearLayout_toLine,
				R.id.ActivityIndex_LinearLayout_toTicket, R.id.ActivityIndex_LinearLayout_toSpots,
				R.id.ActivityIndex_LinearLayout_todaolan, R.id.ActivityIndex_wanzhuan,
				R.id.ActivityIndex_faxian, R.id.ActivityIndex_suggest_reason, R.id.ActivityIndex_biqu,
				R.id.AcitivityIndex_totuijian, R.id.ActivityIndex_net_error };
		// Every id here must exist in activity_index, or findViewById returns null and
		// setOnClickListener throws.
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}

		pg = MyProgressDialog.creatDialog(this, "加载中...", true, true);
		// Shown before the task starts, so onPostExecute finds it showing and dismisses it whether
		// the load worked or not.
		pg.show();
		new IndexTask().execute();
	}

	@Override
	public void onClick(View v) {
		// Only the two suggestion cases fill the bundle, with flag "1" or "2";
		// AcitivityIndex_totuijian passes it empty.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.ActivityIndex_to_search:
			openActivity(ActivityNearbaySearch.class);
			break;
		case R.id.ActivityIndex_LinearLayout_toLine:
			openActivity(ActivityLine.class);
			break;
		case R.id.ActivityIndex_LinearLayout_toTicket:
			openActivity(ActivityTicket.class);
			break;
		case R.id.ActivityIndex_LinearLayout_toSpots:
			openActivity(ActivitySpots.class);
			break;
		case R.id.ActivityIndex_LinearLayout_todaolan:
			openActivity(FtSpotAPKActivity.class);
			break;
		case R.id.ActivityIndex_wanzhuan:
			openActivity(ActivityPlayInShanXi.class);
			break;
		case R.id.ActivityIndex_faxian:
			openActivity(ActivityDiscovery.class);
			break;
		case R.id.ActivityIndex_suggest_reason:
			bundle.putString("flag", "1");
			openActivity(ActivitySpotsSuggest.class, bundle);
			break;
		case R.id.ActivityIndex_biqu:
			bundle.putString("flag", "2");
			openActivity(ActivitySpotsSuggest.class, bundle);
			break;
		case R.id.AcitivityIndex_totuijian:
			openActivity(ActivityLineList.class, bundle);
			break;
		case R.id.ActivityIndex_net_error:
			mLinearLayout_netError.setVisibility(View.GONE);
			pg.show();
			// A fresh IndexTask is needed because an android.os.AsyncTask instance can be executed
			// only once.
			new IndexTask().execute();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The banner strip counts 999 positions; its adapter binds each to position % size.
		Object item = parent.getItemAtPosition(parent == mImageGallery_banner
				? position % mBannerImageAdapter.getList().size() : position);
		// Casts follow the grid: the like grid holds LineEntity, and the two theme grids, handled
		// by the else branch, hold ThemEntity with a URL.
		if (parent == mImageGallery_banner) {
			openBanner((BannerPictureEntity) item);
		} else if (parent == mGridView_like) {
			Bundle bundle = new Bundle();
			bundle.putString("id", ((LineEntity) item).getId());
			openActivity(ActivityLineDetail.class, bundle);
		} else {
			openWeb(((ThemEntity) item).getUrl());
		}
	}

	/** A banner opens its web page ("0", "2") or, for a class link ("1"), its screen. */
	private void openBanner(BannerPictureEntity banner) {
		if ("1".equals(banner.getTag())) {
			// A class link without a class opens nothing.
			if (banner.getClassClass() == null) {
				return;
			}
			Intent intent = new Intent(this, banner.getClassClass());
			// Names and values are paired by index, so getClassParamValue must be at least as long
			// as getClassParam. Each value must be Serializable to go into the Intent. A null name
			// list adds no extras.
			for (int i = 0; banner.getClassParam() != null && i < banner.getClassParam().size(); i++) {
				intent.putExtra(banner.getClassParam().get(i).trim(),
						(Serializable) banner.getClassParamValue().get(i));
			}
			startActivity(intent);
		} else if (banner.getUrl() != null) {
			openWeb(banner.getUrl());
		}
	}

	private void openWeb(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		openActivity(WebPartActivity.class, bundle);
	}

	/**
	 * Fetches the whole home page in one call; a JSONException or WSError is printed and yields
	 * null, which onPostExecute shows as the error strip.
	 */
	private class IndexTask extends AsyncTask<Void, WSError, ActivityIndexEntity> {
		@Override
		protected ActivityIndexEntity doInBackground(Void... params) {
			TourismGetApi server = new TourismGetApiImpl();
			try {
				return server.getIndexData();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ActivityIndexEntity result) {
			// Checked first so a dialog the user already cancelled is not dismissed again.
			if (pg.isShowing()) {
				pg.dismiss();
			}
			if (result == null) {
				mLinearLayout_netError.setVisibility(View.VISIBLE);
				return;
			}
			mLinearLayout_netError.setVisibility(View.GONE);
			// With no banners the gallery gets no adapter and the lunbo strip keeps the visibility
			// the layout gives it.
			if (result.getLunbo().size() > 0) {
				mLinearLayout_lunbo.setVisibility(View.VISIBLE);
				// The result's lists must be ArrayLists, or these casts throw ClassCastException.
				mBannerImageAdapter.setList((ArrayList<BannerPictureEntity>) result.getLunbo());
				mImageGallery_banner.setAdapter(mBannerImageAdapter);
			}
			mTextView_reason.setText(result.getSeason());
			mZhuTiAdapter.setList((ArrayList<ThemEntity>) result.getThemSpot());
			mZhuTiLineAdapter.setList((ArrayList<ThemEntity>) result.getThemline());
			mLikeLineAdapter.setList((ArrayList<LineEntity>) result.getLike());
			// Tells each grid its list changed, so it redraws with the new items.
			mZhuTiAdapter.notifyDataSetChanged();
			mZhuTiLineAdapter.notifyDataSetChanged();
			mLikeLineAdapter.notifyDataSetChanged();
		}
	}
}
