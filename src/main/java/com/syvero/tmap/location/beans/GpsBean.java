/*
 * A fix's latitude and longitude in degrees; both stay 0.0 until set, so a failure report's new
 * bean reads 0, 0.
 */
package com.syvero.tmap.location.beans;

import java.io.Serializable;

/**
 * One position fix in degrees.
 */
public class GpsBean implements Serializable {
    private double latitude;
    private double longitude;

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
