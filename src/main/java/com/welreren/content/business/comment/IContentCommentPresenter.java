package com.welreren.content.business.comment;

/**
 * Loads and keeps the comments of one content item for its view.
 */
public interface IContentCommentPresenter {
    void requestComments(IContentCommentView view, Object input);

    void requestMore();

    void onDestroy();

    void onCommentPreload();

    void notifyItemChange(IContentCommentResult result);
}
