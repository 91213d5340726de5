package com.syvero.forum.content.content.listener;

import android.support.v7.widget.RecyclerView;

/**
 * A long press on the sort handle of a topic type row (starts dragging it).
 */
public interface TopicTypeSortIconLongClickListener {
    boolean onSortIconLongClick(RecyclerView.ViewHolder holder);
}
