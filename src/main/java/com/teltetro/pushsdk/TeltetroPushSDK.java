/*
 * Entry point through which an app uses the push service. registerApp starts TeltetroService and
 * binds to it. registerNotification stores the notification details, and sendNotificationContent
 * passes them over once both the binding and the details are present. The call can come from
 * onServiceConnected or from registerNotification, so the two may happen in either order.
 * unregisterApp drops the binding and the proxy.
 */
package com.teltetro.pushsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.teltetro.pushsdk.service.IPushService;
import com.teltetro.pushsdk.service.TeltetroService;

/**
 * 应用接入推送SDK的入口：registerApp启动并绑定TeltetroService，registerNotification把应用
 * 要推送的通知交给服务，unregisterApp解除绑定。
 */
public class TeltetroPushSDK {
    private static final String TAG = "TeltetroPushSDK";

    /** 探测网络/找CMCC门户的地址（原为http://m5.baidu.com），默认指向本机的门户替身。 */
    public static final String PROBE_URL = System.getProperty("push.probe.url", "http://127.0.0.1:18082/");
    /** 登录CMCC门户用的账号。 */
    public static String cmccUser = System.getProperty("push.cmcc.user", "13800000000");
    /**
     * These are public and non-final, so code elsewhere can replace the account after startup.
     */
    public static String cmccPassword = System.getProperty("push.cmcc.password", "cmcc1234");

    private static TeltetroPushSDK instance;

    private Context context;
    private IPushService pushService;
    private boolean bound = false;

    private String activityName;
    private String cmccActivityName;
    private String title;
    private String content;
    private int icon;

    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls get the
     * same object.
     */
    public static synchronized TeltetroPushSDK getInstance() {
        if (instance == null) {
            instance = new TeltetroPushSDK();
        }
        return instance;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            pushService = IPushService.Stub.asInterface(service);
            // Delivers details registered before the service connected.
            sendNotificationContent();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            pushService = null;
        }
    };

    public void registerApp(Context ctx) {
        // Registering a second time first unbinds the earlier connection, so one connection is
        // never bound twice.
        if (bound) {
            unregisterApp(context);
        }
        // The application context is kept where available, so the binding does not hold on to an
        // activity.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        Intent intent = new Intent(context, TeltetroService.class);
        intent.setAction(TeltetroService.class.getName());
        // The service is started as well as bound, so it can keep running after unbindService.
        context.startService(intent);
        // bound records whether bindService succeeded, and unregisterApp unbinds only in that
        // case.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void registerNotification(String activityName, String cmccActivityName, String title, String content, int icon) {
        this.activityName = activityName;
        this.cmccActivityName = cmccActivityName;
        this.title = title;
        this.content = content;
        this.icon = icon;
        sendNotificationContent();
    }

    public void unregisterApp(Context ctx) {
        if (bound && context != null) {
            context.unbindService(connection);
        }
        bound = false;
        pushService = null;
    }

    private void sendNotificationContent() {
        // With no service yet, or no notification registered, nothing is sent; the other of the
        // two callers sends it later.
        if (pushService == null || activityName == null) {
            return;
        }
        try {
            pushService.registerNotificationContent(context.getPackageName(), activityName, cmccActivityName, title, content, icon);
        } catch (RemoteException e) {
            Log.e(TAG, "registerNotificationContent failed", e);
        }
    }
}
