package com.syvero.doorguard.manager.bean;

import com.syvero.doorguard.base.DgBaseInput;

/**
 * JSON bean of the door-guard server.
 */
public class TNPBeaconInitDeviceInput extends DgBaseInput {
    private String administratorId;
    private String attendType;
    private String bizTitle;
    private String bizTypeId;
    private String communityId;
    private String deviceId;
    private String feedId;
    private double latitude;
    private String lockClassType;
    private double longitude;

    public void setAdministratorId(String administratorId) {
        this.administratorId = administratorId;
    }

    public void setAttendType(String attendType) {
        this.attendType = attendType;
    }

    public void setBizTitle(String bizTitle) {
        this.bizTitle = bizTitle;
    }

    public void setBizTypeId(String bizTypeId) {
        this.bizTypeId = bizTypeId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLockClassType(String lockClassType) {
        this.lockClassType = lockClassType;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
