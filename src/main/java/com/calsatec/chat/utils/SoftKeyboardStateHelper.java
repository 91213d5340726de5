/*
 * Listens to every global layout of a root view and compares the full root height with the visible
 * window frame; a gap larger than 100dp counts as an open keyboard. A boolean latch means each
 * transition gives listeners one opened or closed callback, not one per layout pass. The layout
 * listener is added in the constructor, and this class has no method that removes it.
 */
package com.calsatec.chat.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes, from the visible height of a root view.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> mListeners = new ArrayList<>();
    private final View mRootView;
    private boolean mOpened;

    public SoftKeyboardStateHelper(View rootView) {
        mRootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        // Counts what the visible frame leaves out, e.g. a root of 2000px with a visible frame of
        // 0..1200 gives 800.
        int heightDiff = mRootView.getRootView().getHeight() - (r.bottom - r.top);
        // 100dp in pixels: at density 3 the threshold is 300, so a gap of 800 counts as opened.
        int threshold = (int) (100 * mRootView.getResources().getDisplayMetrics().density);
        if (!mOpened && heightDiff > threshold) {
            mOpened = true;
            // Iterates over a copy so a listener may add or remove listeners from its callback
            // without a ConcurrentModificationException.
            for (SoftKeyboardStateListener l : new ArrayList<>(mListeners)) {
                l.onSoftKeyboardOpened(heightDiff);
            }
        } else if (mOpened && heightDiff < threshold) {
            mOpened = false;
            for (SoftKeyboardStateListener l : new ArrayList<>(mListeners)) {
                l.onSoftKeyboardClosed();
            }
        }
    }
}
