/*
 * Sizes an image view to fit a picture inside a maximum box while keeping its aspect ratio, then
 * loads the picture through ToonImageLoader.
 */
package com.welreren.content.business.dependencies.util;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvero.toon.imageloader.ToonImageLoader;

/**
 * Shows a picture scaled to fit within a maximum size, keeping its proportions.
 */
public class ContentPicUtil {

    public static void loadPic(String url, int width, int height, ImageView imageView, int maxWidth, int maxHeight) {
        if (imageView == null) {
            return;
        }
        int w = maxWidth;
        int h = maxHeight;
        // Without known dimensions, the view takes the full maximum size.
        if (width > 0 && height > 0) {
            // The smaller ratio wins and is capped at 1, so pictures only shrink. For example,
            // 800x400 in a 400x400 box gives scale 0.5 and a size of 400x200.
            float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
            w = Math.round(width * Math.min(scale, 1f));
            h = Math.round(height * Math.min(scale, 1f));
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            params.width = w;
            params.height = h;
            imageView.setLayoutParams(params);
        }
        if (url != null) {
            ToonImageLoader.getInstance().displayImage(url, imageView);
        }
    }
}
