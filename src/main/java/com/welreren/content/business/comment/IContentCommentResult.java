package com.welreren.content.business.comment;

/**
 * A change of a comment shown (like state and counts; null when unchanged).
 */
public interface IContentCommentResult {
    String getCommentId();

    Boolean getLikeStatus();

    Long getLikeCount();

    Long getCommentCount();
}
