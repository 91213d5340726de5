/*
 * Holds the four share fields as a plain Serializable bean with getters and setters, which lets it
 * be put into a Bundle or an Intent as an extra.
 */
package com.welreren.content.business.router.share.bean;

import java.io.Serializable;

/**
 * What is shared: the sharer's card, an image, a title and a text.
 */
public class ShareContentBean implements Serializable {
    /**
     * Identifies the sharer's card; all four fields stay null until their setter is called.
     */
    private String feedId;
    /**
     * Address of the image shown with the share, stored exactly as given.
     */
    private String shareImageUrl;
    private String shareTitle;
    private String shareContent;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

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
}
