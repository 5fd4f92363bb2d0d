/*
 * Reads a photo's EXIF data once, in the constructor, and every getter then looks up tags through
 * the shared ExifInterface. When no EXIF width or height is present, the size comes from decoding
 * only the image header. getTags joins the listed shooting tags that are present into one
 * "Tag:value;Tag:value" string.
 */
package com.bravitor.travel.util;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

/**
 * 读照片的EXIF信息：相机型号、宽高、拍摄参数。
 */
public class ExifUtil {

	/** getTags()里列出的拍摄参数 */
	private static final String[] TAGS = { ExifInterface.TAG_DATETIME,
			ExifInterface.TAG_MAKE, ExifInterface.TAG_F_NUMBER,
			ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_ISO_SPEED_RATINGS,
			ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_FLASH,
			ExifInterface.TAG_WHITE_BALANCE };

	private String path;
	private ExifInterface exif;

	public ExifUtil(String path) {
		this.path = path;
		try {
			// If this fails, exif stays null, so get returns null for every tag: getModel gives
			// null, getTags gives "", and the size comes from the image header.
			exif = new ExifInterface(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String get(String tag) {
		return exif == null ? null : exif.getAttribute(tag);
	}

	public String getModel() {
		return get(ExifInterface.TAG_MODEL);
	}

	public String getWidth() {
		String width = get(ExifInterface.TAG_IMAGE_WIDTH);
		// Only the header is decoded here, so a fallback costs no pixel memory.
		return width != null ? width : String.valueOf(bounds().outWidth);
	}

	public String getHeight() {
		String height = get(ExifInterface.TAG_IMAGE_LENGTH);
		return height != null ? height : String.valueOf(bounds().outHeight);
	}

	/** 没有EXIF宽高时按图片本身的宽高 */
	private BitmapFactory.Options bounds() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return opts;
	}

	/**
	 * 有的拍摄参数，形如 "DateTime:2014:05:01 10:00:00;FNumber:2.8"
	 */
	public String getTags() {
		StringBuilder tags = new StringBuilder();
		for (String tag : TAGS) {
			String value = get(tag);
			if (value != null) {
				// The separator goes only between entries, so no ";" is added before the first
				// one. Absent tags are skipped, and the order follows TAGS.
				if (tags.length() > 0) {
					tags.append(";");
				}
				tags.append(tag).append(":").append(value);
			}
		}
		return tags.toString();
	}
}
