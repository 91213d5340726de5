package com.syvero.customhomepage.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvero.customhomepage.widget.HeaderAndFooterRecyclerViewAdapter;

/** Puts a header view above the rows of a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter. */
public class RecyclerViewUtils {
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter wrapper = (HeaderAndFooterRecyclerViewAdapter) adapter;
            if (wrapper.getHeaderViewsCount() == 0) {
                wrapper.addHeaderView(view);
            }
        }
    }
}
