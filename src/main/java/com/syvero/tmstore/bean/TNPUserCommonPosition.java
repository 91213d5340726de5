package com.syvero.tmstore.bean;

import java.io.Serializable;

/**
 * A place picked on the map (the map picker's result extra "commonLocation"): address text,
 * coordinate and area codes.
 */
public class TNPUserCommonPosition implements Serializable {
    private String address;
    private String locationCoordinate;
    private String adcodes;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocationCoordinate() {
        return locationCoordinate;
    }

    public void setLocationCoordinate(String locationCoordinate) {
        this.locationCoordinate = locationCoordinate;
    }

    public String getAdcodes() {
        return adcodes;
    }
}
