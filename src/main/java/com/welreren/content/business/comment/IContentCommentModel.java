package com.welreren.content.business.comment;

import com.welreren.content.business.util.ErrorUtil;

import java.util.List;

import rx.Subscription;

/**
 * Comments of a content item on the server: the next page, adding and deleting; results go to
 * the callback.
 */
public interface IContentCommentModel {

    Subscription requestCommentList();

    <I extends IContentComment> void requestAddComment(I comment);

    <I extends IContentCommentDeleteInput> void requestDeleteComment(I deleteInput);

    /** Results of the comment model. */
    interface IContentCommentModelCallback {
        void onCommentListSuccess(List<IContentCommentItem> commentList, boolean hasMore);

        void onCommentListError(Throwable err);

        void onAddCommentSuccess(IContentComment comment);

        void onAddCommentError(ErrorUtil.NetWorkErrorResult errorResult);

        void onDeleteCommentSuccess(String commentId);

        void onDeleteCommentError(ErrorUtil.NetWorkErrorResult errorResult);
    }
}
