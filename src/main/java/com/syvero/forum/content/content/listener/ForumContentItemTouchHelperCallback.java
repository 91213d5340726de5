/*
 * Lets ItemTouchHelper drag rows only vertically and reports each step of a drag to a
 * CallbackItemTouch with the old and new adapter positions.
 */
package com.syvero.forum.content.content.listener;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag-sorting of rows (up and down, started from the sort handle).
 */
public class ForumContentItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final CallbackItemTouch mCallback;

    public ForumContentItemTouchHelperCallback(CallbackItemTouch callback) {
        mCallback = callback;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press on the row starts no drag, so dragging begins only when code calls
        // ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        mCallback.itemTouchOnMove(from.getAdapterPosition(), to.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move took effect, so the receiver is expected
        // to move the item in its data and notify the adapter.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
