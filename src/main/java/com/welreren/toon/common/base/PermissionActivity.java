package com.welreren.toon.common.base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Root screen with runtime-permission helpers.
 */
public class PermissionActivity extends RootActivity {

    private static final int REQUEST_CODE_PERMISSIONS = 0x3f;

    public boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(String... permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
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

    public void setTopPlaceholderVisibility(int visibility) {
        View view = findViewById(com.welreren.common.R.id.top_placeholder);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setTopOverlayVisibility(int visibility) {
        View view = findViewById(com.welreren.common.R.id.top_overlay);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
