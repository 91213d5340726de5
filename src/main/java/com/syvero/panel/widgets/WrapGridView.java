/*
 * Replaces the height spec with a huge AT_MOST spec, so the grid measures all its rows at full
 * height.
 */
package com.syvero.panel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** GridView measured at the full height of its rows. */
public class WrapGridView extends GridView {
    public WrapGridView(Context context) {
        super(context);
    }

    public WrapGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the value within the bits a MeasureSpec holds for size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
