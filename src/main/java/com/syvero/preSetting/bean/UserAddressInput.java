/*
 * Serializable address with getters and setters for name and address, and setters only for detail,
 * coordinate and area codes. equals and hashCode both cover all five fields, so equal addresses
 * hash alike and work as map keys or set members.
 */
package com.syvero.preSetting.bean;

import java.io.Serializable;

/**
 * One common address of the user: its name and the location picked on the map (address text,
 * detail, coordinate, area codes). Two addresses are equal when all of these are.
 */
public class UserAddressInput implements Serializable {
    private String name;
    private String address;
    private String locationDetail;
    private String locationCoordinate;
    private String adcodes;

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

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public void setLocationCoordinate(String locationCoordinate) {
        this.locationCoordinate = locationCoordinate;
    }

    public void setAdcodes(String adcodes) {
        this.adcodes = adcodes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserAddressInput)) {
            return false;
        }
        UserAddressInput other = (UserAddressInput) o;
        // Compares field by field, and two nulls match: an address with no coordinate equals one
        // with no coordinate, but not one with an empty string.
        return same(name, other.name) && same(address, other.address) && same(locationDetail, other.locationDetail)
                && same(locationCoordinate, other.locationCoordinate) && same(adcodes, other.adcodes);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the same five fields keeps hashCode consistent with equals; null
        // fields hash as 0.
        return java.util.Arrays.hashCode(new Object[]{name, address, locationDetail, locationCoordinate, adcodes});
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
