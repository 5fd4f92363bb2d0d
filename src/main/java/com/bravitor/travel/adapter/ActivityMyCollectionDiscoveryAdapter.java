/*
 * Builds the rows of a list of collected discovery entries: each row shows a remote picture, a
 * location text and a category label looked up from a fixed table. Pictures go through one
 * ImageLoader created in the constructor with centre-crop and automatic height; it can be swapped
 * through the setter, and getView uses whichever loader is current.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.MyCollectionMyDiscoveryEntity;
import com.bravitor.travel.cache.ImageLoader;
import com.bravitor.travel.widget.RemoteImageView;

public class ActivityMyCollectionDiscoveryAdapter extends
		ArrayListAdapter<MyCollectionMyDiscoveryEntity> {
	/**
	 * Category labels in code order; a type string of n selects entry n-1, so "1" gives the first
	 * label and "8" the last.
	 */
	private static String[] strs= {"古村镇", "农家乐 ", "摄影", "住宿", "民俗 ", "美食", "户外","其他"};
	static class ViewHolder {
		RemoteImageView mycollection_discoveryTopImage;
		TextView mycollection_discoveryWeizhi;
		TextView mycollection_discoveryType;
		
	}
	private ImageLoader mImageLoader;

	public ActivityMyCollectionDiscoveryAdapter(Activity context) {
		super(context);
		mImageLoader = new ImageLoader(context);
		mImageLoader.setmScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageLoader.setAutoHeight(true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		if (null == row) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.activity_mycollection_discovery_item, null);
			holder = new ViewHolder();
			holder.mycollection_discoveryTopImage = (RemoteImageView) row
					.findViewById(R.id.ActivityMyCollectionDiscoveryItem_logo);
			holder.mycollection_discoveryWeizhi = (TextView) row.findViewById(R.id.activity_MyCollectiond_iscovery_item_weizhi);
			holder.mycollection_discoveryType = (TextView) row.findViewById(R.id.activity_MyCollection_discovery_item_type);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
			// The default picture and CENTER scale are set before the load so a reused row shows
			// the placeholder rather than the previous entry's picture until the new one arrives.
			holder.mycollection_discoveryTopImage.setImageResource(R.drawable.pic_load_default);
			holder.mycollection_discoveryTopImage.setTag(mList.get(position).getDizhi());
			holder.mycollection_discoveryTopImage.setScaleType(ImageView.ScaleType.CENTER);
			mImageLoader.DisplayImage(mList.get(position).getDizhi(),
					holder.mycollection_discoveryTopImage,false);
			// When the type is null or empty, the text view is cleared.
			if(mList.get(position).getLeixing()!=null && !"".equals(mList.get(position).getLeixing())){
				// Example: a type of "3" is parsed to 3 and picks strs[2], the third label.
				holder.mycollection_discoveryType.setText(strs[new Integer(mList.get(position).getLeixing()).intValue()-1]);
				
			} else {
				holder.mycollection_discoveryType.setText("");
			}
			// A missing location clears the view so no text stays behind from the row's previous
			// entry.
			if(mList.get(position).getWeizhi()!=null && mList.get(position).getWeizhi()!=""){
				holder.mycollection_discoveryWeizhi.setText(mList.get(position).getWeizhi());
			} else {
				holder.mycollection_discoveryWeizhi.setText("");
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
