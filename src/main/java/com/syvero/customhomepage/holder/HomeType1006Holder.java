/*
 * Section holder that binds its content by calling the inherited showBanner with false and 150, so
 * it differs from the style-1005 holder only in that first argument.
 */
package com.syvero.customhomepage.holder;

import android.view.View;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

/** Home section of style 1006: Banner without indicator. */
public class HomeType1006Holder extends HomeTypeCommonHolder {

    public HomeType1006Holder(View itemView, OnItemClickAPP apponclick, HomepageCusPtrClassicFrameLayout ptrFrame) {
        super(itemView, apponclick, ptrFrame);
    }

    @Override
    protected void bindContentView() {
        showBanner(false, 150);
    }
}
