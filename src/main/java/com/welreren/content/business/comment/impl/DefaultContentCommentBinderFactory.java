package com.welreren.content.business.comment.impl;

import com.welreren.content.business.R;
import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.comment.IContentCommentItem;

/**
 * Makes the binder of a comment-list row; the base knows only the "comments are closed" row
 * (item type 6, added by presenters when the content takes no comments).
 */
public class DefaultContentCommentBinderFactory {

    public BaseBinder createBinder(IContentCommentItem item) {
        if (item != null && item.getItemType() == 6) {
            return new BaseBinder<IContentCommentItem>(item) {
                @Override
                public int getLayoutResId() {
                    return R.layout.content_comment_closed;
                }
            };
        }
        return null;
    }
}
