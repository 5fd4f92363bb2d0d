/*
 * Builds a ranked list of suggested scenic spots: each row shows the large logo, name, address, a
 * short introduction and a "TopN" badge taken from its position. The single ImageLoader created in
 * the constructor, set to FIT_XY, loads every logo and can be replaced through the setter.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.FtSpotEntity;
import com.bravitor.travel.cache.ImageLoader;
import com.bravitor.travel.widget.RemoteImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ActivitySpotsSuggestAdapter extends ArrayListAdapter<FtSpotEntity> {

	static class ViewHolder {
		RemoteImageView logo;
		TextView name;
		TextView info;
		TextView addr;
		TextView top;
	}

	private ImageLoader mImageLoader;
	/**
	 * Same activity as the inherited context; used only to look up badge colours.
	 */
	private Activity context;
	public ActivitySpotsSuggestAdapter(Activity context) {
		super(context);
		this.context = context;
		mImageLoader = new ImageLoader(context);
		mImageLoader.setmScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;

		if (null == row) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.activity_spots_suggest_item, null);

			holder = new ViewHolder();
			holder.logo = (RemoteImageView) row
					.findViewById(R.id.ActivitySpotsSuggestItem_logo);
			holder.name = (TextView) row
					.findViewById(R.id.ActivitySpotsSuggestItem_name);
			holder.info = (TextView) row
					.findViewById(R.id.ActivitySpotsSuggestItem_jieshao);
			holder.addr = (TextView) row
					.findViewById(R.id.ActivitySpotsSuggestItem_addr);
			holder.top = (TextView) row
					.findViewById(R.id.ActivitySpotsSuggestItem_order);
			
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		// Placeholder and CENTER scale go in first so a recycled row does not keep another spot's
		// logo while the large logo loads.
		holder.logo.setImageResource(R.drawable.pic_load_default);
		holder.logo.setTag(mList.get(position).getJingQuLogo_big());
		holder.logo.setScaleType(ImageView.ScaleType.CENTER);
		mImageLoader.DisplayImage(mList.get(position).getJingQuLogo_big(),
				holder.logo, false);

		holder.name.setText(mList.get(position).getJingQuMingCheng());
		holder.addr.setText(mList.get(position).getJingQuDiZhi());
		// Ranks start at one: position 0 reads "Top1", position 4 reads "Top5".
		holder.top.setText("Top" + (position + 1));
		// The first three ranks each get their own colour; position 3 and beyond share top_4_bg,
		// so "Top4" and "Top9" look the same.
		if(position == 0 ){
			holder.top.setBackgroundColor(context.getResources().getColor(R.color.top_1_bg));
		}else if(position == 1){
			holder.top.setBackgroundColor(context.getResources().getColor(R.color.top_2_bg));
		}else if(position == 2){
			holder.top.setBackgroundColor(context.getResources().getColor(R.color.top_3_bg));
		}else{
			holder.top.setBackgroundColor(context.getResources().getColor(R.color.top_4_bg));
		}
		// A null short introduction becomes empty text instead of reaching the decoder.
		String jianJie = mList.get(position).getDuanJianJie();
		try {
			// The short introduction is stored URL-encoded and is decoded as UTF-8; text that is not
			// valid URL encoding is shown as it is.
			holder.info.setText(jianJie == null ? "" : URLDecoder.decode(jianJie, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available on Java platforms, so this branch only logs.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			holder.info.setText(jianJie);
		}

		return row;

	}
	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public void setmImageLoader(ImageLoader mImageLoader) {
		this.mImageLoader = mImageLoader;
	}
}
