package com.syvero.doorguard.user.bean;

import com.syvero.doorguard.base.DgBaseInput;

/**
 * JSON bean of the door-guard server.
 */
public class DgLockRepairReportInput extends DgBaseInput {
    private String description;
    private String faultCode;
    private String feedId;
    private String lockId;
    private String mobile;
    private String name;
    private String userId;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
