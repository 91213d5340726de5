/*
 * Section holder whose bind adds the group's image through addPicture with 60, then makes the same
 * showBanner(false, 150) call as style 1006.
 */
package com.syvero.customhomepage.holder;

import android.view.View;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

/** Home section of style 1007: Festival banner: the group picture, then the banner. */
public class HomeType1007Holder extends HomeTypeCommonHolder {

    public HomeType1007Holder(View itemView, OnItemClickAPP apponclick, HomepageCusPtrClassicFrameLayout ptrFrame) {
        super(itemView, apponclick, ptrFrame);
    }

    @Override
    protected void bindContentView() {
        // With no group or no image the picture is skipped and only the banner is shown.
        if (mAppGroupsBean != null && mAppGroupsBean.getImg() != null) { addPicture(mAppGroupsBean.getImg(), 60); }
        showBanner(false, 150);
    }
}
