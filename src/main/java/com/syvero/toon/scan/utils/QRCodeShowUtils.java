package com.syvero.toon.scan.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syvero.toon.scan.core.QRCodeUtil;

import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/** Reads QR codes from pictures, makes QR code drawables and saves screenshots to the gallery. */
public class QRCodeShowUtils {

    /** The text of the code in the picture, or null when there is none. */
    public String decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            Result result = new MultiFormatReader().decode(image, hints);
            return result.getText();
        } catch (NotFoundException e) {
            // zxing's detector can take a finder-like run of data modules for a corner (some codes at
            // 5 px a module or more); a picture of the code alone is then read as a pure barcode
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                return new MultiFormatReader().decode(image, hints).getText();
            } catch (NotFoundException notPure) {
                return null;
            }
        }
    }

    /** QR code drawable of the text. */
    public Drawable generateDrawable(String content) {
        return QRCodeUtil.getQrcodeBitmap(content, 1, null);
    }

    /** What the view shows, as a bitmap (null before the view was laid out). */
    public static Bitmap takeScreenShot(View view) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves the picture as a JPEG in the device's picture collection; returns its URI or null. */
    public static Uri saveImageToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "qrcode_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        boolean saved;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            saved = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            saved = false;
        }
        if (!saved) {
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
        return uri;
    }
}
