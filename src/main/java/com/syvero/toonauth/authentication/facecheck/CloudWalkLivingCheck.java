package com.syvero.toonauth.authentication.facecheck;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * The CloudWalk liveness check. Its SDK screen is not part of the app, so the check takes one
 * front-camera picture with the system camera; without a camera it fails at once.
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
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } else if (mCallBack != null) {
            mCallBack.onFail();
        }
    }
}
