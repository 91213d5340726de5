/*
 * Reads two application meta-data values once, when the class loads, and keeps them as text.
 */
package com.syvero.toongine.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syvero.tutils.TAppManager;

/** Manifest meta-data of the app: its type (toon_app_type) and server domain (TOON_DOMAIN). */
public class ToonMetaData {

    /**
     * Evaluated during class initialization, so TAppManager must already hold a context when
     * ToonMetaData is first used; otherwise the catch leaves the value "".
     */
    public static final String TOON_APP_TYPE = meta("toon_app_type");
    public static final String TOON_DOMAIN = meta("TOON_DOMAIN");

    static String meta(String key) {
        try {
            Context context = TAppManager.getContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(key);
            // Non-text values are turned into text, so integer meta-data 3 becomes "3"; a missing
            // key or bundle gives "".
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }
}
