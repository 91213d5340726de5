package com.garlatro.contact.bean;

import java.io.Serializable;

/**
 * A custom row of the contact book as the book shows it: id, title, url to open, JSON param, avatar.
 */
public class ExtraCustomViewBean implements Serializable {
    private String argId;
    private String showTitle;
    private String url;
    private String param;
    private String avatar;

    public String getArgId() {
        return argId;
    }

    public void setArgId(String argId) {
        this.argId = argId;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
