/*
 * Installs DgViewFactory as the layout factory before the superclass's onCreate runs, then offers
 * permission checks and requests. When the platform has no runtime permissions or every permission
 * is already held, requestPermissions reports them at once through onPermissionGranted. Otherwise
 * the system asks the user, and onRequestPermissionsResult splits the answer between the two hooks
 * that subclasses override.
 */
package com.welreren.doorguard.added;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.LayoutInflaterCompat;
import android.view.LayoutInflater;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that asks for runtime permissions and reports the granted and the denied ones.
 */
public class DgPermissionActivity extends DgRootActivity {
    /**
     * Request code sent with the system request; results that carry any other code are left to the
     * superclass.
     */
    private static final int REQUEST_PERMISSIONS = 0x1d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before AppCompat installs its own factory, so the shared layouts get this copy's views.
        LayoutInflater inflater = LayoutInflater.from(this);
        // A LayoutInflater accepts a factory only once and throws on a second one, so a factory
        // that is already set stays in place.
        if (inflater.getFactory() == null) {
            LayoutInflaterCompat.setFactory2(inflater, createViewFactory());
        }
        super.onCreate(savedInstanceState);
    }

    /** The factory that turns the shared layouts' short tags into this copy's views. */
    protected LayoutInflater.Factory2 createViewFactory() {
        return new DgViewFactory(this);
    }

    public boolean hasPermission(String... permissions) {
        // A null array counts as all held, and an empty array also returns true because the loop
        // never runs.
        if (permissions == null) {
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
        if (permissions == null || permissions.length == 0) {
            return;
        }
        // Below Android 6.0 permissions are granted at install time, so all are reported as
        // granted without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasPermission(permissions)) {
            List<String> granted = new ArrayList<>();
            for (String permission : permissions) {
                granted.add(permission);
            }
            onPermissionGranted(granted);
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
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
            // A permission without a matching result counts as denied. Example: [CAMERA,
            // RECORD_AUDIO] with [GRANTED, DENIED] gives granted [CAMERA] and denied
            // [RECORD_AUDIO]. A cancelled request brings empty arrays and calls neither hook.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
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

    public void onPermissionGranted(List<String> permissions) {
    }

    public void onPermissionDenied(List<String> permissions) {
    }
}
