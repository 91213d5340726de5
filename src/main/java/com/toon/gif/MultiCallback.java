/*
 * Fans one drawable's callbacks out to many views, so one animated drawable can refresh everywhere
 * it is shown. Views are held weakly in a copy-on-write list. Entries for collected views are
 * removed when invalidation or removeView meets them.
 */
package com.toon.gif;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drawable.Callback that forwards a drawable's invalidations to several views (e.g. animated
 * emoji spans shown in a TextView).
 */
public class MultiCallback implements Drawable.Callback {

    /**
     * Copy-on-write lets the loops below remove entries while iterating without
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<WeakReference<View>> mViews = new CopyOnWriteArrayList<>();
    private final boolean mUseViewInvalidate;

    public MultiCallback(boolean useViewInvalidate) {
        mUseViewInvalidate = useViewInvalidate;
    }

    public void addView(View view) {
        // Views are compared by identity, so adding the same view twice keeps one entry.
        for (WeakReference<View> ref : mViews) {
            if (ref.get() == view) {
                return;
            }
        }
        mViews.add(new WeakReference<>(view));
    }

    public void removeView(View view) {
        for (WeakReference<View> ref : mViews) {
            // Also prunes every entry whose view has been collected.
            if (ref.get() == null || ref.get() == view) {
                mViews.remove(ref);
            }
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        for (WeakReference<View> ref : mViews) {
            View view = ref.get();
            if (view == null) {
                mViews.remove(ref);
            } else if (mUseViewInvalidate) {
                view.invalidate();
            } else {
                view.invalidateDrawable(who);
            }
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        for (WeakReference<View> ref : mViews) {
            View view = ref.get();
            if (view != null) {
                // Forwarded to every live view, so the runnable runs once per view; GifDrawable's
                // redraw runnable therefore fires several times per frame.
                view.scheduleDrawable(who, what, when);
            }
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        for (WeakReference<View> ref : mViews) {
            View view = ref.get();
            if (view != null) {
                view.unscheduleDrawable(who, what);
            }
        }
    }
}
