/*
 * Downloads images on background threads and hands each bitmap back through a callback on the
 * thread that owns the Handler. getInstance returns one shared loader, and its six-thread pool and
 * Handler serve every caller. loadDrawable queues a task that fetches the bitmap through
 * loadImageFromUrl, saves it with RemoteImageView.saveBmpToSd, and then posts
 * ImageCallback.imageLoaded to the Handler. The removeTask overloads prune the downloadTask list,
 * either by the task object or by its url.
 */
package com.bravitor.travel.api.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.util.ImageCache;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.RemoteImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
	private static AsyncImageLoader asyncImageLoader;

	private ImageCache imageCache = TourismApplication.getInstance()
			.getImageCache();
	/**
	 * At most six downloads run at once; any further submissions wait in the pool's queue.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(6);

	public static class DownloadMession {
		public String url;
		public RemoteImageView remoteImageView;

		public DownloadMession(String url, RemoteImageView remoteImageView) {
			this.url = url;
			this.remoteImageView = remoteImageView;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public RemoteImageView getRemoteImageView() {
			return remoteImageView;
		}

		public void setRemoteImageView(RemoteImageView remoteImageView) {
			this.remoteImageView = remoteImageView;
		}

	}

	private List<DownloadMession> downloadTask = new ArrayList<DownloadMession>();// 下载队列

	/**
	 * Built with no Looper argument, so it binds to the thread that first calls getInstance; every
	 * callback runs there, so that thread must have a Looper.
	 */
	private final Handler handler = new Handler();

	private AsyncImageLoader() {
		asyncImageLoader = this;
	}

	/**
	 * The instance is created lazily on the first call, so that call decides which thread the
	 * Handler posts to.
	 */
	public static AsyncImageLoader getInstance() {
		if (asyncImageLoader == null) {
			asyncImageLoader = new AsyncImageLoader();
		}
		return asyncImageLoader;
	}

	/***
	 * 从下载队列移除一项
	 * 
	 * @return
	 */
	@SuppressWarnings("unused")
	private boolean removeTask(DownloadMession downloadMession) {
		boolean result = false;
		if (downloadTask.isEmpty()) {
			return result;
		}
		if (downloadTask.contains(downloadMession)) {
			Log.i("移除下载队列", "downloadMession 方式 图片地址是：" + downloadMession.url);
			downloadTask.remove(downloadMession);
			return true;
		}
		return result;
	}

	/***
	 * 从任务队列移除一项
	 * 
	 * @return
	 */
	private boolean removeTask(String url) {
		if (!downloadTask.isEmpty()) {
			for (int i = 0; i < downloadTask.size(); i++) {
				// Only the first entry whose url equals the given one is removed; a null url
				// matches nothing and gives false.
				if (url != null && url.equals(downloadTask.get(i).getUrl())) {
					Log.i("移除下载队列", "String 方式 图片地址是：" + url);
					downloadTask.remove(i);
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/***
	 * 加载图片入口
	 * 
	 * @param imageUrl
	 * @return
	 */
	public Bitmap loadDrawable(final String imageUrl,
			final ImageCallback callback) {
		// The method always returns null, so the bitmap reaches the caller only through
		// callback.imageLoaded. If the save or anything else in the task throws, the exception is
		// printed and the callback is skipped.
		executorService.submit(new Runnable() {
			public void run() {
				try {
					// This is null when the download failed, because loadImageFromUrl prints the
					// exception and returns null instead of throwing.
					final Bitmap drawable = loadImageFromUrl(imageUrl);
					RemoteImageView.saveBmpToSd(drawable, imageUrl); // 将原图保存到SD卡中

					handler.post(new Runnable() {
						public void run() {
							callback.imageLoaded(drawable);
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}

	protected Bitmap loadImageFromUrl(String url) {
		Bitmap d = null;
		try {
			d = PublicUtil.getBitmapFromUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap);
	}
}
