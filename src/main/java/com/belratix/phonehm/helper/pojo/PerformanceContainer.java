/*
 * Keeps one sampling unit per event tag in a static concurrent map shared by all callers, so
 * adding a tag already present stops the earlier unit's control thread before replacing it.
 */
package com.belratix.phonehm.helper.pojo;

import com.belratix.phonehm.helper.SamplingControlThread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 启动事件采集后，用于追踪当前事件的各个采集点位置采集数据的管理容器
 *
 */
public class PerformanceContainer {
	private static Map<String, PerformanceUnit> map=new ConcurrentHashMap<String, PerformanceUnit>();
	
	public static void addPerformanceUnit(String eventTag,SamplingControlThread th){
		//如果之前记录了，则先结束之前的
		PerformanceUnit pfmu=map.remove(eventTag);
		if(pfmu!=null){
			pfmu.stopControlThread();
		}

		map.put(eventTag, new PerformanceUnit(th));
	}
	public static boolean containsUnit(String eventTag){
		return map.containsKey(eventTag);
	}
	/**
	 * Only drops the entry without signalling its thread, unlike stopSamplingThread, which signals
	 * but keeps the entry.
	 */
	public static void removeUnit(String eventTag){
		if(containsUnit(eventTag))
			map.remove(eventTag);
	}
	public static void stopSamplingThread(String eventTag){
		PerformanceUnit pfmu=map.get(eventTag);
		if(pfmu!=null)
			pfmu.stopControlThread();
	}
}
