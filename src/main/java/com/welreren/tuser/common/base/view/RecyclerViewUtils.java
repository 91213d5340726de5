package com.welreren.tuser.common.base.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Footer of a list whose adapter is a {@link HeaderAndFooterRecyclerViewAdapter}.
 */
public class RecyclerViewUtils {

    public static void setFooterView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            ((HeaderAndFooterRecyclerViewAdapter) adapter).setFooterView(view);
        }
    }
}
