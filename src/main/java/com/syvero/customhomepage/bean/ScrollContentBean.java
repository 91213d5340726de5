/*
 * Serializable holder of an id, a title and a url, all strings, each set and read through a plain
 * getter and setter with no checks, so null values pass through.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class ScrollContentBean implements Serializable {
    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
