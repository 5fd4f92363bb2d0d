/*
 * Shows a two-page download manager, with tasks in progress on the first page and finished tasks
 * on the second, switched by a ViewPager or by the two tab labels above it. onCreate binds to the
 * download service and, when the launching intent names a valid APK file, builds a Queue that
 * onServiceConnected passes to the service. The application's MapFile is scanned into missionList
 * and missionBeforeList, and a Timer keeps rescanning it on the UI thread, moving finished tasks
 * across and posting to listViewHandler to refresh both adapters and the tab counts. Each row lets
 * the user launch, install, retry or delete a task, which changes both the MapFile and the row's
 * list.
 */
package com.bravitor.travel.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravitor.travel.IDownLoadService;
import com.bravitor.travel.Queue;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.MapFile;
import com.bravitor.travel.util.PublicUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * An ActivityGroup that is its own click listener only for the header back button.
 */
public class DownloadMangerActivity extends ActivityGroup implements
		View.OnClickListener {
	public static final String TAG = "DownloadMangerActivity";
	/**
	 * Intent extra keys a caller fills to request a download: the URL, a value stored as the
	 * package name, and a name that also becomes the APK file name.
	 */
	public static final String downloadUrlTag = "downloadUrl";
	public static final String downloadOtherTag = "downloadOtherDescribe";
	public static final String downloadNameTag = "downloadName";
	/**
	 * Width in pixels of the open drawable, used with offset to place and slide the tab indicator.
	 */
	private int bmpW;
	public ListView downloadingListView;
	public ListView downloadBeforeListView;
	private ImageButton backImageButton;
	private TextView mTextView_title;
	private ViewPager awesomePager;
	/**
	 * The indicator image under the tabs; MyOnPageChangeListener animates it when the page
	 * changes.
	 */
	private ImageView ImageView;
	private TextView downloadBefore, downloading;
	private ImageView downloadingImg, downloadBeforeImg;
	private AwesomePagerAdapter awesomeAdapter;
	private IDownLoadService downloadService;
	private Context context;
	private DownLoadItemAdapter downloadingAdapter;
	private DownLoadItemAdapter downloadBeforeAdapter;
	/**
	 * Shared map taken from TourismApplication whose values are Queue tasks; the timer compares
	 * its size with the two lists, and rows delete from it.
	 */
	private MapFile fileMap;
	/**
	 * Pages of the ViewPager in order, index 0 for tasks in progress and 1 for finished ones;
	 * AwesomePagerAdapter holds this same list object.
	 */
	private List<View> listViews = new ArrayList<View>();
	/**
	 * Left margin in pixels that centres the indicator under the first tab, set in InitImageView.
	 */
	private int offset = 0;
	/**
	 * Page selected last, used to pick where the indicator slide starts.
	 */
	private int currIndex = 0;
	/**
	 * Unfinished tasks; this is the list object behind downloadingAdapter, so editing it and
	 * notifying the adapter redraws the first page.
	 */
	List<Queue> missionList = new ArrayList<Queue>();
	/**
	 * Finished tasks; the list object behind downloadBeforeAdapter.
	 */
	List<Queue> missionBeforeList = new ArrayList<Queue>();
	/**
	 * Task built from the launching intent; its package name stays unset when the intent gives no
	 * valid name, so onServiceConnected sends nothing.
	 */
	private Queue queue = new Queue();

	private static final int notifiyList = 100;
	/**
	 * Timer period in milliseconds; it is read only where the timer is scheduled, so later calls
	 * to swichTime do not change a running timer.
	 */
	private int time = 500;
	/**
	 * When true, the next timer tick rescans fileMap even if the sizes match, then clears it;
	 * being public and static, any class can raise it.
	 */
	public static boolean hasMissionComplete = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling first stops further ticks from posting work to a destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
		try {
			// unbindService throws when the connection was never bound, for example if bindService
			// failed, so the exception is caught.
			unbindService(sConnect);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Placed in finally so the superclass teardown runs even if unbinding fails.
			super.onDestroy();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_pager);
		TourismApplication.getInstance().addActivity(this);
		InitImageView();
		InitTextView();
		// Highlights the first tab, since the pager opens on page 0.
		downloading.setTextColor(getResources().getColor(R.color.TextColorBlue));
		downloadingImg.setImageResource(R.drawable.textcolorBlue);
		// Kept for the adapters and dialogs created below.
		context = this;
		try {
			Intent intentService = new Intent(
					"com.bravitor.travel.service.DownLoadService");
			// A service intent must name its package (Android 5+), else bindService throws.
			intentService.setPackage(getPackageName());
			bindService(intentService, sConnect, BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		fileMap = TourismApplication.getInstance().getMapFile();
		Intent downloadIntent = getIntent();
		if (downloadIntent != null) {
			// Yields the external storage root plus name plus ".apk", or null when the name would
			// resolve outside that root; a null result leaves the task unset.
			String savePath = getApkSavePath(
					Environment.getExternalStorageDirectory(),
					downloadIntent.getStringExtra(downloadNameTag));
			if (savePath != null) {
				queue.setPackageName(downloadIntent
						.getStringExtra(downloadOtherTag));
				queue.setName(downloadIntent.getStringExtra(downloadNameTag));
				queue.setSavePath(savePath);
				queue.setUrl(downloadIntent.getStringExtra(downloadUrlTag));
				queue.setCancel(false);
			} else {
				Log.i(TAG, "invalid download name");
			}
		}
		// Both lists are still empty here, so getListViweFromData creates both ListViews and
		// adapters and the pages come out in tab order.
		InitViewPager(savedInstanceState,
				getListViweFromData(context, missionList, missionBeforeList));

		// 第一次安装或者重进，先将集合数据保存
		Iterator mapIterator = fileMap.keySet().iterator();
		while (mapIterator.hasNext()) {
			String key = (String) mapIterator.next();
			// A null or empty key ends the scan at once.
			if (key == null || "".endsWith(key)) {
				return;
			}
			// 第一次进入及非完成
			if (!missionList.contains(fileMap.get(key))
					&& !fileMap.get(key).isComplete()) {
				missionList.add(fileMap.get(key));
			} // 已经下载完成
			else if (!missionBeforeList.contains(fileMap.get(key))
					&& fileMap.get(key).isComplete()) {
				missionBeforeList.add(fileMap.get(key));
			} // 下载完成还存在于下载列表
			else if (missionList.contains(fileMap.get(key))
					&& fileMap.get(key).isComplete()) {
				missionBeforeList.add(fileMap.get(key));
				missionList.remove(fileMap.get(key));
			} else {
				Log.i(TAG, "文件存入数据错误，请检查数据真实性  fileMap.get(key)"
						+ fileMap.get(key).getName());
			}
			// Sets the period from the scan result and shows both list sizes in the tab labels.
			swichTime();
			downloadBefore.setText("已经下载(" + missionBeforeList.size() + ")");
			downloading.setText("正在下载(" + missionList.size() + ")");
		}
		// Scheduled after the first scan, so both lists already mirror the map when ticks start.
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The lists are the adapters' own: they change on the UI thread only.
				runOnUiThread(new Runnable() {
					public void run() {
						// Rescans only when the map holds more or fewer entries than the two lists
						// together while Tag is true, or when a completion was flagged; for
						// example a map of 3 against lists of 2 and 0 picks up the new task.
						if ((fileMap.size() != missionList.size()
								+ missionBeforeList.size() && Tag)
								|| hasMissionComplete) {
							// Cleared before the scan so that one flag triggers one rescan.
							hasMissionComplete = false;
							Iterator mapIterator = fileMap.keySet().iterator();
							while (mapIterator.hasNext()) {
								String key = (String) mapIterator.next();
								Log.i("filename", "TimerTask key :" + key);
								// This return leaves only the current tick, skipping the sweep and
								// refresh below; the next tick tries again.
								if (key == null || "".endsWith(key)) {
									Log.i("filename", "TimerTask，return key :");
									return;
								}
								// 第一次进入及非完成
								if (!missionList.contains(fileMap.get(key))
										&& !fileMap.get(key).isComplete()) {
									Log.i("TimerTask","TimerTask如果是不包含的并且没有下载完则放入下载列表"+key);
									missionList.add(fileMap.get(key));
								} // 已经下载完成
								else if (!missionBeforeList
										.contains(fileMap.get(key))
										&& fileMap.get(key).isComplete()) {
									// Takes a finished task out of missionList before adding it to
									// the finished list, so it is not shown on both pages.
									if (missionList.contains(fileMap.get(key)) && fileMap.get(key).isComplete()) {
										Log.i("TimerTask","TimerTask如果是包含的并且已经下载完则放入已经下载列表 并去掉自己的"+key);
										missionList.remove(fileMap.get(key));
									}
									Log.i("TimerTask","TimerTask如果是不包含的并且已经下载完则放入已经下载列表"+key);
									missionBeforeList.add(fileMap.get(key));
								}
							}
						}
						// Catches tasks that finished after being listed, which the size check
						// alone would miss because the map size has not changed.
						for (int i = 0; i < missionList.size(); i++) {
							if (missionList.get(i).isComplete()) {
								Queue q = new Queue();
								q = missionList.get(i);
								missionBeforeList.add(q);
								missionList.remove(i);
							}
						}
						swichTime();
						// The handler runs on the main looper, so the refresh happens after this
						// run returns.
						listViewHandler.sendEmptyMessage(notifiyList);
					}
				});
			}
		}, time, time);
	}

	/**
	 * Starts true; while it is true, a size mismatch between fileMap and the lists triggers a
	 * rescan.
	 */
	private static boolean Tag = true;
	private Timer timer;

	/**
	 * Builds baseDir/name.apk and returns it only when its canonical form lies inside baseDir's
	 * canonical path; otherwise, or on an IOException, returns null. With base /sdcard, "app"
	 * gives /sdcard/app.apk, while "../etc/x" resolves to /etc/x.apk and is rejected.
	 */
	private static String getApkSavePath(File baseDir, String name) {
		String path = baseDir.getAbsolutePath() + "/" + name + ".apk";
		try {
			String basePath = baseDir.getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Adding the separator keeps a sibling such as /sdcard2 from matching the prefix
			// /sdcard.
			if (target.startsWith(basePath + File.separator)) {
				return path;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses 1000 ms when no task is in progress and 500 ms otherwise.
	 */
	public void swichTime() {
		if (missionList == null || missionList.size() <= 0) {
			time = 1000;
		} else
			time = 500;
	}

	/**
	 * For a null or empty list, creates a ListView and an adapter over that list and appends the
	 * view to listViews; for a non-empty list, only notifies the adapter, which must already
	 * exist. onCreate calls it once with both lists empty, so both pages are created in order.
	 */
	public List<View> getListViweFromData(Context context,
										   List<Queue> downloading, List<Queue> downloadBefore) {

		if (downloading == null || downloading.size() == 0) {
			downloadingListView = prepareListView();
			downloadingAdapter = new DownLoadItemAdapter(context, downloading);
			downloadingListView.setAdapter(downloadingAdapter);
			listViews.add(downloadingListView);
		} else {
			downloadingAdapter.notifyDataSetChanged();
		}

		if (downloadBefore == null || downloadBefore.size() == 0) {
			downloadBeforeListView = prepareListView();
			downloadBeforeAdapter = new DownLoadItemAdapter(context,
					downloadBefore);
			downloadBeforeListView.setAdapter(downloadBeforeAdapter);
			listViews.add(downloadBeforeListView);
		} else {
			downloadBeforeAdapter.notifyDataSetChanged();
		}
		return listViews;
	}

	private ListView prepareListView() {
		ListView mListView = new ListView(this);
		// A transparent cache hint keeps the list background from turning dark while scrolling.
		mListView.setCacheColorHint(0);
		mListView.setHeaderDividersEnabled(false);
		System.out.println(mListView);
		Drawable myImage = getResources().getDrawable(R.color.transparent);
		// A transparent 5-pixel divider only spaces the rows apart.
		mListView.setDivider(myImage);
		mListView.setDividerHeight(5);
		return mListView;
	}

	private ServiceConnection sConnect = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Turns the binder into the AIDL interface used for every later down call, including
			// retries.
			downloadService = IDownLoadService.Stub.asInterface(service);
			try {
				// Only a task whose package name came from the launching intent is sent to the
				// service.
				if (queue.getPackageName() != null
						&& !"".equals(queue.getPackageName())) {
					downloadService.down(queue);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.TopHead_backButton:
				finish();
				break;
		}
	}

	/**
	 * Created on the UI thread, so handleMessage runs there and may touch views and adapters.
	 */
	private Handler listViewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case notifiyList:
					downloadBeforeAdapter.notifyDataSetChanged();
					downloadingAdapter.notifyDataSetChanged();
					downloadBefore.setText("已经下载(" + missionBeforeList.size() + ")");
					downloading.setText("正在下载(" + missionList.size() + ")");
					break;
			}
		}

	};

	/**
	 * Each tab label jumps the pager to its page, 0 or 1.
	 */
	private void InitTextView() {
		downloading = (TextView) findViewById(R.id.downloadingPager);
		downloadBefore = (TextView) findViewById(R.id.downloadbeforePager);
		downloadingImg = (ImageView) findViewById(R.id.downloadingPager_img1);
		downloadBeforeImg = (ImageView) findViewById(R.id.downloadbeforePager_img2);

		downloading.setOnClickListener(new MyOnClickListener(0));
		downloadBefore.setOnClickListener(new MyOnClickListener(1));
	}

	private void InitImageView() {
		backImageButton = (ImageButton) findViewById(R.id.TopHead_backButton);
		mTextView_title = (TextView) findViewById(R.id.TopHead_title);
		mTextView_title.setText("下载管理");
		awesomePager = (ViewPager) findViewById(R.id.awesomepager);
		backImageButton.setOnClickListener(this);
		ImageView = (ImageView) findViewById(R.id.bg);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.open)
				.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the indicator within the left half of the screen; for a 720-pixel screen and a
		// 100-pixel bitmap, (360 - 100) / 2 = 130.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ImageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	private void InitViewPager(Bundle savedInstanceState, List<View> views) {
		awesomeAdapter = new AwesomePagerAdapter(views);
		awesomePager.setAdapter(awesomeAdapter);
		awesomePager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	// 定义ViewPager适配器
	private class AwesomePagerAdapter extends PagerAdapter {
		/**
		 * Shares the caller's list, so pages appended to listViews show up here.
		 */
		List<View> mListViews;

		public AwesomePagerAdapter(List<View> listViews) {
			mListViews = listViews;// 构造方法，参数是页面的集合
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页面的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the view itself, so the views are compared by identity.
			return arg0 == arg1;
		}

		/**
		 * Removes the page view from the pager so that instantiateItem can add the same view again
		 * later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(View container, int position) { // 这个方法用来实例化页卡
			View view = mListViews.get(position);
			Log.i(TAG, "instantiateItem position:" + position);
			// Tags the view with its page index.
			view.setTag(position);
			((ViewPager) container).addView(view, 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes each notifyDataSetChanged drop and rebuild every page
			// instead of keeping them.
			return POSITION_NONE;
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved or restored.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	/**
	 * Draws task rows over a list it shares with the activity, so removing from loadMissions also
	 * changes missionList or missionBeforeList.
	 */
	class DownLoadItemAdapter extends BaseAdapter {
		private Context context;
		private List<Queue> loadMissions;

		public DownLoadItemAdapter(Context context,
								   List<Queue> downLoadMissions) {
			this.context = context;
			loadMissions = downLoadMissions;
		}

		@Override
		public int getCount() {
			return loadMissions.size();
		}

		@Override
		public Object getItem(int position) {
			return loadMissions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							final ViewGroup parent) {

			Holder holder = null;
			// Inflates and caches child views only for a new row; recycled rows reuse the Holder
			// stored in their tag.
			if (convertView == null) {
				Log.i(TAG, "  getView");
				convertView = LayoutInflater.from(context).inflate(
						R.layout.y_content_view, null);
				holder = new Holder();
				holder.deleteImage = (ImageView) convertView
						.findViewById(R.id.delete_image);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.content_view_progress);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.content_view_text);
				holder.percentageText = (TextView) convertView
						.findViewById(R.id.content_view_text1);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.contentText.setText("山西旅游--"
					+ loadMissions.get(position).getName());
			holder.progressBar.setMax((int) loadMissions.get(position)
					.getFileLength());
			holder.progressBar.setProgress((int) loadMissions.get(position)
					.getDownSize());

			// The delete icon appears only for finished tasks that have a URL.
			if (loadMissions.get(position).isComplete()
					&& loadMissions.get(position).getUrl() != null) {
				holder.deleteImage.setVisibility(View.VISIBLE);
			} else
				holder.deleteImage.setVisibility(View.GONE);
			// The listener is set again on each bind so that it captures this row's position.
			holder.deleteImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setTitle("温馨提示");
					builder.setMessage("是否删除？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
													int which) {
									try {
										// A package: URI targets the installed app for the
										// uninstall screen.
										Uri packageUri = Uri
												.parse("package:"
														+ loadMissions.get(
														position)
														.getPackageName());
										// Removes the task from the map and then from its list,
										// and only after that asks the system to uninstall; the
										// lists are redrawn on the next timer tick.
										fileMap.delete(loadMissions.get(
												position).getName(),
												loadMissions.get(position));
										loadMissions.remove(position);
										try {
											Intent deleteIntent = new Intent(
													Intent.ACTION_DELETE,
													packageUri);
											deleteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(deleteIntent);
										} catch (Exception e2) {
											e2.printStackTrace();
											PublicUtil.showCenterToast(context,
													"卸载失败,请手动卸载");
										}
									} catch (Exception e) {
										e.printStackTrace();
										PublicUtil.showCenterToast(context,
												"删除文件失败");
									}
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							});
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			});
			// Integer percentage of bytes received, skipped when either value is zero so there is
			// no division by zero; for 3,000 of 12,000 bytes it gives 25%.
			if (loadMissions.get(position).getFileLength() != 0
					&& loadMissions.get(position).getDownSize() != 0) {
				int result = (int) ((loadMissions.get(position).getDownSize() * 100) / loadMissions
						.get(position).getFileLength());
				holder.percentageText.setText(result + "%");
				// At 100% the bar is drawn full, using the file length as both maximum and
				// progress.
				if (result == 100) {
					holder.progressBar.setMax((int) loadMissions.get(position)
							.getFileLength());
					holder.progressBar.setProgress((int) loadMissions.get(
							position).getFileLength());
				}
			}
			convertView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A started or completed task goes to launch or install; a task with
							// no progress that is not complete counts as failed and gets the retry
							// dialog.
							if ((loadMissions.get(position).getFileLength() != 0 && loadMissions
									.get(position).getDownSize() != 0)
									|| loadMissions.get(position).isComplete()) {
								// Fewer bytes received than the file length means the task is
								// still downloading.
								if (loadMissions.get(position).getFileLength() > loadMissions
										.get(position).getDownSize()) {
									PublicUtil
											.showCenterToast(context, "文件："
													+ loadMissions.get(position)
													.getName() + "，正在下载！");
								} else if (loadMissions.get(position)
										.getFileLength() == loadMissions.get(
										position).getDownSize()
										&& loadMissions.get(position)
										.isComplete()) {
									try {
										// getLaunchIntentForPackage returns null when the package
										// has no launch activity, and startActivity then fails, so
										// the catch below tries to install the saved APK instead.
										PackageManager localPackageManager = getPackageManager();
										Intent localIntent = localPackageManager
												.getLaunchIntentForPackage(loadMissions
														.get(position)
														.getPackageName());
										startActivity(localIntent);
									} catch (Exception e1) {
										e1.printStackTrace();
										// A record with no length, no save path or no completion
										// cannot be installed, so it is dropped from the map and
										// the list.
										if (loadMissions.get(position)
												.getFileLength() <= 0
												|| loadMissions.get(position)
												.getSavePath() == null
												|| !loadMissions.get(position)
												.isComplete()) {
											PublicUtil
													.showCenterToast(context,
															"下载文件损坏");
											fileMap.delete(
													loadMissions.get(position)
															.getName(),
													loadMissions.get(position));
											loadMissions.remove(position);
											return;
										}
										try {
											// Hands the saved file to the package installer
											// through a VIEW intent with the APK MIME type.
											new Thread() {
												File file = null;

												@Override
												public void run() {
													file = new File(
															loadMissions.get(
																	position)
																	.getSavePath());
													Intent intent = new Intent();
													intent.setAction("android.intent.action.VIEW");
													intent.setDataAndType(
															Uri.fromFile(file),
															"application/vnd.android.package-archive");
													intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													startActivity(intent);
												}
											}.start();
										} catch (Exception e2) {
											e2.printStackTrace();
											PublicUtil.showCenterToast(context,
													"下载文件损坏");
											fileMap.delete(
													loadMissions.get(position)
															.getName(),
													loadMissions.get(position));
											loadMissions.remove(position);
										}

									}
								} else {
									PublicUtil.showCenterToast(context,
											loadMissions.get(position).getName()
													+ "正在下载");
								}
							} else {
								PublicUtil.showCenterToast(context, "文件："
										+ loadMissions.get(position).getName()
										+ "下载失败！");
								new AlertDialog.Builder(context)
										.setTitle("是否要重新下载")
										.setMessage("是否要重新下载?")
										.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Resets the counters and removes the task from the
														// map and the list, then sends the same Queue object
														// to the service to download again.
														Queue queue = loadMissions
																.get(position);
														queue.setDownSize(0);
														queue.setFileLength(0);
														queue.setComplete(false);
														fileMap.delete(
																loadMissions
																		.get(position)
																		.getName(),
																loadMissions
																		.get(position));
														loadMissions
																.remove(position);
														try {
															downloadService
																	.down(queue);
														} catch (RemoteException e) {
															e.printStackTrace();
														}
													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Declining the retry removes the failed task
														// completely.
														fileMap.delete(
																loadMissions
																		.get(position)
																		.getName(),
																loadMissions
																		.get(position));
														loadMissions
																.remove(position);
													}
												}).show();
							}
						}
					});
			return convertView;
		}

		class Holder {
			ImageView deleteImage;
			ProgressBar progressBar;
			TextView contentText;// 任务名称
			TextView percentageText;// 下载百分比
		}
	}

	/**
	 * Each tab label gets a listener fixed to its page index.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			awesomePager.setCurrentItem(index);
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance from the first indicator position to the second, set when the listener is built
		 * in InitViewPager after InitImageView has set offset and bmpW; with offset 130 and width
		 * 100 it is 360, half of a 720-pixel screen.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量下标从0开始

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {

				case 0:

					downloading.setTextColor(getResources().getColor(
							R.color.TextColorBlue));
					downloadingImg.setImageResource(R.drawable.textcolorBlue);
					downloadBefore.setTextColor(getResources().getColor(
							R.color.TextColorBlack));
					downloadBeforeImg
							.setImageResource(R.drawable.textcolorWhite);
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, 0, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					}

					break;
				case 1:
					downloading.setTextColor(getResources().getColor(
							R.color.TextColorBlack));
					downloadingImg
							.setImageResource(R.drawable.textcolorWhite);
					downloadBefore.setTextColor(getResources().getColor(
							R.color.TextColorBlue));
					downloadBeforeImg.setImageResource(R.drawable.textcolorBlue);
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, one, 0, 0);
					}
					break;
				default:
					downloading.setTextColor(getResources().getColor(
							R.color.TextColorBlue));
					downloadingImg.setImageResource(R.drawable.textcolorBlue);
					downloadBefore.setTextColor(getResources().getColor(
							R.color.TextColorBlack));
					downloadBeforeImg
							.setImageResource(R.drawable.textcolorWhite);
					break;
			}
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			// The indicator slides over 300 ms.
			animation.setDuration(300);
			ImageView.startAnimation(animation);

		}

		@Override
		public void onPageScrolled(
				int position, // 当前页position代表当前位置
				float positionOffset, // 当前页移动positionOffset是百分比
				int positionOffsetPixels // positionOffsetPixels为移动距离移动位置:
		) {
			Log.v("page scrolled",
					"返回值 position代表当前位置  当前页移动positionOffset是百分比 positionOffsetPixels为移动距离移动位置："
							+ position + " positionOffset ： " + positionOffset
							+ " positionOffsetPixels ：  " + positionOffsetPixels);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.v("scroll state change",
					" 拖动状态  1代表被拖动 2 代表将要稳定，0代表稳定 " + state);

		}

	}

	/**
	 * Short threads report to the application that this page opened or closed, under pageCode.
	 */
	private StartThread mStartThread = null;
	private final String pageCode = "PN00041";
	private EndThread mEndThread = null;
	/**
	 * Each report thread checks this once when it runs; onStop clears it so a thread that has not
	 * run yet sends nothing.
	 */
	private boolean isTrue = true;

	@Override
	protected void onResume() {
		// At most one start thread until onStop clears the reference, so a resume after a stop
		// reports again.
		if (mStartThread == null) {
			mStartThread = new StartThread();
			mStartThread.start();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Mirrors onResume: at most one close report until onStop clears the reference.
		if (mEndThread == null) {
			mEndThread = new EndThread();
			mEndThread.start();
		}
		super.onPause();
	}

	@Override
	protected void onStart() {
		// Set again on each start so reports resume after a stop.
		isTrue = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Clears the flag and drops both thread references so the next onResume and onPause create
		// new threads.
		if (mEndThread != null) {
			isTrue = false;
			mEndThread.interrupt();
			mEndThread = null;
		}

		if (mStartThread != null) {
			isTrue = false;
			mStartThread.interrupt();
			mStartThread = null;
		}
		super.onStop();
	}

	// 通知页面打开
	private class StartThread extends Thread {

		@Override
		public void run() {
			// Checks the flag once, sends one report and ends.
			if (isTrue) {
				TourismApplication.getInstance().openOrClosePage(
						pageCode, true);
			}
		}

	}

	// 通知页面关闭
	private class EndThread extends Thread {

		@Override
		public void run() {
			if (isTrue) {
				TourismApplication.getInstance().openOrClosePage(
						pageCode, false);
			}
		}

	}

}
