/*
 * Serializable, so a list of picked members can travel in an Intent or Bundle. There is no equals
 * or hashCode, so two beans for the same tmail count as different in sets and maps.
 */
package com.garlatro.bean.chat;

import java.io.Serializable;

/**
 * A member picked when creating a group.
 */
public class ChatCreateGroupMemberBean implements Serializable {
    private String tmail;
    private String name;
    private String avatar;

    public String getTmail() {
        return tmail;
    }

    public void setTmail(String tmail) {
        this.tmail = tmail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
