/*
 * Callback taking the view holder whose drag should now begin.
 */
package com.syvero.customhomepage.listener.drager;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
