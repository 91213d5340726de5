/*
 * A compressor is built from one or more paths with compressByPath, optionally tuned with putGear,
 * then started with compressSingle or compressMultiple. That call spawns a thread named "luban"
 * that runs compress on each path and posts the outcome through a shared main-thread Handler.
 * compress first reads only the picture's bounds and picks a power-of-two sample size. It then
 * decodes, applies one matrix for the remaining scale and the EXIF rotation, and writes the result
 * as a JPEG.
 */
package com.syvero.toongine.utils.luban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import com.syvero.tutils.TAppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picture compressor: each picture is turned upright (EXIF), scaled so its longer side is at most
 * 1280 px (gear 4: 1080 px) and written as JPEG (quality 60) into the cache folder of the given
 * name. Work runs in the background; listeners are told on the main thread.
 */
public class LuBan {

    public interface OnCompressListener {
        void onStart();

        void onSuccess(File file);

        void onError(Throwable e);
    }

    public interface OnMultiCompressListener {
        void onStart();

        void onSuccess(List<File> files);

        void onError(Throwable e);
    }

    private final List<String> paths;
    private final File cacheDir;
    /**
     * Only the value 4 changes anything (a 1080 px limit); every other value, including this
     * default of 3, uses 1280 px.
     */
    private int gear = 3;
    /**
     * Static, so every instance posts its results to the main looper whatever thread built it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LuBan(List<String> paths, String cacheDirName) {
        this.paths = paths;
        // A named subfolder of the context's cache folder; compress creates it when it first
        // writes.
        this.cacheDir = new File(TAppManager.getContext().getCacheDir(), cacheDirName);
    }

    public static LuBan compressByPath(List<String> paths, String cacheDirName) {
        return new LuBan(paths, cacheDirName);
    }

    public static LuBan compressByPath(String path, String cacheDirName) {
        return new LuBan(Collections.singletonList(path), cacheDirName);
    }

    public LuBan putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public void compressSingle(final OnCompressListener listener) {
        // Runs synchronously on the caller's thread before the worker starts, so it precedes
        // onSuccess or onError.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first path is compressed; an empty list throws here and is reported
                    // through onError.
                    final File file = compress(paths.get(0));
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, "luban").start();
    }

    public void compressMultiple(final OnMultiCompressListener listener) {
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<File> files = new ArrayList<>();
                    for (String p : paths) {
                        // Paths are handled one after another on this single thread; the first
                        // failure ends the loop, so onError fires once and no partial list is
                        // delivered.
                        files.add(compress(p));
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(files);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, "luban").start();
    }

    /**
     * Each call writes a new file and leaves the source untouched; anything BitmapFactory cannot
     * read as a picture throws.
     */
    File compress(String path) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating any pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            throw new IllegalArgumentException("not a picture: " + path);
        }
        int max = gear == 4 ? 1080 : 1280;
        int sample = 1;
        // Doubles the sample while halving once more would still keep the longer side at or above
        // the limit. For example, 4000x3000 with a 1280 limit: 4000/2 = 2000 ≥ 1280 makes the
        // sample 2, then 4000/4 = 1000 < 1280 stops, so decoding gives 2000x1500.
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= max) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        // The exact remaining scale, capped at 1 so small pictures are never enlarged; in the
        // example, 1280/2000 = 0.64 gives 1280x960.
        float scale = Math.min(1f, max / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int rotation = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are applied; mirrored and other orientations leave
            // the rotation at 0.
            rotation = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception ignored) {
            // no EXIF
        }
        // Skips making a copy when the decoded bitmap already fits and is upright.
        if (scale < 1f || rotation != 0) {
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            // Scales, then rotates; a 90 or 270 degree turn swaps width and height, and filtering
            // is on for the resampling.
            m.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        cacheDir.mkdirs();
        // Named by System.nanoTime, so successive outputs in the same folder get distinct names.
        File out = new File(cacheDir, System.nanoTime() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // Always JPEG at quality 60 whatever the source format; JPEG has no alpha channel, so
            // transparency is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
        }
        return out;
    }
}
