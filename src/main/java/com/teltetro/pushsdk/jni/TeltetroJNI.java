/*
 * Keeps the push rules and push records in memory, with every method synchronized on the instance.
 * Registered apps map package to app type, and RULES maps each type to an SSID prefix. A scan is
 * fed in through clearScanResult and addScanResult, and handleScanResultsAvaiable returns the
 * names a registered app claims. Pushes are timed by canPushSSID and addPushedSSID, and the
 * alerted set is kept apart from them. pushedData and loadPushedData write and read back the push
 * times as text lines.
 */
package com.teltetro.pushsdk.jni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 推送规则与记录（原为本地库，这里用Java实现）：哪些热点可推送、本次扫描结果、
 * 推送过的热点及时间、注册的应用、保存/恢复的推送数据。
 */
public class TeltetroJNI {
    /** 同一热点两次推送的最小间隔：20分钟。 */
    public static final long PUSH_INTERVAL = 20 * 60 * 1000;

    /** 各类应用推送的热点名前缀。 */
    private static final String[][] RULES = { { "SX-LY", "CMCC" }, { "teltetro", "CMCC" } };

    private static class PushedInfo {
        int level;
        long time;
    }

    /** 注册的应用：包名 -> 应用类型 */
    private LinkedHashMap<String, String> apps = new LinkedHashMap<String, String>();
    /** 本次扫描到的合格热点：名称 -> 最强信号 */
    private LinkedHashMap<String, Integer> scanResults = new LinkedHashMap<String, Integer>();
    /** 推送记录：名称 -> 最近一次推送 */
    private HashMap<String, PushedInfo> pushed = new HashMap<String, PushedInfo>();
    /** 已提醒（响铃/振动）过的热点 */
    private Set<String> alerted = new HashSet<String>();

    /**
     * Returns null for an unknown app type, which is how registerApp rejects it and how appInfo
     * skips it.
     */
    private static String prefixOf(String appType) {
        for (String[] rule : RULES) {
            if (rule[0].equals(appType)) {
                return rule[1];
            }
        }
        return null;
    }

    public synchronized boolean registerApp(String packageName, String activityName, String appType) {
        // activityName is checked here but not stored.
        if (packageName == null || activityName == null || prefixOf(appType) == null) {
            return false;
        }
        // Re-registering a package updates its type but keeps its original place in the insertion
        // order.
        apps.put(packageName, appType);
        return true;
    }

    /** 热点名是否属于某个注册应用要推送的热点。 */
    public synchronized boolean checkRule(String ssid) {
        return appInfo(ssid) != null;
    }

    /** 推送该热点的应用包名。 */
    public synchronized String appInfo(String ssid) {
        for (Map.Entry<String, String> app : apps.entrySet()) {
            String prefix = prefixOf(app.getValue());
            // Matches the prefix itself or the prefix followed by a dash: with prefix CMCC, both
            // CMCC and CMCC-EDU match but CMCCX does not. The first registered app that matches is
            // returned.
            if (ssid.equals(prefix) || ssid.startsWith(prefix + "-")) {
                return app.getKey();
            }
        }
        return null;
    }

    public synchronized void clearScanResult() {
        scanResults.clear();
    }

    public synchronized void addScanResult(String ssid, int level) {
        Integer old = scanResults.get(ssid);
        // Keeps the strongest reading per name: -70 then -60 stores -60, and -60 then -70 keeps
        // -60.
        if (old == null || old.intValue() < level) {
            scanResults.put(ssid, Integer.valueOf(level));
        }
    }

    /** 本次扫描中可推送的热点（每个名称一次）。 */
    public synchronized ArrayList<String> handleScanResultsAvaiable() {
        ArrayList<String> list = new ArrayList<String>();
        for (String ssid : scanResults.keySet()) {
            if (checkRule(ssid)) {
                list.add(ssid);
            }
        }
        return list;
    }

    /** 间隔内推送过的热点不再推送。 */
    public synchronized boolean canPushSSID(String ssid, int level) {
        PushedInfo info = pushed.get(ssid);
        // Example: a push at time t is blocked at t+19 minutes and allowed again from t+20
        // minutes.
        return info == null || System.currentTimeMillis() - info.time >= PUSH_INTERVAL;
    }

    public synchronized void addPushedSSID(String ssid, int level) {
        // Overwrites any earlier record for the name, so the interval restarts from now.
        loadPushedData(ssid, level, System.currentTimeMillis());
    }

    public synchronized boolean isPushed(String ssid) {
        // Tracks the alerted set, which is separate from the push times; clearPushRecords empties
        // both.
        return alerted.contains(ssid);
    }

    public synchronized void pushedSSID(String ssid) {
        alerted.add(ssid);
    }

    public synchronized void clearPushRecords() {
        pushed.clear();
        alerted.clear();
    }

    /** 推送记录，每条为"名称;信号;时间"。 */
    public synchronized ArrayList<String> pushedData() {
        ArrayList<String> list = new ArrayList<String>();
        // Each line has the form name;level;time, for example CMCC;-60;1000. loadPushedData takes
        // these three values back.
        for (Map.Entry<String, PushedInfo> e : pushed.entrySet()) {
            list.add(e.getKey() + ";" + e.getValue().level + ";" + e.getValue().time);
        }
        return list;
    }

    public synchronized void loadPushedData(String ssid, int level, long time) {
        PushedInfo info = new PushedInfo();
        info.level = level;
        info.time = time;
        pushed.put(ssid, info);
    }
}
