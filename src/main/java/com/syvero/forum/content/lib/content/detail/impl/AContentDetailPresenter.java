package com.syvero.forum.content.lib.content.detail.impl;

import android.widget.ImageView;

import com.syvero.forum.content.lib.content.bean.EventTrendsDelete;
import com.syvero.forum.content.lib.content.detail.IContentDetailView;
import com.syvero.forum.content.lib.content.detail.bean.ContentDetailCommentBean;

/**
 * Base presenter of a rich content detail screen (an AContentDetailView): the detail's like and
 * comment state the view reads, and the actions a concrete detail screen implements against its
 * server (load, page, like, comment, delete, share).
 */
public abstract class AContentDetailPresenter {

    protected IContentDetailView mView;
    protected boolean mLikeStatus;
    protected int mLikeNum;
    protected int mCommentNum;
    protected boolean mHasMore;
    protected boolean mReliability;
    protected boolean mDeleted;
    protected boolean mBelongToMe;

    protected AContentDetailPresenter(IContentDetailView view) {
        mView = view;
    }

    public boolean getLikeStatus() {
        return mLikeStatus;
    }

    public int getLikeNum() {
        return mLikeNum;
    }

    public int getCommentNum() {
        return mCommentNum;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    /** Whether the detail comes from a trusted (verified) source. */
    public boolean isReliability() {
        return mReliability;
    }

    public boolean getDetailDeleteStatus() {
        return mDeleted;
    }

    public boolean isBelongToMe() {
        return mBelongToMe;
    }

    /** Loads the detail and its first page of comments. */
    public abstract void initDetail();

    /** Loads the next page of the list the tab shows. */
    public abstract void pullUpToRefresh();

    public abstract void requestDoLike();

    public abstract void requestDislike();

    public abstract void requestDelComment(int position, String commentId);

    public abstract void requestShare(ImageView imageView);

    /** Opens the comment input, replying to bean when it is given. */
    public abstract void openCommentEditActivity(ContentDetailCommentBean bean, String scrollTag, boolean showKeyboard);

    public abstract void tabToCommentClick(IContentDetailView view);

    public abstract void tabToLikeTabClick(IContentDetailView view);

    /** The tab row at position now shows status. */
    public abstract void notifyTabItemBinder(int position, ContentDetailTabStatus status);

    /** The first visible row of the list is now index. */
    public abstract void onScrollingIndex(int index);

    /** A shared item of this detail was deleted elsewhere. */
    public abstract void receiveShareErrorBus(EventTrendsDelete event);

    /**
     * Stops what the detail plays (the screen stops, or a voice row is tapped); the screen stays
     * and may come back, so the view is kept.
     */
    public void invisiblePresenter() {
    }
}
