/*
 * Describes one topic type in a list by its numeric classifyId, its name and the two feed ids it
 * belongs to, with plain getters and setters.
 */
package com.syvero.forum.content.content.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class TopicTypeListBean implements Serializable {
    /**
     * classifyId is a primitive long, defaulting to 0 when missing from parsed JSON, so 0 cannot
     * be told apart from an absent id.
     */
    private long classifyId;
    private String classifyName;
    private String feedId;
    private String groupFeedId;

    public long getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(long classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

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
}
