/*
 * Binds line entities to list rows with an image, a name, a departure-and-days line, prices and up
 * to two promotion badges. Rows are recycled through a holder stored as the tag, so badge
 * visibility and both price views are reset on each bind. The image is requested through the
 * adapter's ImageLoader, which the constructor configures for FIT_XY. The price display follows
 * one of three cases, chosen by the entity's price field and its youhui flag.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.LineEntity;
import com.bravitor.travel.cache.ImageLoader;
import com.bravitor.travel.widget.RemoteImageView;

/**
 * @todo	 线路列表Adapter
 */
public class ActivityLineListAdapter extends ArrayListAdapter<LineEntity>{
	private ImageLoader mImageLoader;

	public ActivityLineListAdapter(Activity context) {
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
					R.layout.activity_line_list_item, null);
			holder = new ViewHolder();
			holder.lineItemImage = (RemoteImageView) view.findViewById(R.id.ActivityLineListItem_image);
			holder.lineItemTitle = (TextView) view.findViewById(R.id.ActivityLineListItem_name);
			holder.lineItemtype = (TextView) view.findViewById(R.id.ActivityLineListItem_type);
			holder.lineItemyuanjia = (TextView) view.findViewById(R.id.ActivityLineListItem_yuanjia);
			holder.lineItemxianjia = (TextView) view.findViewById(R.id.ActivityLineListItem_xianjia);
			holder.youhui = (TextView) view.findViewById(R.id.ActivityLineListItem_youhui);
			holder.tejia = (TextView) view.findViewById(R.id.ActivityLineListItem_tiejia);
			holder.remen = (TextView) view.findViewById(R.id.ActivityLineListItem_remen);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.lineItemImage.setImageResource(R.drawable.pic_load_default_small);
		holder.lineItemImage.setTag(mList.get(position).getXianLuTuPian());
		holder.lineItemImage.setScaleType(ImageView.ScaleType.CENTER);
		mImageLoader.DisplayImage(mList.get(position).getXianLuTuPian(), holder.lineItemImage, false);
		holder.lineItemTitle.setText(mList.get(position).getXianLuMingCheng());
		// Joins getFaTuanPinLv, a fixed days label, getChuXingTianShu and a day suffix into one
		// line.
		holder.lineItemtype.setText(mList.get(position).getFaTuanPinLv()+"  旅行天数:"+mList.get(position).getChuXingTianShu()+"天");
		holder.lineItemxianjia.setText(mList.get(position).getXianJia());
		//促销类型
		int num=0;
		// num counts visible badges and caps them at two, checked in the order youhui, tejia,
		// remen. Only the exact string "1" turns a badge on. With all three flags set to "1",
		// youhui and tejia show and remen is GONE.
		if(mList.get(position).getIsYouHui()!=null&&mList.get(position).getIsYouHui().equals("1")&&num<2){
			holder.youhui.setVisibility(View.VISIBLE);
			num++;
		}else{
			holder.youhui.setVisibility(View.GONE);
		}
		if(mList.get(position).getIsTeJia()!=null&&mList.get(position).getIsTeJia().equals("1")&&num<2){
			holder.tejia.setVisibility(View.VISIBLE);
			num++;
		}else{
			holder.tejia.setVisibility(View.GONE);
		}
		if(mList.get(position).getIsReMen()!=null&&mList.get(position).getIsReMen().equals("1")&&num<2){
			holder.remen.setVisibility(View.VISIBLE);
			num++;
		}else{
			holder.remen.setVisibility(View.GONE);
		}
		// A non-empty getXianluPrice wins and fills the current price. The original-price view is
		// then INVISIBLE rather than GONE, so it keeps its space.
		if(mList.get(position).getXianluPrice()!=null&&!"".equals(mList.get(position).getXianluPrice())){
			holder.lineItemxianjia.setText(mList.get(position).getXianluPrice());
			holder.lineItemyuanjia.setVisibility(android.view.View.INVISIBLE);
			holder.lineItemyuanjia.setText("");
		}else{
			// Otherwise, a youhui line shows getXianJia as the current price and "￥" plus
			// getYuanJia as the original. A line without the flag moves getYuanJia into the
			// current-price slot and hides the original.
			if("1".equals(mList.get(position).getIsYouHui())){
				holder.lineItemxianjia.setText(mList.get(position).getXianJia());
				holder.lineItemyuanjia.setText("￥"+mList.get(position).getYuanJia());
				holder.lineItemyuanjia.setVisibility(android.view.View.VISIBLE);
			}else{
				holder.lineItemxianjia.setText(mList.get(position).getYuanJia());
				holder.lineItemyuanjia.setText("");
				holder.lineItemyuanjia.setVisibility(android.view.View.INVISIBLE);
			}
		}
		// setFlags replaces the paint's flags with strike-through plus anti-aliasing on every
		// bind, so the original price is always drawn crossed out.
		holder.lineItemyuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
		return view;
	}

	/**
	 * Holds one row's child views, including the three badge views that the num cap controls.
	 */
	static class ViewHolder {

		RemoteImageView lineItemImage;
		TextView lineItemTitle;
		TextView lineItemtype;
		TextView lineItemyuanjia;
		TextView lineItemxianjia;
		TextView youhui;
		TextView tejia;
		TextView remen;

	}

	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public void setmImageLoader(ImageLoader mImageLoader) {
		this.mImageLoader = mImageLoader;
	}
}
