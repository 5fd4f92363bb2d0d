/*
 * Checks, downloads and installs an app update. startCheckVersion fetches the version JSON off the
 * UI thread, then compares its versionCode with the installed one on the UI thread. Only a newer
 * code leads to offer's dialog, and the update button starts download. download copies the APK on
 * a plain thread while updating a progress dialog, then switches back to the UI thread to dismiss
 * it and either start the installer or show a failure toast.
 */
package com.bravitor.travel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.api.util.Caller;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app update: asks the backend for the newest version ({"versionCode", "versionName",
 * "url"}); when it is newer than the installed one, offers it, downloads the APK with a progress
 * dialog and hands it to the installer.
 */
public class UpdataAppUtill {

	/**
	 * Appended to the base address from TourismGetApiImpl.
	 */
	static final String VERSION_PATH = "service/version/getVersion.action";

	private final Activity activity;

	public UpdataAppUtill(Activity activity) {
		this.activity = activity;
	}

	/** Checks in the background; showLatest also says so when the app is already the newest. */
	public void startCheckVersion(final boolean showLatest) {
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				try {
					String body = Caller.doNoCacheGet(TourismGetApiImpl.getGET_API() + VERSION_PATH);
					// A null body and a body that is not valid JSON both end as a null result,
					// which onPostExecute reports as a failed check.
					return body == null ? null : new JSONObject(body);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				if (result == null) {
					Toast.makeText(activity, "检查更新失败，请稍候再试", Toast.LENGTH_SHORT).show();
					return;
				}
				int versionCode = result.optInt("versionCode", 0);
				// A missing versionCode reads as 0, which is never greater than the installed
				// code, since that code is at least 0. Such a reply is treated as "no update".
				if (versionCode > installedVersionCode()) {
					offer(result.optString("versionName"), result.optString("url"));
				} else if (showLatest) {
					Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private int installedVersionCode() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 here makes any positive server code count as newer.
			return 0;
		}
	}

	private void offer(String versionName, final String url) {
		new AlertDialog.Builder(activity).setTitle("发现新版本 " + versionName)
				.setMessage("是否下载并安装新版本？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download(url);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download(final String url) {
		final ProgressDialog pd = new ProgressDialog(activity);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载新版本...");
		pd.setCancelable(false);
		pd.setMax(100);
		pd.show();
		// The file name is fixed, so each download overwrites the previous APK.
		final File apk = new File(activity.getExternalFilesDir(null), "travel_update.apk");
		new Thread(new Runnable() {
			public void run() {
				boolean ok = false;
				HttpURLConnection conn = null;
				InputStream in = null;
				OutputStream out = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					// The content length is -1 when the server sends no length. The guard below
					// then leaves the progress bar at 0.
					int length = conn.getContentLength();
					in = conn.getInputStream();
					out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					long done = 0;
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						if (length > 0) {
							// done is a long, so done * 100 cannot overflow. Example: 5,000,000 of
							// 10,000,000 bytes gives 50.
							pd.setProgress((int) (done * 100 / length));
						}
					}
					out.close();
					in.close();
					// ok is set only after the whole stream has been copied and both streams
					// closed without error. A partial file is never handed to the installer.
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeQuietly(out);
					closeQuietly(in);
					if (conn != null) {
						conn.disconnect();
					}
				}
				// The result is copied into a final local so the UI-thread Runnable can read it.
				final boolean downloaded = ok;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						if (downloaded) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							// The installer is started as a new task.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
						} else {
							Toast.makeText(activity, "下载失败，请稍候再试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
