/*
 * Robolectric tests that drive HmTracker through an activity's lifecycle and input events, then
 * check the records that reach the local TrackerServer. setUp gives every test a connected mobile
 * network and mounted external storage, and starts the server. awaitRecord polls the server's
 * records while idling the main looper until a record matches or twenty seconds pass. The tests
 * cover gestures, keys, device fields, performance steps, step names, uncaught exceptions, the
 * offline cache and the cache size limit.
 */
package com.belratix.phonehm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belratix.phonehm.helper.BaiduLocWrapper;
import com.belratix.phonehm.helper.OfflineBehHelper;
import com.belratix.phonehm.helper.SamplingControlThread;
import com.belratix.phonehm.stubs.TrackerServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The tracker is one per process: its sender thread keeps the context of the first init. So these
 * tests run in a sandbox (a process) of their own, which the extra instrumented package gives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belratix.phonehm.test.ownprocess")
public class HmTrackerTest {

    /** Calls the tracker as StartSrollActivity (init, onError) and BaseActivity (resume, touch, pause) do. */
    public static class TrackedActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // init comes before any other tracker call, and onError follows it.
            HmTracker.init(this);
            HmTracker.onError(this);
        }

        @Override
        protected void onResume() {
            HmTracker.onResume(this);
            super.onResume();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            HmTracker.onTouch(ev, this);
            return super.dispatchTouchEvent(ev);
        }

        @Override
        protected void onPause() {
            HmTracker.onPause();
            super.onPause();
        }
    }

    /** The tracker checks the storage once per process; check again for this test's device. */
    private static class Storage extends OfflineBehHelper {
        static void recheck() {
            reCheckStorage();
        }
    }

    private Thread.UncaughtExceptionHandler defaultHandler;

    @Before
    public void setUp() throws Exception {
        // Saved so tearDown can restore it after a test, or the tracker, replaces the default
        // handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The phone is on a mobile network and has its storage mounted.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE"); // the name a phone gives; Robolectric leaves it null
        // The tracker reads the active network from ConnectivityManager, so this network is the
        // one it reports.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(mobile);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without this recheck the storage state left over from an earlier test would still apply.
        Storage.recheck();
        // Started before every test because one test stops it; stopServer shuts it down once after
        // the class.
        TrackerServer.start();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    @AfterClass
    public static void stopServer() {
        TrackerServer.stop();
    }

    @Test
    public void touchesAndKeysReachServerWithPhoneAttributes() throws Exception {
        ActivityController<TrackedActivity> controller = Robolectric.buildActivity(TrackedActivity.class).setup();
        TrackedActivity activity = controller.get();
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator and device values are set after setup, so these checks pass only if the
        // tracker reads them when it builds the records rather than at init.
        shadowOf(tm).setNetworkOperator("46003");
        shadowOf(tm).setSubscriberId("460030912345678");
        shadowOf(tm).setDeviceId("860000000000017");
        HmTracker.setLocationImp(new BaiduLocWrapper(activity));
        // Lets main-thread work posted during setup and by setLocationImp run before the gestures.
        shadowOf(Looper.getMainLooper()).idle();

        // A single-finger swipe from (10,200) to (310,210) becomes the record whose xy field holds
        // the start point, the end point and four zeros.
        swipe(activity, 10, 200, 310, 210);
        HmTracker.onKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU), activity);

        Map<String, String> touch = awaitRecord(r -> "10,200,310,210,0,0,0,0".equals(r.get("xy")));
        assertEquals("s1r", touch.get("gesture"));
        assertEquals(TrackedActivity.class.getName(), touch.get("ui"));
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The expected resolution puts the shorter side first, for example 480*800, whatever the
        // orientation.
        assertEquals(Math.min(dm.widthPixels, dm.heightPixels) + "*" + Math.max(dm.widthPixels, dm.heightPixels), touch.get("rs"));
        // The operator code 46003 is expected to split into mcc 460 and mnc 03.
        assertEquals("CTCC", touch.get("reg"));
        assertEquals("460", touch.get("mcc"));
        assertEquals("03", touch.get("mnc"));
        assertEquals("860000000000017", touch.get("uuid"));
        // The expected value comes from the UMTS mobile network set in setUp.
        assertEquals("2_3G", touch.get("netinfo"));
        assertEquals("37.87", touch.get("wei"));
        assertEquals("112.55", touch.get("jing"));
        assertEquals("山西省太原市迎泽区迎泽大街", touch.get("addr"));
        assertEquals("travel", touch.get("aid"));

        // The menu key is found by its do field and the activity class, and it has to carry the
        // same operator fields as the touch.
        Map<String, String> key = awaitRecord(r -> "menubtn".equals(r.get("do"))
                && TrackedActivity.class.getName().equals(r.get("ui")));
        assertEquals("CTCC", key.get("reg"));
    }

    @Test
    public void fingersSpreadApartArePinchOut() throws Exception {
        // Builds the multi-touch gesture by hand with fingers and sends it straight to the
        // activity.
        TrackedActivity activity = Robolectric.buildActivity(TrackedActivity.class).setup().get();
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, 300, 400));
        // Fingers start at (300,400) and (400,500), 141.4 pixels apart, and leave at (200,300) and
        // (500,600), 424.3 pixels apart; the growing gap is what the pinch-out expectation rests
        // on.
        activity.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_2_DOWN, 300, 400, 400, 500));
        activity.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_2_UP, 200, 300, 500, 600));
        activity.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_UP, 200, 300));

        // xy lists the first finger's start and end, then the second finger's start and end.
        Map<String, String> pinch = awaitRecord(r -> "300,400,200,300,400,500,500,600".equals(r.get("xy")));
        assertEquals(HmConst.PINCH_OUT, pinch.get("gesture"));
    }

    @Test
    public void stepBeginEndSendsPerformanceRecord() throws Exception {
        ActivityController<TrackedActivity> controller = Robolectric.buildActivity(TrackedActivity.class).setup();
        TrackedActivity activity = controller.get();

        HmTracker.onStepBegin(activity, "hotelListLoad");
        // glbStatusFlags is the sampling thread's shared status map, read by reflection to see
        // when the step is being sampled.
        Map<String, String> sampling = ReflectionHelpers.getStaticField(SamplingControlThread.class, "glbStatusFlags");
        // Ending the step before its sampler is registered would leave no samples to report.
        await(() -> sampling.containsKey("hotelListLoad")); // the step's sampling thread runs
        HmTracker.onStepEnd("hotelListLoad");
        // Pausing runs HmTracker.onPause before the step's record is awaited.
        controller.pause();

        Map<String, String> perf = awaitRecord(r -> "hotelListLoad".equals(r.get("eventtag")));
        double cpu = Double.parseDouble(perf.get("cpu"));
        // The average CPU has to lie between the recorded minimum and maximum.
        assertTrue(Double.parseDouble(perf.get("cpu_min")) <= cpu && cpu <= Double.parseDouble(perf.get("cpu_max")));
        for (String memory : new String[] {"memory", "memory_min", "memory_max"}) {
            assertTrue(perf.get(memory), perf.get(memory).endsWith("MB"));
            // Each memory field must be a number followed by MB; parseDouble throws, failing the
            // test, if it is not.
            Double.parseDouble(perf.get(memory).replace("MB", ""));
        }
        // These parse calls assert nothing directly; they fail the test by throwing when a field
        // is missing or not numeric.
        Double.parseDouble(perf.get("byte_up"));
        Double.parseDouble(perf.get("byte_down"));
        Long.parseLong(perf.get("battery"));
        long start = Long.parseLong(perf.get("st_time"));
        assertTrue(start > 0 && Long.parseLong(perf.get("end_time")) >= start);

        // A second record tagged onBeginSystem is expected alongside the step.
        assertNotNull(awaitRecord(r -> "onBeginSystem".equals(r.get("eventtag"))));
    }

    /** A step named with spaces, an ampersand, an equals sign and Chinese reaches the server as named. */
    @Test
    public void stepNameReachesServerAsNamed() throws Exception {
        // The & and = in the name would split a form field if it were sent unencoded, so an exact
        // match on eventtag is required.
        String step = "酒店 列表&page=2";
        ActivityController<TrackedActivity> controller = Robolectric.buildActivity(TrackedActivity.class).setup();
        HmTracker.onStepBegin(controller.get(), step);
        Map<String, String> sampling = ReflectionHelpers.getStaticField(SamplingControlThread.class, "glbStatusFlags");
        await(() -> sampling.containsKey(step));
        HmTracker.onStepEnd(step);
        controller.pause();
        assertNotNull(awaitRecord(r -> step.equals(r.get("eventtag"))));
    }

    @Test
    public void uncaughtExceptionIsRecordedAndSent() throws Exception {
        final AtomicReference<Throwable> forwarded = new AtomicReference<Throwable>();
        // Installed before setup, so the tracker is initialised while this handler is the default.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> forwarded.set(e));
        Robolectric.buildActivity(TrackedActivity.class).setup();

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("ticket list broke");
        });
        worker.start();
        // Waits up to ten seconds for the throwing thread to finish and reach the uncaught
        // handler.
        worker.join(10000);

        // The exception still reaches the earlier default handler, so the tracker records it and
        // passes it on.
        assertEquals("ticket list broke", forwarded.get().getMessage());
        Map<String, String> error = awaitRecord(r -> "ue_exception".equals(r.get("do"))
                && r.get("error").contains("ticket list broke"));
        // The error text has to name the exception class in this errortype form.
        assertTrue(error.get("error"), error.get("error").contains("errortype=class java.lang.IllegalStateException"));
    }

    @Test
    public void recordsKeptOfflineWhileServerDownAndSentWhenItAnswers() throws Exception {
        TrackedActivity activity = Robolectric.buildActivity(TrackedActivity.class).setup().get();
        File root = new File(activity.getCacheDir(), "hm");
        // Points the offline cache into the app's cache directory and limits it to 1 MB, so the
        // file path below is known.
        HmTracker.setCacheDataDirRoot(root.getPath());
        HmTracker.setCacheDataLimitMB(1);
        final File offline = new File(root, "HmCache/hmbeh.txt");

        // With the server down, the swipe's line cannot be sent and is written to hmbeh.txt
        // instead.
        TrackerServer.stop();
        swipe(activity, 21, 41, 21, 41);
        // The line is stored as it would have been sent, URL-encoded, so each comma appears as
        // %2C.
        await(() -> read(offline).contains("xy=21%2C41%2C21%2C41%2C0%2C0%2C0%2C0")); // the line as sent, encoded

        TrackerServer.start();
        swipe(activity, 33, 55, 33, 55);
        // The new swipe is awaited first; the line kept offline must then arrive too.
        awaitRecord(r -> "33,55,33,55,0,0,0,0".equals(r.get("xy")));
        Map<String, String> kept = awaitRecord(r -> "21,41,21,41,0,0,0,0".equals(r.get("xy")));
        assertEquals(TrackedActivity.class.getName(), kept.get("ui"));
        // Once the kept line has been delivered, it must be gone from the offline file.
        assertFalse(read(offline).contains("xy=21%2C41"));
    }

    @Test
    public void phoneStorageKeepsHalfTheCacheLimit() {
        // Without an SD card the lines go to the app's own file, which may hold half the limit.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Storage.recheck();
        // 0.01 MB is 10485.76 bytes, so phone storage may hold 5242.88 bytes.
        HmTracker.setCacheDataLimitMB(0.01f);
        Application app = RuntimeEnvironment.getApplication();
        OfflineBehHelper helper = OfflineBehHelper.getInstance();
        // Empties anything left over so the count below covers only these lines.
        helper.readAndCleanAllBehs(app);
        // 100 x characters; with its newline each line takes 101 bytes, and 80 lines come to 8080
        // bytes, more than the half limit.
        String line = new String(new char[100]).replace('\0', 'x');
        for (int i = 0; i < 80; i++) {
            helper.saveLine(line, app);
        }
        String[] kept = helper.readAndCleanAllBehs(app);
        assertTrue(kept.length > 0);
        // The bound allows one line over half the limit: 5242.88 + 101 gives 5343.88 bytes, so 52
        // lines (5252 bytes) pass and 53 lines (5353 bytes) fail.
        assertTrue(kept.length + " lines kept", kept.length * (line.length() + 1) <= 0.01 * 1024 * 1024 / 2 + line.length() + 1);
    }

    private static void swipe(Activity activity, int x1, int y1, int x2, int y2) {
        long t = SystemClock.uptimeMillis();
        // Down and up 100 ms apart, with no move events between them.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /**
     * xy holds x,y pairs, one pair per pointer; pointer ids are the pair indexes, starting at 0.
     */
    private static MotionEvent fingers(long downTime, int action, float... xy) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(downTime, downTime, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static String read(File f) {
        try {
            // A missing or unreadable file reads as empty text, so polling can start before the
            // tracker creates it.
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to twenty seconds and fails the test with "timed out" when the condition
        // never holds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling the main looper lets tracker work posted to the main thread run while the
            // test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Returns the first server record the predicate accepts, checking all records again on each
     * poll.
     */
    private static Map<String, String> awaitRecord(Predicate<Map<String, String>> match) throws InterruptedException {
        final AtomicReference<Map<String, String>> found = new AtomicReference<Map<String, String>>();
        await(() -> {
            for (Map<String, String> r : TrackerServer.records()) {
                if (match.test(r)) {
                    found.set(r);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }
}
