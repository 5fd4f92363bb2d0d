/*
 * Binds nearby-spot entities to list rows, recycling each row through a holder stored as its tag.
 * Each row shows a logo requested through the adapter's ImageLoader, a name, an optional distance
 * and a URL-decoded description. The constructor configures the loader, and the setter can replace
 * it for later getView calls.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.TourAroundEntity;
import com.bravitor.travel.cache.ImageLoader;
import com.bravitor.travel.widget.RemoteImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * @todo	 周边景点Adapter
 */
public class ActivityAroundAdapter extends ArrayListAdapter<TourAroundEntity>{
	private ImageLoader mImageLoader;

	public ActivityAroundAdapter(Activity context) {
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
					R.layout.activity_around_item, null);
			holder = new ViewHolder();
			holder.logo = (RemoteImageView) view.findViewById(R.id.ActivityAroundItem_logo);
			holder.name = (TextView) view.findViewById(R.id.ActivityAroundItem_name);
			holder.info = (TextView) view.findViewById(R.id.ActivityAroundItem_info);
			holder.distence=(TextView) view.findViewById(R.id.ActivityAroundItem_distence);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Shows the small placeholder first so that a recycled row does not keep the previous
		// entry's logo while the new one loads.
		holder.logo.setImageResource(R.drawable.pic_load_default_small);
		holder.logo.setTag(mList.get(position).getJingDianLogo());
		holder.logo.setScaleType(ImageView.ScaleType.CENTER);
		mImageLoader.DisplayImage(mList.get(position).getJingDianLogo(), holder.logo, false);
		holder.name.setText(mList.get(position).getJingDianMing());
		// Distance shows only when it is non-null and non-empty, so "2.5" becomes "2.5km".
		// Otherwise the view is GONE, which also clears a recycled row.
		if(mList.get(position).getJingDianDistKiloMeter()!=null&&!"".equals(mList.get(position).getJingDianDistKiloMeter())){
			holder.distence.setVisibility(View.VISIBLE);
			holder.distence.setText(mList.get(position).getJingDianDistKiloMeter()+"km");
		}else{
			holder.distence.setVisibility(View.GONE);
		}
		// URLDecoder turns "a+b" into "a b". A malformed escape such as "a%zz" throws
		// IllegalArgumentException, and the raw text is shown instead. A null description gives
		// "".
		Object jianJie = mList.get(position).getJingDianJianJie();
		try {
			holder.info.setText(jianJie == null ? "" : URLDecoder.decode(jianJie.toString(),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			holder.info.setText(jianJie.toString());
		}
		return view;
	}

	/**
	 * Holds one row's child views so that findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {

		RemoteImageView logo;
		TextView name;
		TextView info;
		TextView distence;
		TextView title;
	}

	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public void setmImageLoader(ImageLoader mImageLoader) {
		this.mImageLoader = mImageLoader;
	}
}
