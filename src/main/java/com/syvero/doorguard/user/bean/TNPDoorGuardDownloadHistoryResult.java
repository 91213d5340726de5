package com.syvero.doorguard.user.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardDownloadHistoryResult implements Serializable {
    private String bizTitle;
    private String communityName;
    private long created;
    private int lockClassType;
    private String tacticName;
    private long unlockTime;

    public String getBizTitle() {
        return bizTitle;
    }

    public String getCommunityName() {
        return communityName;
    }

    public long getCreated() {
        return created;
    }

    public int getLockClassType() {
        return lockClassType;
    }

    public String getTacticName() {
        return tacticName;
    }

    public long getUnlockTime() {
        return unlockTime;
    }
}
