package com.syvero.toon.imageloader.base.core.assist;

import android.graphics.Bitmap;
import android.view.View;

/** Loading callbacks, all empty: override the ones needed. Called on the main thread. */
public class SimpleImageLoadingListener {
    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
