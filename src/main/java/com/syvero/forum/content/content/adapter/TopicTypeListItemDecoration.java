/*
 * Reserves space under each row except the last and paints a divider there: getItemOffsets adds
 * the gap, then onDraw fills it with the background paint across the list's padded width and draws
 * the line paint over it, narrowed by the given insets.
 */
package com.syvero.forum.content.content.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the rows of the topic type list: a line of lineColor, inset by the left and
 * right paddings over backgroundColor. A height of 0 or less draws a one-pixel line.
 */
public class TopicTypeListItemDecoration extends RecyclerView.ItemDecoration {
    private final int mPaddingLeft;
    private final int mPaddingRight;
    private final int mHeight;
    private final Paint mBackPaint = new Paint();
    private final Paint mLinePaint = new Paint();

    public TopicTypeListItemDecoration(Context context, int paddingLeft, int paddingRight, int height,
                                       int backgroundColor, int lineColor) {
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
        mHeight = height > 0 ? height : 1;
        mBackPaint.setColor(backgroundColor);
        mLinePaint.setColor(lineColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Only rows with a valid adapter position before the last get the offset; with 5 items,
        // positions 0 to 3 get mHeight, while position 4 or NO_POSITION (-1) gets 0.
        outRect.set(0, 0, 0, position >= 0 && position < count - 1 ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            int bottom = top + mHeight;
            c.drawRect(left, top, right, bottom, mBackPaint);
            c.drawRect(left + mPaddingLeft, top, right - mPaddingRight, bottom, mLinePaint);
        }
    }
}
