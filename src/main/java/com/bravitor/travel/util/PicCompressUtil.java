/*
 * Loads a local picture with a power-of-two sample size, turns it upright by its EXIF orientation,
 * then re-encodes it as JPEG at falling quality until it fits a byte limit.
 */
package com.bravitor.travel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片压缩：按尺寸采样读入本地图片（按拍摄方向转正），再按质量压到指定大小以内。
 */
public class PicCompressUtil {

	public static boolean isEmpty(String s) {
		return s == null || "".equals(s.trim());
	}

	/**
	 * 上传用的图片：约480x800，不超过100KB。
	 */
	public static Bitmap getimage(String srcPath) {
		return compressImage(getimage(srcPath, 480, 800), 100);
	}

	/**
	 * 读入本地图片。采样率取2的幂，取到最大但采样后长边、短边仍不小于所需尺寸的长边、短边；
	 * 拍摄时旋转过的照片按EXIF方向转正。读不了返回null。
	 */
	public static Bitmap getimage(String srcPath, int reqWidth, int reqHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int longSide = Math.max(opts.outWidth, opts.outHeight);
		int shortSide = Math.min(opts.outWidth, opts.outHeight);
		int reqLong = Math.max(reqWidth, reqHeight);
		int reqShort = Math.min(reqWidth, reqHeight);
		// Example: a 3000x4000 photo with 480x800 requested gives 2 (2000/1500) and then 4
		// (1000/750), and stops before 8 because 500 < 800. The result is decoded at about
		// 1000x750.
		int sample = 1;
		while (longSide / (sample * 2) >= reqLong
				&& shortSide / (sample * 2) >= reqShort) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		int degree = readPictureDegree(srcPath);
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		// createBitmap can return the same instance, and recycling it then would destroy the
		// result. Only the unrotated original is freed.
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	/**
	 * 按JPEG质量从100往下压，直到不超过maxKb；image为null返回null。
	 */
	public static Bitmap compressImage(Bitmap image, int maxKb) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality drops in steps of 10 and stops at 10 even if the data is still too large. The
		// 1024L keeps the limit in long arithmetic.
		while (baos.size() > maxKb * 1024L && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// The result is a new bitmap decoded from the compressed bytes; the input bitmap is not
		// recycled.
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	/** EXIF里的拍摄方向，转成要顺时针旋转的度数 */
	private static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Flipped or transposed orientations, a missing tag and read errors all give 0, meaning no
		// rotation.
		return 0;
	}
}
