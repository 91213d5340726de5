/*
 * Names the topic type to delete by its long classifyId together with the feed id and group feed
 * id; classifyId is 0 if never set.
 */
package com.syvero.forum.content.content.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable): one topic type to delete.
 */
public class DelTypeItemInput implements Serializable {
    private String feedId;
    private String groupFeedId;
    /**
     * Takes the same long id that TopicTypeListBean and AddTypeItemOutput carry.
     */
    private long classifyId;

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

    public long getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(long classifyId) {
        this.classifyId = classifyId;
    }
}
