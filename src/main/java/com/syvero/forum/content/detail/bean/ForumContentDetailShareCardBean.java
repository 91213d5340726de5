/*
 * Carries one share card row. By extending AuthorBean, the card creator's identity id, title,
 * target and avatar live in the superclass, and this class adds the comment text, the shared
 * feed's id and the shared feed's own AuthorBean. Equality and hashing cover the superclass state
 * plus the three added fields.
 */
package com.syvero.forum.content.detail.bean;

import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.welreren.content.business.bean.AuthorBean;

/**
 * 分享卡片
 */
public class ForumContentDetailShareCardBean extends AuthorBean implements IContentDetailItemBean {

    private String commentContent;
    private String shareFeedId;
    private AuthorBean shareFeed;

    public ForumContentDetailShareCardBean(String identityId, String title, String target, String avatar) {
        super(identityId, title, target, avatar);
    }

    /**
     * Copies only the four base fields of the given bean, so the comment, shared feed id and
     * shared feed start null even when the source is a share card.
     */
    public ForumContentDetailShareCardBean(AuthorBean bean) {
        super(bean.getIdentityId(), bean.getTitle(), bean.getTarget(), bean.getAvatar());
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getShareFeedId() {
        return shareFeedId;
    }

    public void setShareFeedId(String shareFeedId) {
        this.shareFeedId = shareFeedId;
    }

    public AuthorBean getShareFeed() {
        return shareFeed;
    }

    public void setShareFeed(AuthorBean shareFeed) {
        this.shareFeed = shareFeed;
    }

    @Override
    public int getType() {
        return 998;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals an instance of this class.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ForumContentDetailShareCardBean that = (ForumContentDetailShareCardBean) o;

        if (commentContent != null ? !commentContent.equals(that.commentContent) : that.commentContent != null)
            return false;
        if (shareFeedId != null ? !shareFeedId.equals(that.shareFeedId) : that.shareFeedId != null)
            return false;
        return shareFeed != null ? shareFeed.equals(that.shareFeed) : that.shareFeed == null;
    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash and folds in each added field with factor 31, with null
        // counting as 0, matching the fields that equals compares.
        int result = super.hashCode();
        result = 31 * result + (commentContent != null ? commentContent.hashCode() : 0);
        result = 31 * result + (shareFeedId != null ? shareFeedId.hashCode() : 0);
        result = 31 * result + (shareFeed != null ? shareFeed.hashCode() : 0);
        return result;
    }
}
