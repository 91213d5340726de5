package com.syvero.forum.content.lib.content.like.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ContentLikeBean implements Serializable {
    private String author;
    private String feedId;
    private boolean exchanged;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public boolean isExchanged() {
        return exchanged;
    }

    public void setExchanged(boolean exchanged) {
        this.exchanged = exchanged;
    }
}
