/*
 * Describes one share-panel icon: a channel type string, the label shown and an int image id, each
 * null or 0 until set.
 */
package com.syvero.tshare.third.share.bean;

/**
 * One icon of the share panel: channel type, label and icon.
 */
public class ShareShowUIBean {
    private String shareType;
    private String shareTitle;
    /**
     * An int id that reads 0 when never set.
     */
    private int shareImageId;

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public int getShareImageId() {
        return shareImageId;
    }

    public void setShareImageId(int shareImageId) {
        this.shareImageId = shareImageId;
    }
}
