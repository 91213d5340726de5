/*
 * Data holder for one scanned network, filled by WifiSupport.getWifiScanResult and compared by
 * SSID and strength in noSameName.
 */
package com.syvero.toongine.nativeapi.common.wifi.bean;

/** A Wi-Fi network of a scan. */
public class WifiBean {
    private String SSID;
    private String BSSID;
    private String capabilities;
    /**
     * Level 0 to 4 from calculateSignalLevel with 5 levels, not raw dBm.
     */
    private int signalStrength;

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }
}
