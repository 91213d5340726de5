package com.welreren.content.business.comment;

/**
 * A row of a comment list: 1 title, 3 comment, 4 blank, 5 no network, 6 comments not allowed.
 */
public interface IContentCommentItem {
    int getItemType();
}
