package com.bravitor.travel;

import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;

import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.api.util.Caller;
import com.bravitor.travel.stubs.Backend;
import com.teltetro.pushsdk.service.TeltetroService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TourismApplicationTest {
    private TourismApplication app;
    private SharedPreferences loginData;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        app = (TourismApplication) RuntimeEnvironment.getApplication();
        loginData = app.getSharedPreferences("loginData", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        AppTestSupport.signOut();
    }

    /** onCreate sets the request cache and registers with the push SDK; the session id comes from the backend into loginData. */
    @Test
    public void startFetchesSessionIntoLoginData() throws Exception {
        // Read by reflection from a private field; the assertion after it requires that Caller
        // holds this same object in its static field.
        Object cache = ReflectionHelpers.getField(app, "mRequestCache");
        assertNotNull(cache);
        assertSame(cache, ReflectionHelpers.getStaticField(Caller.class, "requestCache"));
        // The push SDK's service must be the next service the application started.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TeltetroService.class.getName(), started.getComponent().getClassName());

        // Nothing is stored yet, so the call returns null; the fetch runs in the background and
        // writes loginData later.
        assertNull(app.getSESSIONID());
        waitFor(() -> loginData.getString("sessionid", null) != null);
        // Exactly one session request reached the backend while the test waited.
        assertEquals(1, Backend.hits("service/client/session.action").size());
        assertTrue(loginData.getString("sessionid", null).length() > 0);
    }

    /** A loaded picture stays in the image cache under its url's text, while memory lasts. */
    @Test
    public void loadedPictureStaysCachedByItsUrl() {
        // new String gives a key equal to the lookup literal but not the same object, so the
        // lookup only succeeds if keys are matched by content; System.gc then checks that the
        // entry survives a collection while memory is free.
        app.getImageCache().put(new String("http://127.0.0.1/img/guide.png"), new ColorDrawable(Color.GRAY));
        System.gc();
        assertNotNull(app.getImageCache().get("http://127.0.0.1/img/guide.png"));
    }

    /** A stored session the backend knows as signed in takes the user's login over. */
    @Test
    public void autoLoginTakesOverTheLogin() throws Exception {
        // The first user in the backend's data supplies the phone, password and nickname checked
        // below.
        JSONObject user = Backend.records("users").get(0);
        // The session is fetched straight from the backend and bound to the user by
        // loginInfo.action, so the backend knows it as signed in before the app sees it.
        String sid = backend("client/session.action", "").getString("sessionId");
        backend("user/loginInfo.action", "sessionId=" + sid + "&phone=" + user.getString("phone")
                + "&password=" + user.getString("password"));
        // Only now does the app find a stored session.
        loginData.edit().putString("sessionid", sid).commit();

        // A stored session is returned at once; the auto-login it starts then fills LoginInfo from
        // the backend's user record.
        assertEquals(sid, app.getSESSIONID());
        waitFor(() -> app.getLoginInfo().isLoginState());
        assertEquals(user.getString("phone"), app.getLoginInfo().getLoginAccount());
        assertEquals(user.getString("nickname"), app.getLoginInfo().getPersonName());
        assertTrue(app.getPushSharePreference().getIsLogin());
        // The existing session is kept, not swapped for a new one.
        assertEquals(sid, loginData.getString("sessionid", null));
    }

    /** A stored session the backend no longer knows ("-1") is replaced by a new one. */
    @Test
    public void unknownSessionFetchesANewOne() throws Exception {
        // A session id the backend has never issued.
        loginData.edit().putString("sessionid", "Sgone").commit();

        app.getSESSIONID();
        // Waits until the stored session changes; the default "Sgone" keeps the wait going if the
        // key were removed.
        waitFor(() -> !"Sgone".equals(loginData.getString("sessionid", "Sgone")));
        // On failure the message lists every service request; exactly one auto-login and, below,
        // one new session request are expected.
        assertEquals(Backend.hits("service/").toString(), 1, Backend.hits("service/user/autoLogin.action").size());
        assertEquals(1, Backend.hits("service/client/session.action").size());
        // After the replacement nobody is signed in.
        assertFalse(app.getLoginInfo().isLoginState());
    }

    /** Page, client and push statistics reach the backend with imei, session, phone and account. */
    @Test
    public void statisticsReachTheBackend() throws Exception {
        // The device id, line number and local login set here are the values every statistics
        // request must carry.
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000017");
        shadowOf(tm).setLine1Number("+8613900000009");
        LoginInfo login = new LoginInfo();
        login.setLoginAccount("13900000009");
        login.setLoginState(true);
        app.setLoginInfo(login);
        // This session is only fetched, not signed in on the backend; the login above exists only
        // in the app.
        String sid = backend("client/session.action", "").getString("sessionId");
        loginData.edit().putString("sessionid", sid).commit();
        app.getSESSIONID(); // as the splash screen does; starts one auto-login
        // The auto-login's request is awaited, so it is done before the statistics calls begin.
        waitFor(() -> Backend.hits("service/user/autoLogin.action").size() == 1);

        // The six calls below are each expected to yield one request to one datacount action;
        // pushOpen goes to the push log instead.
        app.openOrClosePage("P7", true);
        app.openOrClosePage("P7", "spots", false);
        app.openClient(true);
        app.closedClient("P7", true);
        app.installClient(true);
        app.upDateClient(true);
        app.pushOpen("M42");

        for (String action : new String[] {"start", "leave", "open", "close", "install", "update"}) {
            List<JSONObject> hits = Backend.hits("service/datacount/" + action + ".action");
            assertEquals(action, 1, hits.size());
            JSONObject hit = hits.get(0);
            assertEquals("860000000000017", hit.getString("imei"));
            assertEquals(sid, hit.getString("sessionId"));
            assertEquals("13900000009", hit.getString("phoneNumber"));
            assertEquals("13900000009", hit.getString("account"));
        }
        // The page code P7 reaches the leave request as code.
        assertEquals("P7", Backend.hits("service/datacount/leave.action").get(0).getString("code"));
        JSONObject push = Backend.hits("service/push/pushLog.action").get(0);
        assertEquals("M42", push.getString("id"));
        assertEquals("13900000009", push.getString("phone"));
        assertEquals(sid, push.getString("sessionId"));
        JSONObject leave = Backend.hits("service/datacount/leave.action").get(0);
        // The leave and push requests must agree on these three phone attributes.
        for (String phoneAttr : new String[] {"apnType", "pixel", "uaType"}) {
            assertEquals(phoneAttr, leave.getString(phoneAttr), push.getString(phoneAttr));
        }
    }

    /** A GET straight to the backend stand-in (test set-up, not the app's path). */
    static JSONObject backend(String action, String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TourismGetApiImpl.getGET_API()
                + "service/" + action + "?" + query).openConnection();
        try (InputStream in = c.getInputStream()) {
            // The body is decoded as UTF-8 and parsed as one JSON object; any other answer throws.
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }
}
