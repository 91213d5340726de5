package com.syvero.toonauth.authentication.facecheck;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

/**
 * The CloudWalk liveness check. Its SDK screen is not part of the app, so the check takes one
 * front-camera picture with the system camera; without a camera it fails at once. A headless
 * fragment on the caller's activity receives the picture and reports it as the face (JPEG), or a
 * failure when the camera is left without one.
 */
public class CloudWalkLivingCheck extends AbstractLivingCheck {
    public static final String SDK_CODE = "cloudwalk";
    public static final int REQUEST_CODE = 0x4601;

    @Override
    public String getSdkCode() {
        return SDK_CODE;
    }

    @Override
    public void startLivingCheck(Activity activity) {
        if (cameraIntent().resolveActivity(activity.getPackageManager()) != null) {
            activity.getFragmentManager().beginTransaction().add(new CaptureFragment(), SDK_CODE).commitAllowingStateLoss();
        } else if (mCallBack != null) {
            mCallBack.onFail();
        }
    }

    static Intent cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        return intent;
    }

    /** Starts the camera and hands its picture to the check's callback. */
    public static class CaptureFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                startActivityForResult(cameraIntent(), REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            Object picture = resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
                    ? data.getExtras().get("data") : null;
            if (mCallBack == null) {
                return;
            }
            if (picture instanceof Bitmap) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
                mCallBack.onSuccess(out.toByteArray());
            } else {
                mCallBack.onFail();
            }
        }
    }
}
