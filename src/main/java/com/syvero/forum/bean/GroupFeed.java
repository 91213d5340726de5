/*
 * Serializable link between a feed id and a card feed id, plus a deletion marker, each a string
 * with a plain getter and setter.
 */
package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * Forum-relation bean (Gson).
 */
public class GroupFeed implements Serializable {
    private String feedId;
    private String cardFeedId;
    /**
     * isDel is held as a string, not a boolean, and its values are not checked here.
     */
    private String isDel;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getCardFeedId() {
        return cardFeedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }
}
