package com.syvero.forum.content.lib.content.detail.impl;

import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.welreren.content.business.interfaces.ContentBinder;

/**
 * One row of the rich-content detail list, built from the item bean it shows.
 */
public abstract class AContentDetailBinder implements ContentBinder<IContentDetailItemBean> {

    protected IContentDetailItemBean mBean;

    public AContentDetailBinder(IContentDetailItemBean bean) {
        mBean = bean;
    }

    public IContentDetailItemBean getBean() {
        return mBean;
    }

    /** Called when the detail screen goes away; rows that hold work cancel it here. */
    public void onDestroy() {
    }
}
