package com.syvero.tebackup.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the backup screens: asks for the permissions still missing and restyles the screen
 * each time it comes to the front (the skin may have changed meanwhile).
 */
public class BaseActivity extends Activity {

    public static final int REQUEST_CODE_PERMISSIONS = 0x100;

    /**
     * Requests those of the given permissions that are not granted yet; the answer arrives in
     * onRequestPermissionsResult.
     */
    public void requestPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < 23 || permissions == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadStyleWhenThemeChanged();
    }

    /**
     * Applies the current skin to the screen; subclasses recolour their views here.
     */
    protected void loadStyleWhenThemeChanged() {
    }
}
