/*
 * Describes a map picture with its place: the picture URL and its nullable pixel size, a location
 * text, and the coordinate. Every field is a nullable object, so any of them may be absent.
 */
package com.syvero.forum.content.lib.content.detail.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ContentDetailMapBean implements Serializable {
    private Integer imageHeight;
    private String imageUrl;
    private Integer imageWidth;
    /**
     * Coordinates are Strings here, whereas ContentDetailLocationAndBrowseItemBean keeps them as
     * doubles; any conversion is left to the code that reads them.
     */
    private String latitude;
    private String location;
    private String longitude;

    public Integer getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(Integer imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
