/*
 * Holds one applicant's data as mutable strings with plain getters and setters; nothing is checked
 * and each field stays null until set or parsed.
 */
package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class TNPApplicationGroupMember implements Serializable {
    /**
     * applyTime is a String, not a number or date, so any parsing or formatting of it happens
     * outside this bean.
     */
    private String applyTime;
    private String avatarUrl;
    private String cardId;
    private String name;

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
