package com.calsatec.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder that hands out a BaseViewHolder over the same item view.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final BaseViewHolder mViewHolder;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        mViewHolder = new BaseViewHolder(itemView);
    }

    public BaseViewHolder getViewHolder() {
        return mViewHolder;
    }
}
