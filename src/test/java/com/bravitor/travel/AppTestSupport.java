package com.bravitor.travel;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.belratix.phonehm.stubs.TrackerServer;
import com.bravitor.travel.stubs.Backend;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** What the app's screens need around them under Robolectric: the stand-in servers, a phone online. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the backend and the tracker's server, and puts the phone on Wi-Fi with its SD card mounted. */
    public static void phoneOnline() throws Exception {
        Backend.start();
        TrackerServer.start();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the name a phone gives; Robolectric leaves it null
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(wifi);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * The phone online with fresh backend data and the device id given (null keeps Robolectric's),
     * and a session fetched as the splash screen does it, kept under loginData.
     */
    public static TourismApplication session(String imei) throws Exception {
        phoneOnline();
        Backend.reset();
        TourismApplication app = (TourismApplication) RuntimeEnvironment.getApplication();
        if (imei != null) {
            shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(imei);
        }
        app.getSESSIONID();
        waitFor(() -> app.getSharedPreferences("loginData", 0).getString("sessionid", null) != null);
        return app;
    }

    /** Runs the main looper until the condition holds (background tasks finish meanwhile), at most 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
