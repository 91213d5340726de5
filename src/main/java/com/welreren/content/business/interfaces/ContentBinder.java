package com.welreren.content.business.interfaces;

import com.welreren.content.business.holder.ContentViewHolder;

/**
 * One row of a content list: its layout and how it binds the row's views.
 */
public interface ContentBinder<T> {

    int getLayoutResId();

    void onBindViewHolder(ContentViewHolder holder, int position, int partial);

    void onRecycleViewHolder(ContentViewHolder holder);
}
