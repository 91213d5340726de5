/*
 * Defines the calls a comment list screen receives from its presenter: whole-list resets, appended
 * pages, single-row changes and removals, and the success or error results of loading, adding and
 * deleting comments.
 */
package com.welreren.content.business.comment;

import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.util.ErrorUtil;

import java.util.List;

/**
 * The list showing comments.
 */
public interface IContentCommentView {
    /**
     * Replaces every row; hasMore tells whether another page can be requested.
     */
    void resetCommentToView(List<BaseBinder> binders, boolean hasMore);

    void appendCommentToView(List<BaseBinder> binders, boolean hasMore);

    void notifyItemChange(int position);

    void removeBinderToView(int position);

    void onNetworkError();

    <I extends ErrorUtil.NetWorkErrorResult> void onCommentListResponseError(I errorCode);

    void onAddCommentResponseSuccess(BaseBinder<IContentCommentItem> binder);

    <I extends ErrorUtil.NetWorkErrorResult> void onAddCommentResponseError(I errorCode);

    <I extends IContentComment> void onDeleteCommentResponseSuccess(I comment, int position);

    <I extends ErrorUtil.NetWorkErrorResult> void onDeleteCommentResponseError(I errorCode, int position);

    IContentCommentPresenter getCommentPresenter();
}
