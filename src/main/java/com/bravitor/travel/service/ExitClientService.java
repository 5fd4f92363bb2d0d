/*
 * Reports a close event to the statistics endpoint when the client exits, then shuts the whole app
 * down. Creating the service starts one ClosedClientThread. That thread reads device and session
 * values from the "exit_info" preferences and makes one uncached GET. Whether or not the GET
 * succeeds, it then stops the service and calls TourismApplication.exitAll. onDestroy clears the
 * static flag and interrupts the thread if it is still referenced.
 */
package com.bravitor.travel.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.api.util.Caller;

/**
 * 退出客户端时，调用统计接口：关闭
 */
public class ExitClientService extends Service {

    /**
     * Static, so all instances share it. It is set true on create and false on destroy, and the
     * thread only logs it.
     */
    private static boolean isClosedTrue = true;
    /**
     * The base URL is read when the service is constructed.
     */
    private String closeUrl = TourismGetApiImpl.getGET_API();
    // 关闭客户端时，调用统计接口的线程
    private ClosedClientThread closedClientThread = null;

    @Override
    public IBinder onBind(Intent arg0) {

        // Binding is not supported, so the service only works when started.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("ExitClientService", "onCreate");
        isClosedTrue = true;
        // Starts at most one thread per service instance.
        if (null == closedClientThread) {
            closedClientThread = new ClosedClientThread();
            closedClientThread.start();
        }

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("ExitClientService", "ClosedClientThread onDestroy ");
        if (closedClientThread != null) {
            isClosedTrue = false;
            closedClientThread.interrupt();
            closedClientThread = null;
        }

        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    // 关闭客户端时，调用统计接口线程
    public class ClosedClientThread extends Thread {
        public ClosedClientThread() {
        }

        public void run() {
            String result = null;
            Log.i("ExitClientService", "ClosedClientThread isClosedTrue "
                    + isClosedTrue);
            SharedPreferences sharedPreferences = getSharedPreferences(
                    "exit_info", 0);
            // Each value is "0" when its key is absent, so the URL can always be built.
            String imei = sharedPreferences.getString("imei", "0");
            String pagecode = sharedPreferences.getString("pageCode", "0");
            String sessionId = sharedPreferences.getString("sessionId", "0");
            String apnType = sharedPreferences.getString("apnType", "0");
            String pixel = sharedPreferences.getString("pixel", "0");
            String uaType = sharedPreferences.getString("uaType", "0");

            Log.i("ExitClientService", "pagecode:" + pagecode + "---imei:"
                    + imei + "----sessionId:" + sessionId);
            try {
                // Example: with nothing stored, the query becomes
                // imei=0&sessionId=0&code=0&apnType=0&pixel=0&uaType=0 after the base plus
                // service/datacount/close.action.
                String url = closeUrl + "service/datacount/close.action?imei="
                        + imei + "&sessionId=" + sessionId + "&code="
                        + pagecode + "&apnType=" + apnType + "&pixel=" + pixel
                        + "&uaType=" + uaType;
                // A failure is caught and result stays null, which is then logged.
                result = Caller.doNoCacheGet(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("ExitClientService", "关闭客户端统计提交结果result：" + result);
            Log.i("ExitClientService", "ClosedClientThread exitAll ");

            // stopSelf leads to onDestroy, which interrupts this same thread; exitAll still runs
            // on the next line.
            stopSelf();
            TourismApplication.exitAll();
        }

    }
}
