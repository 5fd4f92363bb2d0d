/*
 * Shows the image albums passed in through the fragment's arguments as a list and reports the
 * tapped row to the host activity. onAttach binds the host as AlbumSelectListener, onCreateView
 * inflates the layout and init fills the list through an ImageBucketAdapter. Only the row position
 * goes back, so the host must map it onto the same album list it put in the arguments. When the
 * fragment is destroyed, the adapter's cache is cleared.
 */
package com.bravitor.travel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravitor.travel.R;
import com.bravitor.travel.adapter.ImageBucketAdapter;
import com.bravitor.travel.api.ImageBucket;
import com.bravitor.travel.util.AlbumHelper;

import java.util.List;

/**
 * Select album list
 */
public class FragementSelectAlbum extends Fragment {

	private ListView mListView_list;
	private ImageBucketAdapter mImageBuketAdapter;
	private List<ImageBucket> dataList;
	private AlbumHelper mAlbumHelper;
	private AlbumSelectListener mAlbumSelectListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the listener fails here with a message naming the
			// activity, rather than later on a click.
			mAlbumSelectListener = (AlbumSelectListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement AlbumSelectListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mLayout = null;
		// Without a parent container no view is built and init is skipped.
		if (container == null) {
			return null;
		}
		mLayout = inflater.inflate(
				R.layout.activity_select_album, container, false);
		init(mLayout);
		return mLayout;
	}

	private void init(View mLayout) {
		mListView_list = (ListView) mLayout
				.findViewById(R.id.ActivitySelectAlbum_list);
		// 从参数中获取相册列表
		dataList = getArguments().getParcelableArrayList("ImageBucket");
		// The "ImageBucket" list must be in the arguments before the view is created, since the
		// adapter is built straight from it.
		mImageBuketAdapter = new ImageBucketAdapter(getActivity(), dataList);
		mListView_list.setAdapter(mImageBuketAdapter);

		mListView_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position is the row index in dataList, passed on unchanged.
				if (mAlbumSelectListener != null)
					mAlbumSelectListener.albumSeleted(position);
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 清空缓存
		mImageBuketAdapter.getCache().clearCache();
	}

	/**
	 * 
	 * interface to Activity which contains this
	 */
	public interface AlbumSelectListener {
		public void albumSeleted(int pos);
	}
}
