package com.syvero.forum.content.lib.content.detail.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ContentDetailCommentBean implements Serializable {
    private String author;
    private String commentId;
    private String content;
    private String createTime;
    private String feedId;
    private String pictureList;
    private String toAuthor;
    private String type;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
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

    public String getPictureList() {
        return pictureList;
    }

    public void setPictureList(String pictureList) {
        this.pictureList = pictureList;
    }

    public String getToAuthor() {
        return toAuthor;
    }

    public void setToAuthor(String toAuthor) {
        this.toAuthor = toAuthor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
