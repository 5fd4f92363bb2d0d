/*
 * Builds the rows of a list of collected scenic spots, each with a remote logo, the spot name and
 * its introduction. One ImageLoader, configured for FIT_XY in the constructor, fetches every logo;
 * getView resets each reused row to the placeholder first and then asks the loader for the entry's
 * logo URL.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.MyCollectionMyFstportEntity;
import com.bravitor.travel.cache.ImageLoader;
import com.bravitor.travel.widget.RemoteImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ActivityMyCollectionspotsAdapter extends ArrayListAdapter<MyCollectionMyFstportEntity> {

	static class ViewHolder {
		RemoteImageView logo;
		TextView name;
		TextView info;
	}

	private ImageLoader mImageLoader;

	public ActivityMyCollectionspotsAdapter(Activity context) {
		super(context);
		mImageLoader = new ImageLoader(context);
		mImageLoader.setmScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;

		if (null == row) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.activity_mycollect_ftsport_item, null);

			holder = new ViewHolder();
			holder.logo = (RemoteImageView) row
					.findViewById(R.id.ActivityMyCollectionFtsportItem_logo);
			holder.name = (TextView) row
					.findViewById(R.id.ActivityMyCollectionFtsportItem_name);
			holder.info = (TextView) row
					.findViewById(R.id.ActivityMyCollectionFtsportItem_info);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		// Placeholder and CENTER scale are reapplied on every call because the row may be recycled
		// and still show another spot's logo.
		holder.logo.setImageResource(R.drawable.pic_load_default);
		holder.logo.setTag(mList.get(position).getJingQuLogo());
		holder.logo.setScaleType(ImageView.ScaleType.CENTER);
		mImageLoader.DisplayImage(mList.get(position).getJingQuLogo(),
				holder.logo, false);

		holder.name.setText(mList.get(position).getJingQuMingCheng());
		// A null introduction is shown as an empty string rather than being passed to the decoder.
		String jianJie = mList.get(position).getJingQuJianJie();
		try {
			// The introduction is stored URL-encoded and is decoded as UTF-8 before display; "+"
			// becomes a space. Text that is not valid URL encoding is shown as it is.
			holder.info.setText(jianJie == null ? "" : URLDecoder.decode(jianJie, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch only logs and
			// leaves the view unchanged.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			holder.info.setText(jianJie);
		}

		return row;

	}

}
