/*
 * Serializable holder of three string values, each with a getter and setter and null until set.
 */
package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ForumMainGroupContentItem implements Serializable {
    private String icon;
    /**
     * mems is kept as text, with no parsing or check.
     */
    private String mems;
    private String name;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMems() {
        return mems;
    }

    public void setMems(String mems) {
        this.mems = mems;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
