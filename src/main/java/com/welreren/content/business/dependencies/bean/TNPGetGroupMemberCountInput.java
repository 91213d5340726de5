package com.welreren.content.business.dependencies.bean;

import java.io.Serializable;

/** Request body of a group server call (sent as JSON). */
public class TNPGetGroupMemberCountInput implements Serializable {
    private String groupFeedId;

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

}
