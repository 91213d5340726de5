package com.welreren.tuser.common.base.view;

import android.widget.RelativeLayout;

import com.welreren.toon.common.ui.view.Header;

/**
 * Fragment of the user module: a toon fragment whose title bar is empty unless the subclass
 * builds one.
 */
public abstract class BaseFragment extends com.welreren.toon.common.base.BaseFragment {

    @Override
    protected Header onCreateHeader(RelativeLayout headerView) {
        return null;
    }
}
