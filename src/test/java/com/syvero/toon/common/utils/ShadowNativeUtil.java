package com.syvero.toon.common.utils;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;

/**
 * Stand-in for the native JPEG compressor (libjpegbither / libbitherjni, not in the repository):
 * the native method hands on to Bitmap.compress and answers "1" when the file was written, "0"
 * otherwise.
 */
@Implements(NativeUtil.class)
public class ShadowNativeUtil {

    @Implementation
    protected static String compressBitmap(Bitmap bit, int w, int h, int quality, byte[] fileNameBytes, boolean optimize) {
        try (FileOutputStream out = new FileOutputStream(new String(fileNameBytes))) {
            return bit.compress(Bitmap.CompressFormat.JPEG, quality, out) ? "1" : "0";
        } catch (Exception e) {
            return "0";
        }
    }
}
