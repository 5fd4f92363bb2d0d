/*
 * Base for the app's plain screens. It reports each page's open and close to the application
 * object, reports push-message opens, and passes lifecycle and touch events to two analytics
 * trackers. It also adds a menu-key bottom menu with an exit confirmation. onResume and onPause
 * each start a one-shot background thread; onStop stops them and resets the fields so the next
 * visible period starts fresh. The exit path reads the shared upload maps of
 * UploadPhotoMatchSerivce to warn about, and cancel, uploads in progress.
 */
package com.bravitor.travel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bravitor.travel.activity.ActivityIndex;
import com.bravitor.travel.service.UploadPhotoMatchSerivce;
import com.bravitor.travel.util.ftpupload.FileUploadWithPreviewAndProgressBar;
import com.belratix.phonehm.HmTracker;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends Activity {
	
	private Dialog dialog;
	private Button no;
	private Button yes;
	private PopupWindow popupwindow;
	
	/**
	 * Gate shared by both reporting threads: onStart sets it and onStop clears it. Each thread
	 * reads it only once, as it begins, so a report already past that check is not stopped by it.
	 */
	private boolean isTrue = true; //表示要不要执行线程
	/**
	 * Non-null while a report thread belongs to the current start-stop period; onResume starts a
	 * new one only when it is null, and onStop nulls it.
	 */
	private StartThread mStartThread = null;
	private EndThread mEndThread = null;
	
	/**
	 * Code sent with every page open, close and exit report; each subclass gives its own.
	 */
	public abstract String getPageCode();
	@Override
	protected void onResume() {
		// After a pause and resume without onStop the field is still set, so the open report goes
		// out once per start-stop period, not on every resume.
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
			 // A null extra means the screen was not opened from a push; any non-null id, empty
			 // included, is reported off the main thread.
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
	protected void onNewIntent(Intent intent) {
		try {
			// Same push report as in onResume, for an intent delivered to an instance that is
			// already running.
			final String msg_id = intent.getStringExtra("msg_id"); 
			Log.i("bai","push推送统计提交结果msg_id:"+msg_id);
			Log.i("bai","onStart onNewIntent onMessage: "+msg_id);//msg_id为推送id
			 if(msg_id != null)
		        {

		        	PushThread mPushThread = new PushThread(msg_id);
		        	mPushThread.start();
		        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onNewIntent(intent);
	}
	
	
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the tracker before normal dispatch; the return value still comes
		// only from the superclass.
		HmTracker.onTouch(ev, this);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onPause() {
		
		// As in onResume, one close report per start-stop period.
		if(mEndThread == null){
			mEndThread = new EndThread();
			mEndThread.start();
		}
		
		
		StatService.onPause(this);	
		HmTracker.onPause();		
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
		// Nulling both fields lets the next onResume and onPause create new threads.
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
	
	/**
	 * Runs once and reports this page as opened, unless isTrue was already cleared.
	 */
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
	
	/**
	 * Carries one push id to the application's pushOpen, off the main thread.
	 */
	private class PushThread extends Thread
	{   String msg_id = null;
		public PushThread(String msg_id){
	    	  this.msg_id = msg_id;
	      }
		public void run() {
			
			TourismApplication.getInstance().pushOpen(msg_id);
		}
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // The menu key toggles the bottom menu: a showing dialog is dismissed, otherwise a new one
        // is built. Either way the key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            } else {
                popMenu();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void popMenu() {
        // A new dialog is made on each open and replaces the field that the toggle in onKeyDown
        // checks.
        dialog = new Dialog(this, R.style.DialogStyleBottom);
        View view = LayoutInflater.from(this).inflate(R.layout.bottom_menu, null);
        dialog.setContentView(view);
        dialog.show();
        
        LinearLayout toindex = (LinearLayout) view.findViewById(R.id.Bottom_toindex);
        LinearLayout toexit = (LinearLayout) view.findViewById(R.id.Bottom_toExit);
        LinearLayout tocancle = (LinearLayout) view.findViewById(R.id.Bottom_toCancle);

        toindex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the index screen and finishes this one, so this screen does not stay on
                // the back stack.
                dialog.dismiss();
                openActivity(ActivityIndex.class);
                finish();
            }

        });
        
        toexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exitPop();
            }
        });
        
        tocancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    
    private void exitPop() {
        
        View menuView = ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.exitdialog, null, true);

        no = (Button) menuView.findViewById(R.id.cancel);
        yes = (Button) menuView.findViewById(R.id.sure);
        TextView content = (TextView) menuView.findViewById(R.id.exitDialog_content);
        // Counts uploads whose flag is "0" or "1"; any such upload switches the message to one
        // that warns that uploads are in progress.
        int tmp2 = checkIsUploadingFiles();
        if (tmp2 > 0) {
            content.setText("作品正在上传中… 您确定要退出山西旅游吗？");
        } else {
            content.setText("您确定要退出山西旅游吗？");
        }

        no.requestFocus();
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prefs are cleared first, so the file holds only this exit snapshot of six
                // values. commit writes it synchronously before the client is closed.
                SharedPreferences sp = getSharedPreferences("exit_info", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.putString("imei", TourismApplication.getInstance().getImei());
                editor.putString("sessionId", TourismApplication.getInstance().getSESSIONID());
                editor.putString("pageCode", getPageCode());
                // apnType is stored as text by concatenating it with an empty string.
                editor.putString("apnType", TourismApplication.getInstance().getApnType() + "");
                editor.putString("pixel", TourismApplication.getInstance().getPixel());
                editor.putString("uaType", TourismApplication.getInstance().getUaType());
                editor.commit();

                TourismApplication.getInstance().closedClient(getPageCode(), true);
                TourismApplication.getInstance().exit();
                // Counted again at click time, since uploads may have finished or started while
                // the popup was open.
                int tmp = checkIsUploadingFiles();
                if (tmp > 0) {
                    // Interrupts every registered upload thread, then marks each upload item with
                    // flag "2", which checkIsUploadingFiles does not count.
                    Iterator ii = UploadPhotoMatchSerivce.PHOTOMATCH_UPLOAD_THREADS.entrySet().iterator();
                    while (ii.hasNext()) {
                        Map.Entry entry = (Map.Entry) ii.next();
                        String str_key = (String) entry.getKey();
                        Thread t = UploadPhotoMatchSerivce.PHOTOMATCH_UPLOAD_THREADS.get(str_key);
                        if (t != null) {
                            t.interrupt();
                        }
                    }

                    Iterator ii2 = UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.entrySet().iterator();
                    while (ii2.hasNext()) {
                        Map.Entry entry = (Map.Entry) ii2.next();
                        String str_key = (String) entry.getKey();
                        FileUploadWithPreviewAndProgressBar fileup = UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.get(str_key);
                        if (fileup != null) {
                            fileup.setFlag("2");
                        }
                    }
                }
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
            }
        });

        // Full-screen, focusable popup centred on the window's decor view, so it takes key input
        // while it is shown.
        popupwindow = new PopupWindow(menuView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        popupwindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popupwindow.update();

    }

    /**
     * Counts map entries whose flag is "0" or "1"; any other flag, such as the "2" set on exit, is
     * not counted. Example: flags "0", "1" and "2" give 2, and an empty map gives 0.
     */
    private int checkIsUploadingFiles() {

        Iterator<Map.Entry<String, FileUploadWithPreviewAndProgressBar>> ii = UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG
                .entrySet().iterator();
        int count = 0;
        while (ii.hasNext()) {
            String str_key = (String) ii.next().getKey();

            if (UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.get(str_key).getFlag().equals("1")
                    || UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.get(str_key).getFlag().equals("0")) {
                count++;
            }
        }
        return count;
    }
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
     	super.onCreate(savedInstanceState);
     	String msg_id = this.getIntent().getStringExtra("msg_id");
     	// Null and empty msg_id are both skipped. Otherwise the stored message that the push with
     	// this id brought is marked as looked at.
     	if(!(msg_id == null || msg_id.equals(""))){
     		TourismApplication.getInstance().getMessageDB().updateLookByPushId(msg_id);
     	}
        // These analytics settings are applied again each time any subclass is created.
        StatService.setSessionTimeOut(30);
        StatService.setLogSenderDelayed(10);// 设置发送延时间隔
        StatService.setDebugOn(true);// 开启应用调试
    }
   
	@Override
	public void onBackPressed() {

		super.onBackPressed();

		// super.onBackPressed has already run, so this decides what follows. If the index screen
		// is in the application's activity list, this one finishes; otherwise the index screen is
		// started. getLocalClassName is relative to the app package, so "activity.ActivityIndex"
		// matches com.bravitor.travel.activity.ActivityIndex.
		boolean isAtIndex = false;
		List<Activity> acs = TourismApplication.getInstance()
				.getActivitys();
		for (int i = 0; i < acs.size(); i++) {
			Log.i("lv -- activitys", acs.get(i).getLocalClassName());
			if (acs.get(i).getLocalClassName()
					.equals("activity.ActivityIndex")) {
				isAtIndex = true;
			}
		}
		if (isAtIndex) {
			finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, ActivityIndex.class);
			startActivity(intent);

		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Starts pClass with no extras.
	 */
	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		// A null bundle adds no extras.
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

}
