package com.calsatec.sdk.message;

import java.io.Serializable;

/**
 * A person named in a message (e.g. an @ member): address (feed id), user id and shown title.
 */
public class Feed implements Serializable {

    private String feedId;
    private String userId;
    private String title;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
