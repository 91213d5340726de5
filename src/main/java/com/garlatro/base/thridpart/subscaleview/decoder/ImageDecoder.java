/*
 * Turns the image at a URI into a Bitmap, or throws.
 */
package com.garlatro.base.thridpart.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageDecoder {

    Bitmap decode(Context context, Uri uri) throws Exception;

}
