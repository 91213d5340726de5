package com.syvero.forum.content.lib.content.detail.impl;

import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.welreren.content.business.interfaces.ContentBinder;

/**
 * One row of the rich-content detail list, built from the item bean it shows. Clicks on the row
 * go to the listener the adapter hands it.
 */
public abstract class AContentDetailBinder implements ContentBinder<IContentDetailItemBean> {

    protected IContentDetailItemBean mBean;
    private AContentDetailAdapter.OnItemClickListener mListener;
    private int mPosition = -1;

    public AContentDetailBinder(IContentDetailItemBean bean) {
        mBean = bean;
    }

    public IContentDetailItemBean getBean() {
        return mBean;
    }

    void attach(AContentDetailAdapter.OnItemClickListener listener, int position) {
        mListener = listener;
        mPosition = position;
    }

    protected void clickItem(IContentDetailItemBean bean) {
        if (mListener != null) {
            mListener.clickItem(mPosition, bean);
        }
    }

    protected void clickCommentTab() {
        if (mListener != null) {
            mListener.clickCommentTab();
        }
    }

    protected void clickLikeTab() {
        if (mListener != null) {
            mListener.clickLikeTab();
        }
    }

    /** Called when the detail screen goes away; rows that hold work cancel it here. */
    public void onDestroy() {
    }
}
