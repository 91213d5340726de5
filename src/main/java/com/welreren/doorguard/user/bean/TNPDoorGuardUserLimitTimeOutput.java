package com.welreren.doorguard.user.bean;

import java.io.Serializable;

/**
 * Daily window (HH:mm) in which a user may open the locks of a community.
 */
public class TNPDoorGuardUserLimitTimeOutput implements Serializable {
    private String endTime;
    private String startTime;

    public TNPDoorGuardUserLimitTimeOutput(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }
}
