// Stand-in for the LargeImageView library's decoder factory type (com.shizhefei:LargeImageView),
// which no registry serves: gives the bitmap to show.
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;

public interface BitmapDecoderFactory {
    Bitmap decode();
}
