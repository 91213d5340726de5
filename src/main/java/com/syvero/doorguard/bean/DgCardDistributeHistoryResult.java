package com.syvero.doorguard.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class DgCardDistributeHistoryResult implements Serializable {
    private String cardTypeName;
    private long created;
    private String customerId;
    private String feedId;
    private String name;
    private int state;
    private String tacticName;
    private long updated;
    private String userId;

    public String getCardTypeName() {
        return cardTypeName;
    }

    public long getCreated() {
        return created;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTacticName() {
        return tacticName;
    }

    public long getUpdated() {
        return updated;
    }

    public String getUserId() {
        return userId;
    }
}
