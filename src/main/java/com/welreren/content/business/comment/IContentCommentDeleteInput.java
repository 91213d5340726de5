package com.welreren.content.business.comment;

/**
 * The comment to delete.
 */
public interface IContentCommentDeleteInput {
    String getCommentId();
}
