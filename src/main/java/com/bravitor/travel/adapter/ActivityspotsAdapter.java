/*
 * Binds scenic-spot entries into list rows: each row shows a logo fetched through its own
 * ImageLoader, a name, an optional distance and a URL-decoded short introduction. Each row is
 * inflated once and then recycled through a ViewHolder kept in the row's tag, so every bind must
 * reset each field it touches.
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

public class ActivityspotsAdapter extends ArrayListAdapter<FtSpotEntity> {

	private ImageLoader mImageLoader;// 异步加载

	public ActivityspotsAdapter(Activity context) {
		super(context);
		mImageLoader = new ImageLoader(context);
		mImageLoader.setmScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder holder = null;
		// Inflates with no parent and caches the child views, so findViewById runs once per row,
		// not on every bind.
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.activity_around_item, null);

			holder = new ViewHolder();
			holder.logo = (RemoteImageView) row
					.findViewById(R.id.ActivityAroundItem_logo);
			holder.name = (TextView) row.findViewById(R.id.ActivityAroundItem_name);
			holder.info = (TextView) row.findViewById(R.id.ActivityAroundItem_info);
			holder.distence=(TextView) row.findViewById(R.id.ActivityAroundItem_distence);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Shows the small placeholder, centered, until the loader delivers the logo. The tag
		// records which URL this recycled view now wants.
		holder.logo.setImageResource(R.drawable.pic_load_default_small);
		holder.logo.setTag(this.mList.get(position).getJingQuLogo());
		holder.logo.setScaleType(ImageView.ScaleType.CENTER);
		this.mImageLoader.DisplayImage(this.mList.get(position)
				.getJingQuLogo(), holder.logo, false);
		holder.name.setText(this.mList.get(position).getJingQuMingCheng());
		
		// Visibility is set in both branches because a recycled row may have been hidden for an
		// earlier item. A value of "2.5" shows as "2.5km".
		if(this.mList.get(position).getJuli()==null||"".equals(this.mList.get(position).getJuli())){
			holder.distence.setVisibility(View.GONE);
		}else {
			holder.distence.setVisibility(View.VISIBLE);
			holder.distence.setText(this.mList.get(position).getJuli()+"km");
		}
		
		String jianJie = this.mList.get(position).getDuanJianJie();
		// A null introduction shows empty text. URLDecoder turns "a+b%20c" into "a b c", and text
		// with malformed escapes makes it throw IllegalArgumentException, in which case the raw
		// string is shown.
		try {
			holder.info.setText(jianJie == null ? "" : URLDecoder.decode(jianJie, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			holder.info.setText(jianJie);
		}

		return row;
	}

	static class ViewHolder {
		RemoteImageView logo;
		TextView name;
		TextView info;
		TextView title;
        TextView distence;
	}

	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public void setmImageLoader(ImageLoader mImageLoader) {
		this.mImageLoader = mImageLoader;
	}
}
