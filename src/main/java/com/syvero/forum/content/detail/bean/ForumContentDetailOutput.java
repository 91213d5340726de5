package com.syvero.forum.content.detail.bean;

import com.syvero.forum.content.lib.content.detail.IContentDetailOutput;

/**
 * One forum content as the forum server answers it: author card, forum, text and its like and
 * comment counts (likeStatus 1: the asking card likes it).
 */
public class ForumContentDetailOutput implements IContentDetailOutput {
    private String feedId;
    private String title;
    private String content;
    private int likeCount;
    private int likeStatus;
    private int commentCount;

    public String getFeedId() {
        return feedId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
