/*
 * Clips the image to a rounded rectangle whose four corners can each be rounded or square, with a
 * radius of ScreenUtil.dp2px(4). The LEFT position forces the top-left corner square and RIGHT
 * forces the top-right one, whatever setCornerRadius chose. CENTER keeps the chosen corners. Both
 * setters only store state and invalidate; the shape is rebuilt on each draw.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvero.tutils.ui.ScreenUtil;

/**
 * Image clipped to a message bubble: rounded corners (each corner on or off), the corner next to
 * the sender kept square.
 */
public class ChatImageView extends ImageView {

    public enum Position {
        LEFT, RIGHT, CENTER
    }

    private Position mPosition = Position.CENTER;
    /**
     * Rounding per corner, in the setter's order; all corners are rounded by default.
     */
    private final boolean[] mCorners = new boolean[]{true, true, true, true};
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public ChatImageView(Context context) {
        super(context);
    }

    public ChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(Position position) {
        mPosition = position;
        invalidate();
    }

    /** Which corners are rounded: top-left, top-right, bottom-right, bottom-left. */
    public void setCornerRadius(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        mCorners[0] = topLeft;
        mCorners[1] = topRight;
        mCorners[2] = bottomRight;
        mCorners[3] = bottomLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = ScreenUtil.dp2px(4);
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            boolean round = mCorners[i];
            // && binds tighter than ||, so this reads as (top-left and LEFT) or (top-right and
            // RIGHT).
            if (i == 0 && mPosition == Position.LEFT || i == 1 && mPosition == Position.RIGHT) {
                round = false;
            }
            // addRoundRect takes an x and a y radius per corner in the same order, so corner i
            // fills slots 2i and 2i+1. For example, RIGHT with all corners on gives
            // r,r,0,0,r,r,r,r.
            radii[i * 2] = radii[i * 2 + 1] = round ? r : 0;
        }
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, radii, Path.Direction.CW);
        // Saving and restoring keeps the clip from reaching anything drawn after this view.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
