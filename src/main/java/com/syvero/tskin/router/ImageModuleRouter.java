/*
 * Loads a preview into an ImageView on the calling thread, choosing the source by prefix: an app
 * resource id or an assets file. A null view or url, any other prefix, or a bad value leaves the
 * view unchanged.
 */
package com.syvero.tskin.router;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the skin preview images: "drawable://<resource id>" or "assets://<asset path>".
 */
public class ImageModuleRouter {
    private static final String DRAWABLE = "drawable://";
    private static final String ASSETS = "assets://";

    public void displayImage(ImageView view, String url) {
        if (view == null || url == null) {
            return;
        }
        if (url.startsWith(DRAWABLE)) {
            try {
                view.setImageResource(Integer.parseInt(url.substring(DRAWABLE.length())));
            } catch (NumberFormatException ignored) {
            }
        } else if (url.startsWith(ASSETS)) {
            InputStream in = null;
            try {
                in = view.getContext().getAssets().open(url.substring(ASSETS.length()));
                // The asset is decoded at full size, and a null result keeps whatever image the
                // view already showed.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            } catch (IOException ignored) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
