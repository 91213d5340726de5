/*
 * Pairs an address with a browse count and a coordinate. The count is an Integer and may be null,
 * while latitude and longitude are doubles that read 0.0 until set.
 */
package com.syvero.forum.content.lib.content.detail.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ContentDetailLocationAndBrowseItemBean implements Serializable {
    private String address;
    /**
     * Unlike ContentBrowseItemBean, this count is numeric.
     */
    private Integer browseNumber;
    private double latitude;
    private double longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getBrowseNumber() {
        return browseNumber;
    }

    public void setBrowseNumber(Integer browseNumber) {
        this.browseNumber = browseNumber;
    }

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
}
