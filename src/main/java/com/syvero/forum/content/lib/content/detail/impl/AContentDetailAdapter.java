/*
 * Keeps the detail rows as binders. On each bind it first hands the binder the current click
 * listener and its row position, then lets ContentAdapter do the binding. It also stores the
 * selected tab, COMMENT at first, and the comment bar height for other code to read; neither of
 * these changes what is drawn here.
 */
package com.syvero.forum.content.lib.content.detail.impl;

import android.support.annotation.NonNull;

import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.welreren.content.business.adapter.ContentAdapter;
import com.welreren.content.business.holder.ContentViewHolder;

import java.util.List;

/**
 * List of the rich-content detail page: one binder per row; row clicks and tab clicks go to the
 * listener of the detail view.
 */
public class AContentDetailAdapter extends ContentAdapter<AContentDetailBinder> {

    public interface OnItemClickListener {
        void clickItem(int position, IContentDetailItemBean bean);

        void clickCommentTab();

        void clickLikeTab();
    }

    /**
     * May be null; binders check it before calling, so clicks made before a listener is set are
     * dropped.
     */
    private OnItemClickListener mListener;
    private int mCommentBarViewHeight;
    private ContentDetailTabStatus mTabStatus = ContentDetailTabStatus.COMMENT;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        Object binder = getBinder(position);
        // Binders are re-attached on every bind, so after rows move the position a row reports is
        // its current one.
        if (binder instanceof AContentDetailBinder) {
            ((AContentDetailBinder) binder).attach(mListener, position);
        }
        super.onBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    public <O extends AContentDetailBinder> void setDetail(List<O> binders) {
        setBinders((List<AContentDetailBinder>) binders);
    }

    /** Height of the comment bar under the list, kept for the empty footer rows. */
    public void setCommentBarViewHeight(int height) {
        mCommentBarViewHeight = height;
    }

    public int getCommentBarViewHeight() {
        return mCommentBarViewHeight;
    }

    /**
     * Only records the tab; nothing is refreshed here.
     */
    public void clickCommentTab() {
        mTabStatus = ContentDetailTabStatus.COMMENT;
    }

    public void clickLikeTab() {
        mTabStatus = ContentDetailTabStatus.LIKE;
    }

    public ContentDetailTabStatus getTabStatus() {
        return mTabStatus;
    }
}
