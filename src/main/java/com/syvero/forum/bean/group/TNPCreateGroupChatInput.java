/*
 * Holds the group id, the creating feed id and the new chat's name as plain mutable strings, with
 * no validation.
 */
package com.syvero.forum.bean.group;

import java.io.Serializable;

/** Request body of a group server call (sent as JSON). */
public class TNPCreateGroupChatInput implements Serializable {
    private String groupFeedId;
    private String feedId;
    /**
     * name is passed on as given; an empty or null name is not rejected here.
     */
    private String name;

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
