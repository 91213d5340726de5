/*
 * Immutable target width and height for a decode; a side of zero or less makes the loader fall
 * back to its maximum.
 */
package com.syvero.toon.imageloader.base.core.assist;

/** Target size an image is decoded for. */
public class ImageSize {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
