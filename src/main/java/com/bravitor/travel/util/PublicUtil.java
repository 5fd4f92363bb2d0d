package com.bravitor.travel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small helpers the screens share.
 */
public class PublicUtil {
	private static final String TAG = "PublicUtil";
	/** Start times of the timed steps, by tag. */
	private static final Map<String, Long> startTimes = new HashMap<String, Long>();

	/**
	 * Marks the start of a step (a task, a page load) of the given screen; the tag is the
	 * screen's class and the step's id.
	 */
	public static String getStartStringTagByClassAndId(Context context, String id) {
		String tag = context.getClass().getSimpleName() + ":" + id;
		synchronized (startTimes) {
			startTimes.put(tag, System.currentTimeMillis());
		}
		Log.d(TAG, "start " + tag);
		return tag;
	}

	/**
	 * Marks the end of the step started under the same screen and id and logs how long it took.
	 */
	public static String getEndStringTagByClassAndId(Context context, String id) {
		String tag = context.getClass().getSimpleName() + ":" + id;
		Long start;
		synchronized (startTimes) {
			start = startTimes.remove(tag);
		}
		if (start != null) {
			Log.d(TAG, "end " + tag + " " + (System.currentTimeMillis() - start) + "ms");
		} else {
			Log.d(TAG, "end " + tag);
		}
		return tag;
	}

	public static SharedPreferences getSharedPreferences(String name, Context context) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Whether a network can be used.
	 */
	public static boolean judgeNet(Context context) {
		return NetworkUntil.isNetworkAvailable(context);
	}

	/**
	 * Whether a network can be used; if not, tells the user so with the given text.
	 */
	public static boolean judgeNet(Context context, String message) {
		boolean available = judgeNet(context);
		if (!available) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
		return available;
	}

	public static void showCenterToast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Full-width characters to half-width ones: the ideographic space becomes a space and
	 * U+FF01..U+FF5E become '!'..'~'. Null stays null.
	 */
	public static String toDBCStr(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/**
	 * The applications installed on the phone.
	 */
	public static List<ApplicationInfo> getApplicationInfos(Context context) {
		return context.getPackageManager().getInstalledApplications(0);
	}

	/**
	 * Whether the application with the given package is among the installed ones; appName only
	 * names it in the log.
	 */
	public static boolean isHasThisApp(Context context, List<ApplicationInfo> applicationInfos,
			String packageName, String appName) {
		if (applicationInfos != null) {
			for (ApplicationInfo info : applicationInfos) {
				if (info.packageName != null && info.packageName.equals(packageName)) {
					Log.d(TAG, appName + " installed: " + packageName);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Downloads a picture; null when the server gives none or it can't be decoded.
	 */
	public static Bitmap getBitmapFromUrl(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
