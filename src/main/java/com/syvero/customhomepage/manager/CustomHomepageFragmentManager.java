package com.syvero.customhomepage.manager;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.prinoren.framework.WindowPlugin;
import com.syvero.customhomepage.view.CustomHomePageFragment;

/** Home tab of the main window: its page is the home fragment (made once). */
public class CustomHomepageFragmentManager extends WindowPlugin {
    private Fragment mFragment;

    @Override
    public int getWindowType() {
        return 1;
    }

    @Override
    public Object getWindow(Context context) {
        if (mFragment == null) {
            mFragment = new CustomHomePageFragment();
        }
        return mFragment;
    }
}
