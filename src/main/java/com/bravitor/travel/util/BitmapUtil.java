/*
 * Scales a bitmap uniformly by the smaller of the width and height ratios so it fits the given
 * box. For example, 2000x1000 into 1080x1920 uses 0.54, giving 1080x540.
 */
package com.bravitor.travel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 看大图用：把图片等比缩放到正好放进屏幕。
 */
public class BitmapUtil {

	public static Bitmap ReadBitmapById(Context context, Bitmap bitmap,
			int screenWidth, int screenHeight) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float scale = Math.min((float) screenWidth / w, (float) screenHeight / h);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}
}
