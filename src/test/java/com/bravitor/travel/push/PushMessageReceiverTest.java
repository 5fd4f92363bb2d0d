package com.bravitor.travel.push;

import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.bravitor.travel.AppTestSupport;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.activity.WebPartActivity;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.stubs.Backend;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Baidu push message is kept, notified by the rules of the push switch, and opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
    private TourismApplication app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.phoneOnline();
        Backend.reset();
        app = (TourismApplication) RuntimeEnvironment.getApplication();
    }

    /** The broadcast is stored and notified; the notice opens its screen with msg_id, which is reported. */
    @Test
    public void messageIsStoredNotifiedAndOpensItsScreen() throws Exception {
        push("P77", "1", "1");
        assertEquals(1, app.getMessageDB().getMsgCount());
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(WebPartActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("P77", open.getStringExtra("msg_id"));
        assertEquals(TourismGetApiImpl.getGET_API() + "page/client/about/about.jsp", open.getStringExtra("url"));

        Robolectric.buildActivity(WebPartActivity.class, open).setup();
        waitFor(() -> !Backend.hits("service/push/pushLog.action").isEmpty());
        assertEquals("P77", Backend.hits("service/push/pushLog.action").get(0).getString("id"));
    }

    /** With the switch off a message is neither kept nor shown, except a type-3 notice, which is shown only. */
    @Test
    public void switchOffLetsOnlyTypeThreeThrough() throws Exception {
        app.getPushSharePreference().setMsgNotify(false);
        push("P1", "1", "1");
        assertEquals(0, notifications().size());
        push("P3", "3", "1");
        assertEquals(1, notifications().size());
        assertEquals(0, app.getMessageDB().getMsgCount());
    }

    /** A plain message (login flag 0) is kept but shown only once the user is logged in. */
    @Test
    public void plainMessageIsShownOnlyWhenLoggedIn() throws Exception {
        push("P5", "1", "0");
        assertEquals(1, app.getMessageDB().getMsgCount());
        assertEquals(0, notifications().size());
        app.getPushSharePreference().setIsLogin(true);
        push("P6", "1", "0");
        assertEquals(1, notifications().size());
    }

    /** Two messages stay in the bar: each notice opens its own message, not the newest one. */
    @Test
    public void eachNoticeOpensItsOwnMessage() throws Exception {
        push("P1", "1", "1");
        push("P2", "1", "1");
        List<Notification> shown = notifications();
        assertEquals(2, shown.size());
        Set<String> opened = new HashSet<String>();
        for (Notification n : shown) {
            opened.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("msg_id"));
        }
        assertEquals(new HashSet<String>(Arrays.asList("P1", "P2")), opened);
    }

    // ---- helpers ----

    /** Sends the push service's broadcast with the message JSON. */
    private void push(String pushId, String smsFlag, String loginFlag) throws Exception {
        JSONObject param = new JSONObject().put("cls", WebPartActivity.class.getName())
                .put("paramName", new JSONArray().put("url"))
                .put("paramValue", new JSONArray().put(TourismGetApiImpl.getGET_API() + "page/client/about/about.jsp"));
        JSONObject msg = new JSONObject().put("title", "山西旅游").put("content", "新线路上线").put("smsFlag", smsFlag)
                .put("pushId", pushId).put("loginFlag", loginFlag).put("param", param.toString());
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
                .setPackage(app.getPackageName()).putExtra("message_string", msg.toString()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }
}
