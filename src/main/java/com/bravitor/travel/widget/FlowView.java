/*
 * Shows one downloaded picture, either as the image content or as the background depending on
 * bacgroundOrBitmap. setImageUrl records the URL, may first show the default picture, and then
 * loads through AsyncImageLoaderFstop. A result is shown only while the view still wants that URL.
 * recycle clears the view and frees the bitmap. Reload restores it from the file saveBmpToSd wrote
 * for that string, or downloads it again if no file exists.
 */
package com.bravitor.travel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.util.AsyncImageLoaderFstop;
import com.bravitor.travel.cache.FileManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 画廊里的一张网络图片。下载的原图存到SD卡上；图片可以recycle()释放，
 * 需要时Reload()从SD卡上的原图（没有就重新下载）再显示出来。
 * 图片不进ImageCache，因为这里的Bitmap会被回收。
 */
public class FlowView extends ImageView {

	private FlowTag flowTag;
	/** 非0时加载期间显示默认图 */
	private int tagValue;
	/** true：图片设为内容(src)；false：设为背景 */
	private boolean bacgroundOrBitmap;
	private Bitmap bitmap;
	private String url;
	private ScaleType loadedScaleType;

	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFlowTag(FlowTag flowTag) {
		this.flowTag = flowTag;
	}

	public void setTagValue(int tagValue) {
		this.tagValue = tagValue;
	}

	public void setBacgroundOrBitmap(boolean bacgroundOrBitmap) {
		this.bacgroundOrBitmap = bacgroundOrBitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setImageUrl(String url) {
		setImageUrl(url, null);
	}

	/**
	 * @param scaleType 图片到了以后用的缩放方式，null为不变
	 */
	public void setImageUrl(final String url, ScaleType scaleType) {
		// url is stored before the empty check, so even an empty call makes a pending download for
		// an earlier URL be dropped when it arrives.
		this.url = url;
		this.loadedScaleType = scaleType;
		if (url == null || "".equals(url)) {
			return;
		}
		if (tagValue != 0) {
			show(null);
		}
		AsyncImageLoaderFstop.getInstance().loadDrawable(url,
				new AsyncImageLoaderFstop.ImageCallback() {
					public void imageLoaded(Bitmap loaded) {
						// 视图已经换了别的图片，丢掉
						if (loaded != null && url.equals(FlowView.this.url)) {
							show(loaded);
						}
					}
				});
	}

	/** 显示图片，bm为null时显示默认图 */
	private void show(Bitmap bm) {
		// The stored scale type is applied only for a real bitmap, so the default picture keeps
		// whatever scale type the view has.
		if (bm != null) {
			bitmap = bm;
			if (loadedScaleType != null) {
				setScaleType(loadedScaleType);
			}
		}
		if (bacgroundOrBitmap) {
			if (bm == null) {
				setImageResource(R.drawable.pic_load_default);
			} else {
				setImageBitmap(bm);
			}
		} else {
			if (bm == null) {
				setBackgroundResource(R.drawable.pic_load_default);
			} else {
				setBackgroundDrawable(new BitmapDrawable(getResources(), bm));
			}
		}
	}

	/** 释放图片占的内存 */
	public void recycle() {
		if (bacgroundOrBitmap) {
			setImageBitmap(null);
		} else {
			setBackgroundDrawable(null);
		}
		// The view is cleared first so it does not keep drawing the bitmap; the check skips a
		// bitmap that is already recycled.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}

	/** 重新显示recycle()掉的图片 */
	public void Reload() {
		// When the saved file decodes, url is switched to that source, so a late download for any
		// other URL is dropped.
		String src = flowTag != null && flowTag.getFileName() != null ? flowTag
				.getFileName() : url;
		if (src == null) {
			return;
		}
		Bitmap saved = BitmapFactory.decodeFile(getSaveFile(src).getPath());
		if (saved != null) {
			url = src;
			show(saved);
		} else {
			setImageUrl(src, loadedScaleType);
		}
	}

	/** 网络图片在SD卡上的原图 */
	private static File getSaveFile(String url) {
		// The file name comes from the string's hashCode, so saving and Reload must use the exact
		// same string to find the file.
		return new File(FileManager.getSaveFilePath(), "flow_"
				+ Integer.toHexString(url.hashCode()));
	}

	public static void saveBmpToSd(Bitmap bm, String url) {
		if (bm == null || url == null) {
			return;
		}
		File file = getSaveFile(url);
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			// Write errors are printed and swallowed, and the stream is closed in finally either
			// way.
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
