/*
 * Checks through ContextCompat whether an activity holds every runtime permission in a list, using
 * one shared instance.
 */
package com.welreren.toon.common.utils.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime-permission checks.
 */
public class PermissionsMgr {

    private static final PermissionsMgr INSTANCE = new PermissionsMgr();

    public static PermissionsMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false at the first permission not granted. A null array counts as all granted, and
     * an empty one also returns true.
     */
    public boolean hasAllPermissions(Activity activity, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
