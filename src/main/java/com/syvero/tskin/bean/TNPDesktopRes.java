/*
 * Read-only record of one skin as the skin server lists it; its nine text fields, resId through
 * status, match the first nine columns of TSKIN_RESOURCE by name. Every field, sequence included,
 * is held as a String.
 */
package com.syvero.tskin.bean;

/**
 * One skin as the skin server lists it.
 */
public class TNPDesktopRes {
    private String resId;
    private String name;
    private String title;
    private String contextURL;
    private String sequence;
    private String colourScheme;
    private String thumbnailURL;
    private String previewImage;
    private String status;

    public String getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getContextURL() {
        return contextURL;
    }

    public String getSequence() {
        return sequence;
    }

    public String getColourScheme() {
        return colourScheme;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getStatus() {
        return status;
    }
}
