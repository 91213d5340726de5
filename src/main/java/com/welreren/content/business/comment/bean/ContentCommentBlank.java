package com.welreren.content.business.comment.bean;

import com.welreren.content.business.comment.IContentCommentItem;

/**
 * Empty row shown when there are no comments.
 */
public class ContentCommentBlank implements IContentCommentItem {
    @Override
    public int getItemType() {
        return 4;
    }
}
