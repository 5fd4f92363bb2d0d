/*
 * Drives an endless-looking header carousel of route entries: it reports 999 items and maps each
 * position onto the route list by modulo. Each item shows the route's big picture through a
 * dedicated ImageLoader, plus the route name and id. Views are reused through a ViewHolder on the
 * row's tag.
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
import com.bravitor.travel.widget.FlowView;

public class ImageAdapter extends ArrayListAdapter<LineEntity> {

	private ImageLoader mImageLoader;

	public ImageAdapter(Activity context) {
		super(context);
		mImageLoader = new ImageLoader(context);
		mImageLoader.setmScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public int getCount() {
		// The route list must be non-empty, since each position is reduced modulo its size. With 4
		// routes, position 10 shows route 2.
		return 999;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.line_hearder_item, null);

			holder = new ViewHolder();
			holder.linehearder_rtimg = (FlowView) row
					.findViewById(R.id.linehearder_rtimg);
			holder.linehearder_txt = (TextView) row
					.findViewById(R.id.linehearder_txt);
			holder.linehearder_id = (TextView) row
					.findViewById(R.id.linehearder_id);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// The centered placeholder stands in until the loader delivers the picture. The URL for
		// this bind is recorded in the view's tag.
		holder.linehearder_rtimg.setImageResource(R.drawable.pic_load_default);
		holder.linehearder_rtimg.setTag(this.mList.get(
				position % this.mList.size()).getXianLuTuPianBig());
		holder.linehearder_rtimg.setScaleType(ImageView.ScaleType.CENTER);
		this.mImageLoader.DisplayImage(this.mList.get(
				position % this.mList.size()).getXianLuTuPianBig(),
				holder.linehearder_rtimg, false);
		holder.linehearder_txt.setText(this.mList.get(position % this.mList.size())
				.getXianLuMingCheng());
		// The id text is refreshed on each bind, so a recycled row always shows the id of the
		// route now at its wrapped index.
		holder.linehearder_id
				.setText(this.mList.get(position % this.mList.size()).getId());

		return row;
	}

	static class ViewHolder {
		FlowView linehearder_rtimg;
		TextView linehearder_txt;
		TextView linehearder_id;
	}

	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public void setmImageLoader(ImageLoader mImageLoader) {
		this.mImageLoader = mImageLoader;
	}

}
