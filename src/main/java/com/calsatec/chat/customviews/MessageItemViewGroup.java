/*
 * Clips all child views to a rounded rectangle and can draw a gradient band over them at the top
 * or bottom edge. The clipping happens in dispatchDraw, around the children's drawing, so any
 * content placed inside takes the same shape. LEFT squares the top-left corner and RIGHT the
 * top-right; the radius defaults to ScreenUtil.dp2px(4).
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.syvero.tutils.ui.ScreenUtil;

/**
 * Bubble-shaped container of a message item: its children are clipped to a rounded rect (the
 * sender-side top corner square) and an optional shadow band is drawn at its top or bottom.
 */
public class MessageItemViewGroup extends FrameLayout {

    public enum Position {
        LEFT, RIGHT, CENTER
    }

    private Position mPosition = Position.CENTER;
    private int mRadius = ScreenUtil.dp2px(4);
    private int mShadowColor;
    private int mShadowHeight;
    /**
     * Only TOP is tested; any other value puts the band at the bottom.
     */
    private int mShadowGravity = Gravity.BOTTOM;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MessageItemViewGroup(Context context) {
        super(context);
        // Clears the will-not-draw flag that a ViewGroup sets by default.
        setWillNotDraw(false);
    }

    public MessageItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setPosition(Position position) {
        mPosition = position;
        invalidate();
    }

    public void setRoundRectRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    /** A band of the colour fading away from the edge named by gravity (TOP or BOTTOM). */
    public void setShadow(int color, int height, int gravity) {
        mShadowColor = color;
        mShadowHeight = height;
        mShadowGravity = gravity;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float r = mRadius;
        float tl = mPosition == Position.LEFT ? 0 : r;
        float tr = mPosition == Position.RIGHT ? 0 : r;
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, new float[]{tl, tl, tr, tr, r, r, r, r}, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        // Children are drawn inside the clip, and the band is drawn after them so it lies over
        // their content.
        super.dispatchDraw(canvas);
        if (mShadowHeight > 0) {
            // Example: a view 120 px high with a 40 px band. TOP covers 0 to 40; any other gravity
            // covers 80 to 120.
            float top = mShadowGravity == Gravity.TOP ? 0 : getHeight() - mShadowHeight;
            float bottom = top + mShadowHeight;
            // Full colour sits at the chosen edge and fades to transparent toward the middle.
            int startColor = mShadowGravity == Gravity.TOP ? mShadowColor : 0;
            int endColor = mShadowGravity == Gravity.TOP ? 0 : mShadowColor;
            mShadowPaint.setShader(new LinearGradient(0, top, 0, bottom, startColor, endColor, Shader.TileMode.CLAMP));
            canvas.drawRect(0, top, getWidth(), bottom, mShadowPaint);
        }
        canvas.restoreToCount(save);
    }
}
