package com.garlatro.contact.chatcontact;

import java.io.Serializable;

/**
 * A member in the web group-select result.
 */
public class WebGroupMember implements Serializable {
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
