/*
 * Base for content binders that stores the item they show and gives empty bind and recycle hooks,
 * so subclasses override only the hooks they use.
 */
package com.welreren.content.business.binder;

import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.interfaces.ContentBinder;

/**
 * Binder holding the item it shows.
 */
public abstract class BaseBinder<T> implements ContentBinder<T> {

    protected T itemBean;

    public BaseBinder(T itemBean) {
        this.itemBean = itemBean;
    }

    public T getItemBean() {
        return itemBean;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position, int partial) {
    }

    @Override
    public void onRecycleViewHolder(ContentViewHolder holder) {
    }
}
