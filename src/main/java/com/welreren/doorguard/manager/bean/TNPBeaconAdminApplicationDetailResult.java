/*
 * Holds twelve fields. Most have getters only, while phone, subtitle, title and userId also have
 * setters, so only those four can be changed after the object is filled. Being Serializable, it
 * can be passed whole between components.
 */
package com.welreren.doorguard.manager.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class TNPBeaconAdminApplicationDetailResult implements Serializable {
    private String address;
    private String avatarId;
    /**
     * cardCount and cardType are ints and read 0 when not filled.
     */
    private int cardCount;
    private int cardType;
    private String cardTypeName;
    private String feedId;
    private String name;
    private String phone;
    private String subtitle;
    private String title;
    /**
     * Kept as a String, so no parsing or rounding happens here; a reader needing a number must
     * convert it.
     */
    private String totalPrice;
    private String userId;

    public String getAddress() {
        return address;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public int getCardCount() {
        return cardCount;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
