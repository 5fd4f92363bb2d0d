/*
 * Shows the images of one album in a grid, lets the user pick pictures through ImageGridAdapter,
 * and hands the chosen paths to the host activity. The arguments supply the images ("ImageItem"),
 * any paths already chosen ("selectedPics") and an int under "count", and all of these are given
 * to the adapter together with the handler. The adapter reports the running number of picks
 * through TextCallback, which relabels the submit button. A message with what 0 on the handler
 * shows a toast about the nine-picture limit. Pressing the button copies the adapter's collection
 * into a list for AlbumDetailSelectListener.
 */
package com.bravitor.travel.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.bravitor.travel.R;
import com.bravitor.travel.adapter.ImageGridAdapter;
import com.bravitor.travel.api.ImageItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class FragementSelectAlbumDetail extends Fragment {

	private GridView mGridView_pics;
	private List<ImageItem> dataList;
	private ImageGridAdapter mImageGridAdapter;
	private Button mButton_submit;
	private int selectedCount;
	private List<String> selectedPics;
	private AlbumDetailSelectListener mAlbumDetailSelectListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mAlbumDetailSelectListener = (AlbumDetailSelectListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement AlbumSelectListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mLayout = null;
		if (container == null) {
			return null;
		}
		mLayout = inflater.inflate(
				R.layout.activity_select_album_detail, container, false);
		init(mLayout);
		return mLayout;
	}

	private void init(View mLayout) {
		mGridView_pics = (GridView) mLayout
				.findViewById(R.id.ActivitySelectAlbumDetail_grid);
		mButton_submit = (Button) mLayout
				.findViewById(R.id.ActivitySelectAlbumDetail_bt);

		dataList = getArguments().getParcelableArrayList("ImageItem");
		selectedPics = getArguments().getStringArrayList("selectedPics");
		// With earlier picks the label starts at their count; without them it keeps the layout's
		// text until the callback first fires.
		if (selectedPics != null)
			mButton_submit.setText("完成(" + selectedPics.size() + ")");
		selectedCount = getArguments().getInt("count");
		mImageGridAdapter = new ImageGridAdapter(getActivity(), dataList,
				mHandler, selectedCount, selectedPics);
		// A transparent selector hides the grid's default press highlight.
		mGridView_pics.setSelector(new ColorDrawable(0));
		mGridView_pics.setAdapter(mImageGridAdapter);
		mImageGridAdapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			@Override
			public void onListen(int count) {
				mButton_submit.setText("完成" + "(" + count + ")");
			}
		});

		mGridView_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A tap here only redraws the grid; any change to the picks comes from the
				// adapter.
				mImageGridAdapter.notifyDataSetChanged();
			}
		});

		mButton_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The values are copied into a new ArrayList, so the listener receives its own
				// list rather than the adapter's collection.
				ArrayList<String> list = new ArrayList<String>();
				Collection<String> c = mImageGridAdapter.getMap();
				Iterator<String> it = c.iterator();
				while (it.hasNext()) {
					list.add(it.next());
				}
				if (mAlbumDetailSelectListener != null)
					mAlbumDetailSelectListener.albumDetailSeleted(list);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 清空缓存
		mImageGridAdapter.getCache().clearCache();
	}

	/**
	 * Only what == 0 is acted on; every other code is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getActivity(), "最多选择9张图片", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 
	 * interface to Activity which contains this
	 */
	public interface AlbumDetailSelectListener {
		public void albumDetailSeleted(List<String> pics);
	}
}
