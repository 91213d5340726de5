/*
 * Reads two manifest meta-data values once, when the class is initialized, through the application
 * context from AppContextUtils.
 */
package com.syvero.customhomepage.configs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.syvero.customhomepage.util.AppContextUtils;

/** Manifest meta-data of the home page: the app type (toon_app_type) and a fixed home-page domain (HOMEPAGE_DOMAIN, usually unset). */
public class ToonMetaData {

    public static final String TOON_APP_TYPE = meta("toon_app_type");
    public static final String HOMEPAGE_DOMAIN = meta("HOMEPAGE_DOMAIN");

    private static String meta(String key) {
        try {
            Context context = AppContextUtils.getAppContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // A missing key, a missing meta-data bundle or any exception yields "", so the fields
            // are never null; non-string values become their String.valueOf text.
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }
}
