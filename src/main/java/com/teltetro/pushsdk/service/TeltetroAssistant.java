/*
 * Watchdog service that checks every ten seconds whether TeltetroService appears among the running
 * services. When it does not, it broadcasts ACTION_WAKE to its own package. The check reschedules
 * itself on a handler until the service is destroyed.
 */
package com.teltetro.pushsdk.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

/**
 * TeltetroService的守护服务：每10秒看一次TeltetroService是否在运行，不在时发广播唤醒应用
 * （TeltetroAssistantReceiver打开BlankActivity，应用启动后重新注册并启动推送服务）。
 */
public class TeltetroAssistant extends Service {
    public static final String ACTION_WAKE = "com.teltetro.action.assistant";
    private static final long CHECK_INTERVAL = 10 * 1000;

    /**
     * Created with the service on the main thread, so the checks run on the main looper.
     */
    private Handler handler = new Handler();

    private Runnable check = new Runnable() {
        @Override
        public void run() {
            if (!isPushServiceRunning()) {
                Intent wake = new Intent(ACTION_WAKE);
                wake.setPackage(getPackageName());
                sendBroadcast(wake);
            }
            // Reschedules itself after every run, whether or not a wake broadcast was sent.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing the pending check first keeps repeated start commands from stacking several
        // check loops.
        handler.removeCallbacks(check);
        check.run();
        // Asks the system to recreate the service after it is killed, which restarts the loop
        // through onStartCommand.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    private boolean isPushServiceRunning() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // Matches on the class name alone across all running services.
            if (TeltetroService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
