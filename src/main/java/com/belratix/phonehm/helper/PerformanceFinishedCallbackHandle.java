/*
 * Handles the message posted when a performance measurement for one event tag finishes. It takes
 * the PhoneEnvCollector from msg.obj and the start and end times from the message bundle, then
 * reports them through HmEvent.sendEvent with the constructor's Context and tag.
 */
package com.belratix.phonehm.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belratix.phonehm.collector.PhoneEnvCollector;
import com.belratix.phonehm.helper.pojo.MaxMinAvg;
import com.belratix.phonehm.helper.pojo.PerformanceContainer;
import com.belratix.phonehm.utils.HLog;

public class PerformanceFinishedCallbackHandle  implements Handler.Callback {
	
	
	private String eventTag;
	private Context context;

	public PerformanceFinishedCallbackHandle(Context context,String eventTag){
		this.context = context;
		this.eventTag = eventTag;
	}

	@Override
	public boolean handleMessage(Message msg) {
		try {
			Object ob = msg.obj;
			if (ob != null && ob instanceof PhoneEnvCollector) {
				PhoneEnvCollector coll = (PhoneEnvCollector) ob;
				Bundle bdl = msg.getData();
				
				// Removing the tag before sending means only the first finishing message for a tag
				// is reported; later messages, and tags never registered, are ignored.
				if (PerformanceContainer.containsUnit(eventTag)) {
					PerformanceContainer.removeUnit(eventTag);
					HLog.log("PerformanceFinishedCallbackHandle for eventtag "
							+ eventTag + " catched..");
					long starttime = bdl.getLong("start_time_ms");
					long endtime = bdl.getLong("end_time_ms");
					
					MaxMinAvg cpu =  coll.getCpu(); 
					MaxMinAvg ram = coll.getMemory();
						
					// CPU values are passed as avg, min, max, but RAM values as min, max, avg,
					// each with an MB suffix.
					HmEvent.sendEvent("", "", "", "",
							coll.getByteUp(), coll.getByteDown(), String.valueOf(cpu.avg), String
							.valueOf(cpu.min), String.valueOf(cpu.max), String
							.valueOf(ram.min).toString()
							+ "MB", String.valueOf(ram.max).toString()
							+ "MB", String.valueOf(ram.avg).toString()
							+ "MB", coll.getBattery(),
							eventTag, context, starttime, endtime);
				}
			}
		} catch (Exception ex) {
			//do nothing.
		}
		// Always returns true, so the Handler treats the message as consumed even when it was
		// ignored or an exception was swallowed.
		return true;
	}

}
