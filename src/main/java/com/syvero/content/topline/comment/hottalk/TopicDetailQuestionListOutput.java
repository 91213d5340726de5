/*
 * A Serializable holder for a hot topic's question list as the server sends it. There are only
 * getters, so the values come from deserialisation.
 */
package com.syvero.content.topline.comment.hottalk;

import com.welreren.content.business.bean.AuthorBean;

import java.io.Serializable;
import java.util.List;

/**
 * Questions of a hot topic as the headline server sends them.
 */
public class TopicDetailQuestionListOutput implements Serializable {
    /**
     * Null when the answer has no list; no empty default is set.
     */
    private List<QuestionOutput> questionList;

    public List<QuestionOutput> getQuestionList() {
        return questionList;
    }

    /** One question: author, id, text, time, like and comment counts, and the user's like. */
    public static class QuestionOutput implements Serializable {
        private AuthorBean author;
        private String questionId;
        private String content;
        /**
         * The boxed Longs stay null when the server omits a field, so callers must check them
         * before unboxing.
         */
        private Long updateTime;
        private Long likeCount;
        private Long commentCount;
        /**
         * A primitive int, so it is 0 when the field is absent.
         */
        private int likeStatus;

        public AuthorBean getAuthor() {
            return author;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getContent() {
            return content;
        }

        public Long getUpdateTime() {
            return updateTime;
        }

        public Long getLikeCount() {
            return likeCount;
        }

        public Long getCommentCount() {
            return commentCount;
        }

        public int getLikeStatus() {
            return likeStatus;
        }
    }
}
