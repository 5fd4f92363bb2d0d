/*
 * Loads previews of local pictures. A cache hit calls back at once on the caller's thread.
 * Otherwise a new thread compresses the picture and posts the result to the handler's thread,
 * where it is cached and passed to the callback.
 */
package com.bravitor.travel.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 选好的本地照片的预览：后台压成上传用的普通质量图片（PicCompressUtil.getimage），
 * 按原图路径缓存，好了在主线程交给回调。
 */
public class BitmapCacheUtil {

	public interface ImageCallback2 {
		/**
		 * @param params params[0]为原图路径，params[1]为缩略图路径
		 */
		public void imageLoad(ImageView imageView, Bitmap bitmap,
				Object... params);
	}

	private final Handler handler = new Handler();
	/**
	 * Soft references let the system reclaim entries under memory pressure. A cleared or recycled
	 * entry is simply loaded again.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public void displayBmp(final ImageView iv, final String thumbPath,
			final String sourcePath, final ImageCallback2 callback) {
		if (PicCompressUtil.isEmpty(sourcePath)) {
			return;
		}
		SoftReference<Bitmap> reference = imageCache.get(sourcePath);
		Bitmap cached = reference == null ? null : reference.get();
		if (cached != null && !cached.isRecycled()) {
			callback.imageLoad(iv, cached, sourcePath, thumbPath);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = PicCompressUtil.getimage(sourcePath);
				handler.post(new Runnable() {
					public void run() {
						if (bitmap != null) {
							imageCache.put(sourcePath, new SoftReference<Bitmap>(bitmap));
						}
						// The callback runs even when the bitmap is null, so it must handle that
						// case.
						callback.imageLoad(iv, bitmap, sourcePath, thumbPath);
					}
				});
			}
		}.start();
	}
}
