/*
 * Builds the rows of a ticket list: each row shows the scenic spot's logo, its name, the original
 * price struck through, the current price and extra address text. Logos come from one ImageLoader
 * set to FIT_XY in the constructor, which can be replaced through the setter.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.TicketEntity;
import com.bravitor.travel.cache.ImageLoader;
import com.bravitor.travel.widget.RemoteImageView;

public class ActivityTicketAdapter extends ArrayListAdapter<TicketEntity> {

	static class ViewHolder {
		RemoteImageView lineItemImage;
		TextView lineItemTitle;
		TextView yuanjia;
		TextView xianjia;
		TextView info;
	}
	private ImageLoader mImageLoader;


	public ActivityTicketAdapter(Activity context) {
		super(context);
		mImageLoader = new ImageLoader(context);
		mImageLoader.setmScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;

		if (null == row) {
			row = mContext.getLayoutInflater().inflate(R.layout.activity_ticket_item, null);

			holder = new ViewHolder();
			holder.lineItemImage = (RemoteImageView) row.findViewById(R.id.ActivityTicketItem_logo);
			holder.lineItemTitle = (TextView) row.findViewById(R.id.ActivityTicketItem_name);
			holder.yuanjia=(TextView) row.findViewById(R.id.ActivityTicketItem_yuanjia);
			// The paint flags are set once at inflation and stay with the view through recycling;
			// setFlags replaces the whole flag set with strike-through plus anti-aliasing.
			holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
			holder.xianjia=(TextView) row.findViewById(R.id.ActivityTicketItem_xianjia);
			holder.info=(TextView) row.findViewById(R.id.ActivityTicketItem_info);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		// The small placeholder and CENTER scale are reapplied on every call so a reused row drops
		// the previous ticket's logo before the new one loads.
		holder.lineItemImage.setImageResource(R.drawable.pic_load_default_small);
		holder.lineItemImage.setTag(mList.get(position).getJingQuLogo());
		holder.lineItemImage.setScaleType(ImageView.ScaleType.CENTER);
		mImageLoader.DisplayImage(mList.get(position).getJingQuLogo(), holder.lineItemImage,false);

		holder.lineItemTitle.setText(mList.get(position).getJingQuMingCheng());
		// Both prices are prefixed with the fullwidth yen sign, U+FFE5, so a price of 38 reads
		// "￥38".
		holder.yuanjia.setText("\uffe5"+mList.get(position).getYuanjia());
		holder.xianjia.setText("\uffe5"+mList.get(position).getXianjia());
		holder.info.setText(mList.get(position).getJqdzOther());
	

		return row;

	}
	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public void setmImageLoader(ImageLoader mImageLoader) {
		this.mImageLoader = mImageLoader;
	}
}
