package com.garlatro.contact.bean;

import java.io.Serializable;

/**
 * A web contact source of a domain (from CdtpDomain.contactWebSource); pages are signed with signKey.
 */
public class ContactWebSource implements Serializable {
    private String title;
    private String icon;
    private String url;
    private String selectUrl;
    private String signKey;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSelectUrl() {
        return selectUrl;
    }

    public void setSelectUrl(String selectUrl) {
        this.selectUrl = selectUrl;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }
}
