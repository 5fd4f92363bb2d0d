/*
 * Joins the hotspot named by SSID and then logs in to its portal. A broadcast receiver watches
 * Wi-Fi and network state; when the phone reaches that hotspot it sets the connected flag and
 * starts login on a worker thread. The worker fetches the probe page, follows a refresh link if
 * the page has no form, collects the form's hidden inputs, adds the account, and posts the form.
 * Each outcome is posted to the main thread for the listener. register must be called before any
 * of this can happen, and unregister must be paired with it.
 */
package com.teltetro.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.teltetro.pushsdk.network.HttpManager;
import com.teltetro.pushsdk.network.HttpParameters;
import com.teltetro.pushsdk.network.WeigayException;
import com.teltetro.pushsdk.service.WifiAdmin;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 连接CMCC热点并登录门户：加入热点，连上后取门户登录页，提交账号，
 * 每一步通过CMCCListener报告；登录成功后广播com.teltetro.action.cmcc_connected，
 * data为门户返回的页面（含下线表单）。
 */
public class CMCCConnector {
    private static final String TAG = "CMCCConnector";
    public static final String SSID = "CMCC";
    public static final String ACTION_CMCC_CONNECTED = "com.teltetro.action.cmcc_connected";

    /**
     * Callbacks always arrive on the main thread: the receiver runs there and login results are
     * posted through handler.
     */
    public interface CMCCListener {
        void onConnected(boolean connected);

        void onGotCMCCLoginPage();

        void onLoginSucceed();

        void onError(String errorStr);
    }

    private Context context;
    private WifiAdmin wifiAdmin;
    private CMCCListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());
    /** 已连上CMCC（登录进行中或已完成），断开后复位 */
    private boolean connected = false;

    /**
     * Runs on the main thread, so the connected flag is only read and written there.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Wi-Fi just turned on (not the state delivered on register): join CMCC
                if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_ENABLED
                        && !isInitialStickyBroadcast()) {
                    connectToCMCC();
                }
                return;
            }
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info == null) {
                return;
            }
            // The connected guard makes repeated CONNECTED broadcasts for the same link start
            // login once only; a DISCONNECTED while connected resets it so the next join logs in
            // again.
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                WifiInfo wifiInfo = wifiAdmin.getWifiInfo();
                // Quotes are stripped because getSSID can return the name wrapped in quotes, for
                // example "\"CMCC\"" becomes CMCC.
                if (!connected && wifiInfo != null && wifiInfo.getSSID() != null
                        && SSID.equals(wifiInfo.getSSID().replaceAll("\"", ""))) {
                    connected = true;
                    if (listener != null) {
                        listener.onConnected(true);
                    }
                    login();
                }
            } else if (info.getState() == NetworkInfo.State.DISCONNECTED && connected) {
                connected = false;
                if (listener != null) {
                    listener.onConnected(false);
                }
            }
        }
    };

    public CMCCConnector(Context context) {
        this.context = context;
        this.wifiAdmin = WifiAdmin.getInstance(context);
    }

    public void setListener(CMCCListener listener) {
        this.listener = listener;
    }

    /**
     * Both actions share one receiver: the Wi-Fi state action triggers the join, and the network
     * state action triggers login.
     */
    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }

    /** 加入CMCC热点，连上后由广播接着登录。 */
    public void connectToCMCC() {
        // When connectToConfigure returns false the listener hears onConnected(false) at once; on
        // success nothing is reported until the network broadcast arrives.
        if (!wifiAdmin.connectToConfigure(SSID, "") && listener != null) {
            listener.onConnected(false);
        }
    }

    private void login() {
        // Network calls cannot run on the main thread, so login runs on a new thread each time it
        // is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 未登录时，门户截下对任何网站的请求，回一个转到登录页的页面
                    String loginUrl = TeltetroPushSDK.PROBE_URL;
                    String page = HttpManager.openUrl(loginUrl, "GET", null, null, null, null, null);
                    Matcher refresh = Pattern.compile("url=(https?://[^\"]+)\"").matcher(page);
                    // The second fetch happens only when the first page has no form, so a probe
                    // that already lands on the login page is used directly.
                    if (page.indexOf("<form") == -1 && refresh.find()) {
                        loginUrl = refresh.group(1);
                        page = HttpManager.openUrl(loginUrl, "GET", null, null, null, null, null);
                    }
                    // Takes the first form tag's action attribute as the address to post to;
                    // without one, login ends with an error.
                    Matcher form = Pattern.compile("<form\\b[^>]*action=\"([^\"]+)\"").matcher(page);
                    if (!form.find()) {
                        report(false, "未找到CMCC登录页");
                        return;
                    }
                    String action = form.group(1);
                    report(true, null);

                    HttpParameters params = new HttpParameters();
                    // The two lookaheads capture name and value in either order within one input
                    // tag. An input lacking either attribute is skipped.
                    Matcher m = Pattern.compile("<input\\b(?=[^>]*name=\"([a-zA-Z0-9_]+)\")(?=[^>]*value=\"([^\"]*)\")[^>]+>")
                            .matcher(page);
                    while (m.find()) {
                        // HttpParameters sends values as given, so each value is URL-encoded here.
                        params.add(m.group(1), URLEncoder.encode(m.group(2), "UTF-8"));
                    }
                    // USER and PWD are added after the hidden inputs, so if the form already has
                    // fields with these names their values are replaced.
                    params.add("USER", URLEncoder.encode(TeltetroPushSDK.cmccUser, "UTF-8"));
                    params.add("PWD", URLEncoder.encode(TeltetroPushSDK.cmccPassword, "UTF-8"));
                    // The page that held the form is sent as the Referer.
                    final String ret = HttpManager.openUrl(action, "POST", params, null, loginUrl, null, null);
                    // Success is recognised only by this marker in the reply; any other page, even
                    // with status 200, is reported as a failure.
                    if (ret.indexOf("cmcccs|login_res") == -1) {
                        report(false, "CMCC登录失败");
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(ACTION_CMCC_CONNECTED);
                            // setPackage keeps the broadcast inside this app.
                            intent.setPackage(context.getPackageName());
                            intent.putExtra("data", ret);
                            context.sendBroadcast(intent);
                            if (listener != null) {
                                listener.onLoginSucceed();
                            }
                        }
                    });
                } catch (WeigayException e) {
                    Log.e(TAG, "login", e);
                    report(false, e.getMessage());
                } catch (java.io.UnsupportedEncodingException e) {
                    report(false, e.getMessage());
                }
            }
        }).start();
    }

    /** 在主线程报告：取到登录页，或出错。 */
    private void report(final boolean gotLoginPage, final String error) {
        // The listener is read when the posted task runs, so a listener set or cleared in the
        // meantime is the one that gets called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (gotLoginPage) {
                    listener.onGotCMCCLoginPage();
                } else {
                    listener.onError(error);
                }
            }
        });
    }
}
