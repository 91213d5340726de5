package com.syvero.toongine.nativeapi.common.locatin;

/** A position with its address (filled by the Geocoder). */
public class LocationInfo {
    private final float latitude;
    private final float longitude;
    private final float accuracy;
    private String province;
    private String city;
    private String name;
    private String address;

    public LocationInfo(float latitude, float longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
