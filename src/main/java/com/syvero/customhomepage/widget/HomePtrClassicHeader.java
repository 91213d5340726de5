/*
 * Pull-to-refresh header for PtrFrameLayout that shows only a centred spinner. It forwards the
 * reset, prepare, begin and complete callbacks, without the frame argument, to an optional status
 * listener. Position changes during the pull are ignored, so the listener learns of state changes
 * but not the pull distance.
 */
package com.syvero.customhomepage.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/** Pull header of the home page: a spinner; pull states are told to the status listener. */
public class HomePtrClassicHeader extends FrameLayout implements PtrUIHandler {

    public interface onStatusListener {
        void onUIRefreshPrepare();

        void onUIRefreshBegin();

        void onUIRefreshComplete();

        void onUIReset();
    }

    private onStatusListener statusListener;

    public HomePtrClassicHeader(Context context) {
        super(context);
        ProgressBar bar = new ProgressBar(context);
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER);
        // Half the spinner size above and below, e.g. 14 dp around a 28 dp spinner, gives the
        // header its height.
        lp.topMargin = lp.bottomMargin = size / 2;
        addView(bar, lp);
    }

    public void setStatusListener(onStatusListener listener) {
        statusListener = listener;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Without a listener each callback is dropped; the listener may be replaced at any time.
        if (statusListener != null) {
            statusListener.onUIReset();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (statusListener != null) {
            statusListener.onUIRefreshPrepare();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (statusListener != null) {
            statusListener.onUIRefreshBegin();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (statusListener != null) {
            statusListener.onUIRefreshComplete();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }
}
