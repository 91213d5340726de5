package com.syvero.forum.content.lib.content.detail.bean;

import java.io.Serializable;

/**
 * Bean.
 */
public class ContentDetailImageBean implements Serializable {
    private String imageUrl;
    private int getImageWidth imageHeight;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageWidth getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int getImageWidth imageHeight) {
        this.imageHeight = imageHeight;
    }
}
