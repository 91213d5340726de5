package com.welreren.content.business.like;

/**
 * A view that can like and unlike its item through its like presenter.
 */
public interface IContentLikeView {

    LikePresenter getLikePresenter();

    /** Likes and unlikes the item on the server. */
    interface LikePresenter {
        void requestDoLike();

        void requestDisLike();
    }
}
