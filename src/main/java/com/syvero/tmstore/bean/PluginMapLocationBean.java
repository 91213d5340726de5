/*
 * Serializable holder of a picked map place: a coordinate as two doubles plus four free strings
 * (content, location, city, url), read and written only through plain getters and setters. No
 * value is checked, so unset strings stay null and unset coordinates stay 0.0.
 */
package com.syvero.tmstore.bean;

import java.io.Serializable;

/**
 * A place picked on the map screen (result extra "mapLocationBean").
 */
public class PluginMapLocationBean implements Serializable {

    private double latitude;
    private double longitude;
    private String content;
    private String location;
    private String city;
    private String url;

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Label for lists and logs: content "Park" at 31.2, 121.5 gives "Park (31.2, 121.5)", and
        // a null content prints as "null".
        return content + " (" + latitude + ", " + longitude + ")";
    }
}
