package com.syvero.tcloud.net;

/**
 * Device and app details sent as JSON in the x-user-agent header.
 */
public class NetCommonInfo {
    private String deviceId;
    private String deviceInfo;
    private String appDesc;
    private String toonType;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public void setToonType(String toonType) {
        this.toonType = toonType;
    }
}
