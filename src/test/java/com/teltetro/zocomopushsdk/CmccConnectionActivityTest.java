/*
 * Runs CmccConnectionActivity against CmccPortalServer. The connect helper opens the activity and
 * clicks the dialog's negative button, which the test treats as "connect". It checks that
 * WifiAdmin enabled a network configured for CMCC, reports the join through
 * TeltetroServiceTest.joinCmcc and waits for the tip label. After a good login the next activity
 * is started and this one finishes. With TeltetroPushSDK.cmccPassword changed, the login is
 * refused and the dialog asks the user to reconnect.
 */
package com.teltetro.zocomopushsdk;

import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.teltetro.pushsdk.TeltetroPushSDK;
import com.teltetro.pushsdk.service.WifiAdmin;
import com.teltetro.pushsdk.service.TeltetroServiceTest;
import com.teltetro.pushsdk.stub.CmccPortalServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CmccConnectionActivityTest {
    /**
     * cmccPassword is static. The value read when the test object is built is restored after each
     * test, so the wrong password set in one test stays out of the others.
     */
    private final String password = TeltetroPushSDK.cmccPassword;

    @After
    public void tearDown() {
        TeltetroPushSDK.cmccPassword = password;
    }

    /** Joins CMCC, logs in to the portal, then opens the activity named by the meta-data. */
    @Test
    public void joinsAndLogsInThenOpensNext() throws Exception {
        CmccConnectionActivity activity = connect("CMCC登录成功");
        // Two seconds of looper time let any delayed step before starting the next activity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bravitor.travel.activity.StartSrollActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A refused login shows the failure and offers to reconnect. */
    @Test
    public void failedLoginShowsFailure() throws Exception {
        TeltetroPushSDK.cmccPassword = "wrong";
        connect("CMCC登录失败");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("当前网络不稳定，请重新连接CMCC热点", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Opens the screen, accepts "connect", lets Wi-Fi join CMCC and waits for the tip to read {@code tip}. */
    private CmccConnectionActivity connect(String tip) throws Exception {
        CmccPortalServer.start();
        CmccConnectionActivity activity = Robolectric.buildActivity(CmccConnectionActivity.class).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // In this dialog the negative button is the one that starts the connection.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WifiManager wifi = WifiAdmin.getInstance(activity).getWifiManager();
        // getLastEnabledNetwork gives the id the activity enabled, and its configuration must name
        // CMCC, quoted.
        int joined = shadowOf(wifi).getLastEnabledNetwork().first;
        assertEquals("\"CMCC\"", shadowOf(wifi).getWifiConfiguration(joined).SSID);

        // The broadcast is sent on the activity's own application, so receivers registered there
        // get it.
        TeltetroServiceTest.joinCmcc(activity.getApplication());
        TextView label = (TextView) activity.findViewById(R.id.tipLabel);
        // getText returns a CharSequence, so it is compared with contentEquals rather than equals.
        waitFor(() -> tip.contentEquals(label.getText()));
        assertEquals(tip, label.getText().toString());
        return activity;
    }
}
