package com.syvero.forum.bean.group;

import java.io.Serializable;

/** Request body of a group server call (sent as JSON). */
public class TNPGetGroupByUserInput implements Serializable {
    private String feedId;
    private String userId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
