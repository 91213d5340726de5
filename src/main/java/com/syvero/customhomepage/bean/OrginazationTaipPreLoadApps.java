/*
 * Serializable data holder for one app entry: a Long id plus URL, category, name, desc and icon
 * strings, each read and written through a plain getter and setter with no checks or defaults.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class OrginazationTaipPreLoadApps implements Serializable {
    /**
     * Boxed Long, so an entry with no id holds null rather than 0, and unboxing it without a check
     * throws.
     */
    private Long appId;
    private String appUrl;
    private String appCategory;
    private String name;
    private String desc;
    private String icon;

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
