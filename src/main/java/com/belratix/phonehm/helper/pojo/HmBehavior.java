/*
 * Snapshots one user-behavior event with the device, app, session and location context it happened
 * in, and flattens it into a URL query string. The constructor stores the caller's event values,
 * stamps the creation time, takes the UI name from the context's class, then fills the environment
 * fields through initEnvData, which reads the session time from SessionCtrl and device details
 * from PhoneAttr. toUrlString then joins the fields, passing most of them through enc.
 */
package com.belratix.phonehm.helper.pojo;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.belratix.phonehm.helper.LocationImpContainer;
import com.belratix.phonehm.helper.PhoneAttr;
import com.belratix.phonehm.itf.HmLocationServiceInterface;
import com.belratix.phonehm.utils.HLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HmBehavior {
	private String xy="";//x,y坐标
	private String gesture="";//手势
	private String udo="";//用户操作
	private String error="";//报错为字符串，未报错为空
	private String byte_up="";//上行流量
	private String byte_down="";//下行流量
	
	private String cpu="";//当前调用事件，cpu占比
	private String cpu_min="";//cpu占比最小
	private String cpu_max="";//cpu占比最大
	private String memory_min="";//物理内存最小
	private String memory_max="";//物理内存最大
	private String memory="";//物理内存值
	private String battery="";//手机当前电池电量
	private String eventtag="";//事件id
	private Context context=null;
	private long st_time=0;//收集行为操作开始时间
	private long end_time=0;//收集行为操作结束时间
	private long cur_time=0;//当前系统的时间戳
	
	private String ui="";//界面类名
	private long sess_time=0;//控件的SESSION状态，在同一个session中该值是固定的	
	//获取值的行为单独放到initEnvData中，这样当报错 无法获取数据时，
	//可以保证上面成员变量对象一定能够生成，只要测试好initEnvData中的成员变量的值就OK。
	private String uuid="";
	private String dev="";
	private String direct="";
	private String rs="";
	private String appkey="";
	private String channel="";
	private String appv="";
	private String osinfo="";
	private String corInfo="";
	private String netInfo="";
	private String stationInfo="";
	
	private String addr="";//地址
	private String longitude="";//经度
	private String latitude="";//纬度


	/**
	 * context must be non-null, since initEnvData calls getSystemService on it; cur_time records
	 * creation time, separate from the caller's st_time and end_time.
	 */
	public HmBehavior(Context context, String XY, String gesture,
					  String udo, String error, String byte_up, String byte_down,String cpu,
					  String cpu_min, String cpu_max, String memory_min,
					  String memory_max, String memory,String battery,
					  String eventtag,long st_time,long end_time) {

		this.context=context;
		this.xy=XY;
		this.gesture=gesture;
		this.udo=udo;
		this.error=error;
		this.byte_up=byte_up;
		this.byte_down=byte_down;
		this.cpu=cpu;
		this.cpu_min=cpu_min;
		this.cpu_max=cpu_max;
		this.memory_min=memory_min;
		this.memory_max=memory_max;
		this.memory=memory;
		this.battery=battery;
		this.eventtag=eventtag;

		this.st_time=st_time;
		this.end_time=end_time;
		cur_time=System.currentTimeMillis();

		if(this.context!=null){
			// Uses the runtime class name, so an activity subclass yields its own fully qualified
			// name, which becomes the ui query value.
			ui=context.getClass().getName();
		}
		initEnvData();
	}
	/**
	 * 返回当前activity的类名
	 */
	public String getActivityClsName(){
		return this.ui;
	}
	private void initEnvData(){
		// getSessTime also marks the session as used now, keeping SessionCtrl's one-hour window
		// alive.
		sess_time=SessionCtrl.getInstance().getSessTime();

		TelephonyManager phoneMnger=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// If this call fails, uuid stays "".
		try {
			uuid = phoneMnger.getDeviceId();
		} catch (Exception e) {
			HLog.log("获取设备id抛出异常",e);
		}
		//设备型号，去掉空格
		dev="";
		if(Build.MODEL!=null){
			dev=Build.MODEL.trim().replace(" ", "");
		}

		//手机方向
		try {
			// All seven lookups share one try, so an exception in one leaves that field and every
			// later field in this block at the empty string.
			direct = PhoneAttr.getPhoneDirect(context);
		//多媒体设备屏幕大小
			rs = PhoneAttr.getScreen(context);
		//app的一些固定变量
			appkey = PhoneAttr.getAppKey(context);
		//app的渠道
			channel = PhoneAttr.getAppChannel(context);
		//版本
			appv = PhoneAttr.getAppv(context);
		//android系统版本号
			osinfo = PhoneAttr.getOsInfo(context);

		//运营商信息
			corInfo=PhoneAttr.getNetAgent(context);
		} catch (Exception e) {
			HLog.log("获取app等信息抛出异常",e);
		}


		//1,优先从外部注册的定位服务获取,若无注册,则自动使用系统的定位信息
		LocInfo locInfo=null;
		// A registered location service takes precedence over the cell lookup; if the lookup
		// throws or returns null, addr, longitude and latitude stay empty.
		try {
			HmLocationServiceInterface locImp= LocationImpContainer.getImp();
			if(locImp==null)
				locInfo=PhoneAttr.getCellLocationInfo(context);
			else
				locInfo=locImp.getLocationInfo();
		} catch (Exception e) {
			HLog.log("getLocationInfo 抛出异常",e);
		}
		if(locInfo!=null){
			addr=locInfo.getAddr();
			this.longitude=locInfo.getLon();
			this.latitude=locInfo.getLat();
		}

		//网络信息
		netInfo=PhoneAttr.getNetinfo(context);
		//基站信息
		stationInfo=PhoneAttr.getStatitionInfo(context);
		
	}
	/**
	 * Values are URL-encoded, except error, which its caller encodes, and stationInfo, which is
	 * itself the query's mcc, mnc, cid and lac fields, added right after netinfo. abtag and others
	 * are always empty, and libversion is fixed at 1.1.
	 */
	public String toUrlString(){
		// Numbers pass through enc as decimal text, which needs no escaping; strings have reserved
		// characters escaped, so an xy of "10,20" becomes "10%2C20".
		return "tm="+enc(this.cur_time)
				+"&ui="+enc(this.ui)
				+"&abtag="
				+"&xy="+enc(this.xy)
				+"&gesture="+enc(this.gesture)
				+"&others="
				+"&libversion=1.1"
				+"&do="+enc(this.udo)
				+"&error="+this.error
				+"&byte_up="+enc(this.byte_up)
				+"&byte_down="+enc(this.byte_down)
				+"&cpu="+enc(this.cpu)
				+"&cpu_max="+enc(this.cpu_max)
				+"&cpu_min="+enc(this.cpu_min)
				+"&memory_min="+enc(this.memory_min)
				+"&memory_max="+enc(this.memory_max)
				+"&memory="+enc(this.memory)
				+"&battery="+enc(this.battery)
				+"&eventtag="+enc(this.eventtag)
				+"&st_time="+enc(this.st_time)
				+"&end_time="+enc(this.end_time)
				
				+"&dev="+enc(this.dev)
				+"&direct="+enc(this.direct)
				+"&rs="+enc(this.rs)
				+"&appversion="+enc(this.appv)
				+"&os="+enc(this.osinfo)
				+"&uuid="+enc(this.uuid)
				+"&aid="+enc(this.appkey)
				+"&sess_time="+enc(this.sess_time)
				+"&netinfo="+enc(this.netInfo)+this.stationInfo
				+"&reg="+enc(this.corInfo)
				+"&addr="+enc(this.addr)
				+"&jing="+enc(this.longitude)
				+"&wei="+enc(this.latitude)
				+"&canal="+enc(this.channel);
	}

	/**
	 * String.valueOf turns a null field into the text "null" rather than failing; URLEncoder
	 * writes spaces as + and other reserved bytes as %XX in UTF-8, so "a b&c" becomes "a+b%26c".
	 * The catch returns the raw text, since every Java platform is required to support UTF-8.
	 */
	private static String enc(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
}
