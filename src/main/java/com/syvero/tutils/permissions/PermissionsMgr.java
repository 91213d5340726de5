/*
 * Answers whether runtime permissions are granted. The answer comes from the single shared
 * instance, which asks the context about each permission.
 */
package com.syvero.tutils.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permission checks and requests.
 */
public final class PermissionsMgr {
    private static final PermissionsMgr INSTANCE = new PermissionsMgr();

    private PermissionsMgr() {
    }

    public static PermissionsMgr getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        // Below API 23, permissions are granted at install time, so every permission counts as
        // held.
        return Build.VERSION.SDK_INT < 23
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission that is missing. An empty array returns true.
     */
    public boolean hasAllPermissions(Context context, String[] permissions) {
        for (String p : permissions) {
            if (!hasPermission(context, p)) {
                return false;
            }
        }
        return true;
    }
}
