/*
 * Serializable holder of display settings: search text, district, role, a version number, and a
 * background image and colour held as strings. The accessors only store and return the fields,
 * with no checks.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class BackgroundBean implements Serializable {
    private String searchContent;
    private String district;
    private String role;
    /**
     * Primitive long, 0 until set.
     */
    private long dataVersion;
    private String backgroundImg;
    /**
     * Kept as text; nothing here checks or parses its format.
     */
    private String backgroundColor;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public long getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(long dataVersion) {
        this.dataVersion = dataVersion;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
