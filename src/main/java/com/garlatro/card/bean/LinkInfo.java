package com.garlatro.card.bean;

import java.io.Serializable;

/**
 * A link shown on a card (title and url).
 */
public class LinkInfo implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
