package com.syvero.toon.view.alphabetical;

import android.view.View;

/** The holder BaseRecyclerAdapter creates for each row. */
public class RecyclerViewHolder extends BaseViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
