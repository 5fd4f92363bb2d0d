/*
 * A Runnable that repeatedly samples environment data through one PhoneEnvCollector for a list of
 * data types, tied to a single event tag. A static map ensures that only one thread per tag
 * samples at a time; a second thread started with the same tag logs and exits without sampling or
 * sending anything. The thread samples every 4 seconds until another thread calls setTimeOver or
 * about 10 minutes of sleep have passed, with at least two rounds when it stops early. It then
 * posts the collector and its start and end times to the given Handler, and finally frees the tag.
 */
package com.belratix.phonehm.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belratix.phonehm.collector.PhoneEnvCollector;
import com.belratix.phonehm.utils.HLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>描述: 在控制对应的某类屏幕状态值的采样 从头部触发采样，到最后一个页面关闭为止，所有活动页面，都采用同一个状态值采样线程，因此，同一状态值在时间上不会有交叉</p>
 *
 */
public class SamplingControlThread implements Runnable {

	/**
	 * Data-type tags passed to PhoneEnvCollector.collect once per sampling round, in list order.
	 */
	private List<String> statustags = new ArrayList<String>();
	private Context context;
	private Handler handle;
	private String eventFag = "";
	/**
	 * Volatile because another thread ends sampling through setTimeOver while run polls these
	 * fields.
	 */
	private volatile boolean timeover = false;
	private long stTime = 0;
	private volatile long endTime = 0;
	/**
	 * Limit on summed sleep time only; the time spent collecting is not counted, so the real
	 * duration can be longer.
	 */
	public static final long MAX_COLLECT_MILLISECS = 1000 * 60 * 10;
	public static final long SLEEP_INTEVAL_MILLISECS = 200;
	private static final int DEFAULT_SAMPLING_RATE = 4000;//默认情况下 静态变量，采样率是4000	
	private static final String RunningFlag = "running"; //控制线程运行状态的量

	
	/**
	 * Map<控制线程标识<即某种数据的属性，如，栈顶应用（应用启动时间监测），网络流量，用户操作>，控制线程运行状态标志>
	 */
	private static Map<String, String> glbStatusFlags = new ConcurrentHashMap<String, String>();

	/**
	 * @param context
	 *            任一活动页面context 提供其他控制上下文
	 * @param h
	 *            由主线程提供的信息，接收由控制线程采集到的信息
	 * @param evnTag
	 *            控制线程标识
	 * @param statustags
	 *            采集数据类型
	 */
	public SamplingControlThread(Context context, Handler h, String evnTag,List<String> statustags) {
		this.statustags = statustags;
		this.context = context;
		this.handle = h;
		// A null tag is mapped to "" because ConcurrentHashMap does not accept null keys.
		if (evnTag == null)
			this.eventFag = "";
		else
			this.eventFag = evnTag.trim();
	}

	public long getStTime() {
		return stTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public Handler getHandle() {
		return handle;
	}


	/**
	 * @return the timeover
	 */
	public boolean isTimeOver() {
		return timeover;
	}
	
	/***
	 * 设置超时
	 */
	public void setTimeOver() {
		
		// Only the first call records endTime, so later calls cannot move the reported end time.
		if (!timeover){
			this.timeover =true;
			this.endTime = System.currentTimeMillis();
		}
		
	}

	/**
	 * 在这里控制数据采样
	 */
	public void run() {

		this.stTime = System.currentTimeMillis();
		HLog.log("ControlThread for eventtag " +this.eventFag+ " running...");

		String isRunning = "";
		boolean isAlreadyRunning = false; // 是否已经有了同类数据采集线程在运行
		// putIfAbsent both checks and claims the tag in one atomic step. It returns the previous
		// value, which is the running flag when another thread already owns the tag.
		isRunning = ((ConcurrentHashMap<String, String>) glbStatusFlags).putIfAbsent(eventFag, RunningFlag);

		if (RunningFlag.equals(isRunning)) {
			HLog.log("Tag " +eventFag +" 已经在采样");
		} else {

			// 控制线程运行标志 running
			glbStatusFlags.put(eventFag,RunningFlag);	
			
			PhoneEnvCollector envCol = new PhoneEnvCollector(context); //用户属性
			
			
			try{
				// 采集间隔
				long sumMS = 0;
				int collecceRate_millisec =DEFAULT_SAMPLING_RATE;
				// Each 4000 ms interval is slept in 200 ms steps, which is 20 steps, so a stop
				// request is noticed within about 200 ms.
				int sleepCnt = collecceRate_millisec/(int)SLEEP_INTEVAL_MILLISECS;
				if (sleepCnt==0) sleepCnt = 1;
	
				int collectCount = 0;
				while (true) {
	
					if (isTimeOver())
						break;
					
					for (String statustag:statustags){
						envCol.collect(statustag);
					}
					
					collectCount ++;
					
					int cnt = 0;
					// An interrupt ends only the current wait; the loop continues with the next
					// sampling round.
					try {
						while (!isTimeOver()&&cnt<sleepCnt) {
							Thread.sleep(SLEEP_INTEVAL_MILLISECS); // 休息200毫秒
							sumMS += SLEEP_INTEVAL_MILLISECS;
							cnt++;
						}
					} catch (InterruptedException e) {
					}
	
					// With a 4000 ms interval, the 600000 ms limit is exceeded after about 150
					// rounds. setTimeOver then records endTime and the outer loop exits.
					if ((sumMS) > MAX_COLLECT_MILLISECS)
						setTimeOver();
				}
				// Adds one more round when fewer than two were taken, for example when the stop
				// came during the first interval.
				if (collectCount <2){ //至少保证采集两次
					for (String statustag:statustags){
						envCol.collect(statustag);
					}
				}
	
				// what = 0 marks normal completion. The receiver gets the collector as obj and the
				// two timestamps under "start_time_ms" and "end_time_ms".
				Message msg = new Message();
				msg.obj = envCol;
				Bundle b  = new Bundle();
				b.putLong("start_time_ms", stTime);
				b.putLong("end_time_ms", endTime);
				msg.setData(b);
				msg.what = 0; // 消息标志 表示正常结束
				handle.sendMessage(msg);
			} catch (Exception e) { // 一般不会有异常，这里的保护有一些累赘
				HLog.log("采样控制线程异常", e);
			} finally {
				// 置控制线程运行标志
				if (!isAlreadyRunning)
					glbStatusFlags.remove(eventFag);
				HLog.log("采样控制线程执行完成");
			} // try
		} // if
	}// run
}
