/*
 * FrameLayout holding one default ProgressBar centred at 28 dp square, e.g. 84 px at density 3.0,
 * which SpringView shows as its header while refreshing.
 */
package com.syvero.toongine.nativeapi.common.refreshView.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Spinning indicator shown by SpringView while it refreshes. */
public class RotationHeader extends FrameLayout {
    public RotationHeader(Context context) {
        super(context);
        ProgressBar bar = new ProgressBar(context);
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        addView(bar, new LayoutParams(size, size, Gravity.CENTER));
    }
}
