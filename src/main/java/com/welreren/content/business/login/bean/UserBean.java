/*
 * Holds the user's identity id, display title and avatar, set once in the constructor with no
 * setters.
 */
package com.welreren.content.business.login.bean;

import java.io.Serializable;

/**
 * The logged-in user as the content module sees it.
 */
public class UserBean implements Serializable {

    /**
     * LoginUtils.getUserBean fills this with the user id.
     */
    private String identityId;
    private String title;
    private String avatar;

    public UserBean(String identityId, String title, String avatar) {
        this.identityId = identityId;
        this.title = title;
        this.avatar = avatar;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }
}
