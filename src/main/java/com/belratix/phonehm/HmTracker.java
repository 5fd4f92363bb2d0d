/*
 * Static entry point that an app calls from its lifecycle and input callbacks. init must run
 * first. It sets the log level, stores the application context for location, starts a session and
 * starts the offline sender and battery threads. onTouch and onKey are forwarded only after that.
 * onStepBegin and onStepEnd form a pair matched by tag, starting and then stopping a
 * SamplingControlThread. onResume and onPause use that pair with a fixed tag. The cache directory
 * and size settings pass straight through to OfflineBehHelper.
 */
package com.belratix.phonehm;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belratix.phonehm.collector.BatteryDataCollector;
import com.belratix.phonehm.exception.PathCouldNotBeAccessedException;
import com.belratix.phonehm.helper.BehaviorSender;
import com.belratix.phonehm.helper.HmEvent;
import com.belratix.phonehm.helper.LocationImpContainer;
import com.belratix.phonehm.helper.MyUncaughtExceptionHandler;
import com.belratix.phonehm.helper.OfflineBehHelper;
import com.belratix.phonehm.helper.PerformanceFinishedCallbackHandle;
import com.belratix.phonehm.helper.PhoneAttr;
import com.belratix.phonehm.helper.SamplingControlThread;
import com.belratix.phonehm.helper.pojo.PerformanceContainer;
import com.belratix.phonehm.helper.pojo.SessionCtrl;
import com.belratix.phonehm.itf.HmLocationServiceInterface;
import com.belratix.phonehm.utils.HLog;

import java.util.ArrayList;
import java.util.List;

public class HmTracker {
	
	// 是否已经初始化
	public static boolean init = false;

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// The static flag lets the thread start-up run only once per process. Repeat calls skip to
		// bindShake.
		if (init == false) {
			init = true;
			try {
				// When getDebug returns "1", LEVEL_DEBUG is set to 0. Any other value sets it to
				// 1. A null result or any exception is swallowed and leaves the level as it was.
				if(PhoneAttr.getDebug(context).equals("1")){
					HLog.LEVEL_DEBUG = 0;
				}else{
					HLog.LEVEL_DEBUG = 1;
				}
			} catch (Exception e) {}
		
			// Only the application context is stored, so nothing kept here holds on to the
			// caller's activity.
			LocationImpContainer.setContext(context.getApplicationContext());
			SessionCtrl.getInstance().startSession();

			// 定时异步发送离线行为的线程
			new Thread(new BehaviorSender(context.getApplicationContext())).start();
			
			// 启动电量收集线程
			BatteryDataCollector batteryCollector = BatteryDataCollector.getInstance(context);
			// getInstance returns the single collector, and its run returns at once if it is
			// already running, so a second start does no work.
			new Thread(batteryCollector).start();
			
		}
		// This runs on every call to init, including repeat calls, because it sits outside the
		// guard.
		PhoneAttr.bindShake(context);
	}

	
	/**
	 * 处理onTouch事件
	 * @param context
	 * @param event
	 */
	public static void onTouch(MotionEvent event, Context context) {
		
		// Touch events that arrive before init are dropped.
		if(init){
			HmEvent.onTouch(event, context);
		}
	}
	
	/**
	 * 处理key事件
	 * @param context
	 * @param event
	 */
	public static void onKey(KeyEvent event, Context context) {
		if(init){
			HmEvent.onKey(event, context);
		}
	}
	

	/**
	 * 错误信息捕获
	 * @param context
	 */
	public static void onError(Context context) {
		// Replaces the default handler for the whole process. It does not depend on init.
		Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(
				context));
	}
	
	
	/**
	 * 性能
	 * 关键点开始(抽样开始)
	 */
	public static void onStepBegin(Context context, String eventtag) {
		// A Handler built from a Callback binds to the calling thread's Looper. onStepBegin must
		// therefore be called on a thread that has one, such as the main thread.
		Handler h = new Handler(new PerformanceFinishedCallbackHandle(context, eventtag));
		// All nine keys are requested. PhoneEnvCollector folds the MAX and MIN variants into the
		// plain CPU and MEMORY lists.
		List<String> items = new ArrayList<String>();
		items.add(HmConst.STATUS_BYTE_DOWN);
		items.add(HmConst.STATUS_BYTE_UP);
		items.add(HmConst.STATUS_EXTRA_BATTERY);
		items.add(HmConst.STATUS_EXTRA_CPU);
		items.add(HmConst.STATUS_EXTRA_CPU_MAX);
		items.add(HmConst.STATUS_EXTRA_CPU_MIN);
		items.add(HmConst.STATUS_EXTRA_MEMORY);
		items.add(HmConst.STATUS_EXTRA_MEMORY_MAX);
		items.add(HmConst.STATUS_EXTRA_MEMORY_MIN);
		
		SamplingControlThread sct = new SamplingControlThread(context,h,eventtag,items);
		// The sampler is registered under its tag so that onStepEnd with the same tag can find it
		// and stop it.
		PerformanceContainer.addPerformanceUnit(eventtag, sct);
		

		// 开始收集环境数据
		new Thread(sct).start();
	}

	/**
	 * 性能
	 * 关键点结束 (抽样结束)
	 */
	public static void onStepEnd(String eventTag) {
		// The tag must match the one given to onStepBegin.
		PerformanceContainer.stopSamplingThread(eventTag);
	}
	
	/**
	 * 监控页面或模块加载，onResume()函数里面执行
	 * @param context
	 */
	public static void onResume(Context context) {
		// The fixed tag "onBeginSystem" pairs this call with onPause.
		onStepBegin(context,"onBeginSystem");
	}
	
	/**
	 * 监控页面或模块暂停，pause()函数里面执行
	 */
	public static void onPause() {
		onStepEnd("onBeginSystem");
	}
	
	
	/**
	 * 传入外部的定位实现
	 * @param impl
	 */
	public static void setLocationImp(HmLocationServiceInterface impl){
		LocationImpContainer.setImp(impl);
	}
	
	
	/**
	 * 设置cache数据存储的根目录
	 * 
	 * @see #getCacheDataDirRoot() 查询当前的存储位置
	 * 
	 * @param path
	 * @throws PathCouldNotBeAccessedException
	 */
	public static void setCacheDataDirRoot(String path)
			throws PathCouldNotBeAccessedException {
		OfflineBehHelper.setSdcardStorageRootDir(path);
	}

	/**
	 * 获取cache数据存储的根目录
	 * 
	 * @see #setCacheDataDirRoot(String) 设置存储位置
	 * 
	 * @return 根目录路径
	 */
	public static String getCacheDataDirRoot() {
		return OfflineBehHelper.getSdcardStorageRootDir();
	}

	/**
	 * 设置cache数据存储的根目录大小限制
	 * 
	 * @see #getCacheDataLimitMB() 查询当前设置的数据存储的根目录大小限制
	 * 
	 * @param size
	 *            以兆为单位
	 * 
	 */
	public static void setCacheDataLimitMB(float size) {
		OfflineBehHelper.setCacheDataLimitMB(size);
	}

	/**
	 * 获取cache数据存储的根目录大小限制（以兆为单位）。
	 * 
	 * @see #setCacheDataLimitMB(float) 进行设置
	 * 
	 * @return
	 */
	public static float getCacheDataLimitMB() {
		return OfflineBehHelper.getCacheDataLimitMB();
	}

}
