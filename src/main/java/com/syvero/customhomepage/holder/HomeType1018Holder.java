/*
 * Draws the style-1018 section as a fixed gray placeholder picture with the no-data string below
 * it at 14 sp. The bound group is ignored.
 */
package com.syvero.customhomepage.holder;

import android.view.View;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

/** Home section of style 1018: "Service unavailable" picture. */
public class HomeType1018Holder extends HomeTypeCommonHolder {

    public HomeType1018Holder(View itemView, OnItemClickAPP apponclick, HomepageCusPtrClassicFrameLayout ptrFrame) {
        super(itemView, apponclick, ptrFrame);
    }

    @Override
    protected void bindContentView() {
        // Cleared first so a reused holder shows one placeholder, not one more for every bind.
        container.removeAllViews();
        android.widget.ImageView iv = new android.widget.ImageView(mContext);
        iv.setImageResource(R.drawable.hp_default_gray);
        container.addView(iv);
        addText(mContext.getString(R.string.hp_empty_no_data), 14);
    }
}
