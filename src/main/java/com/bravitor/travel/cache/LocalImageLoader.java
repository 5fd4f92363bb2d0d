/*
 * Keeps ImageLoader's caching and view binding but reads the given local path directly, scaled to
 * the screen-size limits, with no download.
 */
package com.bravitor.travel.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.bravitor.travel.util.PicCompressUtil;

/**
 * 把本地图片按屏幕大小读进ImageView（看大图用）。
 */
public class LocalImageLoader extends ImageLoader {

	public LocalImageLoader(Context context) {
		super(context);
	}

	@Override
	protected Bitmap getBitmap(String path) {
		return PicCompressUtil.getimage(path, reqWidth, reqHeight);
	}
}
