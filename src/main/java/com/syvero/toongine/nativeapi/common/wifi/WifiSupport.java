/*
 * Static Wi-Fi helpers on the system WifiManager, which each call looks up from the application
 * context. Scan results become WifiBean objects with a 0 to 4 signal level, and noSameName cuts
 * them to one per network name. Joining goes from getWifiCipher on a capabilities string to
 * createWifiConfig, or to a saved configuration from isExsits, and then to addNetWork.
 */
package com.syvero.toongine.nativeapi.common.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.syvero.toongine.nativeapi.common.wifi.bean.WifiBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Wi-Fi helpers over WifiManager: scan results, the connection, and joining a network. */
public class WifiSupport {

    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS
    }

    private static WifiManager manager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiInfo getConnectedWifiInfo(Context context) {
        return manager(context).getConnectionInfo();
    }

    public static List<WifiBean> getWifiScanResult(Context context) {
        List<WifiBean> list = new ArrayList<>();
        List<ScanResult> results = manager(context).getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                WifiBean bean = new WifiBean();
                bean.setSSID(r.SSID);
                bean.setBSSID(r.BSSID);
                bean.setCapabilities(r.capabilities);
                // calculateSignalLevel maps the raw RSSI onto 5 buckets, so strengths run 0 to 4.
                bean.setSignalStrength(WifiManager.calculateSignalLevel(r.level, 5));
                list.add(bean);
            }
        }
        return list;
    }

    /** One entry per SSID (the strongest), empty names dropped. */
    public static List<WifiBean> noSameName(List<WifiBean> list) {
        // LinkedHashMap keeps SSIDs in first-seen order; a later duplicate replaces the kept entry
        // only when strictly stronger, so ties keep the earlier one, and the slot keeps its
        // position.
        Map<String, WifiBean> bySsid = new LinkedHashMap<>();
        if (list != null) {
            for (WifiBean b : list) {
                if (TextUtils.isEmpty(b.getSSID())) {
                    continue;
                }
                WifiBean old = bySsid.get(b.getSSID());
                if (old == null || b.getSignalStrength() > old.getSignalStrength()) {
                    bySsid.put(b.getSSID(), b);
                }
            }
        }
        return new ArrayList<>(bySsid.values());
    }

    public static boolean openWifi(Context context) {
        // Short-circuits: when Wi-Fi is already on, this returns true without asking to enable it.
        return manager(context).isWifiEnabled() || manager(context).setWifiEnabled(true);
    }

    public static void closeWifi(Context context) {
        if (manager(context).isWifiEnabled()) {
            manager(context).setWifiEnabled(false);
        }
    }

    /** The saved configuration of the SSID, or null. */
    public static WifiConfiguration isExsits(String ssid, Context context) {
        List<WifiConfiguration> configs;
        try {
            configs = manager(context).getConfiguredNetworks();
        } catch (SecurityException e) {
            return null;
        }
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                // Saved SSIDs are stored inside double quotes, so the plain name is quoted before
                // comparing, e.g. Home matches "Home".
                if (("\"" + ssid + "\"").equals(c.SSID)) {
                    return c;
                }
            }
        }
        return null;
    }

    public static WifiCipherType getWifiCipher(String capabilities) {
        if (TextUtils.isEmpty(capabilities)) {
            return WifiCipherType.WIFICIPHER_NOPASS;
        }
        // WEP is checked first; PSK, WPA or EAP in a string such as [WPA2-PSK-CCMP][ESS] counts as
        // WPA, and anything else, null or empty included, counts as open.
        if (capabilities.contains("WEP")) {
            return WifiCipherType.WIFICIPHER_WEP;
        }
        if (capabilities.contains("PSK") || capabilities.contains("WPA") || capabilities.contains("EAP")) {
            return WifiCipherType.WIFICIPHER_WPA;
        }
        return WifiCipherType.WIFICIPHER_NOPASS;
    }

    public static WifiConfiguration createWifiConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // The SSID and keys are quoted, which WifiConfiguration reads as ASCII text rather than
        // hex.
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (type == WifiCipherType.WIFICIPHER_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    /** Saves (or reuses) the network and connects to it. */
    public static boolean addNetWork(WifiConfiguration config, Context context) {
        WifiManager wm = manager(context);
        // A configuration with a saved id, as from isExsits, is reused; otherwise addNetwork saves
        // it, returning -1 on failure.
        int id = config.networkId >= 0 && config.networkId != -1 ? config.networkId : wm.addNetwork(config);
        // Passing true asks the system to disable the other networks so this one is tried; the
        // result is false if saving or enabling fails.
        return id != -1 && wm.enableNetwork(id, true);
    }
}
