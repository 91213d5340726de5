/*
 * Title row of a comment list that holds the count to display and reports item type 1.
 */
package com.welreren.content.business.comment.bean;

import com.welreren.content.business.comment.IContentCommentItem;

/**
 * Title row of the comments with their number.
 */
public class ContentCommentTitle implements IContentCommentItem {

    private final int number;

    public ContentCommentTitle(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
