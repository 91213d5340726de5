package com.welreren.content.business.comment.impl;

import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.comment.IContentCommentItem;

/**
 * Makes the binder of a comment-list row; the base knows no rows.
 */
public class DefaultContentCommentBinderFactory {

    public BaseBinder createBinder(IContentCommentItem item) {
        return null;
    }
}
