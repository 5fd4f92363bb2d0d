/*
 * Loads remote images into ImageViews away from the calling thread. DisplayImage records which url
 * each view wants, shows a memory-cache hit at once, and otherwise queues a PhotosLoader on the
 * shared five-thread pool. The worker reads or downloads the file through getBitmap, then posts
 * the bitmap back to the handler, which caches it and shows it only if the view still wants that
 * url. The imageViews map is the shared state that keeps stale results off views that have been
 * reused.
 */
package com.bravitor.travel.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bravitor.travel.util.PicCompressUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 把网络图片加载到ImageView：先查内存缓存，再查FileManager目录下的文件缓存，都没有才下载。
 * 内存缓存最近用过的图片，总共约三屏大小，超过时丢掉最久没用的。
 */
public class ImageLoader {

	private static ExecutorService executorService = Executors
			.newFixedThreadPool(5);

	private LruCache<String, Bitmap> memoryCache;
	/** 每个ImageView最后要显示的地址，列表复用时旧的加载结果不再显示 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * A Handler made without a looper is bound to the thread that constructs the loader, so
	 * results are cached and shown on that thread.
	 */
	private final Handler handler = new Handler();
	private ScaleType mScaleType;
	private boolean autoHeight;
	/** 读入图片的尺寸 */
	protected int reqWidth, reqHeight;

	public ImageLoader(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		reqWidth = dm.widthPixels;
		reqHeight = dm.heightPixels;
		// The budget is in bytes: three full screens at 4 bytes per pixel. For example, 1080x1920
		// gives 3*1080*1920*4 = 24,883,200 bytes.
		memoryCache = new LruCache<String, Bitmap>(3 * dm.widthPixels
				* dm.heightPixels * 4) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Weighing each entry by its byte count makes the budget count bytes rather than
				// entries.
				return value.getByteCount();
			}
		};
	}

	/** 图片到了以后用的缩放方式 */
	public void setmScaleType(ScaleType mScaleType) {
		this.mScaleType = mScaleType;
	}

	/** 为true时按图片宽高比设置ImageView的高度 */
	public void setAutoHeight(boolean autoHeight) {
		this.autoHeight = autoHeight;
	}

	/**
	 * @param isLoadOnlyFromCache 为true时只从内存缓存取，不读文件也不下载
	 */
	public void DisplayImage(String url, ImageView imageView,
			boolean isLoadOnlyFromCache) {
		// Removing the view's entry makes any loader still pending for it find no matching url, so
		// that loader's result is not shown.
		if (url == null || "".equals(url)) {
			imageViews.remove(imageView);
			return;
		}
		// The url is recorded before the cache lookup, so a loader queued earlier for another url
		// sees the change and skips showing its result.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			show(imageView, bitmap);
		} else if (!isLoadOnlyFromCache) {
			executorService.submit(new PhotosLoader(url, imageView));
		}
	}

	/** 释放内存缓存 */
	public void clearCache() {
		memoryCache.evictAll();
	}

	/** 在后台线程取图片 */
	protected Bitmap getBitmap(String url) {
		// The file name depends only on the url's hash, so a later call for the same url finds the
		// file and skips the download.
		File f = new File(FileManager.getSaveFilePath(), "img_"
				+ Integer.toHexString(url.hashCode()));
		if (!f.exists()) {
			f.getParentFile().mkdirs();
			// The download goes to a .tmp file that is renamed only after a full copy, so a
			// half-written file never passes the exists check.
			File tmp = new File(f.getPath() + ".tmp");
			HttpURLConnection conn = null;
			InputStream is = null;
			OutputStream os = null;
			try {
				conn = (HttpURLConnection) new URL(url)
						.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				is = conn.getInputStream();
				os = new FileOutputStream(tmp);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				os.close();
				is.close();
				conn.disconnect();
				tmp.renameTo(f);
			} catch (Exception e) {
				e.printStackTrace();
				closeQuietly(os);
				closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
				tmp.delete();
				return null;
			}
		}
		return PicCompressUtil.getimage(f.getPath(), reqWidth, reqHeight);
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}

	private void show(ImageView imageView, Bitmap bitmap) {
		if (mScaleType != null) {
			imageView.setScaleType(mScaleType);
		}
		imageView.setImageBitmap(bitmap);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// The height follows the bitmap's aspect ratio at the laid-out width. For example, a width
		// of 600 with an 800x400 bitmap gives 600*400/800 = 300. Nothing changes before layout,
		// while the width is still 0.
		if (autoHeight && params != null && imageView.getWidth() > 0) {
			params.height = imageView.getWidth() * bitmap.getHeight()
					/ bitmap.getWidth();
			imageView.setLayoutParams(params);
		}
	}

	private class PhotosLoader implements Runnable {
		private String url;
		private ImageView imageView;

		PhotosLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		public void run() {
			// Skips the work when the view was bound to another url while this task waited in the
			// queue.
			if (!url.equals(imageViews.get(imageView))) {
				return;
			}
			final Bitmap bitmap = getBitmap(url);
			handler.post(new Runnable() {
				public void run() {
					if (bitmap == null) {
						return;
					}
					// The bitmap is cached even when the view has moved on, so the next request
					// for this url is a memory hit.
					memoryCache.put(url, bitmap);
					if (url.equals(imageViews.get(imageView))) {
						show(imageView, bitmap);
					}
				}
			});
		}
	}
}
