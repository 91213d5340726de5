package com.welreren.tuser.common.tnp;

import java.io.Serializable;

/**
 * The user server's answer to a login: the user's id, session token, nickname, mobile and
 * avatar.
 */
public class RegisterOutput implements Serializable {
    private String userId;
    private String token;
    private String nickname;
    private String mobile;
    private String avatar;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }
}
