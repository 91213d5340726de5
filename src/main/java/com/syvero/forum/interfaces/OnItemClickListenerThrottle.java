/*
 * Drops list-item clicks that arrive less than 500 ms after the last accepted one and forwards the
 * rest to onItemClickBack; onItemClick is final so subclasses cannot bypass the check.
 */
package com.syvero.forum.interfaces;

import android.view.View;
import android.widget.AdapterView;

/**
 * List-item click that ignores a second click within half a second.
 */
public abstract class OnItemClickListenerThrottle implements AdapterView.OnItemClickListener {

    private static final long MIN_INTERVAL = 500;
    private long mLastClick;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = System.currentTimeMillis();
        // mLastClick starts at 0, so the first click passes; after a click at 10000 ms, one at
        // 10400 is dropped and one at 10500 is accepted.
        if (now - mLastClick >= MIN_INTERVAL) {
            mLastClick = now;
            onItemClickBack(parent, view, position, id);
        }
    }

    public abstract void onItemClickBack(AdapterView<?> parent, View view, int position, long id);
}
