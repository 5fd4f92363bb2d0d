/*
 * Exercises TeltetroService under Robolectric against the CmccPortalServer started before each
 * test. setUp resets the connection info on WifiAdmin's shared WifiManager and creates the service
 * from an intent whose action is the service's class name. tearDown restores the static
 * logoutDelay and destroys the service. The tests cover registration from MainActivity, a
 * notification raised from scan results, the logout scheduled after a login broadcast, and adding
 * a WEP network through WifiAdmin. The scan and joinCmcc helpers are static;
 * CmccConnectionActivityTest uses joinCmcc too.
 */
package com.teltetro.pushsdk.service;

import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.bravitor.travel.R;
import com.teltetro.pushsdk.CMCCConnector;
import com.teltetro.pushsdk.stub.CmccPortalServer;
import com.teltetro.zocomopushsdk.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class TeltetroServiceTest {
    private Application app;
    private Intent bindIntent;
    private ServiceController<TeltetroService> controller;
    private TeltetroService service;

    @Before
    public void setUp() throws Exception {
        CmccPortalServer.start();
        app = RuntimeEnvironment.getApplication();
        // WifiAdmin keeps its first WifiManager for the whole run: start each test not connected
        shadowOf(WifiAdmin.getInstance(app).getWifiManager()).setConnectionInfo(ShadowWifiInfo.newInstance());
        // The same intent creates the service here and, in appRegistersWithService, is the key
        // Robolectric matches bindService calls against.
        bindIntent = new Intent(app, TeltetroService.class).setAction(TeltetroService.class.getName());
        controller = Robolectric.buildService(TeltetroService.class, bindIntent).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        // This restores 15 minutes because cmccLoginSchedulesLogout sets this static to 100 ms,
        // and statics outlive a single test.
        TeltetroService.logoutDelay = 15 * 60 * 1000;
        controller.destroy();
    }

    /** The app registers (as MainActivity does); the service is started and keeps the app and its notification. */
    @Test
    public void appRegistersWithService() {
        // Robolectric answers a bindService for this intent with the created service's own binder,
        // so MainActivity's registration reaches the instance the test inspects.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindIntent,
                new ComponentName(app, TeltetroService.class), service.onBind(bindIntent));

        Robolectric.buildActivity(MainActivity.class).setup();
        // Idling the main looper delivers the bind callback and the registration made from it.
        shadowOf(Looper.getMainLooper()).idle();

        // MainActivity is expected to start the service as well as bind to it.
        assertEquals(TeltetroService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, service.registeredApps.size());
        TeltetroService.AppInfo info = service.registeredApps.get(0);
        assertEquals(app.getPackageName(), info.getPackageName());
        assertEquals("com.example.zocomosample.MainActivity", info.getActivityName());
        assertEquals("demo title", info.getNotificationTitle());
        assertEquals(R.drawable.ic_launcher, info.getIcon());
    }

    /** A scan seeing a CMCC hotspot pushes one notification opening the registered activity, once per interval. */
    @Test
    public void cmccHotspotInScanIsPushedOnce() throws Exception {
        // Registers through the AIDL stub as a client app would, naming the activity that the
        // notification is expected to open.
        IPushService.Stub.asInterface(service.onBind(bindIntent)).registerNotificationContent(app.getPackageName(),
                "com.bravitor.travel.activity.StartSrollActivity", "com.teltetro.zocomopushsdk.CmccConnectionActivity",
                "title", "content", R.drawable.ic_launcher);
        // The scan list has three entries, and the test expects exactly one notification, for
        // CMCC.
        shadowOf(WifiAdmin.getInstance(app).getWifiManager()).setScanResults(
                Arrays.asList(scan("ChinaNet", -40), scan("CMCC", -60), scan("CMCC-EDU", -95)));

        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("com.bravitor.travel.activity.StartSrollActivity", opens.getComponent().getClassName());
        assertEquals("CMCC", opens.getStringExtra("ssid"));

        // The notification bar is cleared, then the same scan is broadcast again. Nothing may be
        // posted, because the hotspot was pushed within the interval.
        nm.cancelAll();
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
    }

    /** The CMCC login's broadcast schedules the logout, which is posted to the portal. */
    @Test
    public void cmccLoginSchedulesLogout() throws Exception {
        // At 100 ms the logout runs while waitFor polls, instead of after 15 minutes.
        TeltetroService.logoutDelay = 100;
        CMCCConnector connector = new CMCCConnector(app);
        // The connector must be registered before joinCmcc sends the network-state broadcast, or
        // it would miss the login trigger.
        connector.register();
        joinCmcc(app);
        // The logout toast marks the end of the chain: login broadcast, delayed logout, portal
        // reply.
        waitFor(() -> ShadowToast.showedToast("CMCC登出成功"));
        connector.unregister();
        assertTrue(ShadowToast.showedToast("CMCC登出成功"));
    }

    /** A scanned WEP network with no saved configuration is added with its key. */
    @Test
    public void wepNetworkIsAddedWithItsKey() {
        WifiManager wm = WifiAdmin.getInstance(app).getWifiManager();
        ScanResult wep = scan("Home", -50);
        // This capabilities string marks the network as WEP; the scan helper alone gives an open
        // [ESS] network.
        wep.capabilities = "[WEP][ESS]";
        shadowOf(wm).setScanResults(Arrays.asList(wep));
        // No configuration for Home exists yet, so the new one is expected as the last entry of
        // the configured networks.
        WifiAdmin.getInstance(app).connectToConfigure("Home", "secret");
        WifiConfiguration added = wm.getConfiguredNetworks().get(wm.getConfiguredNetworks().size() - 1);
        // WifiConfiguration keeps ASCII SSIDs and WEP keys wrapped in double quotes.
        assertEquals("\"Home\"", added.SSID);
        assertEquals("\"secret\"", added.wepKeys[0]);
    }

    /**
     * Builds a ScanResult with open [ESS] capabilities; callers override capabilities where they
     * need another kind of network.
     */
    static ScanResult scan(String ssid, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.level = level;
        r.capabilities = "[ESS]";
        return r;
    }

    /** Wi-Fi reports a connection to the CMCC hotspot. */
    public static void joinCmcc(Context app) {
        // The connection info and the broadcast both carry the SSID CMCC, so code reading either
        // one sees the same network.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CMCC");
        shadowOf(WifiAdmin.getInstance(app).getWifiManager()).setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network).putExtra(WifiManager.EXTRA_WIFI_INFO, info));
        // Idling delivers the broadcast to registered receivers before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
