/*
 * Watches Wi-Fi broadcasts in a long-running service and posts notifications for client apps when
 * the native rules select a nearby network for them. One main-thread receiver dispatches by
 * action. Scan results are filtered and handed to the JNI bridge, and each SSID it returns flows
 * through showNotification, findAppInfo and postNotification. Connection changes update the SSID
 * fields and the record lists. Apps register over the binder, which assigns each its notification
 * ID. A 10-second alarm reprobes connectivity, restarts the assistant service and saves native
 * push data, which onCreate restores; a portal-login broadcast is parsed into logout parameters
 * that a timer posts later.
 */
package com.teltetro.pushsdk.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.teltetro.pushsdk.TeltetroPushSDK;
import com.teltetro.pushsdk.jni.TeltetroJNI;
import com.teltetro.pushsdk.network.HttpManager;
import com.teltetro.pushsdk.network.HttpParameters;
import com.teltetro.pushsdk.network.WeigayException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TeltetroService extends Service {
    public final String logTag = "NativeService";
    
    /**
     * Actions of the two repeating alarms set in onCreate: the first arrives every 2 seconds and
     * only logs, the second every 10 seconds and drives the probe, assistant check and save.
     */
    public final String alarmAction = "com.teltetro.service.NativeService.ALARM_ACTION";
    public final String alarmAction10 = "com.teltetro.service.NativeService.ALARM_ACTION10";
    
    /**
     * Broadcast when the user dismisses a posted notification; the receiver then drops that ID
     * from activeNotificationIds, so a later post for the same app may alert again.
     */
    private final String deleteIntentAction = "com.teltetro.service.NativeService.DELETE_INTENT_ACTION";
    
    TeltetroJNI teltetroJni;
    WifiAdmin wifiAdmin;
    
    /**
     * Filled and emptied within a single scanResultsAvaiable call, so it holds nothing between
     * scan broadcasts.
     */
    private ArrayList<ScanResult> scanResults = new ArrayList<ScanResult>();
    
    /**
     * Set on a prefix-matching connection and reset to empty on every disconnect.
     */
    private String currentSsid = "";
    private int connectAttempts = 0;
    private String lastConnectedSsid = "";
    private String previousSsid = "";
    private long disconnectTime = 0;
    private long lastTime = 0;
    
    /**
     * Each app newly registered through the binder takes the current value and advances it, so the
     * first app gets 100 and the second 101; these stay clear of ID 10 used by
     * CancelNotificationTask.
     */
    int nextNotificationId = 100;
    
    /**
     * Set while Wi-Fi reports ENABLING and cleared when ENABLED arrives.
     */
    private boolean wifiEnabling = false;
    
    /**
     * Timestamped push and connection records, appended by addPushRecord; showNotification prunes
     * entries older than 20 minutes when the native side refuses a push, and getLastPushedSSID
     * reads the newest per SSID.
     */
    private ArrayList<SSIDInfo> pushRecords = new ArrayList<TeltetroService.SSIDInfo>();
    /**
     * Connect and disconnect events in arrival order; entries are only ever appended.
     */
    private ArrayList<WifiConnectedInfo> connectedWifiRecords = new ArrayList<TeltetroService.WifiConnectedInfo>();
    
    /**
     * Keyed by SSID; an SSID's entry is dropped once a push for it goes through.
     */
    private HashMap<String, SSIDInfo> waitingSsids = new HashMap<String, SSIDInfo>();
    
    /**
     * Left empty, this prefix lets startsWith in handleConnectChange accept every SSID.
     */
    private String targetSsidPrefix = "";
    
    /**
     * Guarded by synchronizing on the list itself, because binder registration runs on binder
     * threads while findAppInfo runs on the main thread.
     */
    List<AppInfo> registeredApps = new ArrayList<TeltetroService.AppInfo>();
        
    /**
     * Runs on the main thread, since it is registered without a handler. RSSI_CHANGED_ACTION is in
     * the filter but matches no branch, so it is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(alarmAction)) {
                Log.e(logTag, "alarm+++++++");
            } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                handleConnectChange(intent);
            } else if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // 扫描结果
                scanResultsAvaiable(intent);
            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // wifi状态（开关）
                wifiStatusNotification(intent);
            } else if (intent.getAction().equals("com.teltetro.action.cmcc_connected")) {
                // The data extra carries the portal page HTML; the logout task reads logoutUrl and
                // logoutParams only when it fires after logoutDelay.
                String data = intent.getExtras().getString("data");
                parseLogoutParams(data);
                scheduleLogout(intent);
            } else if (intent.getAction().equals(alarmAction10)) {
                // The three steps run every 10 seconds: a background connectivity probe, a restart
                // of the assistant service if it is absent, and persisting the native push data.
                startNetworkCheck();
                ensureAssistantRunning();
                saveData();
            } else if (intent.getAction().equals(deleteIntentAction)) {
                cancelNotification(intent);
            } else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
                Log.e(logTag, "\u6b63\u5728\u5173\u51e0\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b\uff0b ");
                // The flag keeps the DISABLED handler from clearing native push records as Wi-Fi
                // goes down during power-off; data is saved here only while Wi-Fi is not yet
                // disabled.
                shuttingDown = true;
                if (wifiAdmin.getWifiManager().getWifiState() != WifiManager.WIFI_STATE_DISABLED) {
                    saveData();
                }
            }
        }
    };
    
    
    private boolean cmccFound = false;
    String logoutUrl = "";
    HttpParameters logoutParams;
    Handler handler = new Handler();
    
    
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(logTag, "TeltetroService onCreate+++ ");
        // The native bridge and WifiAdmin must exist before the receiver is registered, because
        // its branches use both.
        teltetroJni = new TeltetroJNI();
        wifiAdmin = WifiAdmin.getInstance(this);
        
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        
        // The first connectivity probe runs on its own thread; its result lands in
        // networkAvailable.
        startNetworkCheck();
                
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(alarmAction);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction("com.teltetro.action.cmcc_connected");
        filter.addAction(alarmAction10);
        filter.addAction(deleteIntentAction);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        // Only senders holding the push permission (this app, and the system) reach it.
        registerReceiver(receiver, filter, com.teltetro.zocomopushsdk.Manifest.permission.push, null);
        
        // The alarms wake the device and broadcast the actions the receiver listens for; request
        // codes 0 and 1 keep the two PendingIntents distinct and must match the ones cancelled in
        // onDestroy.
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(alarmAction);
        PendingIntent pextent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, (int) (SystemClock.elapsedRealtime() + 5 * 1000), 2000, pextent); // 5秒后开始，每2秒一次
        
        intent = new Intent();
        intent.setAction(alarmAction10);
        PendingIntent pextent10 = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, (int) (SystemClock.elapsedRealtime() + 10 * 1000), 10 * 1000, pextent10); // 10秒后开始，每10秒检查一次
        // onCreate and the receiver share the main thread, so no alarm-driven saveData can run
        // before this restore finishes.
        loadData();
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        // Binding succeeds only when the intent's action equals this class's fully qualified name;
        // any other intent gets null.
        return TeltetroService.class.getName().equals(intent.getAction()) ? binder : null;
    }
    
    /*
     * 停止服务时清除所有资源
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Cancelling needs a PendingIntent equal to the one scheduled, meaning the same request
        // code and an intent with the same action, which these rebuild.
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(alarmAction), PendingIntent.FLAG_UPDATE_CURRENT));
        am.cancel(PendingIntent.getBroadcast(getApplicationContext(), 1, new Intent(alarmAction10), PendingIntent.FLAG_UPDATE_CURRENT));
        this.unregisterReceiver(receiver);
        saveData();
        Log.e(logTag, "TeltetroService ++onDestory ");
        super.onDestroy();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_STICKY, startId);
    }
    
    /**
     * Runs for every Wi-Fi network state broadcast; only DISCONNECTED and CONNECTED change state,
     * and other states such as CONNECTING pass through untouched.
     */
    public void handleConnectChange(Intent intent) {
        WifiInfo wifiInfo = (WifiInfo) intent.getExtras().get(WifiManager.EXTRA_WIFI_INFO);
        NetworkInfo info = (NetworkInfo) intent.getExtras().get(WifiManager.EXTRA_NETWORK_INFO);
        Log.e(logTag, "wifi connection state changed ++++++++++++++++++++++++++++++++++++++++++ ");
        if (info.getState() == NetworkInfo.State.DISCONNECTED) {
            // The SSID being left moves to previousSsid and is logged as a disconnect; it is empty
            // if no matching connection was recorded before.
            previousSsid = currentSsid;
            currentSsid = "";
            connectAttempts = 0;
            disconnectTime = System.currentTimeMillis();
            addDisconnectedWifi(previousSsid);
            Log.d(logTag, "Wifi disconnected!");
            networkAvailable = false;
        } else if (info.getState() == NetworkInfo.State.CONNECTED) {
            // The platform reports SSIDs wrapped in double quotes, so "Home" is compared and
            // stored as Home.
            if (wifiInfo != null && wifiInfo.getSSID() != null && wifiInfo.getSSID().replaceAll("\"", "").startsWith(targetSsidPrefix)) {
                lastConnectedSsid = wifiInfo.getSSID().replaceAll("\"", "");
                currentSsid = lastConnectedSsid;
                // A connection is also stored as a pushed record, so getLastPushedSSID sees it.
                addPushRecord(lastConnectedSsid, wifiInfo.getRssi(), true);
                addConnectedWifi(lastConnectedSsid, wifiInfo.getRssi());
            }
            // The probe runs on every CONNECTED state, whether or not the SSID matched the prefix.
            startNetworkCheck();
            
            Log.d(logTag, "Wifi connected!");
        }
    }
    
    /**
     * Rebuilds the native candidate list from a fresh scan. Both the Java and native lists are
     * cleared first, then only non-empty SSIDs that pass checkRule with a level above -90 dBm are
     * kept: one at -85 is kept and one at -92 dropped. cmccFound is set from every entry,
     * including filtered ones.
     */
    public void scanResultsAvaiable(Intent intent) {
        Log.i(logTag, "scanResultsAvaiable");
        scanResults.clear();
        teltetroJni.clearScanResult();
        cmccFound = false;
        // When the platform returns null, nothing is notified and the native list stays empty.
        if (wifiAdmin.wifiManager.getScanResults() != null) {
            List<ScanResult> tmpScanResults = wifiAdmin.wifiManager.getScanResults();
            for (int i = 0; i < tmpScanResults.size(); i++) {
                ScanResult scanResult = tmpScanResults.get(i);
                String ssid = scanResult.SSID.replaceAll("\"", "");
                if (!ssid.equals("")) {
                    
                    if (teltetroJni.checkRule(ssid)) {
                        if (scanResult.level > -90) {
                            scanResults.add(scanResult);
                            teltetroJni.addScanResult(ssid, scanResult.level);
                        }
                    }
                }
                
                if (ssid.equals("CMCC")) {
                    cmccFound = true;
                }
            }
            
            // The native side picks which kept candidates may be pushed; each returned SSID is
            // matched back to its ScanResult to supply the level, and an SSID with no match is
            // skipped.
            ArrayList<String> availableSSIDs = teltetroJni.handleScanResultsAvaiable();
            
            for (String ssid : availableSSIDs) {
                Log.d(logTag, "avaiable ssid " + ssid);
                
                // check available
                for (ScanResult scanResult : scanResults) {
                    if (scanResult.SSID.replaceAll("\"", "").equals(ssid)) {
                        showNotification(ssid, scanResult.level, cmccFound);
                        break;
                    }
                }
            }
                        
            for (String ssid : notifiedApps.keySet()) {
                boolean exists = false;
           
                for (ScanResult scanResult : scanResults) {
                    if (ssid.equals(scanResult.SSID.replaceAll("\"", ""))) {
                        exists = true;
                        break;
                    }
                }
            }
        }
        scanResults.clear();
    }
    
    /**
     * The live state is read from WifiManager; the network-info extra is only logged, and the null
     * check covers its absence.
     */
    public void wifiStatusNotification(Intent intent) {
        NetworkInfo info = (NetworkInfo) intent.getExtras().get(WifiManager.EXTRA_NETWORK_INFO);
        if (info != null) {
            Log.i(logTag, "network info " + info.getExtraInfo() + ",state:" + info.getReason() + ",state:" + info.getState());
        }
        int wifiStatus = wifiAdmin.getWifiManager().getWifiState();
        if (wifiStatus == WifiManager.WIFI_STATE_ENABLED) {
            Log.e(logTag, "wifi enabled ++++++++++++++++++++++++++++++++++++++++++ ");
            if (wifiEnabling) {
                wifiEnabling = false;
            }
        } else if (wifiStatus == WifiManager.WIFI_STATE_ENABLING) {
            wifiEnabling = true;
        } else if (wifiStatus == WifiManager.WIFI_STATE_DISABLED) {
            Log.e(logTag, "wifi disabled ++++++++++++++++++++++++++++++++++++++++++ ");
            // Skipped during shutdown so the records just saved by the shutdown branch are not
            // cleared.
            if (!shuttingDown) {
                teltetroJni.clearPushRecords();
            }
        }
    }
    
    /**
     * Package-visible; CancelNotificationTask reads it from the same package.
     */
    NotificationManager notificationManager;
    
    
    /**
     * Passing Integer.valueOf selects List.remove(Object), removing the ID value; a raw int would
     * remove by index instead. A missing extra reads as 0.
     */
    final void cancelNotification(Intent intent) {
        int notificationID = intent.getExtras().getInt("notificationID");
        activeNotificationIds.remove(Integer.valueOf(notificationID));
    }
    
    /**
     * Posts under the app's own notification ID, so a later push for another SSID replaces the
     * app's earlier notification in place. Nothing is posted for a null app or an icon of 0.
     */
    private void postNotification(AppInfo appInfo, String ssid, int level) {
        if (appInfo != null && appInfo.getIcon() != 0) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            
            builder.setSmallIcon(appInfo.getIcon());
            builder.setContentTitle(appInfo.getNotificationTitle());
            builder.setContentText(appInfo.getNotificationContent());
            // The notification plays sound and vibration only when the SSID is not marked pushed
            // natively and this ID is not already tracked as shown.
            boolean has = false;
            for (int i : activeNotificationIds) {
                if (i == appInfo.getNotificationId()) {
                    has = true;
                    break;
                }
            }
            Log.e(logTag, "exists notification " + has);
            if (!teltetroJni.isPushed(ssid) && !has) {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            }
            
            builder.setAutoCancel(true);
            
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(appInfo.getPackageName(), appInfo.getActivityName());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("ssid", ssid);
            intent.setComponent(componentName);
            
            TaskStackBuilder stackBuilder = TaskStackBuilder.from(this);
            stackBuilder.addNextIntent(intent);
            
            long currentTime = System.currentTimeMillis();
            // The time, cut to its low 32 bits, serves as request code so each post gets its own
            // PendingIntent instead of FLAG_UPDATE_CURRENT overwriting the ssid extra of an
            // earlier one.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent((int) currentTime, PendingIntent.FLAG_UPDATE_CURRENT);
            
            builder.setContentIntent(resultPendingIntent);
            Intent deleteIntent = new Intent();
            deleteIntent.setAction(deleteIntentAction);
            deleteIntent.putExtra("ssid", ssid);
            deleteIntent.putExtra("notificationID", appInfo.getNotificationId());
            // Dismissal broadcasts the private delete action with the notification ID, which the
            // receiver routes to cancelNotification.
            PendingIntent pendingIntentDelete = PendingIntent.getBroadcast(this, (int) currentTime, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setDeleteIntent(pendingIntentDelete);
            
            Notification n = builder.getNotification();
            notificationManager.notify(appInfo.getNotificationId(), n);
            // The ID is tracked once; reposting an ID already shown adds no duplicate.
            if (!has) {
                activeNotificationIds.add(Integer.valueOf(appInfo.getNotificationId()));
            }
            
            // Reported after the isPushed check above, so that check reflects only earlier pushes.
            teltetroJni.pushedSSID(ssid);
        }
    }
    
    /**
     * Skips the SSID the device is currently on. Otherwise, when the native side allows a push at
     * this level, it posts for the owning app and records the push in notifiedApps, pushRecords
     * and native state; when refused, it prunes stale push records.
     */
    public void showNotification(String ssid, int level, boolean cmccFound) {
        if (ssid != null) {
            WifiAdmin wifiAdmin = WifiAdmin.getInstance(this);
            WifiInfo wifiInfo = wifiAdmin.getWifiInfo();
            
            if (wifiInfo != null) {
                if (wifiInfo.getSSID() != null && wifiInfo.getSSID().replaceAll("\"", "").equals(ssid)) { // current connecting
                    return;
                }
            }
            
            long now = System.currentTimeMillis();
            if (teltetroJni.canPushSSID(ssid, level)) {
                waitingSsids.remove(ssid);
                
                AppInfo app = findAppInfo(ssid);
                postNotification(app, ssid, level);
                notifiedApps.put(ssid, app);
                
                addPushRecord(ssid, level, true);
                teltetroJni.addPushedSSID(ssid, level);
            } else {
                ArrayList<Integer> removeIndexes = new ArrayList<Integer>();
                for (int i = 0; i < pushRecords.size(); i++) {
                    // 20 * 60 * 1000 is 1,200,000 ms: a record 21 minutes old is removed, one 19
                    // minutes old kept.
                    if (now - pushRecords.get(i).lastPushTime > 20 * 60 * 1000) {
                        removeIndexes.add(i);
                    }
                }
                // 从后往前删除，避免下标错位
                for (int i = removeIndexes.size() - 1; i >= 0; i--) {
                    // intValue selects remove(int index); passing the Integer would call
                    // remove(Object) and match no record.
                    pushRecords.remove(removeIndexes.get(i).intValue());
                }
            }
        }
    }
    
    
    public SSIDInfo getLastWaittingSSID(String ssid) {
        return waitingSsids.get(ssid);
    }
    
    /**
     * Keeps the matching record with the greatest lastPushTime; since the comparison is strict,
     * the earlier list entry wins a tie, and null comes back when no record matches.
     */
    public SSIDInfo getLastPushedSSID(String ssid) {
        SSIDInfo pushed = null;
        for (SSIDInfo tmp : pushRecords) {
            if (tmp.ssid.equals(ssid)) {
                if (pushed == null || (pushed != null && pushed.lastPushTime < tmp.lastPushTime)) {
                    pushed = tmp;
                }
            }
        }
        return pushed;
    }
    
    /**
     * Registration data for one client app as given to registerNotificationContent, plus the
     * notification ID the service assigns to it.
     */
    class AppInfo {
        private String packageName;
        private String activityName;
        private String notificationTitle;
        private String notificationContent;
        private int notificationId;
        private int icon;
        
        private int requestCode;

        private String cmccActivityName;
        
        public String getPackageName() {
            return packageName;
        }
        
        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
        
        public String getActivityName() {
            return activityName;
        }
        
        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }
        
        public String getNotificationTitle() {
            return notificationTitle;
        }
        
        public void setNotificationTitle(String notificationTitle) {
            this.notificationTitle = notificationTitle;
        }
        
        public String getNotificationContent() {
            return notificationContent;
        }
        
        public void setNotificationContent(String notificationContent) {
            this.notificationContent = notificationContent;
        }
        
        public int getNotificationId() {
            return notificationId;
        }
        
        public void setNotificationId(int notificationId) {
            this.notificationId = notificationId;
        }
        
        public int getIcon() {
            return icon;
        }
        
        public void setIcon(int icon) {
            this.icon = icon;
        }
        
        public int getRequestCode() {
            return requestCode;
        }
        
        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        public String getCmccActivityName() {
            return cmccActivityName;
        }

        public void setCmccActivityName(String cmccActivityName) {
            this.cmccActivityName = cmccActivityName;
        }
    }
    
    /**
     * Last app notified per SSID; the value is null when no registered app owned the SSID.
     */
    private HashMap<String, AppInfo> notifiedApps = new HashMap<String, AppInfo>();
    /**
     * IDs of notifications currently shown: added on first post, removed by the delete broadcast.
     */
    private List<Integer> activeNotificationIds = new ArrayList<Integer>();
    
    /**
     * Holds the one pending logout; scheduleLogout cancels any earlier timer, so only the latest
     * login's logout fires.
     */
    private Timer pushTimer;
    /** setting: logout 15 minutes after the CMCC login */
    static long logoutDelay = Long.getLong("push.logout.delay", 15 * 60 * 1000);
    
    /**
     * After logoutDelay ms the timer thread starts a worker that POSTs the parsed parameters to
     * logoutUrl. The outcome is shown as a toast posted through handler, which was created with
     * the service on the main thread, because a toast needs a Looper thread.
     */
    protected void scheduleLogout(Intent intent) {
        if (pushTimer != null) {
            pushTimer.cancel();
            pushTimer = null;
        }
        
        pushTimer = new Timer();
        pushTimer.schedule(new TimerTask() {
            
            @Override
            public void run() {
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Read once into locals, so the request and the identity check in finally
                        // use the same values.
                        final String url = logoutUrl;
                        final HttpParameters params = logoutParams;
                        // Nothing is sent when no action URL was parsed or the parameters were
                        // already cleared.
                        if (!url.equals("") && params != null) {
                            try {
                                String ret = HttpManager.openUrl(url, "POST", params, null, null, null, null);
                                Log.e("", ret + "");
                                // A response containing cmcccs|offline_res is the only success
                                // case; a null or any other body takes the failure toast.
                                if (ret == null || ret.indexOf("cmcccs|offline_res") == -1) { // failed
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(TeltetroService.this, "CMCC登出错误", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else { // success
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(TeltetroService.this, "CMCC登出成功", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (WeigayException e) { // exps
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(TeltetroService.this, "CMCC登出异常", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } finally {
                                // Clears the stored logout only if no newer parse replaced
                                // logoutParams while the request ran, so a fresh login's
                                // parameters survive.
                                if (logoutParams == params) {
                                    logoutUrl = "";
                                    logoutParams = null;
                                }
                            }
                        }
                    }
                }).start();
            }
        }, logoutDelay);
    }
    
    /**
     * Builds the logout form from the portal HTML, replacing logoutParams at once; logoutUrl
     * changes only if an https action is found, otherwise it keeps its previous value.
     */
    public void parseLogoutParams(String data) {
        logoutParams = new HttpParameters();
        // Both lookaheads start right after <input, so attribute order does not matter: <input
        // type="hidden" value="x" name="a_1"> yields a_1=x. Tags lacking either attribute, or with
        // a name outside letters, digits and underscore, are skipped.
        Pattern p = Pattern.compile("<input\\b(?=[^>]*name=\"([a-zA-Z0-9_]+)\")(?=[^>]*value=\"([^\"]*)\")[^>]+>");
        Matcher m = p.matcher(data);
        
        while (m.find()) {
            String key = m.group(1);
            String value = m.group(2);
            logoutParams.add(key, "" + value);
        }
        // The LOGOUT action is added after the page's own fields.
        logoutParams.add("actiontype", "LOGOUT");
        // The one-argument URLEncoder.encode uses the platform default charset; the encoded value
        // is added under the same WLANDIG key.
        if (logoutParams.getValue("WLANDIG") != null) {
            logoutParams.add("WLANDIG", URLEncoder.encode(logoutParams.getValue("WLANDIG")));
        }
        
        // Only the first https action URL in the page is taken, and it must not end in punctuation
        // such as a period or comma.
        p = Pattern.compile("action=\"(https://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])\"");
        m = p.matcher(data);
        if (m.find()) {
            logoutUrl = m.group(1);
        }
        
        Log.e("MainActivity", "logoutUrl=" + logoutUrl);
        Log.e("MainActivity", "parameters=" + logoutParams.size());
    }
    
    
    
    /************************************ wifi connected **********************/
    public class WifiConnectedInfo {
        /**
         * One connect or disconnect event; timestamp is wall-clock milliseconds.
         */
        public String ssid;
        public int rssi;
        public int state;
        
        public long timestamp;
    }
    
    public void addConnectedWifi(String ssid, int rssi) {
        WifiConnectedInfo info = new WifiConnectedInfo();
        info.ssid = ssid;
        info.rssi = rssi;
        info.state = 0; // 0 - connect 1 - disconnect
        info.timestamp = System.currentTimeMillis();
        connectedWifiRecords.add(info);
    }
    
    /**
     * Disconnects store rssi 0 because no signal is read for them.
     */
    public void addDisconnectedWifi(String ssid) {
        WifiConnectedInfo info = new WifiConnectedInfo();
        info.ssid = ssid;
        info.rssi = 0;
        info.state = 1; // 0 - connect 1 - disconnect
        info.timestamp = System.currentTimeMillis();
        connectedWifiRecords.add(info);
    }
    
    /************************************ push record **********************/
    public class SSIDInfo {
        public String ssid;
        public int rssi;
        public int state;
        /**
         * Wall-clock ms set by addPushRecord; it drives the 20-minute pruning and the
         * newest-record choice in getLastPushedSSID.
         */
        public long lastPushTime;
        public boolean pushed;
        
        @Override
        public String toString() {
            return "ssid:" + ssid + ",rssi:" + rssi + ",lastPushTime:" + lastPushTime + ",pushed:" + pushed + ",state:" + state;
        }
    }
    
    /**
     * Appends instead of updating, so one SSID can build up several records.
     */
    public void addPushRecord(String ssid, int rssi, boolean pushed) {
        long lastPushTime = System.currentTimeMillis();
        SSIDInfo info = new SSIDInfo();
        info.ssid = ssid;
        info.rssi = rssi;
        info.pushed = pushed;
        info.lastPushTime = lastPushTime;
        pushRecords.add(info);
    }
    
    /**
     * The native side names the package that owns the SSID, which is then looked up among
     * registered apps under the list lock; the result is null when the native side returns null or
     * that package never registered.
     */
    private AppInfo findAppInfo(String ssid) {
        String findPkgName = null;
        AppInfo findApp = null;
        findPkgName = teltetroJni.appInfo(ssid);
        if (findPkgName != null) {
            synchronized (registeredApps) {
            for (AppInfo appInfo : registeredApps) {
                if (findPkgName.equals(appInfo.getPackageName())) {
                    findApp = appInfo;
                    break;
                }
            }
            }
        }
        return findApp;
    }
    
    /**
     * Written by probe worker threads and by the disconnect handler; starts true before the first
     * probe completes.
     */
    private boolean networkAvailable = true;
    
    private Timer timer;
    
    /**
     * Each call starts a new thread because the blocking HTTP probe cannot run on the main thread,
     * where the receiver calls this.
     */
    final void startNetworkCheck() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                isNetworkAvailable();
            }
        }).start();
    }
    
    /**
     * Any HTTP response, whatever its status code, counts as reachable; only a protocol or I/O
     * failure, including either timeout, marks the network unavailable.
     */
    public void isNetworkAvailable() {
        HttpGet httpGet = new HttpGet(TeltetroPushSDK.PROBE_URL); // the probed address is a setting
        // 建一连接对象
        HttpParams httpParam = new BasicHttpParams();
        // 设置连接连接时间(如果连接时间内无反映则不继续请求)
        HttpConnectionParams.setConnectionTimeout(httpParam, 3000);
        // 设置连接超时时间(如果连接超时则不继续请求)
        HttpConnectionParams.setSoTimeout(httpParam, 5000);
        // 建一Http客户端
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParam);
        // The connection manager is shut down in every outcome so the probe's socket is released.
        try {
            // 执行
            httpClient.execute(httpGet);
            networkAvailable = true;
        } catch (ClientProtocolException e) {
            
            // 请求协议错误
            networkAvailable = false;
        } catch (IOException e) {
            // IO错误
            networkAvailable = false;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }
    
    /**
     * Runs every 10 seconds from the alarm, so a stopped assistant is started again on a later
     * tick.
     */
    protected void ensureAssistantRunning() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = am.getRunningServices(Integer.MAX_VALUE);
        boolean running = isServiceRunning(runningServiceInfos, "com.teltetro.pushsdk.service.TeltetroAssistant");
        System.out.println("服务是否开启======>" + running);
        if (!running) {
            Intent startAssistantService = new Intent(this, TeltetroAssistant.class);
            startService(startAssistantService);
        }
    }
    
    /**
     * Compares class names only, ignoring the package part of each ComponentName; an empty list
     * gives false.
     */
    private boolean isServiceRunning(List<ActivityManager.RunningServiceInfo> servicesList, String className) {
        boolean isRunning = false;
        for (int i = 0; i < servicesList.size(); i++) {
            if (className.equals(servicesList.get(i).service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
    
    /**
     * Set by the shutdown broadcast; nothing in this class resets it.
     */
    boolean shuttingDown = false;
    
    /**
     * Mirrors the native pushed-data list into SharedPreferences as a string set, where duplicate
     * strings collapse to one. commit writes synchronously, so at shutdown the data is on disk
     * before the receiver returns.
     */
    final void saveData() {
        ArrayList<String> arr = teltetroJni.pushedData();
        if (arr.size() != 0) {
            SharedPreferences sp = this.getSharedPreferences("pushSDK", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            Set<String> set = new HashSet<String>();
            for (String str : arr) {
                Log.e(logTag, "saveDAta  " + str);
                set.add(str);
            }
            editor.putStringSet("data", set);
            editor.commit();
        } else {
            // An empty list removes the key rather than storing an empty set, so loadData then
            // sees null.
            this.getSharedPreferences("pushSDK", MODE_PRIVATE).edit().remove("data").commit();
        }
    }
    
    /**
     * Feeds each stored entry back to the native side after the service starts.
     */
    private void loadData() {
        SharedPreferences sp = this.getSharedPreferences("pushSDK", MODE_PRIVATE);
        Set<String> values = sp.getStringSet("data", null);
        if (values != null) {
            for (String str : values) {
                Log.e(logTag, "data " + str);
                // An entry must split into exactly three parts, a string, an int and a long such
                // as Cafe;-60;12345; a string containing ';' gives more parts and is skipped,
                // while a non-numeric number throws NumberFormatException out of onCreate.
                String[] arrayStr = str.split(";");
                if (arrayStr.length == 3) {
                    teltetroJni.loadPushedData(arrayStr[0], Integer.parseInt(arrayStr[1]), Long.parseLong(arrayStr[2]));
                }
            }
        }
        
    }
    
    
    /**
     * Each client call runs on a binder thread.
     */
    private IPushService.Stub binder = new IPushService.Stub() {
        @Override
        public boolean registerNotificationContent(String packageName, String activityName, String cmccActivityName, String notificationTitle, String notificationContent,
                int iconRes) { 
            
            String appType = "SX-LY";
            // One hard-coded package is registered natively as type teltetro, every other package
            // as SX-LY.
            if (packageName.equals("com.teltetro.customer")) {
                appType = "teltetro";
            }
            // A native refusal returns false before anything is stored on the Java side.
            boolean success = teltetroJni.registerApp(packageName, activityName, appType);
            
            if (!success) {
                return false;
            }
            
            // A package already present keeps its first registration: later calls with new titles
            // or icons change nothing but still return true.
            synchronized (registeredApps) {
            boolean exists = false;
            for (AppInfo appInfo : registeredApps) {
                if (appInfo.getPackageName().equals(packageName)) {
                    exists = true;
                    break;
                }
            }
            
            if (!exists) {
                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(packageName);
                appInfo.setActivityName(activityName);
                appInfo.setNotificationTitle(notificationTitle);
                appInfo.setNotificationContent(notificationContent);
                appInfo.setIcon(iconRes);
                // The counter is read and advanced inside the lock, so concurrent registrations
                // get distinct IDs.
                appInfo.setNotificationId(nextNotificationId);
                appInfo.setCmccActivityName(cmccActivityName);
                nextNotificationId++;
                
                registeredApps.add(appInfo);
            }
            }
            return true;
        }
    };
    
    
}
