/*
 * Holds the feed id, the group feed id and the name for a new topic type as plain mutable strings,
 * null until set; nothing here checks the name for empty text or duplicates.
 */
package com.syvero.forum.content.content.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable): a new topic type of a forum.
 */
public class AddTypeItemInput implements Serializable {
    private String feedId;
    private String groupFeedId;
    private String classifyName;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }
}
