/*
 * Launches the system camera with ACTION_IMAGE_CAPTURE or ACTION_VIDEO_CAPTURE, targeting an
 * output file exposed through FileProvider, and then finishes with a result intent. With
 * EXTRA_PHOTO_ONLY it goes straight to photo capture; otherwise it shows two buttons built in
 * code. Output paths are saved in instance state so the result can still be matched to its file if
 * the activity is recreated while the camera is open. A failed camera launch or any result other
 * than RESULT_OK finishes with RESULT_CANCELED.
 */
package com.calsatec.chat.utils.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.email.t.message.R;

import java.io.File;

/**
 * In-app recorder: takes a photo or records a video with the device camera and returns
 * record_type (1 video, 2 photo) with video_path, duration, width, height or camera_path.
 */
public class PhotoRecorderActivity extends Activity {

    public static final String EXTRA_PHOTO_ONLY = "photo_only";
    public static final String EXTRA_CAMERA_PATH = "camera_path";
    /**
     * Request codes that onActivityResult uses to tell the two captures apart; any code other than
     * REQ_PHOTO is handled as video.
     */
    private static final int REQ_PHOTO = 1;
    private static final int REQ_VIDEO = 2;

    private String mPhotoPath;
    private String mVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored paths come first so that a recreated activity knows which file the camera is
        // writing to.
        if (savedInstanceState != null) {
            mPhotoPath = savedInstanceState.getString("photo");
            mVideoPath = savedInstanceState.getString("video");
        }
        // A caller-supplied camera_path takes precedence over the restored photo path, so the
        // photo is written where the caller asked.
        if (getIntent().getStringExtra(EXTRA_CAMERA_PATH) != null) {
            mPhotoPath = getIntent().getStringExtra(EXTRA_CAMERA_PATH);
        }
        if (getIntent().getBooleanExtra(EXTRA_PHOTO_ONLY, false)) {
            // Only on a fresh start: after recreation the capture started earlier is still
            // pending, and launching again would start a second one.
            if (savedInstanceState == null) {
                takePhoto();
            }
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        Button photo = new Button(this);
        photo.setText(R.string.chat_recorder_photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        Button video = new Button(this);
        video.setText(R.string.chat_recorder_video);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordVideo();
            }
        });
        root.addView(photo);
        root.addView(video);
        setContentView(root);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo", mPhotoPath);
        outState.putString("video", mVideoPath);
    }

    private File dir() {
        // Uses the internal cache when getExternalCacheDir returns null; files go in a camera
        // subfolder.
        File base = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File dir = new File(base, "camera");
        dir.mkdirs();
        return dir;
    }

    private Uri uriFor(File file) {
        // The authority is the package name plus ".fileProvider"; FileProvider.getUriForFile
        // throws IllegalArgumentException when no provider with that authority covers the file's
        // directory.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
    }

    private void takePhoto() {
        // A photo path given by the caller or restored from state is reused; otherwise a new file
        // name is built from the current time in milliseconds.
        if (mPhotoPath == null) {
            mPhotoPath = new File(dir(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
        }
        File file = new File(mPhotoPath);
        // Creates the parent folders of a caller-given path, which may lie outside dir().
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFor(file));
        // The write grant lets the camera app write through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startCamera(intent, REQ_PHOTO);
    }

    private void recordVideo() {
        // Each recording gets a new file; unlike the photo path, an earlier one is never reused.
        mVideoPath = new File(dir(), System.currentTimeMillis() + ".mp4").getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFor(new File(mVideoPath)));
        // EXTRA_DURATION_LIMIT is in seconds, so capture stops at 10 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startCamera(intent, REQ_VIDEO);
    }

    private void startCamera(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        // record_type 2 marks a photo with camera_path, and 1 marks a video with its path and
        // metadata.
        if (requestCode == REQ_PHOTO) {
            result.putExtra("record_type", 2);
            result.putExtra("camera_path", mPhotoPath);
        } else {
            result.putExtra("record_type", 1);
            result.putExtra("video_path", mVideoPath);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(mVideoPath);
                // Duration metadata is in milliseconds, and integer division gives whole seconds,
                // e.g. 9500 becomes 9.
                result.putExtra("duration", parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
                result.putExtra("width", parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                result.putExtra("height", parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            } catch (Exception e) {
                // no metadata: sizes stay 0
            } finally {
                try {
                    // release runs in finally to free the retriever even when reading failed; its
                    // own exception is swallowed so that the result is still delivered.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /** A metadata number; 0 when it is missing or no number. */
    public static int parse(String value) {
        try {
            // Null and non-numeric text such as "" both give 0, and so does a number beyond int
            // range, which also fails parsing.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
