package com.syvero.customhomepage.holder;

import android.view.View;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

/** Home section of style 1014: Banner with navigation on top: the group's title, then the banner. */
public class HomeType1014Holder extends HomeTypeCommonHolder {

    public HomeType1014Holder(View itemView, OnItemClickAPP apponclick, HomepageCusPtrClassicFrameLayout ptrFrame) {
        super(itemView, apponclick, ptrFrame);
    }

    @Override
    protected void bindContentView() {
        container.removeAllViews();
        if (mAppGroupsBean != null) { addText(mAppGroupsBean.getTitle(), 15); }
        showBanner(true, 150);
    }
}
