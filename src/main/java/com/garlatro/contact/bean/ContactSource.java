/*
 * Serializable holder of a contact source's title, icon, url and selectUrl. It has no logic of its
 * own, so instances can be passed between screens.
 */
package com.garlatro.contact.bean;

import java.io.Serializable;

/**
 * An organisation contact source of a domain (from CdtpDomain.contactSource).
 */
public class ContactSource implements Serializable {
    private String title;
    private String icon;
    private String url;
    private String selectUrl;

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
}
