/*
 * Serializable bean for one of the user's own addresses, holding the address, nickname, avatar and
 * an integer type, each with a plain getter and setter. The strings start null and the type starts
 * at 0.
 */
package com.calsatec.sdk.message;

import java.io.Serializable;

/**
 * One of the user's own addresses: address, nickname, avatar and address type.
 */
public class UserTamil implements Serializable {

    private String tmail;
    private String nickname;
    private String avatar;
    private int tmailtype;

    public String getTmail() {
        return tmail;
    }

    public void setTmail(String tmail) {
        this.tmail = tmail;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getTmailtype() {
        return tmailtype;
    }

    public void setTmailtype(int tmailtype) {
        this.tmailtype = tmailtype;
    }
}
