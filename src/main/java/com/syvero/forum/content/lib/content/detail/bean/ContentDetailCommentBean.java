/*
 * Carries one comment row of the detail list: its writer, id, text, time, feed id, pictures and
 * the author it replies to. getType always returns 101, so the list treats every instance as a
 * comment whatever its fields hold. No field is checked, so any may be null.
 */
package com.syvero.forum.content.lib.content.detail.bean;

import com.syvero.forum.content.lib.content.bean.ImageItem;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.welreren.content.business.bean.AuthorBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data bean (Gson/Serializable): one comment under a detail page (item type 101); toAuthor is set
 * when it replies to another comment.
 */
public class ContentDetailCommentBean implements IContentDetailItemBean, Serializable {
    public static final int TYPE_COMMENT = 101;

    private AuthorBean author;
    /**
     * AContentDetailPresenter.requestDelComment takes this id, together with the row position, to
     * delete the comment.
     */
    private String commentId;
    private String content;
    /**
     * Kept as the string it was set to; nothing here parses it.
     */
    private String createTime;
    private String feedId;
    /**
     * The list is null until set, and each ImageItem's width and height may also be null.
     */
    private List<ImageItem> pictureList;
    private AuthorBean toAuthor;

    @Override
    public int getType() {
        return TYPE_COMMENT;
    }

    public AuthorBean getAuthor() {
        return author;
    }

    public void setAuthor(AuthorBean author) {
        this.author = author;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public List<ImageItem> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<ImageItem> pictureList) {
        this.pictureList = pictureList;
    }

    public AuthorBean getToAuthor() {
        return toAuthor;
    }

    public void setToAuthor(AuthorBean toAuthor) {
        this.toAuthor = toAuthor;
    }
}
