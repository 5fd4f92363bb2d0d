/*
 * Feeds a banner that appears endless: it reports 999 items and maps every position onto the
 * picture list by modulo. Each item is either a bundled drawable resource or a remote picture
 * loaded through its own ImageLoader. The view's id is set to the real list index.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.BannerPictureEntity;
import com.bravitor.travel.cache.ImageLoader;
import com.bravitor.travel.widget.FlowView;

public class BannerImageAdapter extends ArrayListAdapter<BannerPictureEntity> {

	private ImageLoader mImageLoader;

	public BannerImageAdapter(Activity context) {
		super(context);
		mImageLoader = new ImageLoader(context);
		mImageLoader.setmScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public int getCount() {
		// The list must hold at least one picture, since each position is reduced modulo its size.
		// With 3 pictures, position 7 shows picture 1.
		return 999;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.banner_item, null);

			holder = new ViewHolder();
			holder.linehearder_rtimg = (FlowView) row
					.findViewById(R.id.linehearder_rtimg);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		holder.linehearder_rtimg.setTagValue(2);
		
		// A non-zero resource id with no URL selects the bundled-image path; anything else,
		// including an id of 0, goes through the remote loader.
		if(this.mList.get(position % this.mList.size()).getResouceId()!=0&& this.mList.get(position % this.mList.size()).getPictureUrl()==null){
			// A null URL makes the loader forget the row's last URL, so its late load is not shown.
			this.mImageLoader.DisplayImage(null, holder.linehearder_rtimg, false);
			// Clears any image left on a recycled view, so only the background resource shows.
			holder.linehearder_rtimg.setImageDrawable(null);
			holder.linehearder_rtimg.setBackgroundResource(this.mList.get(position % this.mList.size()).getResouceId());
		}else {
			// The centered placeholder shows until the loader replaces it, and the tag holds the
			// URL this view now expects.
			holder.linehearder_rtimg.setImageResource(R.drawable.pic_load_default);
			holder.linehearder_rtimg.setTag(this.mList.get(
					position % this.mList.size()).getPictureUrl());
			holder.linehearder_rtimg.setScaleType(ImageView.ScaleType.CENTER);
			this.mImageLoader.DisplayImage(this.mList.get(
					position % this.mList.size()).getPictureUrl(),
					holder.linehearder_rtimg, false);
		}

		holder.linehearder_rtimg.setId(position % this.mList.size());
		
		return row;
	}

	static class ViewHolder {
		FlowView linehearder_rtimg;
	}

	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public void setmImageLoader(ImageLoader mImageLoader) {
		this.mImageLoader = mImageLoader;
	}

}
