/*
 * Gives BaseRecyclerAdapter a concrete holder type that adds nothing to BaseViewHolder.
 */
package com.welreren.toon.view.alphabetical;

import android.view.View;

/**
 * Holder made by BaseRecyclerAdapter.
 */
public class RecyclerViewHolder extends BaseViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
