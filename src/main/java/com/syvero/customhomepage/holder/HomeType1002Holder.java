/*
 * Section holder whose only own step is to call the inherited showGrid with 4 when its content is
 * bound; construction is left wholly to HomeTypeCommonHolder.
 */
package com.syvero.customhomepage.holder;

import android.view.View;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

/** Home section of style 1002: 4-column grid of the group's services. */
public class HomeType1002Holder extends HomeTypeCommonHolder {

    public HomeType1002Holder(View itemView, OnItemClickAPP apponclick, HomepageCusPtrClassicFrameLayout ptrFrame) {
        super(itemView, apponclick, ptrFrame);
    }

    @Override
    protected void bindContentView() {
        showGrid(4);
    }
}
