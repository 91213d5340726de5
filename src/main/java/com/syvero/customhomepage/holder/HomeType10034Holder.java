package com.syvero.customhomepage.holder;

import android.view.View;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

/** Home section of style 10034: Default section (and the one for unknown styles): the group's services in 4 columns. */
public class HomeType10034Holder extends HomeTypeCommonHolder {

    public HomeType10034Holder(View itemView, OnItemClickAPP apponclick, HomepageCusPtrClassicFrameLayout ptrFrame) {
        super(itemView, apponclick, ptrFrame);
    }

    @Override
    protected void bindContentView() {
        showGrid(4);
    }
}
