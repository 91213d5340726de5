package com.syvero.doorguard.bean;

import com.syvero.doorguard.base.DgBaseInput;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardCommonInput extends DgBaseInput {
    public String logId;
    public String subtitle;
    public String title;
    private String userId;
    private String allowAutoSend;
    private String allowGrantGuest;
    private String cardId;
    private String communityId;
    private String customerId;
    private Long datum;
    private String feedId;
    private String limit;
    private String lockList;
    private String name;
    private String offset;
    private String stateList;
    private int step;
    private String tacticId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAllowAutoSend(String allowAutoSend) {
        this.allowAutoSend = allowAutoSend;
    }

    public void setAllowGrantGuest(String allowGrantGuest) {
        this.allowGrantGuest = allowGrantGuest;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDatum(Long datum) {
        this.datum = datum;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setLockList(String lockList) {
        this.lockList = lockList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setStateList(String stateList) {
        this.stateList = stateList;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTacticId(String tacticId) {
        this.tacticId = tacticId;
    }
}
