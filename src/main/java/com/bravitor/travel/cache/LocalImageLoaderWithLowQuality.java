/*
 * Same local loading with a smaller target: a square one quarter of the screen width.
 */
package com.bravitor.travel.cache;

import android.content.Context;

/**
 * 本地图片的缩略图：按屏幕宽的四分之一读入。
 */
public class LocalImageLoaderWithLowQuality extends LocalImageLoader {

	public LocalImageLoaderWithLowQuality(Context context) {
		super(context);
		reqWidth = reqWidth / 4;
		reqHeight = reqWidth;
	}
}
