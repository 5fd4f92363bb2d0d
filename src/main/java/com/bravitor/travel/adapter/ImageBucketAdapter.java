/*
 * Lists the phone's picture folders, each row showing the folder's first picture as a cover, the
 * folder name and the picture count. Rows are recycled through a Holder tag. Covers load through a
 * single low-quality local loader, which getCache hands to the owner.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.ImageBucket;
import com.bravitor.travel.cache.LocalImageLoaderWithLowQuality;

import java.util.List;

/**
 * The picture folders of the phone: the folder's first picture, its name and how many pictures
 * it holds.
 */
public class ImageBucketAdapter extends BaseAdapter {

	private final Activity act;
	private final List<ImageBucket> dataList;
	private final LocalImageLoaderWithLowQuality cache;

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		this.dataList = list;
		// One loader per adapter, shared by every row.
		this.cache = new LocalImageLoaderWithLowQuality(act);
	}

	@Override
	public int getCount() {
		// A null list shows as no rows; getItem and getView are then never asked for a position.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.item_image_bucket, null);
			holder = new Holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageBucket bucket = dataList.get(position);
		holder.name.setText(bucket.getBucketName());
		holder.count.setText(String.valueOf(bucket.getImageList().size()));
		// Clearing first keeps a recycled row from showing the previous folder's cover, and leaves
		// an empty folder blank.
		holder.iv.setImageBitmap(null);
		if (bucket.getImageList().size() > 0) {
			String path = bucket.getImageList().get(0).getImagePath();
			// Tagged with the path that DisplayImage is asked to load, so the view records which
			// picture it now expects.
			holder.iv.setTag(path);
			cache.DisplayImage(path, holder.iv, false);
		}
		return convertView;
	}

	public LocalImageLoaderWithLowQuality getCache() {
		return cache;
	}

	static class Holder {
		ImageView iv;
		TextView name;
		TextView count;
	}
}
