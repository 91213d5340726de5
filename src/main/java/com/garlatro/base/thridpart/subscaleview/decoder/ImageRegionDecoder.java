package com.garlatro.base.thridpart.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Interface for image region decoding classes.
 */
public interface ImageRegionDecoder {

    /**
     * Initialise the image region decoder, retrieve dimensions etc.
     *
     * @param context Application context.
     * @param uri     URI of the image.
     * @return Dimensions of the image.
     * @throws Exception if initialisation fails.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image.
     *
     * @param sRect         the region to be loaded.
     * @param sampleSize    amount to downsample the image during loading.
     * @return a {@link Bitmap} containing the decoded region.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Status check. Should return true if {@link #recycle()} hasn't yet been called.
     * @return true if the decoder is ready.
     */
    boolean isReady();

    /**
     * Frees up the decoder's resources.
     */
    void recycle();
}
