/*
 * Shows a full-screen splash that fetches a guide picture URL in the background, displays that
 * picture, and opens the index screen three seconds after the fetch finishes. onCreate sets up the
 * window and calls init, which starts tracking and push registration and launches GetPicDataTask.
 * The task's onPostExecute creates the handler, schedules startAct and loads the image. The
 * handler stays null until that result arrives, so onDestroy checks it before removing the pending
 * runnable.
 */
package com.bravitor.travel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.android.pushservice.PushManager;
import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.push.Utils;
import com.bravitor.travel.widget.RemoteImageView;
import com.belratix.phonehm.HmTracker;

import org.json.JSONException;

public class StartSrollActivity extends BaseActivity {
	private RemoteImageView mImageView;
	private Handler handler;
	private GetPicDataTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the no-title and fullscreen
		// settings come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guide);
		TourismApplication.getInstance().addActivity(this);
		init();
	}
	
	private void init(){
		mImageView = (RemoteImageView) findViewById(R.id.AcitivtyGuid_image);
		HmTracker.init(this);
		HmTracker.onError(this);
		// 0: log in to the push service with the API key
		PushManager.startWork(getApplicationContext(),
                0,
                Utils.getMetaValue(StartSrollActivity.this, "api_key"));

		task = new GetPicDataTask();
		task.execute();
	}

	@Override
	public String getPageCode() {
		return null;
	}
	
	@Override
	protected void onDestroy() {
		// Left before the picture or its 3 seconds came, the screen opens no index screen later.
		task.cancel(true);
		if (handler != null) {
			handler.removeCallbacks(startAct);
		}
		// The view is cleared before its bitmap is recycled, so it no longer draws a recycled
		// bitmap.
		if (mImageView.getDrawable()!=null) {
			BitmapDrawable bd = (BitmapDrawable)mImageView.getDrawable();
			Bitmap bm = bd.getBitmap();
			mImageView.setImageBitmap(null);
			if (bm!=null&&!bm.isRecycled()) {
				bm.recycle();
			}
			System.gc();
		}
		super.onDestroy();
	}
	
	private class GetPicDataTask extends AsyncTask<Void, WSError, String>{

		@Override
		protected String doInBackground(Void... param) {
			TourismGetApi server = new TourismGetApiImpl();
			String result = null;
			// A JSON or service error is only logged and leaves result null, so onPostExecute
			// still schedules the index screen but keeps the layout's own image.
			try {
				result=server.getGuidePicData();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The 3000 ms delay counts from when the fetch finishes, not from onCreate, so a slow
			// request makes the splash last longer.
			handler = new Handler();
			handler.postDelayed(startAct, 3000);
			if(result!=null){
				// Any earlier picture is released the same way as in onDestroy before the new URL
				// goes to the view.
				if (mImageView.getDrawable()!=null) {
					BitmapDrawable bd = (BitmapDrawable)mImageView.getDrawable();
					Bitmap bm = bd.getBitmap();
					mImageView.setImageBitmap(null);
					if (bm!=null&&!bm.isRecycled()) {
						bm.recycle();
					}
					System.gc();
				}
				mImageView.setImageUrl(result);
			}
			super.onPostExecute(result);
		}
	}
	
	Runnable startAct = new Runnable() {
		@Override
		public void run() {  
			// Finishing right after the launch keeps the splash out of the back stack.
			startActivity(new Intent(StartSrollActivity.this, ActivityIndex.class));
			StartSrollActivity.this.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			finish();
		}
	};

}
