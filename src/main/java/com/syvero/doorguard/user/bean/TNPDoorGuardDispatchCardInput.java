package com.syvero.doorguard.user.bean;

import com.syvero.doorguard.base.DgBaseInput;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardDispatchCardInput extends DgBaseInput {
    public String lockId;
    public String subtitle;
    public String telephone;
    public String title;
    private String customerId;
    private String targetFeedId;
    private String targetUserId;
    private String userId;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setTargetFeedId(String targetFeedId) {
        this.targetFeedId = targetFeedId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
