/*
 * Serializable card record with a feed id, a title and an avatar id, read and written only through
 * plain getters and setters.
 */
package com.welreren.content.business.dependencies.bean;

import java.io.Serializable;

/**
 * Feed (card) bean.
 */
public class TNPFeed implements Serializable {
    /**
     * No equals or hashCode is defined, so instances compare by identity.
     */
    private String feedId;
    private String title;
    private String avatarId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }
}
