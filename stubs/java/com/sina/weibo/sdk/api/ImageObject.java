/*
 * Stand-in for the Weibo SDK's image part of a share (vendor SDK 4.x), written from the app's calls.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
