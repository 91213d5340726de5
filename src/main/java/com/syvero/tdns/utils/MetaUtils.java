/*
 * Looks up values in the application's manifest meta-data. It falls back to an empty string or the
 * caller's default when the package info or the key is missing.
 */
package com.syvero.tdns.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The application's manifest meta-data.
 */
public class MetaUtils {
    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The value as text, "" when absent.
     */
    public static String getStringMetaData(Context context, String key) {
        Bundle meta = metaData(context);
        Object value = meta == null ? null : meta.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * The value as a number, defValue when absent or not a number.
     */
    public static int getIntMetaData(Context context, String key, int defValue) {
        Bundle meta = metaData(context);
        Object value = meta == null ? null : meta.get(key);
        // Numeric manifest values arrive as Bundle numbers; a decimal such as 2.7 is truncated to
        // 2.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Other values are parsed as text after trimming, e.g. " 42 " gives 42 and "4x" gives
            // defValue.
            return value == null ? defValue : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
