/*
 * Holds a browse count as the text it was given rather than as a number; it is null until set.
 */
package com.syvero.forum.content.lib.content.detail.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ContentBrowseItemBean implements Serializable {
    private String browseNumber;

    public String getBrowseNumber() {
        return browseNumber;
    }

    public void setBrowseNumber(String browseNumber) {
        this.browseNumber = browseNumber;
    }
}
