/*
 * Wraps WifiManager for turning Wi-Fi on or off, scanning, saving and enabling network
 * configurations, and reading connection details, plus static connectivity checks and telephony
 * identifiers. One shared instance comes from getInstance. startScan fills the cached scan and
 * saved-network lists that getConfiguration, getWifiList, lookUpScan, connectConfiguration,
 * disconnectWifi(String) and the connectToConfigure lookups read, so it must run before them.
 * connectionInfo is taken once in the constructor, so the getters built on it report that
 * snapshot, while getWifiInfo queries afresh.
 */
package com.teltetro.pushsdk.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

@SuppressLint({"NewApi"})
public class WifiAdmin {
    private static WifiAdmin instance;
    private Context context;
    private List<WifiConfiguration> configuredNetworks;
    private WifiInfo connectionInfo;
    // Stays -1 until setNetworkId is called, which addNetwork and the two-argument
    // connectToConfigure do.
    private int currentNetworkId = -1;
    public WifiManager wifiManager;
    // Null until creatWifiLock runs, and acquireWifiLock and releaseWifiLock depend on it.
    WifiManager.WifiLock wifiLock;
    private List<ScanResult> scanResults;

    static {
        instance = null;
    }

    public WifiAdmin(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectionInfo = wifiManager.getConnectionInfo();
    }

    // The first call builds the instance with the given Context. Later calls return that same
    // instance and ignore their argument.
    public static WifiAdmin getInstance(Context activity) {
        if (instance == null) {
            instance = new WifiAdmin(activity);
            return instance;
        }
        return instance;
    }

    public void openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public void closeWifi() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    public int checkState() {
        return wifiManager.getWifiState();
    }

    public void acquireWifiLock() {
        wifiLock.acquire();
    }

    public void releaseWifiLock() {
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    public void creatWifiLock() {
        wifiLock = wifiManager.createWifiLock("Test");
    }

    public List<WifiConfiguration> getConfiguration() {
        return configuredNetworks;
    }

    public void connectConfiguration(int index) {
        // The index is checked only against the upper bound. The list is null until startScan has
        // run.
        if (index < configuredNetworks.size()) {
            wifiManager.enableNetwork(((WifiConfiguration) configuredNetworks.get(index)).networkId, true);
        }
    }

    public void startScan() {
        // The scan is only requested here. The lists read right after hold whatever results
        // WifiManager already has, which may come from an earlier scan.
        wifiManager.startScan();
        scanResults = wifiManager.getScanResults();
        configuredNetworks = wifiManager.getConfiguredNetworks();
    }

    public List<ScanResult> getWifiList() {
        return scanResults;
    }

    public StringBuilder lookUpScan() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < scanResults.size(); i++) {
            // Numbering starts at 1, so the first entry reads "Index_1:".
            stringBuilder.append("Index_" + new Integer(i + 1).toString() + ":");
            stringBuilder.append(((ScanResult) scanResults.get(i)).toString());
            stringBuilder.append("\n");
        }
        return stringBuilder;
    }

    public String getMacAddress() {
        // Reads the constructor snapshot. "NULL" here, or 0 from the int getters, appears only
        // when no connection info was available at construction.
        return connectionInfo == null ? "NULL" : connectionInfo.getMacAddress();
    }

    public String getBSSID() {
        return connectionInfo == null ? "NULL" : connectionInfo.getBSSID();
    }

    public int getIPAddress() {
        return connectionInfo == null ? 0 : connectionInfo.getIpAddress();
    }

    public int getNetworkId() {
        return connectionInfo == null ? 0 : connectionInfo.getNetworkId();
    }

    public String getWifiInfoString() {
        return connectionInfo == null ? "NULL" : connectionInfo.toString();
    }

    public WifiInfo getWifiInfo() {
        return wifiManager.getConnectionInfo();
    }

    public boolean addNetwork(WifiConfiguration wifiConfiguration) {
        // The id from wifiManager.addNetwork is stored and enabled even when it is negative;
        // WifiManager returns -1 when adding fails. The result is enableNetwork's answer.
        int networkId = wifiManager.addNetwork(wifiConfiguration);
        setNetworkId(networkId);
        boolean enabled = wifiManager.enableNetwork(networkId, true);
        System.out.println("a--" + networkId);
        System.out.println("b--" + enabled);
        return enabled;
    }

    public void disconnectWifi(int networkId) {
        wifiManager.disconnect();
        wifiManager.disableNetwork(networkId);
    }

    public void disconnectWifi(String SSID) {
        // Compares the given SSID with the stored SSID exactly and stops at the first match.
        for (WifiConfiguration wifiConfiguration : getConfiguration()) {
            if (wifiConfiguration.SSID.equals(SSID)) {
                disconnectWifi(wifiConfiguration.networkId);
                return;
            }
        }
    }

    // Any saved network with the same quoted SSID is removed from WifiManager before the new
    // configuration is returned, so calling this has a side effect even if the result is never
    // added. Type 2 stores the password as WEP key 0 and Type 3 stores it as a quoted pre-shared
    // key. Types 1 to 3 all mark the SSID hidden. Any other Type returns a configuration with only
    // the quoted SSID set.
    public WifiConfiguration createWifiInfo(String SSID, String Password, int Type) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // Saved SSIDs are held in double quotes, so an SSID of Home becomes "Home" including the
        // quote characters.
        config.SSID = "\"" + SSID + "\"";
        WifiConfiguration tempConfig = findConfigurationBySsid(SSID);
        if (tempConfig != null) {
            wifiManager.removeNetwork(tempConfig.networkId);
        }
        if (Type == 1) {
            config.hiddenSSID = true;
            config.allowedKeyManagement.set(0);
        }
        if (Type == 2) {
            config.hiddenSSID = true;
            config.wepKeys[0] = "\"" + Password + "\"";
            config.allowedAuthAlgorithms.set(1);
            config.allowedGroupCiphers.set(3);
            config.allowedGroupCiphers.set(2);
            config.allowedGroupCiphers.set(0);
            config.allowedGroupCiphers.set(1);
            config.allowedKeyManagement.set(0);
            config.wepTxKeyIndex = 0;
        }
        if (Type == 3) {
            config.preSharedKey = "\"" + Password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms.set(0);
            config.allowedGroupCiphers.set(2);
            config.allowedKeyManagement.set(1);
            config.allowedPairwiseCiphers.set(1);
            config.allowedGroupCiphers.set(3);
            config.allowedPairwiseCiphers.set(2);
            config.status = 2;
        }
        return config;
    }

    // Reads the live saved-network list rather than the cached one, and matches only the quoted
    // form.
    private WifiConfiguration findConfigurationBySsid(String SSID) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return null;
        }
        for (WifiConfiguration config : configs) {
            if (config.SSID.equals("\"" + SSID + "\"")) {
                return config;
            }
        }
        return null;
    }

    public static boolean isWifiConnected(Context mContext) {
        return ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(1).isConnected();
    }

    // The first network found connected or connecting decides the result. It is true when that
    // network is not roaming, and also true when it is roaming and ignoreRoaming is set. For
    // example, a roaming link with ignoreRoaming false gives false. With no active network, or
    // none connected or connecting, the answer is false.
    public static boolean isNetworkReachable(Context mContext, boolean ignoreRoaming) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null) {
            Log.i("WifiAdmin", "Network not reachable!");
            return false;
        }
        for (NetworkInfo info : connectivityManager.getAllNetworkInfo()) {
            // Null entries and networks neither connected nor connecting are skipped.
            if (info != null && info.isConnectedOrConnecting()) {
                NetworkInfo.State state = info.getState();
                boolean roaming = info.isRoaming();
                if (NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state) {
                    Log.i("WifiAdmin", "Using: ");
                    Log.i("WifiAdmin", "NetworkInfo.extraInfo : " + info.getExtraInfo());
                    Log.i("WifiAdmin", "NetworkInfo.reason : " + info.getReason());
                    Log.i("WifiAdmin", "NetworkInfo.subtypeName : " + info.getSubtypeName());
                    Log.i("WifiAdmin", "NetworkInfo.state : " + info.getState());
                    Log.i("WifiAdmin", "NetworkInfo.detailedState : " + info.getDetailedState());
                    Log.i("WifiAdmin", "NetworkInfo.isAvailable : " + info.isAvailable());
                    Log.i("WifiAdmin", "NetworkInfo.isConnected : " + info.isConnected());
                    Log.i("WifiAdmin", "NetworkInfo.isConnectedOrConnecting : " + info.isConnectedOrConnecting());
                    Log.i("WifiAdmin", "NetworkInfo.isFailover : " + info.isFailover());
                    Log.i("WifiAdmin", "NetworkInfo.isRoaming : " + info.isRoaming());
                    if (ignoreRoaming && info.isRoaming()) {
                        return true;
                    }
                    return !roaming;
                }
            }
        }
        return false;
    }

    public boolean connectToConfigure(String SSID, String password) {
        // A saved match from the last startScan is enabled directly and its id is stored.
        // Otherwise a new configuration is added: Type 2 (WEP) for a scanned WEP network, else Type 1.
        List<WifiConfiguration> wifiConfigurations = getConfiguration();
        if (wifiConfigurations != null) {
            for (WifiConfiguration wifi : wifiConfigurations) {
                // Saved SSIDs are matched both raw and in quoted form, so Home finds an entry
                // stored with quotes.
                if (wifi.SSID.equals(SSID) || wifi.SSID.equals("\"" + SSID + "\"")) {
                    boolean enable = wifiManager.enableNetwork(wifi.networkId, true);
                    wifiManager.setWifiEnabled(true);
                    setNetworkId(wifi.networkId);
                    return enable;
                }
            }
        }
        wifiManager.startScan();
        boolean enable;
        if (wifiManager.getScanResults() != null) {
            for (ScanResult wifi2 : wifiManager.getScanResults()) {
                // The SSID must match exactly in its scanned form, which carries no quotes.
                if (wifi2.SSID.equals(SSID) && wifi2.capabilities.contains("WEP")) {
                    enable = addNetwork(createWifiInfo(SSID, password, 2));
                    return enable;
                }
            }
        }
        enable = addNetwork(createWifiInfo(SSID, password, 1));
        return enable;
    }

    // Uses the same saved-network lookup as the two-argument form, but the caller picks the
    // configuration type. A saved match enables the network without updating currentNetworkId.
    public boolean connectToConfigure(String SSID, String password, int type) {
        boolean enable;
        List<WifiConfiguration> wifiConfigurations = getConfiguration();
        if (wifiConfigurations != null) {
            for (WifiConfiguration wifi : wifiConfigurations) {
                if (wifi.SSID.equals(SSID) || wifi.SSID.equals("\"" + SSID + "\"")) {
                    enable = wifiManager.enableNetwork(wifi.networkId, true);
                    wifiManager.setWifiEnabled(true);
                    return enable;
                }
            }
        }
        enable = addNetwork(createWifiInfo(SSID, password, type));
        return enable;
    }

    public String getImei() {
        // Each call fetches the TelephonyManager from the Context stored at construction.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    public String getImsi() {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public int getCurrentNetworkId() {
        return currentNetworkId;
    }

    public void setNetworkId(int currentNetworkId) {
        this.currentNetworkId = currentNetworkId;
    }
}
