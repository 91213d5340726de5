package com.welreren.toon.common.base;

import android.support.v4.app.Fragment;

/**
 * Screen hosting one toon fragment at a time; the fragment shown is the current one.
 */
public class BaseFragmentActivity extends BaseActivity {

    private Fragment mCurrentFragment;

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void setCurrentFragment(Fragment fragment) {
        mCurrentFragment = fragment;
    }
}
