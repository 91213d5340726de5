package com.welreren.content.business.comment.bean;

import com.welreren.content.business.comment.IContentCommentItem;

/**
 * Row shown when the comments could not be loaded for lack of network.
 */
public class ContentCommentNoNet implements IContentCommentItem {
    @Override
    public int getItemType() {
        return 5;
    }
}
