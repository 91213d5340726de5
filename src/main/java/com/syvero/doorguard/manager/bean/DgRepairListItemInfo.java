package com.syvero.doorguard.manager.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class DgRepairListItemInfo implements Serializable {
    public String tacticName;
    private long created;
    private String customerId;
    private String feedId;
    private String name;
    private int state;
    private String tacticId;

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

    public String getTacticId() {
        return tacticId;
    }
}
