/*
 * Draws a light grey line on the bottom pixel row of each attached row except the last. Paint and
 * inset are fixed at construction, and only onDraw is overridden, so rows get no extra space and
 * the line overlaps them.
 */
package com.garlatro.base.ui.selectcardpopupwindow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 1px divider under each row but the last, starting leftPadding px from the left.
 */
public class ListCdtpItemDecoration extends RecyclerView.ItemDecoration {

    private final int mLeftPadding;
    private final Paint mPaint = new Paint();

    public ListCdtpItemDecoration(int leftPadding) {
        mLeftPadding = leftPadding;
        mPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Only attached children are walked, so "last" means the last row on screen. With 5
        // visible rows, 4 lines are drawn; with 0 or 1 row, none.
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            float y = child.getBottom();
            c.drawRect(mLeftPadding, y - 1, parent.getWidth(), y, mPaint);
        }
    }
}
