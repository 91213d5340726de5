package com.calsatec.chat.customviews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical layout manager of the message list; swallows the index errors a list changed during
 * layout would throw.
 */
public class MessageLayoutManager extends LinearLayoutManager {

    public MessageLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // the adapter changed while laying out; the next layout pass catches up
        }
    }
}
