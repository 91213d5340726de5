/*
 * takePhoto starts the nested CameraActivity and passes the crop flag and target size as extras.
 * That activity runs the system capture intent and takes the returned thumbnail bitmap. It
 * optionally centre-crops it, writes it as a JPEG file, and finishes with the file path wrapped in
 * an ImageUrlListBean. Any missing camera app, empty result or write error ends with
 * RESULT_CANCELED instead.
 */
package com.garlatro.card.bean;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.garlatro.card.base.configs.CardFilePathConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a photo with the camera app for the calling screen: the result comes back under the
 * given request code with extra "imageUrlListBean" (an ImageUrlListBean whose first entry's
 * location is the saved JPEG), cropped to a centred w×h image when crop is set.
 */
public class GetPhotoWay {

    /**
     * Extra keys written by takePhoto and read back by CameraActivity.onActivityResult.
     */
    static final String EXTRA_CROP = "crop";
    static final String EXTRA_WIDTH = "width";
    static final String EXTRA_HEIGHT = "height";

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final GetPhotoWay INSTANCE = new GetPhotoWay();

    public static GetPhotoWay getInstance() {
        return INSTANCE;
    }

    /**
     * @param count       photos to take (the camera app gives one)
     * @param requestCode code the result is delivered under
     */
    public void takePhoto(Activity activity, boolean crop, int width, int height, int count, int requestCode) {
        // The result reaches the calling activity's onActivityResult under requestCode.
        // CameraActivity must be declared in the manifest like any activity.
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(EXTRA_CROP, crop);
        intent.putExtra(EXTRA_WIDTH, width);
        intent.putExtra(EXTRA_HEIGHT, height);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Runs the camera app and turns its picture into the ImageUrlListBean result.
     */
    public static class CameraActivity extends Activity {

        private static final int REQUEST_CAMERA = 1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only on first creation. After the activity is recreated the capture request is
            // already pending, and starting it again would open a second camera.
            if (savedInstanceState == null) {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With no app to handle the capture intent, startActivityForResult would throw
                // ActivityNotFoundException, so the request ends as cancelled instead.
                if (camera.resolveActivity(getPackageManager()) == null) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                startActivityForResult(camera, REQUEST_CAMERA);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Without EXTRA_OUTPUT the capture intent returns only a small bitmap in the "data"
            // extra. Missing data or extras counts as a cancel.
            Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
            if (resultCode != RESULT_OK || bitmap == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            if (getIntent().getBooleanExtra(EXTRA_CROP, false)) {
                // A missing width or height falls back to the bitmap's own size. Zero or negative
                // sizes make centerCrop return the bitmap unchanged.
                bitmap = centerCrop(bitmap, getIntent().getIntExtra(EXTRA_WIDTH, bitmap.getWidth()),
                        getIntent().getIntExtra(EXTRA_HEIGHT, bitmap.getHeight()));
            }
            try {
                File dir = new File(CardFilePathConfig.DIR_APP_CACHE_CAMERA);
                // Falls back to the app's cache directory when the camera directory can neither be
                // found nor created.
                if (!dir.exists() && !dir.mkdirs()) {
                    dir = getCacheDir();
                }
                // Named by the current time in milliseconds.
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                ImageUrlBean image = new ImageUrlBean();
                image.setLocationUrl(file.getAbsolutePath());
                List<ImageUrlBean> images = new ArrayList<>();
                images.add(image);
                ImageUrlListBean list = new ImageUrlListBean();
                list.setImageUrlBeans(images);
                Intent result = new Intent();
                result.putExtra("imageUrlListBean", list);
                setResult(RESULT_OK, result);
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
            finish();
        }

        /**
         * Scales so the target is covered, crops the centre, then resizes. For example, a 160×120
         * source with a 100×100 target gives scale max(0.625, 0.833) = 0.833 and a crop of 120×120
         * at (20, 0), which is then scaled to 100×100.
         */
        static Bitmap centerCrop(Bitmap source, int width, int height) {
            if (width <= 0 || height <= 0) {
                return source;
            }
            float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
            int cropW = Math.round(width / scale);
            int cropH = Math.round(height / scale);
            int x = Math.max(0, (source.getWidth() - cropW) / 2);
            int y = Math.max(0, (source.getHeight() - cropH) / 2);
            // The min calls keep rounding from making the region larger than the source.
            Bitmap cropped = Bitmap.createBitmap(source, x, y, Math.min(cropW, source.getWidth()), Math.min(cropH, source.getHeight()));
            return Bitmap.createScaledBitmap(cropped, width, height, true);
        }
    }
}
