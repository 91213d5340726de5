/*
 * Carries a new order of topic types as a list of their long ids, together with the feed id and
 * group feed id.
 */
package com.syvero.forum.content.content.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data bean (Gson/Serializable): the new order of a forum's topic types, as their ids.
 */
public class UpdateTypeListInput implements Serializable {
    private String feedId;
    private String groupFeedId;
    /**
     * The setter stores the list reference and the getter returns it, so later changes to that
     * list show through this object.
     */
    private List<Long> classifyIds;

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

    public List<Long> getClassifyIds() {
        return classifyIds;
    }

    public void setClassifyIds(List<Long> classifyIds) {
        this.classifyIds = classifyIds;
    }
}
