/*
 * Permission base activity: requestPermissions asks only for what is missing, and
 * onRequestPermissionsResult splits the answer between the two empty hooks that subclasses
 * override.
 */
package com.syvero.toon.scan.view;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that asks for runtime permissions and tells the subclass which were granted and which
 * denied.
 */
public class PermissionActivity extends Activity {

    /**
     * Answers carrying any other request code are ignored below.
     */
    private static final int REQUEST_PERMISSIONS = 0x7e01;

    /**
     * Uses Activity.checkSelfPermission, which needs API level 23 or higher.
     */
    public boolean hasPermission(String permission) {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions not granted yet; when all are granted, onPermissionGranted is told at once. */
    public void requestPermissions(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!hasPermission(p)) {
                missing.add(p);
            }
        }
        // With nothing missing there is no dialog, and the hook gets every name passed in,
        // duplicates included, during this call.
        if (missing.isEmpty()) {
            List<String> all = new ArrayList<>();
            for (String p : permissions) {
                all.add(p);
            }
            onPermissionGranted(all);
        } else {
            // Only missing names are asked for, so a later granted list leaves out those already
            // held; for (CAMERA, STORAGE) with CAMERA held it names at most STORAGE.
            requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result, as when the request is interrupted, counts as
            // denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Both hooks can run for one answer, granted first, and neither runs with an empty list.
        if (!granted.isEmpty()) {
            onPermissionGranted(granted);
        }
        if (!denied.isEmpty()) {
            onPermissionDenied(denied);
        }
    }

    /**
     * Empty by default; subclasses override it to act on the granted names.
     */
    public void onPermissionGranted(List<String> permissions) {
    }

    public void onPermissionDenied(List<String> permissions) {
    }
}
