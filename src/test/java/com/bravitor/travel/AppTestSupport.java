package com.bravitor.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belratix.phonehm.stubs.TrackerServer;
import com.bravitor.travel.activity.ActivitySignIn;
import com.bravitor.travel.stubs.Backend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the app's screens need around them under Robolectric: the stand-in servers, a phone online,
 * and the steps many tests take the same way (waiting, typing, opening the next screen, signing in).
 */
public final class AppTestSupport {
    /** A user of stubs/data/backend.json (王晋). */
    public static final String PHONE = "13800000001", PWD = "123456";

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

    /** The last request the backend stand-in got at the path; fails if there was none. */
    public static JSONObject last(String path) {
        List<JSONObject> hits = Backend.hits(path);
        assertFalse(path, hits.isEmpty());
        return hits.get(hits.size() - 1);
    }

    /** The text the screen's view shows. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text the view's child shows. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Types the text into the screen's field (in place of what it held). */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view on the screen and starts the screen it opens, with the intent it passed. */
    public static <T extends Activity> T open(Activity from, int view, Class<T> cls) {
        from.findViewById(view).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Clicks and waits for the toast the screen answers with. */
    public static String clickForToast(Activity a, int id) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs the user PHONE in on a new sign-in screen. */
    public static void signIn() throws InterruptedException {
        signIn(Robolectric.buildActivity(ActivitySignIn.class).setup().get());
    }

    /** Signs the user PHONE in on the sign-in screen: waits for the login and checks the screen's answer. */
    public static void signIn(ActivitySignIn screen) throws InterruptedException {
        type(screen, R.id.activity_signin_ed_username, PHONE);
        type(screen, R.id.activity_signin_ed_password, PWD);
        screen.findViewById(R.id.activity_signin_btn).performClick();
        TourismApplication app = (TourismApplication) RuntimeEnvironment.getApplication();
        waitFor(() -> app.getLoginInfo().isLoginState());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    /** The login info is static: a test that signs in leaves no one signed in for the next test. */
    public static void signOut() {
        ((TourismApplication) RuntimeEnvironment.getApplication()).getLoginInfo().clear();
    }

    /** The data rows of a pull-to-refresh list (0 while it has no adapter). */
    public static int rows(PullToRefreshListView list) {
        ListView l = list.getRefreshableView();
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Taps the list's item at the position with the row view its adapter makes. */
    public static void clickRow(AbsListView l, int position) {
        assertTrue(position >= 0);
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
    }
}
