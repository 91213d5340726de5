/*
 * Carries a share's text and link between modules; it is Serializable so it can travel in an
 * Intent or Bundle, and both fields stay null until set.
 */
package com.syvero.tshare.store.bean;

import java.io.Serializable;

/**
 * Text and link of a share handed to another module.
 */
public class ShareContentBean implements Serializable {
    private String shareContent;
    private String shareUrl;

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
