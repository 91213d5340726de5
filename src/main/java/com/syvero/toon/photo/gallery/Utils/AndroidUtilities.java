package com.syvero.toon.photo.gallery.Utils;

import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.syvero.toon.photo.gallery.Gallery;

/** Small helpers of the gallery (application context from Gallery.init). */
public class AndroidUtilities {

    public static void showToast(String text) {
        if (Gallery.applicationContext != null) {
            Toast.makeText(Gallery.applicationContext, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** Lets the media scanner add the file to the device's gallery. */
    public static void addMediaToGallery(String path) {
        if (path != null && Gallery.applicationContext != null) {
            MediaScannerConnection.scanFile(Gallery.applicationContext, new String[]{path}, null, null);
        }
    }
}
