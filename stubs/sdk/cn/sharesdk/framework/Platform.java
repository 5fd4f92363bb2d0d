/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform): a plain stand-in. A share
 * is reported to the platform's listener as completed (action ACTION_SHARE), from a background
 * thread as the real SDK does; no account is ever held, so isValid is false.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	private static final int ACTION_SHARE = 9;

	/** What a share sends; each platform's ShareParams uses the fields it needs. */
	public static class ShareParams {
		public int shareType;
		public String title;
		public String text;
		public String url;
		public String address;
		public Bitmap imageData;
	}

	private final Context context;
	private final String name;
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isValid() {
		return false;
	}

	public void removeAccount() {
	}

	public void share(final ShareParams params) {
		final PlatformActionListener l = listener;
		new Thread(new Runnable() {
			public void run() {
				if (l != null) {
					HashMap<String, Object> res = new HashMap<String, Object>();
					res.put("text", params.text);
					l.onComplete(Platform.this, ACTION_SHARE, res);
				}
			}
		}).start();
	}
}
