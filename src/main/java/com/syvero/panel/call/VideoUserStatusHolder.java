/*
 * RecyclerView view holder that only wraps the given item view, with no fields or binding of its
 * own.
 */
package com.syvero.panel.call;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VideoUserStatusHolder extends RecyclerView.ViewHolder {
    public VideoUserStatusHolder(View itemView) {
        super(itemView);
    }
}
