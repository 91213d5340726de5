package com.welreren.tmstore.bean;

import java.io.Serializable;

/**
 * A place picked on the map: coordinates and its address text.
 */
public class PluginMapLocationBean implements Serializable {
    private double latitude;
    private double longitude;
    private String content;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content + " (" + latitude + ", " + longitude + ")";
    }
}
