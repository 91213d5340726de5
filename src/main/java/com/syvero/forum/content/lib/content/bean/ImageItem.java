package com.syvero.forum.content.lib.content.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ImageItem implements Serializable {
    private String height;
    private String url;
    private String width;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
