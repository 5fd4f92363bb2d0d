/*
 * Binds hotel entities to list rows showing an image, a name, an address, a distance and a phone
 * number. Rows are recycled through a holder stored as the tag. The image is requested through the
 * adapter's ImageLoader, which the constructor configures for FIT_XY and the setter can replace.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.HotelEntity;
import com.bravitor.travel.cache.ImageLoader;
import com.bravitor.travel.widget.RemoteImageView;

/**
 * @todo	 酒店列表Adapter
 */
public class ActivityHotelListAdapter extends ArrayListAdapter<HotelEntity>{
	private ImageLoader mImageLoader;

	public ActivityHotelListAdapter(Activity context) {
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
					R.layout.activity_hotel_list_item, null);
			holder = new ViewHolder();
			holder.lineItemImage = (RemoteImageView) view.findViewById(R.id.ActivityHotelItem_logo);
			holder.lineItemTitle = (TextView) view.findViewById(R.id.ActivityHotelItem_name);
			holder.addr = (TextView) view.findViewById(R.id.ActivityHotelItem_addr);
			holder.distence = (TextView) view.findViewById(R.id.ActivityHotelItem_distence);
			holder.phone = (TextView) view.findViewById(R.id.ActivityHotelItem_phone);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The placeholder and CENTER scale are applied before the load so that a recycled row does
		// not show the previous hotel's image in the meantime.
		holder.lineItemImage.setImageResource(R.drawable.pic_load_default_small);
		holder.lineItemImage.setTag(mList.get(position).getImgSrc());
		holder.lineItemImage.setScaleType(ImageView.ScaleType.CENTER);
		mImageLoader.DisplayImage(mList.get(position).getImgSrc(), holder.lineItemImage, false);
		holder.lineItemTitle.setText(mList.get(position).getHotelName());
		holder.addr.setText(mList.get(position).getAddress());
		// The distance gets a "km" suffix by string concatenation, so "1.8" shows as "1.8km".
		holder.distence.setText(mList.get(position).getDistance()+"km");
		holder.phone.setText(mList.get(position).getPhoneNumber());
		return view;
	}

	/**
	 * Holds one row's child views, stored as the row's tag.
	 */
	static class ViewHolder {

		RemoteImageView lineItemImage;
		TextView lineItemTitle;
		TextView addr;
		TextView distence;
		TextView phone;
	}

	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	/**
	 * Replaces the loader used by later getView calls; rows already bound are not reloaded here.
	 */
	public void setmImageLoader(ImageLoader mImageLoader) {
		this.mImageLoader = mImageLoader;
	}
}
