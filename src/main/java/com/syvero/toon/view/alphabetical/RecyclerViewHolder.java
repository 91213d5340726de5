package com.syvero.toon.view.alphabetical;

import android.view.View;

/** The holder BaseRecyclerAdapter creates for each row. */
public class RecyclerViewHolder extends BaseViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /** The holder that looks up the row's views (this holder itself). */
    public BaseViewHolder getViewHolder() {
        return this;
    }
}
