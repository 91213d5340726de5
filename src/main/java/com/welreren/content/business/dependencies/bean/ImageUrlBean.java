package com.welreren.content.business.dependencies.bean;

import java.io.Serializable;

/**
 * Data bean (Serializable): one picture for the picture browser: its size, its web address and
 * local copies (big, small, original).
 */
public class ImageUrlBean implements Serializable {
    private int height;
    private int width;
    private String httpUrl;
    private String bigLocationUrl;
    private String smallLocationUrl;
    private String locationUrl;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setBigLocationUrl(String bigLocationUrl) {
        this.bigLocationUrl = bigLocationUrl;
    }

    public void setSmallLocationUrl(String smallLocationUrl) {
        this.smallLocationUrl = smallLocationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }
}
