/*
 * Draws the style-1010 section as the bound group's services in a four-column grid, built by the
 * shared grid helper of HomeTypeCommonHolder. Each rebind replaces the earlier grid.
 */
package com.syvero.customhomepage.holder;

import android.view.View;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

/** Home section of style 1010: Four-grid entries. */
public class HomeType1010Holder extends HomeTypeCommonHolder {

    public HomeType1010Holder(View itemView, OnItemClickAPP apponclick, HomepageCusPtrClassicFrameLayout ptrFrame) {
        super(itemView, apponclick, ptrFrame);
    }

    @Override
    protected void bindContentView() {
        showGrid(4);
    }
}
