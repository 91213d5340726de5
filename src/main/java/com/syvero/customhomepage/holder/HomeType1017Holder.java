/*
 * Draws the style-1017 section as just the group's title in 16 sp text. When no group is bound,
 * the container is left empty.
 */
package com.syvero.customhomepage.holder;

import android.view.View;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

/** Home section of style 1017: Title text (app market, posts, organisation authentication). */
public class HomeType1017Holder extends HomeTypeCommonHolder {

    public HomeType1017Holder(View itemView, OnItemClickAPP apponclick, HomepageCusPtrClassicFrameLayout ptrFrame) {
        super(itemView, apponclick, ptrFrame);
    }

    @Override
    protected void bindContentView() {
        // Clearing first keeps a reused holder from stacking one title per bind.
        container.removeAllViews();
        if (mAppGroupsBean != null) { addText(mAppGroupsBean.getTitle(), 16); }
    }
}
