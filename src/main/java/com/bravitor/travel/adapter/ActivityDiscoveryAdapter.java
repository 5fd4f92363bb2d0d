/*
 * Binds discovery entities to list rows, recycling each row through a holder stored as its tag.
 * Each row has a cover image, a head image, a type label, a location, a name, a time and several
 * counts. Because rows are reused, every field is reset on each bind: empty counts fall back to
 * "0" and empty text falls back to "". The cover loads through the adapter's ImageLoader, which
 * the constructor sets to CENTER_CROP with auto height. The head image loads through the
 * RemoteImageView itself.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.DiscoveryEntity;
import com.bravitor.travel.cache.ImageLoader;
import com.bravitor.travel.widget.RemoteImageView;

/**
 * @todo	 发现列表adapter
 */
public class ActivityDiscoveryAdapter extends ArrayListAdapter<DiscoveryEntity>{
	private ImageLoader mImageLoader;
	/**
	 * Type labels in order, indexed by the entity's type minus one: "1" selects the first label
	 * and "8" the last.
	 */
	private static String[] strs = new String[]{"古村镇","农家乐 ","摄影","住宿","民俗 ","美食","户外","其他"};
	public ActivityDiscoveryAdapter(Activity context) {
		super(context);
		mImageLoader = new ImageLoader(context);
		mImageLoader.setmScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageLoader.setAutoHeight(true);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder holder = null;
		if (view == null) {
			view = mContext.getLayoutInflater().inflate(
					R.layout.activity_discovery_item, null);
			holder = new ViewHolder();
			holder.discoveryTopImage = (ImageView) view.findViewById(R.id.ActivityDiscoveryItem_logo);
			holder.discoveryLogoCount=(TextView) view.findViewById(R.id.activity_discovery_item_logoCount);
			holder.discoveryType=(TextView) view.findViewById(R.id.activity_discovery_item_type);
			holder.discoveryWeizhi=(TextView) view.findViewById(R.id.activity_discovery_item_weizhi);
			holder.discoveryHeadImg=(RemoteImageView) view.findViewById(R.id.activity_discovery_item_headImg);
			holder.discoveryNicheng=(TextView) view.findViewById(R.id.activity_discovery_item_niCheng);
			holder.discoveryAddTime=(TextView) view.findViewById(R.id.activity_discovery_item_addTime);
			holder.discoveryBrowserCount=(TextView) view.findViewById(R.id.activity_discovery_item_browserCount);
			holder.discoveryPinglunCount=(TextView) view.findViewById(R.id.activity_discovery_item_pingLunCount);
			holder.discoveryChengzanCount=(TextView) view.findViewById(R.id.activity_discovery_item_chengZanCount);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The placeholder is shown first so that a recycled row does not show the previous entry's
		// cover. The view's tag is set to this entry's URL before the load is requested.
		holder.discoveryTopImage.setImageResource(R.drawable.pic_load_default);
		holder.discoveryTopImage.setTag(mList.get(position).getDiZhi());
		holder.discoveryTopImage.setScaleType(ImageView.ScaleType.CENTER);
		mImageLoader.DisplayImage(mList.get(position).getDiZhi(), holder.discoveryTopImage, false);
		// The head image starts from the user face placeholder and loads through setImageUrl
		// rather than the shared loader.
		holder.discoveryHeadImg.setImageResource(R.drawable.user_face_pic);
		holder.discoveryHeadImg.setTag(mList.get(position).getHeadImg());
		holder.discoveryHeadImg.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.discoveryHeadImg.setImageUrl(mList.get(position).getHeadImg(), ImageView.ScaleType.FIT_XY);
		// An empty or null count shows "0", so a recycled row never keeps another entry's number.
		if(mList.get(position).getLogoCount()!=null&&!"".equals(mList.get(position).getLogoCount())){
			holder.discoveryLogoCount.setText(mList.get(position).getLogoCount());
		}else{
			holder.discoveryLogoCount.setText("0");
		}
		// getLeiXing must hold an integer from 1 to 8, so "3" maps to strs[2]. A non-numeric value
		// throws NumberFormatException, and 0 or 9 throws ArrayIndexOutOfBoundsException out of
		// getView.
		if(mList.get(position).getLeiXing()!=null&&!"".equals(mList.get(position).getLeiXing())){
			holder.discoveryType.setText(strs[new Integer(mList.get(position).getLeiXing())-1]);
		}else{
			holder.discoveryType.setText("");
		}
		if(mList.get(position).getWeizhi()!=null&&!"".equals(mList.get(position).getWeizhi())){
			holder.discoveryWeizhi.setText(mList.get(position).getWeizhi());
		}else{
			holder.discoveryWeizhi.setText("");
		}
		// Prefers getNickName and falls back to getNiCheng when it is null or empty.
		if(mList.get(position).getNickName()!=null&&!"".equals(mList.get(position).getNickName())){
			holder.discoveryNicheng.setText(mList.get(position).getNickName());
		}else{
			holder.discoveryNicheng.setText(mList.get(position).getNiCheng());
		}
		if(mList.get(position).getAddTime()!=null&&!"".equals(mList.get(position).getAddTime())){
			holder.discoveryAddTime.setText(mList.get(position).getAddTime());
		}else{
			holder.discoveryAddTime.setText("");
		}
		// The remaining counts follow the same rule: the value when it is non-empty, otherwise
		// "0".
		if(mList.get(position).getBrowseCount()!=null&&!"".equals(mList.get(position).getBrowseCount())){
			holder.discoveryBrowserCount.setText(mList.get(position).getBrowseCount());
		}else{
			holder.discoveryBrowserCount.setText("0");
		}
		if(mList.get(position).getPingLunCount()!=null&&!"".equals(mList.get(position).getPingLunCount())){
			holder.discoveryPinglunCount.setText(mList.get(position).getPingLunCount());
		}else{
			holder.discoveryPinglunCount.setText("0");
		}
		if(mList.get(position).getChengZanCount()!=null&&!"".equals(mList.get(position).getChengZanCount())){
			holder.discoveryChengzanCount.setText(mList.get(position).getChengZanCount());
		}else{
			holder.discoveryChengzanCount.setText("0");
		}
		return view;
	}

	/**
	 * Holds one row's child views so that lookups happen only when the row is inflated.
	 */
	static class ViewHolder {
		ImageView discoveryTopImage;
		TextView discoveryLogoCount;
		TextView discoveryType;
		TextView discoveryWeizhi;
		RemoteImageView discoveryHeadImg;
		TextView discoveryNicheng;
		TextView discoveryAddTime;
		TextView discoveryBrowserCount;
		TextView discoveryPinglunCount;
		TextView discoveryChengzanCount;

	}

	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public void setmImageLoader(ImageLoader mImageLoader) {
		this.mImageLoader = mImageLoader;
	}
}
