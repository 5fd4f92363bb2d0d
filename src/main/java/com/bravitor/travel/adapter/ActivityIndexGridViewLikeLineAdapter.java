/*
 * Binds line entities to grid cells that hold an image and a line name, recycling cells through a
 * holder stored as the tag. The image is requested through the adapter's ImageLoader, which the
 * constructor configures for FIT_XY.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.LineEntity;
import com.bravitor.travel.cache.ImageLoader;
import com.bravitor.travel.widget.RemoteImageView;

public class ActivityIndexGridViewLikeLineAdapter extends ArrayListAdapter<LineEntity> {
	private ImageLoader mImageLoader;
	public ActivityIndexGridViewLikeLineAdapter(Activity context) {
		super(context);
		mImageLoader = new ImageLoader(context);
		mImageLoader.setmScaleType(ImageView.ScaleType.FIT_XY);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder holder = null;
		if (view == null) {
			view = mContext.getLayoutInflater().inflate(
					R.layout.activity_index_like_line_item, null);
			holder = new ViewHolder();
			holder.image = (RemoteImageView) view.findViewById(R.id.AcitivtyIndexLikeItem_image);
			holder.lineName = (TextView) view.findViewById(R.id.AcitivtyIndexLikeItem_lineName);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.image.setImageResource(R.drawable.pic_load_default_small);
		// The image lookup wraps the position by the list size, so with 5 entries position 7 reads
		// entry 2. The list must be non-empty, because a modulo by 0 throws ArithmeticException.
		holder.image.setTag(mList.get(position%mList.size()).getXianLuTuPian());
		holder.image.setScaleType(ImageView.ScaleType.CENTER);
		mImageLoader.DisplayImage(mList.get(position%mList.size()).getXianLuTuPian(), holder.image, false);
		// The name reads the unwrapped position, so this line needs the position to be below the
		// list size.
		holder.lineName.setText(getList().get(position).getXianLuMingCheng());
		return view;
	}

	/**
	 * Holds one cell's image and name views, stored as the cell's tag.
	 */
	static class ViewHolder {
		RemoteImageView image;
		TextView lineName;
	}

	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public void setmImageLoader(ImageLoader mImageLoader) {
		this.mImageLoader = mImageLoader;
	}
}
