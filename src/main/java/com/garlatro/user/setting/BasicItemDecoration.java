/*
 * Draws divider lines between RecyclerView items. getItemOffsets reserves mLineHeight pixels below
 * each item except the last, and onDraw paints into that gap for each attached child. It paints
 * the full width in the back colour first, then overpaints from leftMargin onward in the line
 * colour, so the indented start shows the back colour. Both methods find the last item from the
 * adapter item count, not the visible child count.
 */
package com.garlatro.user.setting;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BasicItemDecoration extends RecyclerView.ItemDecoration {

    private int mLineHeight;
    @ColorInt
    private int mLineBackColor;
    @ColorInt
    private int mLineColor;
    private int leftMargin;
    private Paint mPaint;

    public BasicItemDecoration(int lineHeight, @ColorInt int lineBackColor, @ColorInt int lineColor, int leftMargin) {
        mLineHeight = lineHeight;
        mLineColor = lineColor;
        mLineBackColor = lineBackColor;
        this.leftMargin = leftMargin;
        mPaint = new Paint();
        // This colour is overwritten on each draw pass, since onDraw switches between both
        // colours.
        mPaint.setColor(mLineColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (outRect == null || view == null || parent == null || parent.getLayoutManager() == null) {
            return;
        }
        // With 5 items, positions 0 to 3 get a bottom gap and position 4 gets none.
        int childCount = parent.getLayoutManager().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, report a negative
        // position and get no offset.
        if (itemPosition < 0) {
            return;
        }
        outRect.bottom = itemPosition < (childCount - 1) ? mLineHeight : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (c == null || parent == null || parent.getLayoutManager() == null) {
            return;
        }
        int childCount = parent.getLayoutManager().getItemCount();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child == null) {
                continue;
            }
            int itemPosition = parent.getChildAdapterPosition(child);
            if (itemPosition < 0) {
                continue;
            }
            // The line spans the parent's width inside its horizontal padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            if (itemPosition < (childCount - 1)) {
                int top = child.getBottom();
                int bottom = top + mLineHeight;
                mPaint.setColor(mLineBackColor);
                c.drawRect(left, top, right, bottom, mPaint);
                mPaint.setColor(mLineColor);
                c.drawRect(left + leftMargin, top, right, bottom, mPaint);
            }
        }
    }
}
