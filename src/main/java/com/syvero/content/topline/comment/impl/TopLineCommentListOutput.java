/*
 * Holds one parsed page of the comment list response: the comments, a has-more code, a counter,
 * the topic's comment and like totals, the author's comments and whether commenting is allowed.
 * TopLineCommentModel fills it from JSON and reads the status, counter, list and has-more code.
 */
package com.syvero.content.topline.comment.impl;

import com.syvero.content.topline.comment.bean.TopLineComment;
import com.welreren.content.business.comment.IContentComment;
import com.welreren.content.business.comment.IContentCommentListOutput;

import java.util.List;

public class TopLineCommentListOutput implements IContentCommentListOutput {


    /**
     * When allowCommentStatus equals NOT_ALLOW_COMMENT, the model fails the list request with an
     * error carrying NOT_ALLOW_COMMENT_MSG.
     */
    public static final String NOT_ALLOW_COMMENT = "0";      //此话题不允许评论
    public static final String NOT_ALLOW_COMMENT_MSG = "NOT_ALLOW_COMMENT";      // 此话题不允许评论

    /**
     * Boxed so an absent value stays null; the model then treats any non-empty page as having
     * more, and otherwise only the value 1 means more.
     */
    private Long hasMore;                //是否有更多
    private int counter;
    private List<TopLineComment> commentList;   //评论列表
    private int commentCount; //评论数量
    private int likeCount; //点赞数量
    private List<TopLineComment> authorComment;   //作者评论
    private String allowCommentStatus; //是否允许评论

    @Override
    public Long hasMore() {
        return hasMore;
    }

    @Override
    public int getCounter() {
        return counter;
    }

    @Override
    public List<? extends IContentComment> getCommentList() {
        return commentList;
    }

    public void setHasMore(Long hasMore) {
        this.hasMore = hasMore;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setCommentList(List<TopLineComment> commentList) {
        this.commentList = commentList;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public List<TopLineComment> getAuthorComment() {
        return authorComment;
    }

    public void setAuthorComment(List<TopLineComment> authorComment) {
        this.authorComment = authorComment;
    }

    public String getAllowCommentStatus() {
        return allowCommentStatus;
    }

    public void setAllowCommentStatus(String allowCommentStatus) {
        this.allowCommentStatus = allowCommentStatus;
    }

}
