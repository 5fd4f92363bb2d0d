/*
 * Static holder for one location-service implementation and a context. setImp keeps only the first
 * non-null implementation and ignores later calls. getImp returns null until an implementation has
 * been set.
 */
package com.belratix.phonehm.helper;

import android.content.Context;

import com.belratix.phonehm.itf.HmLocationServiceInterface;

/**
 * 定位实现的通用容器
 */
public class LocationImpContainer {
	private static Context ctx = null;
	private static HmLocationServiceInterface locImp = null; //定位服务的实现
	
	//设置上下文
	public static void setContext(Context ctx) {
		LocationImpContainer.ctx = ctx;
	}
	
	//设置实现类，只设置一次。
	public static void setImp(HmLocationServiceInterface imp) {
		if (locImp == null) {
			locImp = imp;
		}
	} 
	
	//得到定位接口的实现
	public static HmLocationServiceInterface getImp() {
		return locImp;
	}

}
