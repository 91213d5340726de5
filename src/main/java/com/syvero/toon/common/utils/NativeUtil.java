/*
 * Scales, rotates and re-encodes image files through a native JPEG routine loaded from two
 * libraries. Every path-based overload funnels into the six-argument compressBitmap, which decodes
 * the file, draws it into a smaller canvas, rotates it and hands the pixels to the native method
 * through saveBitmap, whose returned string is the status. CompressEntity carries one job's
 * settings and derives its output file under external storage, while the compress methods run such
 * jobs on ThreadPool and report through the listener interfaces.
 */
package com.syvero.toon.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.syvero.toon.imageloader.compress.BitmapUtils;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.ui.ScreenUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NativeUtil {

    /**
     * Default encode quality, also the starting quality of every CompressEntity.
     */
    private static int DEFAULT_QUALITY = 80;

    private static final int COMPRESS_BITMAP_DEFAULT_SCALE = 2;

    static {
        // Loaded when the class initialises; the native compressBitmap cannot run without them,
        // and a load failure surfaces as an error on first use of the class.
        System.loadLibrary("jpegbither");
        System.loadLibrary("bitherjni");
    }

    /**
     * 调用C语言实现压缩图片
     *
     * @param inputPath
     * @param outputPath
     */
    public static void compressBitmap(String inputPath, String outputPath) {
        compressBitmap(inputPath, DEFAULT_QUALITY, outputPath, 0, 0, true);

    }

    public static void compressBitmap(String inputPath, String outputPath, boolean isOptimize) {
        compressBitmap(inputPath, DEFAULT_QUALITY, outputPath, 0, 0, isOptimize);

    }

    public static void compressBitmap(String inputPath, int quality, String outputPath, boolean isOptimize) {
        compressBitmap(inputPath, quality, outputPath, 0, 0, isOptimize);
    }


    /**
     * Encodes bit at w by h with the given quality to the path passed as bytes, returning a status
     * string that callers read as a number.
     */
    private static native String
    compressBitmap(Bitmap bit, int w, int h, int quality, byte[] fileNameBytes, boolean optimize);

    /**
     * 调用C语言实现压缩图片
     *
     * @param inputPath
     * @param quality
     * @param outputPath
     * @param finalWidth
     * @param finalHeight
     * @param isOptimize
     */
    public static String compressBitmap(String inputPath, int quality, String outputPath, int finalWidth, int finalHeight, boolean isOptimize) {
        int spinAngle = BitmapUtils.getImageSpinAngle(inputPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPath, options);
        int bitWidth = options.outWidth;
        int bitHeight = options.outHeight;

        //在没传入指定的宽和高的时候，进行进二的缩放
        float scale = COMPRESS_BITMAP_DEFAULT_SCALE;
        // Integer division picks the larger ratio: a 4000x3000 file with a 1000x1000 target gives
        // 4 against 3, so scale 4 and a 1000x750 result; if either target side is 0, the halving
        // default stays.
        if (finalWidth != 0 && finalHeight != 0) {
            if (bitWidth / finalWidth > bitHeight / finalHeight) {
                scale = bitWidth / finalWidth;
            } else {
                scale = bitHeight / finalHeight;
            }
        }
        // A file smaller than the target divides to 0, e.g. 500/1000, and falls back to halving
        // rather than enlarging.
        if (scale < 1) {
            scale = COMPRESS_BITMAP_DEFAULT_SCALE;
        }
        float width = bitWidth / scale;
        float height = bitHeight / scale;
        int w;
        // Non-positive sizes, left when bounds cannot be read, become 1 so createBitmap gets a
        // positive size.
        if (width <= 0) {
            w = 1;
        } else {
            w = (int) width;
        }
        int h;
        if (height <= 0) {
            h = 1;
        } else {
            h = (int) height;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect rect = new Rect(0, 0, w, h);
        // The sample size is bounded by the screen, not by w and h, and only limits decode memory;
        // drawBitmap below stretches the whole decoded image into rect, so the output stays w by
        // h.
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, ScreenUtil.widthPixels, ScreenUtil.heightPixels);
        options.inJustDecodeBounds = false;
        Bitmap bit = BitmapFactory.decodeFile(inputPath, options);
        // Returns "0" when the full decode fails, after freeing the canvas bitmap.
        if (bit == null) {
            result.recycle();
            return "0";
        }
        canvas.drawBitmap(bit, null, rect, null);

        Bitmap bitmap = BitmapUtils.rotatingImage(result, spinAngle);
        String saveStatue = saveBitmap(bitmap, quality, outputPath, isOptimize);
        // Each recycle is guarded so a bitmap already recycled, or reached through two of these
        // references, is not recycled twice.
        if (result != null && !result.isRecycled()) {
            result.recycle();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (bit != null && !bit.isRecycled()) {
            bit.recycle();
        }
        return saveStatue;
    }

    /**
     * toon://nativeProvider/compressBitmap: the image halved into the compress folder
     * (CompressEntity's path); that file's path, or null when it was not written.
     */
    public static String compressBitmap(String imgPath) {
        return compressBitmapEdge(imgPath, 0, 0);
    }

    /**
     * toon://nativeProvider/compressBitmapEdge: as compressBitmap, fitted into picCropWidth x
     * picCropHeight.
     */
    public static String compressBitmapEdge(String imgPath, int picCropWidth, int picCropHeight) {
        // The output name comes from the input path's hash code, so the same input always maps to
        // the same file and a new call overwrites it.
        String outputPath = new CompressEntity(imgPath).getCompressedPath();
        String status = compressBitmap(imgPath, DEFAULT_QUALITY, outputPath, picCropWidth, picCropHeight, true);
        // "1" is the only status treated as written.
        return "1".equals(status) ? outputPath : null;
    }

    private static String saveBitmap(Bitmap bit, int quality, String outputPath, boolean isOptimize) {
        // The path reaches native code as bytes in the platform default charset.
        return compressBitmap(bit, bit.getWidth(), bit.getHeight(), quality, outputPath.getBytes(), isOptimize);
    }

    /**
     * 压缩一组文件的路径
     *
     * @param photoPaths
     * @param compressListListener
     */
    public static void compressPaths(final List<String> photoPaths, final onCompressListListener compressListListener) {
        final List<CompressEntity> compressEntities = new ArrayList<>();
        // Null or empty input calls the listener at once on the caller's thread with an empty
        // list; otherwise the callback arrives later on a pool thread.
        if (photoPaths == null || photoPaths.isEmpty()) {
            if (compressListListener != null) {
                compressListListener.compressed(compressEntities);
            }
            return;
        }
        // Each path gets CompressEntity defaults: quality DEFAULT_QUALITY, no target size (so
        // halving) and optimize on.
        for (String p : photoPaths) {
            CompressEntity compressEntity = new CompressEntity();
            compressEntity.originalPath = p;
            compressEntities.add(compressEntity);
        }
        compress(compressEntities, compressListListener);
    }

    /**
     * 按照一组对象的形式去压缩一组图片
     *
     * @param compressEntities
     * @param compressListListener
     */
    public static void compress(final List<CompressEntity> compressEntities, final onCompressListListener compressListListener) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (compressEntities != null && !compressEntities.isEmpty()) {
                        for (CompressEntity compressEntity : compressEntities) {
                            // An existing output file is reused as is and counted as status 1
                            // without recompressing.
                            File compressedFile = new File(compressEntity.getCompressedPath());
                            String saveStatue = !compressedFile.exists() ? compressBitmap(compressEntity.originalPath, compressEntity.quality, compressEntity.getCompressedPath(),
                                    compressEntity.finalWidth, compressEntity.finalHeight, compressEntity.optimize) : "1";
                            // Status is parsed from the returned string, e.g. 0 after a failed
                            // decode.
                            compressEntity.status = Integer.parseInt(saveStatue);
                        }
                    }
                } catch (OutOfMemoryError e) {
                    e.getStackTrace();
                } finally {
                    if (compressListListener != null) {
                        compressListListener.compressed(compressEntities);
                    }
                }
            }
        });
    }

    public static void compress(final CompressEntity compressEntity, final onCompressListener compressListener) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the list variant, this always recompresses, even if the output file
                // exists.
                String saveStatue = compressBitmap(compressEntity.originalPath, compressEntity.quality,
                                                    compressEntity.getCompressedPath(),
                                                    compressEntity.finalWidth,
                                                    compressEntity.finalHeight,
                                                    compressEntity.optimize);
                // Status is written only when a listener is given, so without one the entity's
                // status stays unchanged.
                if (compressListener != null) {
                    // Empty or "null" results leave status untouched; a non-numeric string counts
                    // as 1.
                    if (!TextUtils.isEmpty(saveStatue) && !TextUtils.equals(saveStatue, "null")) {
                        try {
                            compressEntity.status = Integer.parseInt(saveStatue);
                        } catch (NumberFormatException e) {
                            compressEntity.status = 1;
                        }
                    }
                    compressListener.compressed(compressEntity);
                }
            }
        });
    }

    public interface onCompressListListener {

        /**
         * @param compressEntityList 压缩图片的实体列表
         */
        void compressed(List<CompressEntity> compressEntityList);
    }

    public interface onCompressListener {
        /**
         * @param compressEntity 压缩图片的实体
         */
        void compressed(CompressEntity compressEntity);
    }

    /**
     * One compression job: input path, quality, target size (0 by 0 means halve), optimize flag,
     * and a status filled in by compress.
     */
    public static class CompressEntity implements Serializable {
        private String compressedPath;
        public String originalPath;
        public int quality = DEFAULT_QUALITY;
        public int finalWidth = 0;
        public int finalHeight = 0;
        public int status;
        public boolean optimize = true;

        public CompressEntity() {
        }

        public CompressEntity(String originalPath) {
            this.originalPath = originalPath;
        }

        public String getCompressedPath() {
            // The directory is <external storage>/<last package segment>/imagecompress, e.g.
            // package a.b.app gives .../app/imagecompress.
            String packageName = TAppManager.getContext().getPackageName();
            String[] split = packageName.split("\\.");
            String packageNameLast = split[split.length - 1];
            String compressFormat = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + packageNameLast + "/imagecompress";
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + packageNameLast;
            File filePart = new File(filePath);
            // Creation is attempted on every call; failures are only logged and the path is still
            // returned.
            if (!filePart.exists()) {
                boolean state = filePart.mkdirs();
                if (!state) {
                    Log.e(NativeUtil.class.getSimpleName(), "filePart: create file fail");
                }
            }
            File file = new File(compressFormat);
            if (!file.exists()) {
                boolean state = file.mkdirs();
                if (!state) {
                    Log.e(NativeUtil.class.getSimpleName(), "getCompressedPath: create file fail");
                }
            }
            // Derived once from originalPath's hash code, e.g. -12345 gives -12345.jpg, then kept;
            // originalPath must be non-null unless setCompressedPath was called first.
            compressedPath = compressedPath == null ? (compressFormat + "/" + originalPath.hashCode() + ".jpg") : compressedPath;
            return compressedPath;
        }

        /**
         * Replaces the derived path; getCompressedPath returns whatever is stored once it is
         * non-null.
         */
        public void setCompressedPath(String compressPaths) {
            this.compressedPath = compressPaths;
        }
    }
}
