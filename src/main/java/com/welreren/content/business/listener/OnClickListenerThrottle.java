package com.welreren.content.business.listener;

import android.view.View;

/**
 * Click listener that ignores a second click within half a second.
 */
public abstract class OnClickListenerThrottle implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;
    private long mLastClick;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - mLastClick >= MIN_INTERVAL) {
            mLastClick = now;
            onClickBack(v);
        }
    }

    public abstract void onClickBack(View v);
}
