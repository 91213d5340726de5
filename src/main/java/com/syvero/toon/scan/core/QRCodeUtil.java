/*
 * Encodes text into a black and white QR bitmap with zxing. The Drawable overload uses a fixed 400
 * px square and wraps the result of the Bitmap overload. The Bitmap overload encodes the text,
 * copies the matrix into pixels and may draw a logo on top.
 */
package com.syvero.toon.scan.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/** Makes QR code images (zxing), optionally with a logo in the middle. */
public class QRCodeUtil {

    /**
     * Side in pixels used by the Drawable overload.
     */
    private static final int DEFAULT_SIZE = 400;

    /** QR code of the default size as a drawable; null when the content cannot be encoded. */
    public static Drawable getQrcodeBitmap(String content, int margin, Bitmap logo) {
        Bitmap bitmap = getQrcodeBitmap(content, DEFAULT_SIZE, DEFAULT_SIZE, margin, logo);
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }

    /** QR code of the size in pixels (margin in modules); null when it cannot be encoded. */
    public static Bitmap getQrcodeBitmap(String content, int width, int height, int margin, Bitmap logo) {
        // Empty text or a non-positive size returns null before zxing is called.
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        // Level H lets about 30 percent of the code be lost and still read, against about 15
        // percent for M, so the centre covered by the logo can still be decoded.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        BitMatrix matrix;
        try {
            // zxing scales the modules to fill width by height, with the margin counted in
            // modules; encoding errors and bad arguments both return null.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // Pixels are stored row by row, index y times width plus x, as setPixels expects with a
        // stride of width.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // The logo is a centred square one fifth of the shorter side: at 400 by 400 it is 80
            // px, at left 160 and top 160. A null source rect scales the whole logo into it.
            int size = Math.min(width, height) / 5;
            int left = (width - size) / 2;
            int top = (height - size) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        }
        return bitmap;
    }
}
