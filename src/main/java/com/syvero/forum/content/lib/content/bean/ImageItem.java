package com.syvero.forum.content.lib.content.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable): a picture with its size in pixels (null when unknown).
 */
public class ImageItem implements Serializable {
    private Integer height;
    private String url;
    private Integer width;

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
