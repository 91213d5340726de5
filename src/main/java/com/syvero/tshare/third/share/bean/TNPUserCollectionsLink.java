package com.syvero.tshare.third.share.bean;

/**
 * A link saved to the user's collection: url, description, icon and title.
 */
public class TNPUserCollectionsLink {
    private String link;
    private String linkDescription;
    private String linkIcon;
    private String linkTitle;

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkDescription(String linkDescription) {
        this.linkDescription = linkDescription;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }
}
