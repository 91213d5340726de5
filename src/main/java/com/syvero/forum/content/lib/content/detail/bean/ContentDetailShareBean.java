/*
 * Holds what a shared card shows: its title and icon, the sharer's comment and the sharer's feed
 * id. All four are strings that stay null until set, and none is checked or derived here.
 */
package com.syvero.forum.content.lib.content.detail.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ContentDetailShareBean implements Serializable {
    private String commentContent;
    private String icon;
    private String sharerFeedId;
    private String title;

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSharerFeedId() {
        return sharerFeedId;
    }

    public void setSharerFeedId(String sharerFeedId) {
        this.sharerFeedId = sharerFeedId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
