/*
 * Pairs a sampling control thread with the time it was registered, and forwards stop requests to
 * it through setTimeOver.
 */
package com.belratix.phonehm.helper.pojo;

import com.belratix.phonehm.helper.SamplingControlThread;

public class PerformanceUnit {
	
	private SamplingControlThread sampCtrlTh=null;
	
	private long addtime=0;
	public PerformanceUnit(SamplingControlThread th) {
		sampCtrlTh=th;
		addtime=System.currentTimeMillis();
	}
	public long getAddtime() {
		return addtime;
	}
	public void stopControlThread() {
		sampCtrlTh.setTimeOver();
	}
}
