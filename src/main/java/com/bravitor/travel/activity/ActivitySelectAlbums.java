/*
 * Hosts a two-step photo picker: on creation it loads image buckets through AlbumHelper and shows
 * them in FragementSelectAlbum, and choosing a bucket replaces that view with
 * FragementSelectAlbumDetail on the back stack. The detail fragment gets the bucket's images, the
 * "count" extra and the current selection, while the adapter reports selection changes through
 * onChange into picSelectedPics. When the detail step finishes, that list is returned to the
 * caller as the "selectedPics" extra with RESULT_OK.
 */
package com.bravitor.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.ImageGridAdapter;
import com.bravitor.travel.api.ImageBucket;
import com.bravitor.travel.fragment.FragementSelectAlbum;
import com.bravitor.travel.fragment.FragementSelectAlbumDetail;
import com.bravitor.travel.util.AlbumHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectAlbums extends FragmentActivity implements
		FragementSelectAlbum.AlbumSelectListener,
		FragementSelectAlbumDetail.AlbumDetailSelectListener,
		ImageGridAdapter.PicChange {

	private FrameLayout mFrameLayout_select;

	private FragmentTransaction mFragmentTransaction;

	FragementSelectAlbum _FragementSelectAlbum;
	private ImageButton mImageButton_back;
	private TextView mTextView_title;
	private int count;
	private AlbumHelper mAlbumHelper;
	private List<ImageBucket> dataList;
	FragementSelectAlbumDetail _FragementSelectAlbumDetail;
	/**
	 * Shared selection, replaced on each onChange; the casts below need it to be an ArrayList.
	 */
	private List<String> picSelectedPics = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_albums);

		TourismApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {

		// 选择相册的fragment
		mFrameLayout_select = (FrameLayout) findViewById(R.id.ActivitySelectAlbum_frame);
		mImageButton_back = (ImageButton) findViewById(R.id.TopHead_backButton);
		mTextView_title = (TextView) findViewById(R.id.TopHead_title);
		mTextView_title.setText("照片选择");
		mImageButton_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// onBackPressed rather than finish, so from the detail view the back stack returns
				// to the album list.
				onBackPressed();
			}
		});
		// 0 when the caller sends no "count"; it is passed unchanged to the detail fragment.
		count = getIntent().getIntExtra("count", 0);

		mAlbumHelper = new AlbumHelper();
		mAlbumHelper.init(getApplicationContext());
		dataList = mAlbumHelper.getImagesBucketList(false);
		_FragementSelectAlbum = new FragementSelectAlbum();

		Bundle bundle = new Bundle();
		// The cast needs getImagesBucketList to return an ArrayList, since the buckets go into the
		// bundle as a parcelable list.
		bundle.putParcelableArrayList("ImageBucket", (ArrayList) dataList);
		_FragementSelectAlbum.setArguments(bundle);
		mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		mFragmentTransaction
				.add(R.id.ActivitySelectAlbum_frame, _FragementSelectAlbum);
		mFragmentTransaction.commit();
	}

	@Override
	public void albumSeleted(int postion) {
		_FragementSelectAlbumDetail = new FragementSelectAlbumDetail();
		Bundle bundle = new Bundle();
		bundle.putInt("count", count);
		bundle.putParcelableArrayList("ImageItem",
				(ArrayList) dataList.get(postion).getImageList());
		bundle.putStringArrayList("selectedPics",
				(ArrayList<String>) picSelectedPics);
		_FragementSelectAlbumDetail.setArguments(bundle);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.ActivitySelectAlbum_frame,
				_FragementSelectAlbumDetail);
		ft.addToBackStack(null);
		ft.commit();

	}

	@Override
	public void albumDetailSeleted(List<String> picUrls) {
		Intent intent = new Intent();
		// The result is the list last stored by onChange, not the picUrls argument.
		intent.putStringArrayListExtra("selectedPics",
				(ArrayList<String>) picSelectedPics);
		this.setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onChange(List<String> pics) {
		picSelectedPics = pics;
	}
}
