/*
 * Shows one picture full screen in a draggable image view, given its key in the "pictureKey"
 * extra. A worker thread takes the bitmap from the app's image cache, or downloads it, falling
 * back to an error drawable, then posts message 1 to a handler on the main thread. The handler
 * scales the bitmap to the window and sets it on the view, then measures the status bar once
 * layout is done so the view knows its usable screen size.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.util.BitmapUtil;
import com.bravitor.travel.widget.DragImageView;

public class PhotoBrowserActivity extends BaseActivity {
	private DragImageView dragImageView;
	private ViewTreeObserver viewTreeObserver;
	/**
	 * Read in onCreate and later used both to scale the bitmap and to size the drag view.
	 */
	private int window_width;
	private int window_height;// 屏幕宽度和高度
	private int state_height;// 状态栏的高度
	private Bitmap bitmap;
	private Activity context;
	private String urlKey;

	@Override
	public String getPageCode() {
		return "PN10034";
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photobrowser);
		TourismApplication.getInstance().addActivity(this);
		WindowManager manager = getWindowManager();
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();
		context = this;
		dragImageView = (DragImageView) findViewById(R.id.dragpicture);

		dragImageView.setmActivity(context);

		// Loading runs off the main thread because it may download over HTTP.
		MyThread myThread = new MyThread();
		myThread.start();
	}

	class MyThread extends Thread {
		@Override
		public void run() {
			Intent intent = PhotoBrowserActivity.this.getIntent();
			urlKey = intent.getStringExtra("pictureKey");
			// With no key the bitmap stays null, but the message is still sent.
			if (urlKey != null) {
				if (TourismApplication.getInstance().getImageCache()
						.containsKey(urlKey)) {
					Drawable drawable = TourismApplication.getInstance()
							.getImageCache().get(urlKey);
					bitmap = DynamicAlbumActivity.drawableToBitmap(drawable);
				} else {
					bitmap = DynamicAlbumActivity.getHttpBitmap(urlKey);
				}
				// A failed conversion or download shows the error image instead.
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.err);
				}
			}
			// The handler reads the bitmap field, not msg.obj.
			Message msg = handler2.obtainMessage(1, bitmap);
			handler2.sendMessage(msg); // 通知主线程的handler
		}
	}

	public Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bitmap bmp = BitmapUtil.ReadBitmapById(context,bitmap, window_width,window_height);
				dragImageView.setImageBitmap(bmp);
				// The status bar height is only known after layout, so it is read in a global
				// layout listener.
				viewTreeObserver = dragImageView.getViewTreeObserver();
				viewTreeObserver
						.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								// Guard so the measurement runs on the first layout pass only, not
								// on every later one.
								if (state_height == 0) {
									Rect frame = new Rect();
									getWindow().getDecorView()
											.getWindowVisibleDisplayFrame(frame);
									state_height = frame.top;
									// Usable height is the window minus the status bar, e.g. 1920
									// - 72 = 1848.
									dragImageView.setScreen_H(window_height
											- state_height);
									dragImageView.setScreen_W(window_width);
								}
							}
						});
				break;
			}
		}
	};
}
