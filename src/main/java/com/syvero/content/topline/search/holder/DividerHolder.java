/*
 * A view holder that only wraps its item view and binds no data.
 */
package com.syvero.content.topline.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerHolder extends RecyclerView.ViewHolder {

    public DividerHolder(View itemView) {
        super(itemView);
    }
}
