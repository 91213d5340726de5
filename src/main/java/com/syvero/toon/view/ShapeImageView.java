/*
 * Clips the ImageView's normal drawing to a path rebuilt on every draw from the current size and
 * shape type, then draws optional centred text inside that clip. The border and the corner
 * drawable are drawn after the clip is restored, so they are not cut to the shape. Each setter
 * stores its value and invalidates. Nothing is drawn while the width or height is zero.
 */
package com.syvero.toon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a shape: 1 circle, 3 rectangle, any other type a rounded rectangle
 * (corner radii rx/ry). Optionally draws a text (e.g. initials) over the image, a frame and a
 * small drawable at the bottom right corner.
 */
public class ShapeImageView extends ImageView {

    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_RECT = 3;

    private int mShapeType = SHAPE_CIRCLE;
    private float mRx;
    private float mRy;
    private int mBorderColor = Color.TRANSPARENT;
    private int mFrameStrokeWidth;
    private boolean mDrawText;
    private String mText;
    private int mTextSize;
    private Drawable mRightBottomDrawable;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // The 6 dp radii apply only to the rounded-rectangle type.
        mRx = mRy = 6 * density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Centre crop fills the whole shape and trims the overflow.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void changeShapeType(int shapeType) {
        mShapeType = shapeType;
        invalidate();
    }


    public void setRx(float rx) {
        mRx = rx;
        invalidate();
    }

    public void setRy(float ry) {
        mRy = ry;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    public void setFrameStrokeWidth(int width) {
        mFrameStrokeWidth = width;
        invalidate();
    }

    public void enableDrawText(boolean enable) {
        mDrawText = enable;
        invalidate();
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    /**
     * textSize is in pixels; 0 or less falls back to a third of the shorter side.
     */
    public void setText(String text, int textSize) {
        mTextSize = textSize;
        setText(text);
    }


    public void setRightBottomDrawable(Drawable drawable) {
        mRightBottomDrawable = drawable;
        invalidate();
    }

    private void buildPath(int w, int h) {
        mPath.reset();
        mRect.set(0, 0, w, h);
        if (mShapeType == SHAPE_CIRCLE) {
            // The circle uses the shorter side; a 100×60 view gets radius 30 centred at (50,30).
            mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else if (mShapeType == SHAPE_RECT) {
            mPath.addRect(mRect, Path.Direction.CW);
        } else {
            mPath.addRoundRect(mRect, mRx, mRy, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        buildPath(w, h);
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        if (mDrawText && !TextUtils.isEmpty(mText)) {
            // For a 90×90 view with no text size set, the text is 30 px.
            mTextPaint.setTextSize(mTextSize > 0 ? mTextSize : Math.min(w, h) / 3f);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            canvas.drawText(mText, w / 2f, h / 2f - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
        canvas.restoreToCount(save);
        // Both a positive stroke width and a non-transparent colour are needed; the defaults draw
        // no border.
        if (mFrameStrokeWidth > 0 && mBorderColor != Color.TRANSPARENT) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mFrameStrokeWidth);
            canvas.drawPath(mPath, mBorderPaint);
        }
        if (mRightBottomDrawable != null) {
            // The badge is a third of the shorter side, placed at the bottom right; for a 90×90
            // view it covers (60,60) to (90,90).
            int size = Math.min(w, h) / 3;
            mRightBottomDrawable.setBounds(w - size, h - size, w, h);
            mRightBottomDrawable.draw(canvas);
        }
    }

}
