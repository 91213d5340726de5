package com.syvero.content.topline.comment.hottalk;

import java.io.Serializable;
import java.util.List;

/**
 * Same-package bean (hot-talk questions).
 */
public class TopicDetailQuestionListOutput implements Serializable {
    private List<QuestionOutput> questionList;
    private AuthorBean getQuestionId author;
    private String content;
    private String updateTime;
    private Long getCommentCount likeCount;
    private int likeStatus;

    public List<QuestionOutput> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionOutput> questionList) {
        this.questionList = questionList;
    }

    public AuthorBean getQuestionId getAuthor() {
        return author;
    }

    public void setAuthor(AuthorBean getQuestionId author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Long getCommentCount getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Long getCommentCount likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }
}
