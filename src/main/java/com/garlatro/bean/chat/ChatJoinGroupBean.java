/*
 * Serializable holder with no checks: every field starts as null and stays null until set, and
 * nothing ties groupName or avatar to groupTmail, so a caller must fill them consistently. There
 * is no equals or hashCode, so identity decides equality, and the whole application moves between
 * screens as one object.
 */
package com.garlatro.bean.chat;

import java.io.Serializable;

/**
 * An application to join a group.
 */
public class ChatJoinGroupBean implements Serializable {
    private String myTmail;
    private String groupTmail;
    private String groupName;
    private String avatar;
    private String content;

    public String getMyTmail() {
        return myTmail;
    }

    public void setMyTmail(String myTmail) {
        this.myTmail = myTmail;
    }

    public String getGroupTmail() {
        return groupTmail;
    }

    public void setGroupTmail(String groupTmail) {
        this.groupTmail = groupTmail;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
