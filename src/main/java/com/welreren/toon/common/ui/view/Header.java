package com.welreren.toon.common.ui.view;

import android.view.View;

/**
 * Title bar of a toon screen: wraps the view placed in the header container.
 */
public class Header {

    private final View mView;

    public Header(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }

    public void invalidate() {
        if (mView != null) {
            mView.invalidate();
        }
    }
}
