/*
 * Clips its image to a circle or a rounded rect before ImageView draws it, and rebuilds the clip
 * path from the current size on every draw.
 */
package com.welreren.content.business.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Icon of a title-bar item, clipped to a rounded rect or a circle.
 */
public class TitleBarIconView extends ImageView {

    /** Clip shape of the icon. */
    public enum Shape {
        RoundRect, Circle
    }

    /**
     * The shape is a rounded rect unless setShape picks another.
     */
    private Shape mShape = Shape.RoundRect;
    private final Path mPath = new Path();

    public TitleBarIconView(Context context) {
        super(context);
    }

    public void setShape(Shape shape) {
        mShape = shape;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        if (mShape == Shape.Circle) {
            mPath.addOval(rect, Path.Direction.CW);
        } else {
            // The corner radius is a sixth of the width, so a 96 px wide icon gets 16 px corners;
            // a null shape also ends up on this branch.
            float r = getWidth() / 6f;
            mPath.addRoundRect(rect, r, r, Path.Direction.CW);
        }
        // Clipping before super.onDraw keeps all of the image's drawing inside the path.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
