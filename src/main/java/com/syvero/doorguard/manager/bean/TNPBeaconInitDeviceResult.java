package com.syvero.doorguard.manager.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class TNPBeaconInitDeviceResult implements Serializable {
    private String deviceAdminPWD;

    public String getDeviceAdminPWD() {
        return deviceAdminPWD;
    }
}
