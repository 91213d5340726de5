/*
 * Section holder that shows text only: on bind it clears the inherited container, then adds the
 * group's title at 16 and, when present, its remark at 13.
 */
package com.syvero.customhomepage.holder;

import android.view.View;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

/** Home section of style 1009: Reading title: the group's title and remark as text. */
public class HomeType1009Holder extends HomeTypeCommonHolder {

    public HomeType1009Holder(View itemView, OnItemClickAPP apponclick, HomepageCusPtrClassicFrameLayout ptrFrame) {
        super(itemView, apponclick, ptrFrame);
    }

    @Override
    protected void bindContentView() {
        // Clearing first stops text from an earlier bind piling up when bind runs again; with a
        // null group the container is left empty.
        container.removeAllViews();
        if (mAppGroupsBean != null) { addText(mAppGroupsBean.getTitle(), 16); if (mAppGroupsBean.getRemark() != null) { addText(mAppGroupsBean.getRemark(), 13); } }
    }
}
