/*
 * Static helpers that read device, app-manifest, network and telephony attributes from an Android
 * Context and return most of them as short strings. Failure handling differs per method: some
 * return a fixed default such as "N/A", "-", "0" or "", while others return null or let the
 * exception reach the caller. The only shared state belongs to the shake feature. bindShake stores
 * a context, sensor and listener in static fields, and an Application lifecycle callback then
 * starts and stops that listener as the bound Activity resumes, pauses and is destroyed. The
 * remaining methods are independent reads with no required call order.
 */
package com.belratix.phonehm.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import com.belratix.phonehm.helper.pojo.LocInfo;
import com.belratix.phonehm.helper.pojo.OperatorInfo;
import com.belratix.phonehm.utils.HLog;

import java.io.IOException;
import java.io.RandomAccessFile;

/*
 * PhoneAttr---->手机属性报文开发类
 * 
 */
public class PhoneAttr {
	/**
	 * sensorMgr also acts as a once-only guard, because bindShake creates the listener only while
	 * it is still null.
	 */
	static   SensorManager sensorMgr = null;
	/**
	 * Latest context passed to bindShake; it is handed to HmEvent.onShake and compared by identity
	 * in the lifecycle callbacks, and it is cleared to null when that Activity is destroyed.
	 */
	public static Context context = null;
	/**
	 * Sensor and listener are set once by the first bindShake and reused by later calls and by the
	 * lifecycle callbacks.
	 */
	private static Sensor shakeSensor = null;
	private static SensorEventListener shakeListener = null;
	
	 /**
	  * Only the first call creates the accelerometer listener. Every call replaces the shared
	  * context that the listener hands to HmEvent.onShake and registers the listener; an Activity
	  * context stops it while paused, restarts it on resume and is dropped when destroyed.
	  */
	 public static void bindShake(Context cxt){
		 // Set on every call, so the running listener and the lifecycle checks always follow the
		 // most recently bound context.
		 context = cxt;
			// 传感器服务
	      	if(sensorMgr==null){
	      		// Only this first call obtains the service; because sensorMgr is then non-null,
	      		// later calls skip creating the listener and the lifecycle callback.
	      		sensorMgr = (SensorManager)cxt.getSystemService(Context.SENSOR_SERVICE);
		        // 设置感应类型为加速度(摇动)
				Sensor mSensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		        	SensorEventListener lsn = new SensorEventListener() {
						@Override
						public void onSensorChanged(SensorEvent e) {
							// Reads the static field at event time rather than capturing cxt, so a
							// later bindShake redirects events without a new listener; after a
							// destroy the value may be null.
							HmEvent.onShake(e,context);
						}

						@Override
						public void onAccuracyChanged(Sensor sensor, int accuracy) {
						}
					};
					
		          shakeSensor = mSensor;
		          shakeListener = lsn;
		          // The lifecycle callback can only be attached through the Application; if
		          // getApplicationContext is not an Application, none is registered and the
		          // listener stays on until another call changes it.
		          Context app = cxt.getApplicationContext();
		          if (app instanceof Application) {
		        	  ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
		        		  @Override
		        		  public void onActivityCreated(Activity a, Bundle b) {
		        		  }

		        		  @Override
		        		  public void onActivityStarted(Activity a) {
		        		  }

		        		  @Override
		        		  public void onActivityResumed(Activity a) {
		        			  // Identity comparison with the currently bound context, so only that
		        			  // one Activity toggles the sensor; events from other Activities are
		        			  // ignored.
		        			  if (a == context) {
		        				  sensorMgr.unregisterListener(shakeListener);
		        				  sensorMgr.registerListener(shakeListener, shakeSensor,
		        				  SensorManager.SENSOR_DELAY_FASTEST);
		        			  }
		        		  }

		        		  @Override
		        		  public void onActivityPaused(Activity a) {
		        			  if (a == context) {
		        				  sensorMgr.unregisterListener(shakeListener);
		        			  }
		        		  }

		        		  @Override
		        		  public void onActivityStopped(Activity a) {
		        		  }

		        		  @Override
		        		  public void onActivitySaveInstanceState(Activity a, Bundle b) {
		        		  }

		        		  @Override
		        		  public void onActivityDestroyed(Activity a) {
		        			  if (a == context) {
		        				  sensorMgr.unregisterListener(shakeListener);
		        				  // Drops the reference so the destroyed Activity is not kept
		        				  // alive by this static field.
		        				  context = null;
		        			  }
		        		  }
		        	  });
		          }
	      	}
	      	// Unregisters first so that the listener starts from a known state before it is
	      	// registered again at the fastest delay; this covers both a first call and a repeated
	      	// one.
	      	sensorMgr.unregisterListener(shakeListener);
	      	sensorMgr.registerListener(shakeListener, shakeSensor,
	      	SensorManager.SENSOR_DELAY_FASTEST);
	}
	/**
	 * 功能简述:获取屏幕的方向
	 * 返回类型:h表示横屏,v表示竖屏
	 */
public  	static String getPhoneDirect(Context cxt) {
		// Stays null when cxt is not an Activity, because the cast then throws and the Throwable
		// handler only prints the trace.
		String direct = null;
		try{
	        DisplayMetrics dm = new DisplayMetrics();  
	        ((Activity) cxt).getWindowManager().getDefaultDisplay().getMetrics(dm);  
	        int screenWidth = dm.widthPixels; // 获取屏幕分辨率宽度  
	        int screenHeigh = dm.heightPixels;  
	        
	        // Equal width and height count as portrait; for example, 1920x1080 gives "h" and
	        // 1080x1920 gives "v".
	        if(screenWidth>screenHeigh){
	        	direct = "h";
	        }else{
	        	direct = "v";
	        }
	       
		}catch (Throwable e) {
			e.printStackTrace();
		
		}
		return direct;
		
		
	}
	/**
	 * 功能简述:获取屏幕分辨率
	 */
public static String getScreen(Context mContext){
		
		String screen = "0";
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
	
		if (dm != null){
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			// The smaller side is always written first, so the result does not depend on
			// orientation; for example, both 1080x1920 and 1920x1080 give "1080*1920".
			if(width>height){
				screen = height+"*"+width;
			}else{
				screen = width+"*"+height;
			}	
		}
		return screen;
	}
/**
 * 功能简述:获取标示appv的参数
 */
	  public  static String getAppv(Context  context) {
	      String name = "";  
	      try {
	          ApplicationInfo infos = context.getPackageManager().getApplicationInfo(context.getPackageName(),   
	                  PackageManager.GET_META_DATA); 
	          // Reads the manifest meta-data entry "APPV". If the key is absent, getString yields
	          // null and null is returned. If the app has no meta-data bundle, the resulting
	          // exception is caught and "" is returned.
	          name = infos.metaData.getString("APPV");
	          if (null!=name) {
	        	  name = name.trim();
	        	
			}
	          
	      } catch (PackageManager.NameNotFoundException e) {
	    	  HLog.log("getAppv error ",e);
	      }catch(Exception ex){
	    	     HLog.log("app获取error ",ex);
	      }
		return name;  
	  }
	  /**
	   * 功能简述:获取标示开发者模式的参数
	   */
		  public  static String getDebug(Context  context) {
		      int name = 0;  
		      try {
		          ApplicationInfo infos = context.getPackageManager().getApplicationInfo(context.getPackageName(),   
		                  PackageManager.GET_META_DATA); 
		          // Bundle.getInt returns 0 for a missing key, so an absent "DEBUG" entry produces
		          // "0", the same as a missing package.
		          name = infos.metaData.getInt("DEBUG");
		      } catch (PackageManager.NameNotFoundException e) {
		    	  return name+"";
		      }catch(Exception e){
		    	  HLog.log("error ",e);
		      }
			return name+"";  
		  }
		  /**
		   * 功能简述:获取标示发送模式的参数
		   */
			  public  static String getSend(Context  context) {
			      int name = 0;  
			      try {
			          ApplicationInfo infos = context.getPackageManager().getApplicationInfo(context.getPackageName(),   
			                  PackageManager.GET_META_DATA); 
			          // Only a missing package is caught here; any other exception while reading
			          // "SEND_TYPE" reaches the caller.
			          if(infos==null){
			        	  return "";
			          }
			          name = infos.metaData.getInt("SEND_TYPE");
			      } catch (PackageManager.NameNotFoundException e) {
			    	  return name+"";
			      }
				return name+"";  
			  }
	  /**
	   * 功能简述:操作系统信息
	   */
 public  	static String getOsInfo(Context cxt) {
		String  os   =   android.os.Build.VERSION.RELEASE; 
		// The literal text "null" is treated like a missing value; for example, release "10" gives
		// "android10".
		if(null!=os&&!os.equalsIgnoreCase("null")){
			os = "android"+os;
		}else{
			os = "";
		}
		return os;
	}
	/**
	 * 功能简述:获取cpu的使用率
	 */
	public static  String getCurrentCpuFreq(Context cxt) {  
	    String result = "N/A";  
	    try {  
	        // Takes two snapshots of the aggregate first line of /proc/stat about 360 ms apart and
	        // returns the busy share of the elapsed jiffies as a whole percentage. Only an
	        // IOException leaves the result at "N/A".
	        RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");  
	                String load = reader.readLine();     
	                // That line starts with "cpu" followed by two spaces, so splitting on one
	                // space leaves an empty token at index 1. The counters therefore start at
	                // index 2 (user, nice, system), with idle at 5 and iowait, irq and softirq at
	                // 6 to 8.
	                String[] toks = load.split(" ");     
	                                long idle1 = Long.parseLong(toks[5]);   
	                                long cpu1   = Long.parseLong(toks[2])  + Long.parseLong(toks[3])   
	                                                + Long.parseLong(toks[4])  + Long.parseLong(toks[6])     
	                                                + Long.parseLong(toks[7])   + Long.parseLong(toks[8]);
	                                try   {   
	                                                Thread.sleep(360);   
	                                        }   catch(Exception e)   {}  
	     
	                                reader.seek(0);    
	                                 load = reader.readLine();   
	                                reader.close();   
	                                 toks = load.split(" ");     
	                                 long idle2 = Long.parseLong(toks[5]);   
	                                 long cpu2   = Long.parseLong(toks[2])  + Long.parseLong(toks[3])   
	                                                + Long.parseLong(toks[4])  + Long.parseLong(toks[6])     
	                                                + Long.parseLong(toks[7])   + Long.parseLong(toks[8]);   
	     
	                               // Worked example: cpu1=1000, idle1=3000, cpu2=1090, idle2=3270
	                               // gives 100*90/(4360-4000) = 9000/360, so "25". Integer
	                               // division truncates.
	                               result = Long.toString((100*(cpu2-cpu1))   / ((cpu2+idle2)-(cpu1+idle1)));
	      
        
	    } catch (IOException ex) {  
	    }  
	  
	    return result;  
	}
	/**
	 * 功能简述:获取剩余内存
	 */
	public static  String getMemoryInfo(Context cxt) {  
		  String result = "N/A"; 
		  ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
          ActivityManager activityManager = (ActivityManager) cxt
                          .getSystemService(Context.ACTIVITY_SERVICE);
          activityManager.getMemoryInfo(mi);
          // Bytes are converted to whole megabytes by truncating division; for example, 1610612736
          // bytes gives "1536".
          long availableMegs = mi.availMem / 1048576L;
          result = String.valueOf(availableMegs);
          return result;
	}
	
	public   static double getTotalRxBytes(Context cxt) {   
	    try{
	    	int uid= cxt.getApplicationContext().getApplicationInfo().uid;
	    	double l= 0;
	        // Counts bytes received by this app's uid only. The value is divided into whole KB as
	        // a long before widening to double, so 5000 bytes gives 4.0. UNSUPPORTED and any
	        // exception both give 0.
	        l= (TrafficStats.getUidRxBytes(uid)==TrafficStats.UNSUPPORTED ? 0:(TrafficStats.getUidRxBytes(uid)/1024));//转为KB
	    	return l;
	    	}catch(Exception ex){
	    		return 0;
	    	}
	       
	   }    
	
	public static   double getTotalTxBytes(Context cxt) {    
	
	    try{
	    	int uid= cxt.getApplicationContext().getApplicationInfo().uid;
	    		double l= 0;
	    		// Same conversion as the receive counter, applied to bytes sent by this uid.
	    		l= (TrafficStats.getUidTxBytes(uid)==TrafficStats.UNSUPPORTED ? 0:(TrafficStats.getUidTxBytes(uid)/1024));//转为KB
	    		return l;
	    	}catch(Exception ex){
	    		return 0;
	    	}
	}  
	
	/**
	 * 功能简述:android获取可用内存大小
	 */
	public static String getAvailMemory(Context cxt) {
			String vv ="";
			ActivityManager am = (ActivityManager)cxt.getSystemService(Context.ACTIVITY_SERVICE);  
			  ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
			  am.getMemoryInfo(mi);  
			 // Same computation as getMemoryInfo: available memory in truncated megabytes.
			 long v = mi.availMem / 1048576L;
			 vv= String.valueOf(v);
	     return vv;
	    }
	
	/**
	 * 功能简述:获取标示appkey的参数
	 */
	public static String getAppKey(Context cxt){
		String appkey = "";
		try {
            ApplicationInfo infos = cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(), 
                   PackageManager.GET_META_DATA);
            // A missing "APPKEY" stays null. A missing package leaves "" and is logged. Other
            // exceptions reach the caller.
            appkey = infos.metaData.getString("APPKEY");
            if (null!=appkey) {
            	appkey = appkey.trim();
			}else{
				appkey = null;
			}
        } catch (PackageManager.NameNotFoundException e) {
 	       HLog.log("getAppKey exception",e);
        }
		return appkey; 
	}
	/**
	 * 功能简述:获取标示渠道的参数
	 */
	public static String getAppChannel(Context cxt) {
		String channel = "-";
		try {
            ApplicationInfo infos = cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(), 
                   PackageManager.GET_META_DATA);
            channel = infos.metaData.getString("CHANNEL");
            if (null!=channel) {
            	channel = channel.trim();
			}
        } catch (PackageManager.NameNotFoundException e) {
        	 HLog.log("getAppChannel exception",e);
        }finally{
        	// Runs after both the normal and the caught path, so a missing key or the text "null"
        	// always becomes "-"; for example, " web " gives "web".
        	if(channel == null || channel.equalsIgnoreCase("null")){
        		channel = "-";
        	}
        }
		return channel;
	}
	/**
	 * 功能简述:获取网络信息
	 */
	 public static String getNetinfo(Context context){
         ConnectivityManager connectivityManager = (ConnectivityManager) 
        		 context.getSystemService(Context.CONNECTIVITY_SERVICE); 
         // With no active network, the type becomes "NULL", which falls through to the final
         // "NULL" return.
         NetworkInfo info = connectivityManager.getActiveNetworkInfo();
         String nett = "";
         if(info ==null){
        	 nett ="NULL";
         }else{
        	 nett = info.getTypeName();
         }
         // Only three outcomes exist. The mobile type names match case-insensitively and map to
         // "2_3G". "WIFI" must match exactly. Every other type, such as ethernet, reports "NULL".
         if (nett.equalsIgnoreCase("mobile")
                         || nett.equalsIgnoreCase("mobile_2")
                         || nett.equalsIgnoreCase("mobile_mms"))
                 return "2_3G";
         if (nett.equals("WIFI"))
                 return "WIFI";
         return "NULL";
	 }
	 /**
	  * 功能简述:获取基站信息
	  */
	 public static LocInfo getCellLocationInfo(Context context){
		  try {
		       TelephonyManager  mTelMan = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
               int cell_id = 0;
               int lac = 0;
               int type = mTelMan.getNetworkType();
               // CDMA locations carry a network id and base-station id, which are stored in the
               // lac and cell slots. Every other network type is treated as GSM.
               if (type == TelephonyManager.NETWORK_TYPE_CDMA) {
                      CdmaCellLocation location = (CdmaCellLocation) mTelMan
                                      .getCellLocation();
                      lac = location.getNetworkId();
                      cell_id = location.getBaseStationId();
               } else {
                      GsmCellLocation location = (GsmCellLocation) mTelMan
                                      .getCellLocation();
                      // A null GSM location leaves both ids at 0 instead of failing. A non-GSM
                      // location object on a non-CDMA network makes the cast throw, which is
                      // logged and turns into a null return.
                      if(null!=location){
                    	  cell_id = location.getCid();
                          lac = location.getLac();
                      }
               }
               LocInfo li = new LocInfo(lac,cell_id,"");
               li.setNetworktype(mTelMan.getNetworkType());
               return li;
		  } catch (Exception e) {
			  HLog.log("getCellLocationInfo error",e);
		  }
		  
		  return null;
	  }
	  
	  public static OperatorInfo getOperatorInfo(Context context) {
		  OperatorInfo oi =null;
		  try {

			  TelephonyManager mTelMan = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			  String operator = mTelMan.getNetworkOperator();
			  String mcc=null;
			  String mnc=null;
			  // The operator string is split into its first three digits (MCC) and the remainder
			  // (MNC); for example, "310260" gives "310" and "260". A string of three characters
			  // or fewer leaves both null, but an OperatorInfo is still returned.
			  if(operator!=null&&!operator.equalsIgnoreCase("null")&&operator.length()>3){
				  mcc = operator.substring(0, 3);
				  mnc = operator.substring(3);
			  }
		      // Stays null only if an exception was thrown and swallowed above; callers such as
		      // getStatitionInfo check for that.
		      oi = new OperatorInfo(mcc,mnc);
		  }catch(Exception e){
		  }
		  return oi;
	  }
	  
	  public static String getStatitionInfo(Context context){
		  OperatorInfo oi = getOperatorInfo(context);
		  LocInfo li = getCellLocationInfo(context);
		  // Builds a query-string fragment with all four keys always present. Any part whose
		  // source lookup returned null is left empty.
		  if(oi==null&&li==null){
			  return "&mcc=&mnc=&cid=&lac=";
		  }else if(oi==null){
			  return "&mcc="+"&mnc="+"&cid="+li.getCellId()+"&lac="+li.getLocationId();
		  }else if(li==null){
			  return "&mcc="+oi.getMcc()+"&mnc="+oi.getMnc()+"&cid="+"&lac=";
		  }else{
			  return "&mcc="+oi.getMcc()+"&mnc="+oi.getMnc()+"&cid="+li.getCellId()+"&lac="+li.getLocationId();
		  }
		  
	  }
	/**
	 * 功能简述:获取运营商
	 */
	public static String getNetAgent(Context context) {
		String ProvidersName ="";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			// Needs read-phone-state access. A thrown exception is printed and "" is returned. A
			// subscriber id whose prefix matches none of the listed ones also yields "".
			String IMSI = telephonyManager.getSubscriberId();
			if (IMSI == null) {
				return "";
			} else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				ProvidersName = "CMCC";
			} else if (IMSI.startsWith("46001")) {
				ProvidersName = "CUCC";
			} else if (IMSI.startsWith("46003")) {
				ProvidersName = "CTCC";
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return ProvidersName;
	}
	
}
