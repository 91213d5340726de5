/*
 * Holds one picture of a detail page: its URL, with width and height as plain ints that read 0
 * until set, unlike the nullable sizes of ImageItem.
 */
package com.syvero.forum.content.lib.content.detail.bean;

import java.io.Serializable;

/**
 * Bean.
 */
public class ContentDetailImageBean implements Serializable {
    private String imageUrl;
    private int imageHeight;
    private int imageWidth;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }
}
