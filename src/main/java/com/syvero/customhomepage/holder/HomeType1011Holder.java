/*
 * Draws the style-1011 section as the group's picture, 100 dp high when the group has one, placed
 * above its services in a two-column grid.
 */
package com.syvero.customhomepage.holder;

import android.view.View;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

/** Home section of style 1011: Mixed card: the group picture and its services in 2 columns. */
public class HomeType1011Holder extends HomeTypeCommonHolder {

    public HomeType1011Holder(View itemView, OnItemClickAPP apponclick, HomepageCusPtrClassicFrameLayout ptrFrame) {
        super(itemView, apponclick, ptrFrame);
    }

    @Override
    protected void bindContentView() {
        container.removeAllViews();
        if (mAppGroupsBean != null && mAppGroupsBean.getImg() != null) { addPicture(mAppGroupsBean.getImg(), 100); }
        // showGrid clears the container, so the picture is taken out here and put back at index 0
        // afterwards. Without this step only the grid would remain.
        android.view.View pic = container.getChildCount() > 0 ? container.getChildAt(0) : null;
        showGrid(2);
        if (pic != null) { container.addView(pic, 0); }
    }
}
