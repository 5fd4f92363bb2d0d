/*
 * Sets up the process at startup and then serves as a shared hub for the session id, the login
 * info, device facts and usage statistics. onCreate must run first: it stores the instance and the
 * "loginData" preferences, which getSESSIONID reads on every call. getSESSIONID may start one
 * auto-login task for a stored id, or a background fetch of a new id; the fetch writes its result
 * back to SESSIONID and to the preferences. Each statistics method builds a query from IMEI,
 * SESSIONID, phone number, account, apnType, pixel and uaType, and sends it through Caller. The
 * flags isAutoLogin and isToGetSession keep these background tasks from being started twice.
 */
package com.bravitor.travel;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.bravitor.travel.DB.MsgDB;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.MapFile;
import com.bravitor.travel.api.ResultLoginInfo;
import com.bravitor.travel.api.SIMCardInfo;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.api.util.Caller;
import com.bravitor.travel.api.util.RequestCache;
import com.bravitor.travel.util.ImageCache;
import com.bravitor.travel.util.NetworkUntil;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.util.PushSharePreference;
import com.teltetro.pushsdk.TeltetroPushSDK;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Application入口类
 */
public class TourismApplication extends FrontiaApplication {
    /**
     * Passed to BMapManager.init in onCreate; if the map SDK later reports permission error 300,
     * MyGeneralListener clears m_bKeyRight.
     */
    public static final String mStrKey = "YOUR_BAIDU_MAP_KEY";
    public static boolean isOpen = true;

    /**
     * Base URL for the page and client statistics. Callers append an action path with its query,
     * such as "start.action?...", so the query must not begin with a slash.
     */
    private static final String TOURURL = TourismGetApiImpl.getGET_API()
            + "service/datacount/";
    
    /**
     * Endpoint for push statistics; pushOpen appends a query that begins with "?".
     */
    private static final String PUSHTOURURL = TourismGetApiImpl.getGET_API()
    		+ "service/push/pushLog.action"; // 推送统计
    
    /**
     * Assigned in onCreate, so it holds the application object the system created.
     */
    private static TourismApplication instance;
    public static BMapManager mBMapMan = null;
    private static MapFile mapFile = null;

    /**
     * Static and shared by every statistics URL. It is set from preferences in getSESSIONID, set
     * by GetSessionIDTask, and cleared by exitAll. While it is null, string concatenation puts the
     * text "null" into the URLs.
     */
    private static String SESSIONID = null;
    public static String TAG = "Tourism";
    private ImageCache mImageCache; // 图片缓存
    private RequestCache mRequestCache; // 接口缓存
    private NotificationManager mNotificationManager; // 消息通知服务
    private MsgDB mMsgDB;
    
    /**
     * Static and updated in place by setLoginInfo and valueTransform, so any holder of this
     * reference sees later logins.
     */
    private static LoginInfo loginPersionInfo = new LoginInfo();
    
    /**
     * Keeps its earlier value when no network is available, because getNetWorkType writes it only
     * when an active network exists.
     */
    private int apnType = -1; // 判断网络类型。 	1=cmnet 2=cmwap 3=3G 4=2G 5=wifi -1=失败
    
    /**
     * Holds "width*height" as built by getMartix, or null if reading the display metrics failed.
     */
    private String pixel; // 设置手机显示分辨率的大小
    private String uaType = "1"; 
    /**
     * Set to true before the first auto-login and never set back to false, so auto-login runs at
     * most once for this application object.
     */
    private boolean isAutoLogin = false;
    /**
     * Subtype codes compared against NetworkInfo.getSubtype(); they equal the platform's
     * TelephonyManager network-type numbers named in the switch below.
     */
    private final int LT2G = 1;
    private final int YD2G = 2;
    private final int LT3G_2 = 3;
    private final int DX2G = 4;
    private final int DX3G = 5;
    private final int DX3G_2 = 6;
    private final int LT3G = 8;
    private final int DX3G_3 = 12;

    public TourismApplication() {
    }

    /**
     * Returns the id currently held in preferences, not the result of any task it starts. Those
     * tasks finish later on the main thread, so the first call with nothing stored returns null.
     */
    public String getSESSIONID() {
    	String sessionId = null;
    	// The id is re-read from preferences on every call, so a value cleared by exitAll comes
    	// back here while the stored copy remains.
    	SESSIONID = loginSharePreference.getString("sessionid", null);
        if (SESSIONID != null && isAutoLogin == false) {
			ArrayList<NameValuePair> pNameValuePair = new ArrayList<NameValuePair>();
			pNameValuePair.add(new BasicNameValuePair("sessionId", SESSIONID));
			// Set before execute: the task's own request reads getSESSIONID again and would start a
			// second auto-login.
			isAutoLogin = true;
			new AutoLoginTask().execute(pNameValuePair);
        }
        
        // isToGetSession stays true while a fetch is in flight, so repeated calls do not start
        // more fetches. The task resets it when it finishes.
        if(SESSIONID == null && isToGetSession == false) {
        	try{
        		// When offline it returns before setting the flag, so a later call will try the
        		// fetch again.
        		if(NetworkUntil.isNetworkAvailable(this)){
                	GetSessionIDTask getSessionIDTask = new GetSessionIDTask();
    	        	isToGetSession = true;
    	            getSessionIDTask.execute();
                } else {
                	return SESSIONID;
                }
            	
                // 判断网络类型
                try {
                    // Network type and screen size are refreshed along with the fetch. Their
                    // failures are swallowed so they cannot abort the session request.
                    getNetWorkType();
                } catch (Exception e) {
                }

                // 判断手机分辨率
                try {
                    pixel = getMartix();
                } catch (Exception e) {

                }
        	} catch(Exception e) {
        		e.printStackTrace();
        		isToGetSession = false;
        		return SESSIONID;
        	}
        }
        
        sessionId = SESSIONID;
        return sessionId;
    }
    
    /**
     * Maps the active connection to apnType: type 0 is mobile and type 1 is Wi-Fi. For example,
     * mobile with subtype 2 (EDGE) gives 4; if the extra info is then "cmwap", the checks after
     * the switch override it to 2.
     */
    private void getNetWorkType() {
        ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            switch (networkInfo.getType()) {
                case 0: // mobile network
                    switch (networkInfo.getSubtype()) {
                        case LT2G: // GPRS
                            apnType = 4;
                            break;
                        case YD2G: // EDGE
                            apnType = 4;
                            break;
                        case LT3G_2: // UMTS
                            apnType = 3;
                            break;
                        case DX3G: // EVDO_0
                            apnType = 3;
                            break;
                        case DX3G_2: // EVDO_A
                            apnType = 3;
                            break;
                        case DX2G: // CDMA
                            apnType = 4;
                            break;
                        case LT3G: // HSDPA
                            apnType = 3;
                            break;
                        case DX3G_3: // EVDO_B
                            apnType = 3;
                            break;
                        // Any other mobile subtype, for example 13, is reported as 3.
                        default:
                            apnType = 3;
                            break;
                    }
                    // These APN checks run after the subtype switch, so an APN name of "cmnet" or
                    // "cmwap" takes precedence over the generation.
                    if (networkInfo != null && "cmnet".equals(networkInfo.getExtraInfo())) {
                        apnType = 1;
                    }
                    if (networkInfo != null && "cmwap".equals(networkInfo.getExtraInfo())) {
                        apnType = 2;
                    }
                    break;
                case 1: // WiFi
                    apnType = 5;
                    break;
                // Any other connection type, such as Ethernet, is reported as -1.
                default:
                    apnType = -1;
                    break;
            }
        }
    }
    
    // 获取手机像素
    private String getMartix() {
    	// For a 720-pixel-wide, 1280-pixel-high display this returns "720*1280". It returns null
    	// on any exception.
    	String pixelSize = null;
    	try {
	    	DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
	    	int screenWidth = dm.widthPixels;
	    	int screenHeight = dm.heightPixels;
	    	
	    	pixelSize = screenWidth + "*" + screenHeight;
    	} catch(Exception e) {
    		
    	}
    	
    	return pixelSize;
    }
    

    // 获取IMEI号
    private String imei = null;

    /**
     * Reads the IMEI into the shared login info only while that field is null. After a failure it
     * stays null, so the read is tried again on the next call.
     */
    public LoginInfo getLoginInfo() {
    	try {
    		if (loginPersionInfo.getImei() == null) {
    			TelephonyManager phoneMgr = (TelephonyManager) getApplicationContext()
    					.getSystemService(Context.TELEPHONY_SERVICE);
    			String imei = phoneMgr.getDeviceId();
    			loginPersionInfo.setImei(imei);
    			Log.i("bai", "获取到imei号是： " + imei);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return loginPersionInfo;
    }

    /**
     * Returns the object stored by onCreate. While the MapFile holds no entries, each call asks it
     * to load its XML on the caller's thread.
     */
    public static TourismApplication getInstance() {
        if (instance == null) {
            instance = new TourismApplication();
        }
		if (mapFile == null)
			mapFile = MapFile.getInstance(instance.getApplicationContext());
		if (mapFile.size() == 0)
			mapFile.getDataFromXml();
        return instance;
    }

    // 消息通知服务
    public NotificationManager getNotificationManager() {
        // Created on first use and reused after that.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    // 消息历史记录 ， 数据库存取
    public synchronized MsgDB getMessageDB() {
        if (mMsgDB == null) {
            mMsgDB = new MsgDB(this);
        }
        return mMsgDB;
    }
    
	// 推送存储用户行为Preference
    private static final String SP_FILE_NAME = "push_msg_sp";
	private PushSharePreference pushSP;
	/**
	 * Synchronized lazy creation, so every caller gets the same preference wrapper over the
	 * "push_msg_sp" file.
	 */
	public synchronized PushSharePreference getPushSharePreference(){
		if(pushSP == null){
			pushSP = new PushSharePreference(TourismApplication.this, SP_FILE_NAME);
		}
		return pushSP;
	}

    /**
     * Cached separately from the IMEI in loginPersionInfo. A null or empty value is fetched again
     * on the next call.
     */
    public String getImei() {
        try {
            if (imei == null || "".equals(imei)) {
                TelephonyManager phoneMgr = (TelephonyManager) getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
                imei = phoneMgr.getDeviceId();
                Log.i(TAG, "imei :" + imei);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    // 获取手机号
    private String PHONENUMBER = "";
    /**
     * Builds a new SIMCardInfo on each call and strips a leading "+86": "+8612345678901" becomes
     * "12345678901". A number shorter than three characters makes substring throw; that is caught,
     * and the number is returned unstripped.
     */
    public String getPhoneNumber() {
        SIMCardInfo simCardInfo = new SIMCardInfo(getApplicationContext());
        try {
            PHONENUMBER = simCardInfo.getNativePhoneNumber();
            if (PHONENUMBER != null && !"".equals(PHONENUMBER))
                if ("+86".equals(PHONENUMBER.substring(0, 3)))
                    PHONENUMBER = PHONENUMBER.substring(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return PHONENUMBER;
    }

    public MapFile getMapFile() {
        return mapFile;
    }

    /**
     * Sends the query to TOURURL and returns the response body, or null if any exception occurs.
     */
    public String doNoCacheGet(String query) {
        String data = null;
        try {
            Log.i("===========>", "统计：" + TOURURL + query);
            data = Caller.doNoCacheGet(TOURURL + query);
            Log.i("===========>", "统计返回值：" + data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;

    }
    
    // 推送统计
    public String doNoCachePushGet(String query) {
        // Goes through Caller.doGet against PUSHTOURURL. A WSError or any other exception leaves
        // the result null.
        String data = null;
        try {
            Log.i("===========>", "推送统计：" + TOURURL + query);
            data = Caller.doGet(PUSHTOURURL + query);
            Log.i("===========>", "推送统计返回值：" + data);
        } catch (WSError e) {
			e.printStackTrace();
		} catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
    
    // 获取ImageCache
    public ImageCache getImageCache() {
        return mImageCache;
    }

    private SharedPreferences loginSharePreference;

    // 打开或关闭页面接口统计
    public void openOrClosePage(String pageCoding, boolean isOpen) {
        try {
            String imei = getImei();
            String phone = Uri.encode(getPhoneNumber());
            String result = "";
            if (isOpen == true) {
                result = doNoCacheGet("start.action?imei=" + imei + "&sessionId="
                                      + SESSIONID + "&phoneNumber=" + phone + "&code="
                                      + pageCoding + "&account="
                                      + Uri.encode(loginPersionInfo.getLoginAccount())
                                      + "&apnType=" + apnType + "&pixel=" + pixel + "&uaType=" + uaType);
                Log.i(TAG, "result的值" + result);
                // This log line uses the unencoded account, so it can differ from the URL that was
                // actually sent.
                Log.i(TAG, "result的值" + "start.action?imei=" + imei + "&sessionId="
                      + SESSIONID + "&phoneNumber=" + phone + "&code="
                      + pageCoding + "&account="
                      + loginPersionInfo.getLoginAccount()
                      + "&apnType=" + apnType + "&pixel=" + pixel + "&uaType=" + uaType);
            } else {
                result = doNoCacheGet("leave.action?imei=" + imei + "&sessionId="
                                      + SESSIONID + "&phoneNumber=" + phone + "&code="
                                      + pageCoding + "&account="
                                      + Uri.encode(loginPersionInfo.getLoginAccount()) + "&apnType="
                                      + apnType + "&pixel=" + pixel + "&uaType=" + uaType);
                Log.i(TAG, "result的值" + "leave.action?imei=" + imei + "&sessionId="
                      + SESSIONID + "&phoneNumber=" + phone + "&code="
                      + pageCoding + "&account="
                      + loginPersionInfo.getLoginAccount() + "&apnType="
                      + apnType + "&pixel=" + pixel + "&uaType=" + uaType);
            }
            Log.i(TAG, "页面打开或关闭统计提交结果result:" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    // 推送打开统计接口
    public void pushOpen(String msgId) {
        try {
            String imei = getImei();
            // 手机号
            String phone = Uri.encode(getPhoneNumber());
            String result = "";
            result = doNoCachePushGet("?imei=" + imei + "&sessionId="
            		+ SESSIONID + "&phone=" + phone + "&id="
                    + msgId + "&account="
                    + Uri.encode(loginPersionInfo.getLoginAccount())
                    + "&apnType=" + apnType + "&pixel=" + pixel + "&uaType=" + uaType);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打开或关闭页面接口统计
    public void openOrClosePage(String pageCoding, String pageName, boolean isOpen) {
        try {
            String imei = getImei();
            String phone = Uri.encode(getPhoneNumber());
            String result = "";
            if (isOpen == true) {
                result = doNoCacheGet("start.action?imei=" + imei + "&sessionId="
                                      + SESSIONID + "&phoneNumber=" + phone + "&code="
                                      + pageCoding + "&pageName="
                                      + pageName + "&account="
                                      + Uri.encode(loginPersionInfo.getLoginAccount())
                                      + "&apnType=" + apnType + "&pixel=" + pixel + "&uaType=" + uaType);
                Log.i(TAG, "result的值" + result);
            } else {
                result = doNoCacheGet("leave.action?imei=" + imei + "&sessionId="
                                      + SESSIONID + "&phoneNumber=" + phone + "&code="
                                      + pageCoding + "&pageName="
                                      + pageName + "&account="
                                      + Uri.encode(loginPersionInfo.getLoginAccount())
                                      + "&apnType=" + apnType + "&pixel=" + pixel + "&uaType=" + uaType);
            }
            Log.i(TAG, "页面打开或关闭统计提交结果result:" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 打开客户端 接口统计
    public void openClient(boolean isOpen) {
        String result = null;
        String phone = Uri.encode(getPhoneNumber());
        if (isOpen) {
            result = doNoCacheGet("open.action?imei=" + getImei() + "&sessionId="
                                  +SESSIONID + "&phoneNumber=" + phone  + "&account="
                                  + Uri.encode(loginPersionInfo.getLoginAccount())
                                  + "&apnType=" + apnType + "&pixel=" + pixel + "&uaType=" + uaType);
        } else {
            Log.i(TAG, "还没有打开客户端");
        }
        Log.i("bai", "&phoneNumber=" + phone);
        Log.i("openClient", "打开客户端统计提交结果result：" + result);
    }

    // 关闭客户端 接口统计
    public void closedClient(String pageCoding, boolean isclosed) {
        String result = null;
        String phone = Uri.encode(getPhoneNumber());
        if (isclosed) {
            result = doNoCacheGet("close.action?imei=" + getImei() + "&sessionId="
                                  +SESSIONID + "&phoneNumber=" + phone + "&code=" + pageCoding + "&account="
                                  + Uri.encode(loginPersionInfo.getLoginAccount())
                                  + "&apnType=" + apnType + "&pixel=" + pixel + "&uaType=" + uaType);
        } else {
            Log.i(TAG, "还没有关闭客户端");
        }
        Log.i("openClient", "关闭客户端统计提交结果result：" + result);
    }

    // 安装客户端接口统计
    public void installClient(boolean isInstall) {
        String result = null;
        if (isInstall) {
            result = doNoCacheGet("install.action?imei=" + getImei() + "&sessionId="
                                  +SESSIONID + "&phoneNumber=" + Uri.encode(getPhoneNumber()) + "&account="
                                  + Uri.encode(loginPersionInfo.getLoginAccount())
                                  + "&apnType=" + apnType + "&pixel=" + pixel + "&uaType=" + uaType);
        } else {
            Log.i(TAG, "没有安装客户端");
        }
        Log.i("openClient", "安装客户端统计提交结果result：" + result);
    }

    // 升级客户端接口统计
    public void upDateClient(boolean isupDate) {
        String result = null;
        if (isupDate) {
            result = doNoCacheGet("update.action?imei=" + getImei() + "&sessionId="
                                  +SESSIONID + "&phoneNumber=" + Uri.encode(getPhoneNumber())+ "&account="
                                  + Uri.encode(loginPersionInfo.getLoginAccount())
                                  + "&apnType=" + apnType + "&pixel=" + pixel + "&uaType=" + uaType);
        } else {
            Log.i(TAG, "没有升级客户端");
        }
        Log.i("openClient", "升级客户端统计提交结果result：" + result);
    }

    // 用户信息解析转移
    public void valueTransform(LoginInfo returnLoginInfo, LoginInfo loginInfo) {
        returnLoginInfo.setLoginAccount(loginInfo.getLoginAccount());
        returnLoginInfo.setLoginState(loginInfo.isLoginState());
        returnLoginInfo.setPersonName(loginInfo.getPersonName());
        returnLoginInfo.setPlaceCity(loginInfo.getPlaceCity());
        returnLoginInfo.setUserface(loginInfo.getUserface());
    }

    /**
     * Copies the same five fields into the static shared login info, so holders of that object see
     * the new login.
     */
    public void setLoginInfo(LoginInfo loginInfo) {
        loginPersionInfo.setLoginAccount(loginInfo.getLoginAccount());
        loginPersionInfo.setLoginState(loginInfo.isLoginState());
        loginPersionInfo.setPersonName(loginInfo.getPersonName());
        loginPersionInfo.setPlaceCity(loginInfo.getPlaceCity());
        loginPersionInfo.setUserface(loginInfo.getUserface());
    }


    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

		loginSharePreference = PublicUtil.getSharedPreferences("loginData", instance);
        // The returned value is discarded.
        loginSharePreference.getString("sessionid", null);

        // 初始化百度地图
        mBMapMan = new BMapManager(this);
        boolean isSuccess = mBMapMan.init(mStrKey, new MyGeneralListener());
        if (isSuccess) {
            // The location notify interval is set only when map initialization succeeded.
            mBMapMan.getLocationManager().setNotifyInternal(10, 5);
        }
        // 判断手机分辨率
        pixel = getMartix();

        // 判断网络类型
        getNetWorkType();

        // ImageCache
        mImageCache = new ImageCache();
        // 接口缓存
        mRequestCache = new RequestCache();
        Caller.setRequestCache(mRequestCache);
        TeltetroPushSDK.getInstance().registerApp(this);
        TeltetroPushSDK.getInstance().registerNotification(
        													"com.bravitor.travel.activity.StartSrollActivity", 
        													"com.teltetro.zocomopushsdk.CmccConnectionActivity", 
        													"山西旅游温馨提示", 
        													"山西旅游欢迎您，点击获取更多旅游资讯。", 
        													R.drawable.ic_launcher);
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        if (mBMapMan != null) {
            mBMapMan.destroy();
            mBMapMan = null;
        }

        TeltetroPushSDK.getInstance().unregisterApp(this);
        
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        // 低内存的时候执行
        super.onLowMemory();
    }
    
    /**
     * Activities registered for exit() to finish.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    public void addActivity(Activity activity) {
    	// A duplicate registration finishes the activity being passed in instead of adding it
    	// again.
    	if(activity != null && activityList != null && !activityList.contains(activity)) {
    		activityList.add(activity);
    	}else if(activity != null && activityList != null && activityList.contains(activity)){
    		activity.finish();
    	}
    }
    
    public List<Activity> getActivitys() {
    	return activityList;
    }
    
    /**
     * Starts the service for the "com.dh.EXIT_SERVICE" action, then finishes every registered
     * activity.
     */
    public void exit() {
       Log.i("ExitClientService", "exit");
       Intent serviceIntent = new Intent();
       serviceIntent.setAction("com.dh.EXIT_SERVICE");
       // A service intent must name its package (Android 5+), else startService throws.
       serviceIntent.setPackage(getPackageName());
       startService(serviceIntent);
       for (Activity activity : activityList) {
           activity.finish();
       }
    }
    
    /**
     * Clears only the in-memory id; the copy in preferences remains, and getSESSIONID reloads it.
     */
    public static void exitAll(){
    	SESSIONID = null;
    }

    /**
     * Fetches a new session id in the background and stores it on the main thread.
     */
    private class GetSessionIDTask extends AsyncTask<String, WSError, String>{

		@Override
		protected String doInBackground(String... params) {
			Log.i("bai", "start to get SessionID");
			TourismGetApi server = new TourismGetApiImpl();
			String sission = null;
			try {
				sission = server.getSessionId();
			} catch (JSONException e) {
				e.printStackTrace();
				// The flag is reset here, and again in onPostExecute, which receives null.
				isToGetSession = false;
			} catch (WSError e) {
				e.printStackTrace();
				isToGetSession = false;
			}
			return sission;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i("bai", " get SessionID end " + (result != null));
			// commit writes synchronously, so the next getSESSIONID read finds the new id. A null
			// result clears SESSIONID.
			if(result != null) {
				SESSIONID = result;
				SharedPreferences.Editor editor = loginSharePreference.edit();
				editor.putString("sessionid", result);
				editor.commit();
				isToGetSession = false;
			} else {
				SESSIONID = null;
				isToGetSession = false;
			}
			super.onPostExecute(result);
		}
    	
    }
    
    /**
     * Starts true and is set to false only when the map SDK reports permission error 300.
     */
    boolean m_bKeyRight = true;
    public class MyGeneralListener implements MKGeneralListener {
        @Override
        public void onGetNetworkState(int iError) {
            Log.d("MyGeneralListener", "onGetNetworkState error is " + iError);
            Toast.makeText(TourismApplication.getInstance().getApplicationContext(), "您的网络出错啦！", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onGetPermissionState(int iError) {
            Log.d("MyGeneralListener", "onGetPermissionState error is " + iError);
            // Only code 300 marks the key as wrong; any other code is just logged.
            if (iError == 300) {
                // 授权Key错误：
                Toast.makeText(TourismApplication.getInstance().getApplicationContext(), "请在BMapApiDemoApp.java文件输入正确的授权Key！", Toast.LENGTH_LONG).show();
                TourismApplication.getInstance().m_bKeyRight = false;
            }
        }
    }

    /**
     * @return MKGeneralListener
     */
    public MKGeneralListener MyGeneralListener() {
        // Returns a new listener on each call.
        return new MyGeneralListener();
    }

    public int getApnType() {
        return apnType;
    }

    public String getPixel() {
        return pixel;
    }

    public String getUaType() {
        return uaType;
    }
    
	/**
	 * Set before each session fetch starts and cleared when it ends, whether it succeeded or
	 * failed.
	 */
	private boolean isToGetSession = false;
	
	private ArrayList<NameValuePair> mNameValuePair = null;
	
	
	// 自动登陆
	private class AutoLoginTask
			extends
			AsyncTask<ArrayList<NameValuePair>, WSError, ResultLoginInfo> {
		
		/**
		 * Keeps the last non-null auto-login result.
		 */
		private ResultLoginInfo resultLoginInfo = null;

		@Override
		protected ResultLoginInfo doInBackground(
				ArrayList<NameValuePair>... params) {
			// If an exception occurs, info stays the freshly constructed object, so onPostExecute
			// receives a non-null value.
			TourismGetApi server = new TourismGetApiImpl();
			ResultLoginInfo info = new ResultLoginInfo();
			try {
				info = server.autoLogin(params[0]);
			} catch (WSError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(ResultLoginInfo result) {
			if (result != null) {
				try {
					resultLoginInfo = result;
					// A result of "-1" starts a new session fetch. If that fetch succeeds, it
					// replaces both SESSIONID and the stored id.
					if(result.getResult() !=null && result.getResult().equals("-1")) {
						GetSessionIDTask getSessionIDTask = new GetSessionIDTask();
			        	isToGetSession = true;
			            getSessionIDTask.execute();
					} else if(result.getResult() !=null && result.getResult().equals("1")) {
						// A result of "1" copies the returned user fields into the shared login
						// info, marks the user as logged in in the push preferences, and resets
						// the push counters.
						valueTransform(loginPersionInfo, resultLoginInfo.getLoginInfo());
						getInstance().getPushSharePreference().setIsLogin(true);
						
						showCount = 0;
			            pShowTime = 0;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			super.onPostExecute(result);
		}
	}	
	
	// 推送统计   弹出次数 时间
	public static int showCount = 0;
	public static long pShowTime = 0;
}
