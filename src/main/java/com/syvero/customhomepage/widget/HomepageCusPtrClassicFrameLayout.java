/*
 * Pull-to-refresh frame that installs a HomePtrClassicHeader as its header view and as a UI
 * handler, and keeps the header shown while refreshing.
 */
package com.syvero.customhomepage.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** Pull-to-refresh frame of the home page with its own header. */
public class HomepageCusPtrClassicFrameLayout extends PtrFrameLayout {
    private HomePtrClassicHeader header;

    public HomepageCusPtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public HomepageCusPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new HomePtrClassicHeader(context);
        setHeaderView(header);
        // Registered as a handler so the header receives the pull-state callbacks it forwards to
        // the listener given through setStatusListener.
        addPtrUIHandler(header);
        setKeepHeaderWhenRefresh(true);
    }

    public void setStatusListener(HomePtrClassicHeader.onStatusListener listener) {
        header.setStatusListener(listener);
    }
}
