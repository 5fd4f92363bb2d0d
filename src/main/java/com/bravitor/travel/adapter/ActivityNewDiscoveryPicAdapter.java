/*
 * Lays out a grid of square thumbnails for local picture paths, where an entry equal to "添加" shows
 * an add button instead of a picture. Decoded bitmaps are kept in a map keyed by path, so a path
 * is read and compressed once and reused on later calls; clearCache recycles and drops them all,
 * while clearCahe drops only the listed paths. When decoding yields no bitmap, the registered
 * listener gets the path and position.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravitor.travel.R;
import com.bravitor.travel.util.PicCompressUtil;
import com.bravitor.travel.util.PublicUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityNewDiscoveryPicAdapter extends
		ArrayListAdapter<String> {
	public interface OnBitmapLoadErrorListener {
		void reload(String str, int index);
	}

	static class ViewHolder {
		ImageView ItemImage;
	}

	private Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private OnBitmapLoadErrorListener mOnBitmapLoadErrorListener;

	public ActivityNewDiscoveryPicAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		if (null == row) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.activity_new_discovery_pic_item, null);
			holder = new ViewHolder();
			holder.ItemImage = (ImageView) row
					.findViewById(R.id.ActivityNewDiscoveryPicItem_pic);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		final String url = mList.get(position);
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int space = PublicUtil.dip2px(mContext, 8);
		// four thumbnails per row
		int imageWidth = (width - space * 7) / 4;

		if (url.equals("添加")) {
			holder.ItemImage.setScaleType(ImageView.ScaleType.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
			holder.ItemImage.setLayoutParams(params);
			holder.ItemImage.setBackgroundResource(R.drawable.selector_border_desh);
			holder.ItemImage.setImageResource(R.drawable.btn_new_faxian);
		} else {
			holder.ItemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The background is cleared because a recycled row may still carry the dashed border
			// of the add button.
			holder.ItemImage.setBackgroundResource(0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
			holder.ItemImage.setLayoutParams(params);
			if (cache.containsKey(url)) {
				holder.ItemImage.setImageBitmap(cache.get(url));

			} else {
				// The file is read with the screen width as both bounds, then passed to
				// compressImage with 20; only a non-null result is cached and shown.
				Bitmap bm = PicCompressUtil.getimage(url, width, width);
				bm = PicCompressUtil.compressImage(bm, 20);
				if (bm != null) {
					cache.put(url, bm);
					holder.ItemImage.setImageBitmap(bm);
				} else {
					mOnBitmapLoadErrorListener.reload(url, position);
				}
			}
		}
		return row;
	}

	public void clearCache() {
		if (cache != null) {
			Iterator<Map.Entry<String, Bitmap>> it = cache.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Bitmap> entry = it.next();
				Bitmap bm = entry.getValue();
				// Each bitmap is recycled before the map is cleared, so no row may still be
				// displaying one of them after this call.
				bm.recycle();
			}
			cache.clear();
			System.gc();
		}
	}

	public void clearCahe(List<String> pics) {
		for (int i = 0; i < pics.size(); i++) {
			if (cache.containsKey(pics.get(i))) {
				Bitmap bitmap = cache.get(pics.get(i));
				cache.remove(pics.get(i));
			}
		}

		System.gc();
	}

	public void setmOnBitmapLoadErrorListener(
			OnBitmapLoadErrorListener onBitmapLoadErrorListener) {
		this.mOnBitmapLoadErrorListener = onBitmapLoadErrorListener;
	}

}
