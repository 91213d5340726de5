/*
 * Callback that receives the clicked view together with the AutoLinkItem behind the clicked link.
 */
package com.welreren.content.business.widget.text.listener;

import android.view.View;

import com.welreren.content.business.widget.text.AutoLinkItem;

public interface AutoLinkListener {
    void onClick(View widget, AutoLinkItem autoLinkItem);
}
