package com.syvero.doorguard.manager.bean;

import com.syvero.doorguard.base.DgBaseInput;

/**
 * Carries one repair record plus feed, user and community ids. None is validated, so unset Strings
 * stay null and firstApplyTime stays 0.
 */
public class DgToRepairDeviceDisposeInput extends DgBaseInput {
    private String feedId;
    private String lockId;
    /**
     * This is a String here while DgRepairDeviceListResult holds an int, so a value copied from a
     * list item needs converting.
     */
    private String disposeCode;
    /**
     * A long here, while DgRepairDeviceDisposeInput keeps it as text. Its setter takes a long, so
     * this value passes straight in.
     */
    private long firstApplyTime;
    private String userId;
    private String communityId;
    private String repairDeviceTitle;

    public String getRepairDeviceTitle() {
        return repairDeviceTitle;
    }

    public void setRepairDeviceTitle(String repairDeviceTitle) {
        this.repairDeviceTitle = repairDeviceTitle;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getDisposeCode() {
        return disposeCode;
    }

    public void setDisposeCode(String disposeCode) {
        this.disposeCode = disposeCode;
    }

    public long getFirstApplyTime() {
        return firstApplyTime;
    }

    public void setFirstApplyTime(long firstApplyTime) {
        this.firstApplyTime = firstApplyTime;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }
}
