/*
 * Wraps ActivityCompat permission requests under one request code and sorts the result into
 * granted and denied lists, for subclasses that override the two callbacks.
 */
package com.calsatec.common.view;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity with runtime-permission helpers: hasPermission, requestPermissions, and the granted and
 * denied lists reported to onPermissionGranted / onPermissionDenied.
 */
public class PermissionActivity extends FragmentActivity {

    protected static final int REQUEST_CODE_PERMISSION = 0x1101;

    public boolean hasPermission(String... permissions) {
        // Before API 23 permissions are granted at install, so the check passes. With no
        // permissions given it also returns true.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to super and to the subclass's own handling.
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Example: asking for CAMERA and RECORD_AUDIO when only the camera is allowed gives
        // onPermissionGranted([CAMERA]) and then onPermissionDenied([RECORD_AUDIO]). Granted is
        // reported first and an empty list is never reported, so a request cancelled with empty
        // arrays calls neither callback.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            onPermissionGranted(granted);
        }
        if (!denied.isEmpty()) {
            onPermissionDenied(denied);
        }
    }

    public void onPermissionGranted(List<String> grantedPermissions) {
    }

    public void onPermissionDenied(List<String> deniedPermissions) {
    }
}
