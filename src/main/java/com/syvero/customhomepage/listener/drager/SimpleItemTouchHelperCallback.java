/*
 * Lets an ItemTouchHelper reorder "my services" by drag only. Every move is handed to the adapter,
 * and its edit flag decides whether any drag is allowed.
 */
package com.syvero.customhomepage.listener.drager;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.syvero.customhomepage.adapter.MyAppsAdapter;

/** Drags items of "my services" to reorder them (only while editing; no swiping). */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final MyAppsAdapter adapter;

    public SimpleItemTouchHelperCallback(MyAppsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press never starts a drag, so a drag has to be started explicitly through
        // ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids may move items in four directions; any other layout manager allows only vertical
        // moves.
        int drag = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Outside edit mode the drag flags are 0, so no item can be picked up. Swipe flags are
        // always 0.
        return makeMovementFlags(adapter.isEdit() ? drag : 0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The adapter's answer is returned as is, so it decides whether the move is accepted and
        // reported.
        return adapter.move(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
