/*
 * Is the tab row of the detail list, type 100, carrying the comment and like counts as text and
 * the tab it shows.
 */
package com.syvero.forum.content.lib.content.detail.bean;

import com.syvero.forum.content.lib.content.detail.impl.ContentDetailTabStatus;

import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ContentDetailTabBean implements IContentDetailItemBean, Serializable {
    public static final int TYPE_TAB = 100;

    /**
     * The counts stay Strings, as given, while the presenter keeps its counts as ints.
     */
    private String commentCount;
    private String likeCount;
    /**
     * May be null until set; AContentDetailAdapter keeps its own selected tab, starting at
     * COMMENT, separate from this one.
     */
    private ContentDetailTabStatus tabStatus;

    @Override
    public int getType() {
        return TYPE_TAB;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public ContentDetailTabStatus getTabStatus() {
        return tabStatus;
    }

    public void setTabStatus(ContentDetailTabStatus tabStatus) {
        this.tabStatus = tabStatus;
    }
}
