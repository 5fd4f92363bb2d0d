/*
 * Robolectric test that starts the TeltetroAssistant service and sends the boot and connectivity
 * broadcasts, then drains the main looper. It then expects exactly three queued BlankActivity
 * launches, each of which is finishing once set up.
 */
package com.teltetro.zocomopushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.teltetro.pushsdk.service.TeltetroAssistant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WakeReceiversTest {

    /** Boot, network change and the assistant (push service not running) start BlankActivity, which finishes. */
    @Test
    public void broadcastsWakeAppThroughBlankActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) passes flags 0 and start id 1, so onStartCommand runs as well as
        // onCreate.
        Robolectric.buildService(TeltetroAssistant.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the pending broadcasts and posted work, so every activity start is
        // recorded before the loop reads them.
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 3; i++) {
            // This pops recorded launches in order; if fewer than three were recorded it gives
            // null, and the next line throws.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(BlankActivity.class.getName(), started.getComponent().getClassName());
            // setup() drives create, start, resume and visible, so any finish() called in those
            // steps has already taken effect.
            BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, started).setup().get();
            assertTrue(blank.isFinishing());
        }
    }
}
