/*
 * Reads the app's version name from the package manager.
 */
package com.welreren.content.business.tnetwork.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * App facts.
 */
public class SysUtil {

    /** The app's version name ("" when unknown). */
    public static String getVersion(Context context) {
        // Any failure, such as the package lookup throwing, gives an empty string instead of an
        // exception, and so does a missing versionName.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }
}
