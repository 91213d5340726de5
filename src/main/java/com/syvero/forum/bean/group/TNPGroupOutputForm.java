/*
 * Wraps a single feedId string with a getter and setter; it is null until set or parsed.
 */
package com.syvero.forum.bean.group;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class TNPGroupOutputForm implements Serializable {
    private String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
