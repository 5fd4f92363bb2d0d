/*
 * Shows a network image. It uses the application's ImageCache when a usable bitmap is there, and
 * otherwise downloads with AsyncImageLoader and caches the result. mUrl tracks the latest
 * requested address, so a late download for an older address is cached but not shown.
 */
package com.bravitor.travel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.util.AsyncImageLoader;
import com.bravitor.travel.util.ImageCache;

/**
 * 显示网络图片的ImageView：先看ImageCache，没有就在后台下载，下载好的图片放进ImageCache。
 */
public class RemoteImageView extends ImageView {

	private String mUrl;

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, null);
	}

	/**
	 * @param scaleType 图片到了以后用的缩放方式，null为不变
	 */
	public void setImageUrl(final String url, final ScaleType scaleType) {
		mUrl = url;
		if (url == null || "".equals(url)) {
			return;
		}
		final ImageCache imageCache = TourismApplication.getInstance()
				.getImageCache();
		Drawable cached = imageCache.get(url);
		// Only BitmapDrawable entries are reused; a recycled one is removed so that the download
		// below replaces it.
		if (cached instanceof BitmapDrawable) {
			// 页面退出时会回收显示着的Bitmap，回收过的不能再用
			if (!((BitmapDrawable) cached).getBitmap().isRecycled()) {
				show(cached, scaleType);
				return;
			}
			imageCache.remove(url);
		}
		AsyncImageLoader.getInstance().loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Bitmap bitmap) {
						if (bitmap == null) {
							return;
						}
						Drawable drawable = new BitmapDrawable(getResources(),
								bitmap);
						// The result is cached even if the view has moved on, so the next request
						// for this URL is a cache hit.
						imageCache.put(url, drawable);
						// 列表复用时视图可能已经换了地址
						if (url.equals(mUrl)) {
							show(drawable, scaleType);
						}
					}
				});
	}

	private void show(Drawable drawable, ScaleType scaleType) {
		if (scaleType != null) {
			setScaleType(scaleType);
		}
		setImageDrawable(drawable);
	}

	/** 把下载的原图存到SD卡上 */
	public static void saveBmpToSd(Bitmap bm, String url) {
		// Uses the same file naming as FlowView, so FlowView.Reload can read what is saved here.
		FlowView.saveBmpToSd(bm, url);
	}
}
