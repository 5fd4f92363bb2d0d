/*
 * Runs the upload loop for recorded behaviours. Callers such as HmEvent add items to a static,
 * bounded, thread-safe queue through push2Queue. run drains that queue on a single thread and
 * turns each item into a query string that carries a referrer. Before the new item, it adds any
 * lines that OfflineBehHelper saved earlier. Each line is either sent with CommuHandler or saved
 * offline again, depending on the send type and the current network.
 */
package com.belratix.phonehm.helper;

import android.content.Context;

import com.belratix.phonehm.HmConst;
import com.belratix.phonehm.helper.pojo.HmBehavior;
import com.belratix.phonehm.utils.HLog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.conn.ConnectTimeoutException;

public class BehaviorSender implements Runnable{ 
	private static final int MAX_ELE_IN_QUEUE = 100;
	private static Queue<HmBehavior> queue = new ConcurrentLinkedQueue<HmBehavior>();
	
	private HmBehavior lastBeh = null;
	
	//保证进程只有一份。
	private boolean isRunning = false;
	private Context ctx = null;
	private OfflineBehHelper offline = null;
	
	public BehaviorSender(Context ctx) {
		this.ctx = ctx;
		offline = OfflineBehHelper.getInstance();
	} 
	
	public static void push2Queue(HmBehavior s) {
		// When the queue already holds more than 100 items, the oldest item is removed and s is
		// not added. For example, at 101 items one push leaves 100 items.
		if (queue.size() > MAX_ELE_IN_QUEUE) {
			getFromQueue(); //强行干掉一个对象还是需要有的。
			HLog.log("get rid of element from queue....");
		} else {
			queue.add(s);
		}
	}
	
	public static void push2Queue(List<HmBehavior> listBehs) {
		for (HmBehavior beh : listBehs) {
			BehaviorSender.push2Queue(beh);
		}
	}
	
	public static HmBehavior getFromQueue() {
		return queue.poll(); //poll remove了
	}
	
	@Override
	public void run() {
		try {
			int runCount = 0;
			// The guard is per instance: a second run on the same object returns at once, but a
			// separate instance would start its own loop.
			if (!isRunning) {
				
				isRunning = true;
				
				// The loop never ends. When the queue is empty it sleeps one second and polls
				// again.
				while(true) {
					HmBehavior beh = BehaviorSender.getFromQueue();
					if (beh == null) {
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
						}
						
						continue;
					}
					
					try {
						String send_type = "";
						if (send_type.equals("") || runCount%100 == 0) {
							send_type = PhoneAttr.getSend(ctx);
						}
						
						boolean isShouldSendNow = shouldSendNow(send_type);
						List<String>needSendBehQss = new ArrayList<String>();
						//存在联网可能，同时又存在离线行为，就要离线行为也放到对象里来；
						//如果不存在联网可能，就不需要把离线行为放到待发送队列里来的了。
						if (isShouldSendNow && OfflineBehHelper.isHasData()) {
							// This read empties the offline store. Any line that then fails to
							// send is saved back through saveLine in the loop below.
							String[] oldBehQss = offline.readAndCleanAllBehs(ctx);
							if (oldBehQss != null) {
								for (String qs : oldBehQss) {
									needSendBehQss.add(qs);
								}
							}
						}
						needSendBehQss.add(beh.toUrlString()+"&ref="+this.getReffererUI(beh, lastBeh));
						//上面会读文件或写文件
						for (String behq : needSendBehQss) {
							// The network is checked again for each line, so if the connection
							// drops partway through a batch, the remaining lines are saved
							// offline.
							if (shouldSendNow(send_type)) {
								String fullUrl = HmConst.url + behq; 
								// A failed send is kept offline and sent with the next behaviour.
								if (sendBehavior(fullUrl)) {
									HLog.log("send succ");									
								} else {
									offline.saveLine(behq, ctx);
								}
							} else {//不满足发送条件时存在离线报文里
								offline.saveLine(behq, ctx);
								HLog.log("save offline");								
							}
						}
						
						lastBeh = null;
						// Kept so that the next behaviour can report this activity as its
						// referrer.
						lastBeh = beh;
						System.gc();
						
						try {
							Thread.sleep(50);
						} catch (Exception e) {
						}
						
					} catch (Exception e) {
						HLog.log("BehaviorSender.run 异常1", e);
					}
					
					// Wraps the counter before it can overflow int.
					if(++runCount >= 10000000) {
						runCount = 0;
					}
				}
			}
		} catch (Exception e) {
			HLog.log("BehaviorSender.run 异常2", e);
		}
		
	}
	
    private boolean shouldSendNow(String send_type) {
    	String curNetInfo = PhoneAttr.getNetinfo(ctx);
    	// "NULL" means no network. ALLSEND sends on any network, WIFISEND sends only when the
    	// network is "WIFI", and any other send type never sends.
    	if ((send_type.equals(HmConst.ALLSEND) && !curNetInfo.equals("NULL")) 
    			|| (send_type.equals(HmConst.WIFISEND) && curNetInfo.equals("WIFI"))) {
    		//开启了GPRS发送、或者仅在WiFi状态下发送,不考虑GPRS/HSDPA状态
    		return true;
    	} else {
    		return false;
    	}
	}
    
	/**
	 * A null reply means failure. CommuHandler returns null for a non-200 status or any error, so
	 * a 200 reply with an empty body still counts as success.
	 */
	private boolean sendBehavior(String url) {
		String sResult = null;
		try {
			sResult = CommuHandler.sendRequest(url);
		} catch (ConnectTimeoutException e) {
			HLog.log("BehaviorSender sendBehavior exception", e);
		} catch (SocketTimeoutException e) {
			HLog.log("BehaviorSender sendBehavior exception", e);
		}
		
		if (sResult == null) {
			return false;
		} else {
			HLog.log("send succ for url:" + url);
			return true;
		}
	}

	/**
	 * The referrer is the previous activity's class name only when the activity has changed;
	 * repeated events in the same activity send an empty ref.
	 */
	private String getReffererUI(HmBehavior curBeh, HmBehavior lastBeh) {
		if (lastBeh == null) {
			return "";
		}
		
		if (!curBeh.getActivityClsName().equals(lastBeh.getActivityClsName())) {
			return lastBeh.getActivityClsName();
		} else {
			return "";
		}
	}
	
}
