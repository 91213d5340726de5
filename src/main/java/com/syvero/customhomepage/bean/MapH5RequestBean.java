/*
 * Serializable holder of a map position, with latitude and longitude as doubles, plus an
 * organisation name and address.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class MapH5RequestBean implements Serializable {
    /**
     * Primitive doubles, 0.0 until set; no range is checked.
     */
    private double latitude;
    private double longitude;
    private String orgName;
    private String orgAddress;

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

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgAddress() {
        return orgAddress;
    }

    public void setOrgAddress(String orgAddress) {
        this.orgAddress = orgAddress;
    }
}
