package com.calsatec.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.calsatec.chat.utils.video.PhotoRecorderActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera helpers: photo capture through the in-app recorder, system crop, media scanning.
 */
public class CameraUtils {

    private static final CameraUtils INSTANCE = new CameraUtils();

    public static CameraUtils getIntance() {
        return INSTANCE;
    }

    /** A file name (without suffix) for a new camera picture. */
    public String getCameraName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * Takes one photo into path; the result (record_type 2, camera_path) comes back to the
     * activity's onActivityResult with requestCode.
     */
    public void takePhoto(String dir, String path, Activity activity, int requestCode) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        Intent intent = new Intent(activity, PhotoRecorderActivity.class);
        intent.putExtra(PhotoRecorderActivity.EXTRA_PHOTO_ONLY, true);
        intent.putExtra(PhotoRecorderActivity.EXTRA_CAMERA_PATH, path);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the system crop screen: a width x height crop of src written to output. */
    public void startPhotoZoom(File src, Uri output, String dir, int width, int height, Activity activity, int requestCode) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From N on a file Uri may not leave the app, so src goes as a FileProvider Uri there.
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", src)
                : Uri.fromFile(src), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Tells the media store about a new file so the gallery shows it. */
    public static void refreshingMediaScanner(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
