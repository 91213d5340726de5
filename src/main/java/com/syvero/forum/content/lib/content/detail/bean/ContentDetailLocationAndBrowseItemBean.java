package com.syvero.forum.content.lib.content.detail.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ContentDetailLocationAndBrowseItemBean implements Serializable {
    private String address;
    private String browseNumber;
    private String latitude;
    private String longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBrowseNumber() {
        return browseNumber;
    }

    public void setBrowseNumber(String browseNumber) {
        this.browseNumber = browseNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
