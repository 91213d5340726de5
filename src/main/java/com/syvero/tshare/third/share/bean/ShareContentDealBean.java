/*
 * Plain holder that pairs each share part with an int deal type: the title with
 * shareTitleDealType, the content with shareContentDealType, the url with shareUrlDealType and the
 * image url with shareImageUrlDealType. Strings start null and deal types start at 0, so an unset
 * type cannot be told apart from an explicit 0.
 */
package com.syvero.tshare.third.share.bean;

/**
 * The content of one channel's share (title, text, image, link) and how each part is to be
 * treated (its deal type).
 */
public class ShareContentDealBean {
    /**
     * Every setter accepts null, so any part may be absent when read.
     */
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareUrl;
    /**
     * Deal types are stored as given; no value range is checked here, so readers and writers must
     * agree on the values.
     */
    private int shareTitleDealType;
    private int shareContentDealType;
    private int shareUrlDealType;
    private int shareImageUrlDealType;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getShareTitleDealType() {
        return shareTitleDealType;
    }

    public void setShareTitleDealType(int shareTitleDealType) {
        this.shareTitleDealType = shareTitleDealType;
    }

    public int getShareContentDealType() {
        return shareContentDealType;
    }

    public void setShareContentDealType(int shareContentDealType) {
        this.shareContentDealType = shareContentDealType;
    }

    public int getShareUrlDealType() {
        return shareUrlDealType;
    }

    public void setShareUrlDealType(int shareUrlDealType) {
        this.shareUrlDealType = shareUrlDealType;
    }

    public int getShareImageUrlDealType() {
        return shareImageUrlDealType;
    }

    public void setShareImageUrlDealType(int shareImageUrlDealType) {
        this.shareImageUrlDealType = shareImageUrlDealType;
    }
}
