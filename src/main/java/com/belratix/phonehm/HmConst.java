/*
 * Shared constants and mutable static settings for the tracking library. It holds gesture codes,
 * the sampling keys that HmTracker.onStepBegin hands to the sampler and that
 * PhoneEnvCollector.collect switches on, network mode labels, the storage root and connection
 * timing values.
 */
package com.belratix.phonehm;

import android.os.Environment;
import android.widget.TextView;

public class HmConst {
	
	
	public static final String LIB_VERSION = "1.1"; 
	
	//点击事件
	public static final String CLICK_1 = "C1"; 
	//单手上拉！
	public static final String SWIPE_1_U = "s1u"; 
	//单手下拉
	public static final String SWIPE_1_D = "s1d"; 
	//单手左拉
	public static final String SWIPE_1_L = "s1l"; 
	//单手右拉
	public static final String SWIPE_1_R = "s1r"; 
	
	//双手上拉
	public static final String SWIPE_2_U = "s2u"; 
	//双手下拉
	public static final String SWIPE_2_D = "s2d"; 
	//双手左拉
	public static final String SWIPE_2_L = "s2l"; 
	//双手右拉
	public static final String SWIPE_2_R = "s2r"; 
	
	//手指张开
	public static final String PINCH_OUT = "p_out"; 
	//手指收拢
	public static final String PINCH_IN = "p_in"; 
	
	
	//获取手机系统下载数据
	public static final String STATUS_BYTE_DOWN = "BYTE_DOWN"; 
	
	//获取手机系统上传数据
	public static final String STATUS_BYTE_UP = "BYTE_UP"; 
	
	//获取手机电量数据
	public static final String STATUS_EXTRA_BATTERY = "BATTERY"; 
	
	//获取手机CPU当前数据
	public static final String STATUS_EXTRA_CPU = "CPU"; 
	
	//获取手机CPU最高当前数据
	public static final String STATUS_EXTRA_CPU_MAX = "CPU_MAX"; 
	//获取手机CPU最低当前数据
	public static final String STATUS_EXTRA_CPU_MIN = "CPU_MIN"; 
	
	//获取手机内存当前数据
	public static final String STATUS_EXTRA_MEMORY = "MEMORY"; 

	//获取手机内存最高当前数据
	public static final String STATUS_EXTRA_MEMORY_MAX = "MEMORY_MAX"; 
	//获取手机内存最低当前数据
	public static final String STATUS_EXTRA_MEMORY_MIN = "MEMORY_MIN"; 
	
	//编码
	public static final String CHARSET = "UTF-8"; 
	
	//无网络
	public static final String NET_NULL = "NULL";
	
	//APP所有网络
	public static final String NET_ALL = "ALL";
	
	//wifi网络
	public static final String NET_WIFI = "WIFI";
	
	//2G 和3G网络
	public static final String NET_2_3G = "2_3G";
	
	/**
	 * These flags are plain public statics, not final, so any class can change them at run time.
	 */
	public static String ISDEBUG = "1";
	
	public static String ALLSEND = "2";
	
	public static String WIFISEND = "1";
	//获取外部存储地址动态获取
	public static final String BEHLOG_PATH = Environment.getExternalStorageDirectory()+"/"; 
	//TX文本信息
	public static TextView tx = null;
	/**
	 * Read once, when the class loads, from the "hm.url" system property, with a built-in default;
	 * setting the property later has no effect.
	 */
	public static String url = System.getProperty("hm.url", "http://127.0.0.1:18081/track/index.php?");
	
	public static int get_conn_time = 1000;
	
	public static int http_conn_time = 5 * 1000;
	
	public static int http_req_time = (int) 20 * 1000;
}
