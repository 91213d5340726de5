/*
 * Narrows BaseBinder to full comments, so subclasses read the comment's text, author and ids
 * through itemBean.
 */
package com.welreren.content.business.comment.binder;

import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.comment.IContentComment;

/**
 * Binder of one comment.
 */
public abstract class ContentCommentBinder<T extends IContentComment> extends BaseBinder<T> {

    public ContentCommentBinder(T comment) {
        super(comment);
    }
}
