/*
 * Holds one participant's profile data as mutable strings, each reached through a plain getter and
 * setter with no checks, so every field stays null until it is set or filled from parsed JSON.
 */
package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ParticipantMemberBean implements Serializable {
    private String avatar;
    private String cardId;
    private String introduction;
    private String nickname;
    /**
     * permissionType is kept as free text; the bean neither validates it nor maps it to fixed
     * values, so callers compare the strings themselves.
     */
    private String permissionType;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(String permissionType) {
        this.permissionType = permissionType;
    }
}
