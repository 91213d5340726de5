package com.syvero.customhomepage.holder;

import android.view.View;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

/** Home section of style 1005: Banner with an indicator: the services' pictures one after another, "n/total" below. */
public class HomeType1005Holder extends HomeTypeCommonHolder {

    public HomeType1005Holder(View itemView, OnItemClickAPP apponclick, HomepageCusPtrClassicFrameLayout ptrFrame) {
        super(itemView, apponclick, ptrFrame);
    }

    @Override
    protected void bindContentView() {
        showBanner(true, 150);
    }
}
