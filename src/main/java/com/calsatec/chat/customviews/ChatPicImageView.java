/*
 * Draws the image inside a rounded-rectangle clip and, when a shadow height is set, draws a
 * vertical gradient band over its bottom. The radius defaults to ScreenUtil.dp2px(4) and applies
 * to every corner except the top one on the sender side: LEFT squares top-left, RIGHT squares
 * top-right. The band is drawn inside the same clip, so it follows the rounded bottom corners.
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
import android.widget.ImageView;

import com.syvero.tutils.ui.ScreenUtil;

/**
 * Picture in a message bubble: rounded rect clip (sender-side top corner square) and an optional
 * bottom shadow band (used under video thumbnails).
 */
public class ChatPicImageView extends ImageView {

    public enum Position {
        LEFT, RIGHT, CENTER
    }

    private Position mPosition = Position.CENTER;
    private int mRadius = ScreenUtil.dp2px(4);
    private int mShadowColor;
    /**
     * A value of zero or less means no band is drawn.
     */
    private int mShadowHeight;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChatPicImageView(Context context) {
        super(context);
    }

    public ChatPicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(Position position) {
        mPosition = position;
        invalidate();
    }

    public void setRoundRectRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    /** A band of the colour fading upwards over height px at the bottom. */
    public void setShadow(int color, int height) {
        mShadowColor = color;
        mShadowHeight = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = mRadius;
        float tl = mPosition == Position.LEFT ? 0 : r;
        float tr = mPosition == Position.RIGHT ? 0 : r;
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        // Radii as x,y pairs for top-left, top-right, bottom-right and bottom-left.
        mPath.addRoundRect(mRect, new float[]{tl, tl, tr, tr, r, r, r, r}, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        if (mShadowHeight > 0) {
            // The gradient runs from fully transparent (colour 0) at the band's top to
            // mShadowColor at the bottom edge. For example, a view 200 px high with a 60 px band
            // covers y 140 to 200.
            mShadowPaint.setShader(new LinearGradient(0, getHeight() - mShadowHeight, 0, getHeight(),
                    0, mShadowColor, Shader.TileMode.CLAMP));
            canvas.drawRect(0, getHeight() - mShadowHeight, getWidth(), getHeight(), mShadowPaint);
        }
        // Drops the clip only after the band, so the band is clipped too.
        canvas.restoreToCount(save);
    }
}
