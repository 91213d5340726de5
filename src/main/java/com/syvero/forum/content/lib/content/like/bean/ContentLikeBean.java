/*
 * Is a like row of the detail list, type 102: the liker's card (avatar and title), its feed id and
 * the exchanged flag, which is false until set.
 */
package com.syvero.forum.content.lib.content.like.bean;

import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ContentLikeBean implements IContentDetailItemBean, Serializable {
    public static final int TYPE_LIKE = 102;

    /**
     * Author is the nested type below, not the AuthorBean that comments use, and it may be null.
     */
    private Author author;
    private String feedId;
    /**
     * A plain boolean, so a missing value reads false.
     */
    private boolean exchanged;

    @Override
    public int getType() {
        return TYPE_LIKE;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public boolean isExchanged() {
        return exchanged;
    }

    public void setExchanged(boolean exchanged) {
        this.exchanged = exchanged;
    }

    /** Who liked: card avatar and title. */
    public static class Author implements Serializable {
        /**
         * The avatar is kept as the string it was given; nothing here loads it.
         */
        private String avatar;
        private String title;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
