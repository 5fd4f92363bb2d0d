/*
 * Shows a swipeable full-screen gallery of the image paths passed in the launching intent under
 * "pic", opening at the index given in "curr", and lets the user toggle each page between selected
 * and not selected. Page indices the user turns off collect in one list, which goes back with
 * RESULT_OK under "not_selected_pic" when the back button or system back closes the screen. A
 * nested pager adapter builds one zoomable view per page and loads its image through a local image
 * loader, whose cache is cleared on exit.
 */
package com.bravitor.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.cache.LocalImageLoader;
import com.bravitor.travel.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ActivityPicBrowser extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	
	private HackyViewPager mViewPager_pic;
	private ImageButton mImageButton_back;
	private ImageButton mImageButton_selected;
	private TextView mTextView_page;
	
	private SamplePagerAdapter mSamplePagerAdapter;
	private List<String> picUrls;
	private int currPosition;
	/**
	 * Indices of pages the user has marked not selected; every page counts as selected until it is
	 * toggled. It is built as an ArrayList so that the casts used when returning it hold.
	 */
	private List<Integer> not_selected_picUrls = new ArrayList<Integer>();
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pic_browser);
		TourismApplication.getInstance().addActivity(this);
		mContext = this;
		initIntent();
		init();
	}

	private void initIntent() {
		// The caller must put a "pic" string list in the intent, because init reads its size;
		// "curr" defaults to the first page.
		picUrls = getIntent().getStringArrayListExtra("pic");
		currPosition = getIntent().getIntExtra("curr", 0);
	}

	private void init() {
		mImageButton_back = (ImageButton) findViewById(R.id.ActivityPicBrowser_backButton);
		mImageButton_selected = (ImageButton) findViewById(R.id.ActivityPicBrowser_select);
		mViewPager_pic = (HackyViewPager) findViewById(R.id.ActivityPicBrowser_viewPager);
		mTextView_page = (TextView) findViewById(R.id.ActivityPicBrowser_text);

		mSamplePagerAdapter = new SamplePagerAdapter(mContext,picUrls);
		mViewPager_pic.setAdapter(mSamplePagerAdapter);
		mViewPager_pic.setOnPageChangeListener(this);
		mViewPager_pic.setCurrentItem(currPosition);
		// Sets the 1-based counter for the opening page here: with curr 2 and five images it reads
		// "3/5".
		mTextView_page.setText(String.valueOf(currPosition + 1) + "/"+ picUrls.size());

		mImageButton_back.setOnClickListener(this);
		mImageButton_selected.setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		mTextView_page.setText(String.valueOf(arg0 + 1) + "/" + picUrls.size());
		// Switches the select icon to match whether the newly shown index was toggled off earlier,
		// so each page keeps its own state while swiping.
		if (not_selected_picUrls.contains(arg0)) {
			mImageButton_selected
					.setImageResource(R.drawable.pic_not_selected);
		} else {
			mImageButton_selected.setImageResource(R.drawable.pic_selected);
		}
	}

	@Override
	public String getPageCode() {
		return null;
	}

	@Override
	public void onClick(View v) {
		if (mImageButton_back.getId() == v.getId()) {// back
			Intent intent =new Intent();
			// Returns the deselected indices and closes; the loader cache is left for onDestroy to
			// clear.
			intent.putIntegerArrayListExtra("not_selected_pic", (ArrayList<Integer>) not_selected_picUrls);
			setResult(RESULT_OK, intent);
			finish();
		} else if (mImageButton_selected.getId() == v.getId()) {//选中几张图
			// Toggling flips both the icon and the list entry for the page currently shown, so the
			// list and the icon stay in step.
			if (not_selected_picUrls.contains(mViewPager_pic.getCurrentItem())) {
				mImageButton_selected
						.setImageResource(R.drawable.pic_selected);
				// Boxing the index makes List.remove drop the matching value; a bare int would
				// remove by position instead.
				not_selected_picUrls.remove(new Integer(mViewPager_pic
						.getCurrentItem()));
			} else {
				mImageButton_selected
						.setImageResource(R.drawable.pic_not_selected);
				not_selected_picUrls.add(mViewPager_pic.getCurrentItem());
			}
		}
	}

	@Override
	protected void onDestroy() {
		mSamplePagerAdapter.getmImageLoader().clearCache();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Clears the loader cache, then reports the same result as the back button before
		// finishing.
		mSamplePagerAdapter.getmImageLoader().clearCache();
		Intent intent =new Intent();
		intent.putIntegerArrayListExtra("not_selected_pic", (ArrayList<Integer>) not_selected_picUrls);
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}

	/**
	 * Takes the caller's path list as is, so the page count is its size and page n shows element
	 * n.
	 */
	static class SamplePagerAdapter extends PagerAdapter {
		private Context context;
		private List<String> urls;
		private LocalImageLoader mImageLoader;

		public SamplePagerAdapter(Context context, List<String> urls) {
			this.context = context;
			this.urls = urls;
			mImageLoader = new LocalImageLoader(context);
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(context);
			String url = urls.get(position);
			photoView.setTag(url);
			// The path is set as the view's tag before the loader is asked to display it, and the
			// view fills the pager in both directions.
			mImageLoader.DisplayImage(url, photoView, false);
			container.addView(photoView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so identity comparison ties
			// each key to its view.
			return view == object;
		}

		public LocalImageLoader getmImageLoader() {
			return mImageLoader;
		}

		public void setmImageLoader(LocalImageLoader mImageLoader) {
			this.mImageLoader = mImageLoader;
		}

	}

}
