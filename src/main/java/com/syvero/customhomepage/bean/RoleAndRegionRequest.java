/*
 * Serializable holder of a region string, a role string and a long timestamp; the timestamp is a
 * primitive, so an instance whose timestamp was never set reads 0.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class RoleAndRegionRequest implements Serializable {
    private String region;
    private String role;
    private long timestamp;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
