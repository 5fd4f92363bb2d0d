/*
 * Gives map screens the same page open and close reporting and push-open reporting as
 * BaseActivity, and tells StatService and HmTracker of each resume. onResume and onPause each
 * start a one-shot thread gated by isTrue. onStop clears the gate, interrupts both threads and
 * nulls them, so the next visible period reports again.
 */
package com.bravitor.travel;

import android.util.Log;

import com.baidu.mapapi.MapActivity;
import com.baidu.mobstat.StatService;
import com.belratix.phonehm.HmTracker;

public abstract class BaseMapActivity extends MapActivity {
	private boolean isTrue = true; //表示要不要执行线程
	
	private StartThread mStartThread = null;
	private EndThread mEndThread = null;
	
	public abstract String getPageCode();
	@Override
	protected void onResume() {
		// Started only when null, so the open report goes out once per start-stop period.
		if(mStartThread == null){
			mStartThread = new StartThread();
			mStartThread.start();
		}
		
        HmTracker.onResume(this);
        StatService.onResume(this);
		try {
			final String msg_id = getIntent().getStringExtra("msg_id"); 
			Log.i("bai","push推送统计提交结果msg_id:"+msg_id);
			Log.i("bai","onStart onResume onMessage: "+msg_id);//msg_id为推送id
			 // Any non-null push id is reported on its own thread.
			 if(msg_id != null)
		        {

		        	PushThread mPushThread = new PushThread(msg_id);
		        	mPushThread.start();
		        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
	
	
	@Override
	protected void onPause() {
		
		if(mEndThread == null){
			mEndThread = new EndThread();
			mEndThread.start();
		}

		super.onPause();
	}
	
	@Override
	protected void onStart() {
		isTrue = true;
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// Clearing isTrue makes a thread that has not yet reached its check skip its report.
		if(mEndThread != null){
			isTrue = false;
			mEndThread.interrupt();
			mEndThread = null;
		}
		if(mStartThread != null){
			isTrue = false;
			mStartThread.interrupt();
			mStartThread = null;
		}
		super.onStop();
	}
	
	private class StartThread extends Thread
	{
		public void run() {
			if(isTrue){
				TourismApplication.getInstance().openOrClosePage(getPageCode(), true);
			}
		}
		
	}
	
	private class EndThread extends Thread
	{
		public void run() {
			if(isTrue){
				TourismApplication.getInstance().openOrClosePage(getPageCode(), false);
			}
		}
		
	}
	
	private class PushThread extends Thread
	{   String msg_id = null;
		public PushThread(String msg_id){
	    	  this.msg_id = msg_id;
	      }
		public void run() {
			
			TourismApplication.getInstance().pushOpen(msg_id);
		}
		
	}
}
