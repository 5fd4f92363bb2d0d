package com.teltetro.pushsdk.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TeltetroJNITest {

    /** Only CMCC hotspots qualify, and only once an app is registered to be pushed for them. */
    @Test
    public void cmccHotspotsQualify() {
        TeltetroJNI jni = new TeltetroJNI();
        assertFalse(jni.checkRule("CMCC"));
        assertTrue(jni.registerApp("com.bravitor.travel", "a.Activity", "SX-LY"));
        jni.addScanResult("CMCC", -70);
        jni.addScanResult("CMCC-EDU", -60);
        jni.addScanResult("CMCCX", -50);
        jni.addScanResult("ChinaNet", -40);
        jni.addScanResult("CMCC", -65);
        assertEquals(Arrays.asList("CMCC", "CMCC-EDU"), jni.handleScanResultsAvaiable());
        assertEquals("com.bravitor.travel", jni.appInfo("CMCC-EDU"));
    }

    /** A hotspot pushed less than 20 minutes ago (also from saved data) is not pushed again; after that it is. */
    @Test
    public void pushIntervalIsTwentyMinutes() {
        TeltetroJNI jni = new TeltetroJNI();
        long now = System.currentTimeMillis();
        jni.loadPushedData("CMCC", -60, now - 19 * 60 * 1000);
        assertFalse(jni.canPushSSID("CMCC", -60));
        jni.loadPushedData("CMCC", -60, now - 21 * 60 * 1000);
        assertTrue(jni.canPushSSID("CMCC", -60));
        jni.addPushedSSID("CMCC", -60);
        assertFalse(jni.canPushSSID("CMCC", -60));
        assertTrue(jni.canPushSSID("CMCC-EDU", -60));
    }
}
