/*
 * Builds its layout in code: one FrameLayout that holds a fragment. The fragment's class,
 * arguments, the screen title and the soft-keyboard mode arrive as intent extras from
 * CommonProvider. The fragment is created only on a fresh start, not after recreation.
 */
package com.welreren.toon.router;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Generic screen showing one fragment (class and arguments from the extras) under a title.
 */
public class SingleFragmentActivity extends FragmentActivity {

    /**
     * Extra keys shared with CommonProvider's intent builder; renaming one on either side breaks
     * the hand-off.
     */
    public static final String EXTRA_TITLE = "single_fragment_title";
    public static final String EXTRA_CLASS = "single_fragment_class";
    public static final String EXTRA_ARGS = "single_fragment_args";
    public static final String EXTRA_PAN = "single_fragment_pan";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a true pan extra changes the soft-input mode; a missing extra keeps the window's
        // default.
        if (getIntent().getBooleanExtra(EXTRA_PAN, false)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        FrameLayout frame = new FrameLayout(this);
        // A fixed framework id gives the container a stable id, which the fragment manager needs
        // to put the fragment back into after recreation.
        frame.setId(android.R.id.tabcontent);
        setContentView(frame);
        // After recreation the fragment manager restores the fragment itself; adding it again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            try {
                Class<?> cls = (Class<?>) getIntent().getSerializableExtra(EXTRA_CLASS);
                Fragment fragment = (Fragment) cls.newInstance();
                fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
                getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }
}
