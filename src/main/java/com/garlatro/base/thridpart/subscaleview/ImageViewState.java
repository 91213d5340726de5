/*
 * Holds a saved scale, centre and rotation to restore an image view with; it cannot be changed
 * once built.
 */
package com.garlatro.base.thridpart.subscaleview;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * Scale, centre (in image coordinates) and rotation (0/90/180/270) to show an image with.
 */
public class ImageViewState implements Serializable {

    private final float scale;
    private final float centerX;
    private final float centerY;
    private final int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        // The centre is stored as two floats instead of a PointF, which is not Serializable.
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

    public float getScale() {
        return scale;
    }

    public PointF getCenter() {
        // Returns a fresh PointF on each call, so callers cannot change the stored centre.
        return new PointF(centerX, centerY);
    }

    public int getOrientation() {
        return orientation;
    }
}
