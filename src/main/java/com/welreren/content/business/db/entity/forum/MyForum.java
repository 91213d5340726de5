/*
 * Serializable record that links a forum to the card the user belongs to it with. It has one
 * getter and one setter per field and no other logic, and every field starts as null.
 */
package com.welreren.content.business.db.entity.forum;

import java.io.Serializable;

/**
 * A forum the user belongs to with one of their cards: the forum's feed id, the card, its name,
 * logo and the card's avatar.
 */
public class MyForum implements Serializable {
    /**
     * Feed id of the forum itself, as opposed to cardFeedId, the card that is a member.
     */
    private String feedId;
    private String cardFeedId;
    private String groupName;
    private String groupLogo;
    /**
     * Avatar of the card, while groupLogo holds the forum's logo.
     */
    private String avatarId;
    /**
     * Status is free text, and no value is checked here.
     */
    private String status;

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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
