package com.syvero.doorguard.user.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardKeyListOutput implements Serializable {
    private String attendNo;
    private String attendType;
    private String bizTitle;
    private String communityId;
    private String deviceAdminPWD;
    private String deviceId;
    private String lockClassType;
    private String lockId;
    private int lockState;
    private boolean opening;

    public String getAttendNo() {
        return attendNo;
    }

    public String getAttendType() {
        return attendType;
    }

    public String getBizTitle() {
        return bizTitle;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getDeviceAdminPWD() {
        return deviceAdminPWD;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLockClassType() {
        return lockClassType;
    }

    public String getLockId() {
        return lockId;
    }

    public int getLockState() {
        return lockState;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public boolean isOpening() {
        return opening;
    }

    public void setOpening(boolean opening) {
        this.opening = opening;
    }
}
