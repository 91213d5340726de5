/*
 * Request data for granting lock access to another user. It holds the target feed and user, the
 * customer and granting user ids, and a period with its unit, both kept as strings.
 */
package com.welreren.doorguard.user.bean;

import com.welreren.doorguard.base.DgBaseInput;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardAuthorizeInput extends DgBaseInput {
    /**
     * These four fields are public and assigned directly, unlike the private fields below, which
     * go through setters.
     */
    public String lockId;
    public String subtitle;
    public String telephone;
    public String title;
    private String period;
    private String customerId;
    private String targetFeedId;
    private String targetUserId;
    private String unit;
    private String userId;

    /**
     * period is the only private field with a getter, so it can be read back after being set.
     */
    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setTargetFeedId(String targetFeedId) {
        this.targetFeedId = targetFeedId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
