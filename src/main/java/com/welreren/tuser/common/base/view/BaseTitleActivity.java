package com.welreren.tuser.common.base.view;

import android.widget.RelativeLayout;

import com.welreren.toon.common.ui.view.Header;

/**
 * Titled screen of the user module: a toon screen whose title bar is the screen's own
 * navigation bar (no header is built).
 */
public abstract class BaseTitleActivity extends com.welreren.toon.common.base.BaseTitleActivity {

    @Override
    public Header onCreateHeader(RelativeLayout headerContainer) {
        return null;
    }
}
