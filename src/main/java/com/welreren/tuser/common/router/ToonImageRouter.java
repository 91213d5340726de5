/*
 * Loads an image URL into a view through the shared image loader, and does nothing when the view
 * or the URL is null.
 */
package com.welreren.tuser.common.router;

import android.widget.ImageView;

import com.syvero.toon.imageloader.ToonImageLoader;

/**
 * Image loading for the user module.
 */
public class ToonImageRouter {

    public void displayImage(ImageView imageView, String url) {
        if (imageView != null && url != null) {
            ToonImageLoader.getInstance().displayImage(url, imageView);
        }
    }
}
