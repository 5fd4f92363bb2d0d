/*
 * Lazily created single holder of the session start time; getSessTime refreshes the last-use time,
 * and startSession begins a new session after an hour of disuse.
 */
package com.belratix.phonehm.helper.pojo;

public class SessionCtrl {
	private static SessionCtrl instance=null;
	public static SessionCtrl getInstance(){
		if(instance==null)
			instance=new SessionCtrl();
		return instance;
	}
	private SessionCtrl(){}
	private long sess_time=0;//控件的SESSION状态，在同一个session中该值是固定的
	private long recent_get_sess_time_time=0;
	
	public void startSession(){
		long curTmm=System.currentTimeMillis();
		if(sess_time==0||curTmm-recent_get_sess_time_time>1000*60*60){//大于一个小时后，重新计算session
			sess_time=curTmm;
		}
		recent_get_sess_time_time=sess_time;
	}
	public void finishSession(){
		// With the last-use time at zero, the next startSession sees more than an hour elapsed and
		// starts a new session.
		recent_get_sess_time_time=0;
	}
	public long getSessTime(){
		long curTmm=System.currentTimeMillis();
		recent_get_sess_time_time=curTmm;//如果在一个小时内使用，则同样需要更新
		return sess_time;
	}
}
