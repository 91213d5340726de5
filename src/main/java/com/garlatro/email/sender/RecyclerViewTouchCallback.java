/*
 * Drives drag-to-reorder for the content list: only TmailHolder rows can be dragged, and only up
 * or down. Moves and swipes are passed to the listener with adapter positions shifted down by one.
 * The row being dragged is highlighted and drawn above its neighbours, and its background is
 * cleared on release. Long-press drag is on by default and swipe is off.
 */
package com.garlatro.email.sender;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.garlatro.email.sender.holder.TmailHolder;
import com.calsatec.chat.utils.IMSkinUtils;

public class RecyclerViewTouchCallback extends ItemTouchHelper.Callback {

    private OnItemTouchListener mListener;    //监听器
    private boolean mLongPressDragEnable = true; //是否支持长按拖动
    private boolean mItemViewSwipeEnable = false; //是否支持长滑动删除

    public RecyclerViewTouchCallback(OnItemTouchListener listener) {
        mListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //设置拖拽的方向 有时候我们可以设置只在某一个方向上可以拖拽
        int flag ;
        // Other holder types get idle flags with no direction, so they can never be picked up.
        if(viewHolder instanceof TmailHolder){
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            flag = makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,dragFlags);
        }else {
            flag = makeFlag(ItemTouchHelper.ACTION_STATE_IDLE,0);
        }
        return flag;
    }


    @Override
    public boolean isItemViewSwipeEnabled() {
        return mItemViewSwipeEnable;
    }

    @Override
    public boolean isLongPressDragEnabled( ) {
        return mLongPressDragEnable;
    }

    public void setLongPressDragEnable(boolean enable){
        this.mLongPressDragEnable = enable;
    }

    public void setItemViewSwipeEnable(boolean enable){
        this.mItemViewSwipeEnable = enable;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (mListener != null) {
            // Positions are reduced by one before reaching the listener, e.g. dragging adapter
            // position 3 onto 2 calls onMove(2, 1); returning true tells ItemTouchHelper the move
            // was accepted.
            mListener.onMove(viewHolder.getAdapterPosition()-1, target.getAdapterPosition()-1);
            return true;
        }
        // Without a listener the move is refused and the row snaps back.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (mListener != null) {
            // Same offset as onMove; the adapter shown ignores swipes, and swiping is disabled
            // unless setItemViewSwipeEnable(true) is called.
            mListener.onSwiped(viewHolder.getAdapterPosition()-1);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // On drag or swipe start, the row gets the skin highlight colour and is brought to front
        // so it draws over the rows it passes.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE &&viewHolder != null) {
            IMSkinUtils.setViewBgColor(viewHolder.itemView, "list_topSticky_color");
            viewHolder.itemView.bringToFront();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.getContext();
        // Colour 0 is fully transparent, which removes the highlight set in onSelectedChanged.
        viewHolder.itemView.setBackgroundColor(0);
    }

    public interface OnItemTouchListener {

        void onMove(int originPos, int targetPos);

        void onSwiped(int originPos);
    }

}
