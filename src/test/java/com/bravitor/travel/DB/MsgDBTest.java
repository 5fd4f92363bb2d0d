package com.bravitor.travel.DB;

import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.Message;
import com.bravitor.travel.stubs.Backend;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsgDBTest {

    /** Not-logged-in readers get only the loginFlag 1 messages; each param gets this phone's imei and session filled in. */
    @Test
    public void notLoginListKeepsLoginFlagOneAndFillsPlaceholders() throws Exception {
        Backend.start();
        Backend.reset();
        TourismApplication app = (TourismApplication) RuntimeEnvironment.getApplication();
        // This device id and the session stored next are what the placeholders in message() turn
        // into.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
        // commit() writes at once, so the store reads "S9" on its first call.
        app.getSharedPreferences("loginData", Context.MODE_PRIVATE).edit().putString("sessionid", "S9").commit();
        MsgDB db = app.getMessageDB();
        // Saved in the order a, b, c; both reads return the last saved first, so c heads each
        // list.
        db.saveMsg(message("a", "0"));
        db.saveMsg(message("b", "1"));
        db.saveMsg(message("c", "1"));

        List<Message> all = db.getLoginMsg();
        // Only b and c carry loginFlag "1", which gives 2 here against 3 in the full list.
        List<Message> notLogin = db.getNotLoginMsg();

        assertEquals("c", all.get(0).getTitle());
        assertEquals(3, all.size());
        assertEquals(2, notLogin.size());
        assertEquals("c", notLogin.get(0).getTitle());
        assertEquals("b", notLogin.get(1).getTitle());
        // Traced: "u?imei=${imei}&s=${sessionId}" with device id 860000000000017 and session S9
        // gives exactly this string.
        assertEquals("u?imei=860000000000017&s=S9", notLogin.get(0).getParam().getClassParamValue().get(0));
        // reading the session started the app's auto-login: let it end here
        waitFor(() -> !Backend.hits("service/user/autoLogin.action").isEmpty());
        // One more pass of the main looper, so whatever the auto-login posted back also runs
        // within this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an unsaved message whose params name the application class, with one paramName "url"
     * and a value holding both placeholders; content and pushId are derived from the title, so
     * each message differs.
     */
    private static Message message(String title, String loginFlag) {
        Message m = new Message();
        m.setTitle(title);
        m.setContent("text " + title);
        m.setSmsFlag("0");
        m.setLoginFlag(loginFlag);
        m.setPushId("p" + title);
        m.setParams("{\"cls\":\"com.bravitor.travel.TourismApplication\",\"paramName\":[\"url\"],"
                + "\"paramValue\":[\"u?imei=${imei}&s=${sessionId}\"]}");
        return m;
    }
}
