/*
 * Keeps one waiting action per set of requested permissions, in a map keyed by the sorted
 * permission names. requestPermissionsIfNecessaryForResult either answers at once or stores the
 * action and asks the system. notifyPermissionsChange later takes the action out by the same key
 * and reports the result.
 */
package com.syvero.toongine.common.utils.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions: when all are granted the action is told at once, else the system
 * asks and {@link #notifyPermissionsChange} (called from the activity's
 * onRequestPermissionsResult) tells the waiting action.
 */
public class PermissionsMgr {
    private static final PermissionsMgr INSTANCE = new PermissionsMgr();
    private static final int REQUEST_CODE = 0x7e02;
    private final Map<String, PermissionsResultAction> pending = new HashMap<>();

    public static PermissionsMgr getInstance() {
        return INSTANCE;
    }

    /**
     * An empty array counts as all granted.
     */
    public boolean hasAllPermissions(Activity activity, String[] permissions) {
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        if (hasAllPermissions(activity, permissions)) {
            if (action != null) {
                action.onGranted(Arrays.asList(permissions));
            }
            return;
        }
        if (action != null) {
            // A second request for the same set before the first answer replaces the stored
            // action.
            pending.put(key(permissions), action);
        }
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    public void notifyPermissionsChange(String[] permissions, int[] results) {
        // Removal means each stored action is told at most once; results for a set nobody waits
        // for are dropped.
        PermissionsResultAction action = pending.remove(key(permissions));
        if (action == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result entry counts as denied.
            if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Only one callback runs: any denial sends just the denied names to onDenied.
        if (denied.isEmpty()) {
            action.onGranted(granted);
        } else {
            action.onDenied(denied);
        }
    }

    /**
     * The key ignores order, so {CAMERA, READ_CONTACTS} and {READ_CONTACTS, CAMERA} both become
     * "[CAMERA, READ_CONTACTS]"; sorting the clone leaves the caller's array unchanged.
     */
    private static String key(String[] permissions) {
        String[] copy = permissions.clone();
        Arrays.sort(copy);
        return Arrays.toString(copy);
    }
}
