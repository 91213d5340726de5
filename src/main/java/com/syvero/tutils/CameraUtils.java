package com.syvero.tutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera capture and crop intents.
 */
public final class CameraUtils {
    private static final CameraUtils INSTANCE = new CameraUtils();

    private CameraUtils() {
    }

    public static CameraUtils getIntance() {
        return INSTANCE;
    }

    /**
     * A file name (without extension) for a new photo.
     */
    public String getCameraName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    public void takePhoto(String dir, String path, Activity activity, int requestCode) {
        new File(dir).mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From N on a file Uri may not leave the app, so path goes as a FileProvider Uri there,
        // writable by the camera app through the grant.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(path))
                : Uri.fromFile(new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops the photo to outWidth x outHeight into output.
     */
    public void startPhotoZoom(File source, Uri output, String dir, int outWidth, int outHeight,
                               Activity activity, int requestCode) {
        new File(dir).mkdirs();
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From N on a file Uri may not leave the app, so source goes as a FileProvider Uri there,
        // readable by the crop app through the grant.
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", source)
                : Uri.fromFile(source), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", outWidth);
        intent.putExtra("aspectY", outHeight);
        intent.putExtra("outputX", outWidth);
        intent.putExtra("outputY", outHeight);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Tells the media scanner about a new file so galleries show it.
     */
    public static void refreshingMediaScanner(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }
}
