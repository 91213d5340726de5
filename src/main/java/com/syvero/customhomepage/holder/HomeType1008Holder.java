/*
 * Section holder that binds a banner through showBanner(false, ...) but takes the second argument
 * from the inherited ratioHeight instead of the fixed 150 used by styles 1006 and 1007.
 */
package com.syvero.customhomepage.holder;

import android.view.View;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

/** Home section of style 1008: Banner at the group's ratio (remark "w:h", default 2:1). */
public class HomeType1008Holder extends HomeTypeCommonHolder {

    public HomeType1008Holder(View itemView, OnItemClickAPP apponclick, HomepageCusPtrClassicFrameLayout ptrFrame) {
        super(itemView, apponclick, ptrFrame);
    }

    @Override
    protected void bindContentView() {
        showBanner(false, ratioHeight());
    }
}
