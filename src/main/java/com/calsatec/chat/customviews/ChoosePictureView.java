/*
 * Lets the user pick a picture from the camera or the gallery and returns a file path.
 * showChooseView opens a list dialog. Choosing camera starts a capture into the cache directory;
 * choosing gallery starts an ACTION_PICK for images. The owning Activity must forward its
 * onActivityResult here. That method turns a camera result into the saved path, or copies the
 * gallery content into a cache file, then reports onSuccess or onFail.
 */
package com.calsatec.chat.customviews;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.calsatec.chat.utils.CameraUtils;
import com.email.t.message.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Sheet to get a picture from the camera or the gallery; the picked file path comes back through
 * OnChoosePictureViewListener.onSuccess.
 */
public class ChoosePictureView {

    /**
     * doBeforeClickItem runs after an item is tapped and before the camera or gallery is started.
     */
    public interface OnChoosePictureViewListener {
        void doBeforeClickItem();

        void onSuccess(String filePath);

        void onFail(String message);
    }

    /**
     * Distinct request codes tell the two results apart; results with other codes are ignored.
     */
    static final int REQUEST_CAMERA = 0x1101;
    static final int REQUEST_GALLERY = 0x1102;

    private final Activity mActivity;
    private final OnChoosePictureViewListener mListener;
    private MultiVerticLineDialog mDialog;
    /**
     * Path the camera was asked to write, kept for the result; it is held only in this object.
     */
    private String mCameraPath;

    public ChoosePictureView(Activity activity, OnChoosePictureViewListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void showChooseView(boolean withCamera) {
        mDialog = new MultiVerticLineDialog(mActivity);
        final boolean camera = withCamera;
        // With the camera, item 0 is camera and item 1 is gallery. Without it, the single item 0
        // is gallery.
        String[] items = camera
                ? new String[]{mActivity.getString(R.string.chat_choose_picture_camera), mActivity.getString(R.string.chat_choose_picture_gallery)}
                : new String[]{mActivity.getString(R.string.chat_choose_picture_gallery)};
        mDialog.setItemData(Arrays.asList(items), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.doBeforeClickItem();
                }
                // Without the camera, position 0 falls through to the gallery branch.
                if (camera && position == 0) {
                    File dir = new File(cacheDir(), "camera");
                    mCameraPath = new File(dir, CameraUtils.getIntance().getCameraName() + ".jpg").getAbsolutePath();
                    CameraUtils.getIntance().takePhoto(dir.getAbsolutePath(), mCameraPath, mActivity, REQUEST_CAMERA);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    try {
                        mActivity.startActivityForResult(intent, REQUEST_GALLERY);
                    } catch (Exception e) {
                        fail("no gallery");
                    }
                }
            }
        });
        mDialog.show();
    }

    private File cacheDir() {
        // Uses the external cache when available, otherwise the internal cache.
        return mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        // Any result other than OK, including a user cancel, is reported as canceled.
        if (resultCode != Activity.RESULT_OK) {
            fail("canceled");
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // A camera_path extra in the result takes precedence; otherwise the path chosen before
            // the capture is used.
            String path = data != null && data.getStringExtra("camera_path") != null ? data.getStringExtra("camera_path") : mCameraPath;
            // Reports success only if a file exists at that path.
            if (path != null && new File(path).exists()) {
                mListener.onSuccess(path);
            } else {
                fail("no picture");
            }
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            fail("no picture");
            return;
        }
        // The gallery item is copied into the cache root under a name from CameraUtils. Later code
        // then gets a plain file path instead of a content Uri.
        File out = new File(cacheDir(), CameraUtils.getIntance().getCameraName() + ".jpg");
        // try-with-resources closes both streams, also on failure.
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while (in != null && (n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            mListener.onSuccess(out.getAbsolutePath());
        } catch (Exception e) {
            // Any open, read or write error is reported with its message.
            fail(e.getMessage());
        }
    }

    private void fail(String message) {
        if (mListener != null) {
            mListener.onFail(message);
        }
    }

    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
