/*
 * Holds two picture strings for one item, img and thumb; neither is checked, and both stay null
 * until set.
 */
package com.syvero.forum.content.lib.content.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class TrendsThumbnailBeanItem implements Serializable {
    private String img;
    private String thumb;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
