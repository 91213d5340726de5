/*
 * Serializable holder of a district string and its title string, set and read through plain
 * accessors with no validation or defaults.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class RegionBean implements Serializable {
    private String district;
    private String title;

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
