/*
 * Reads device and app facts (ANDROID_ID with a stored fallback id, language, version, model) and
 * shows or hides the soft keyboard. The fallback id is kept through SPUtils, so it needs
 * TAppManager initialised.
 */
package com.syvero.tutils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;
import java.util.UUID;

/**
 * Device and app facts, soft keyboard.
 */
public final class TSystemUtil {
    /**
     * Preferences key under which the generated fallback device id is kept across launches.
     */
    private static final String DEVICE_ID_KEY = "tutils_device_id";

    private TSystemUtil() {
    }

    /**
     * ANDROID_ID, else an id made once and kept in the settings.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The fallback runs only when ANDROID_ID is null or empty and TAppManager has a context,
        // since SPUtils reads its preferences through it; otherwise the result may be empty.
        if (TextUtils.isEmpty(id) && TAppManager.getContext() != null) {
            id = SPUtils.getInstance().getString(DEVICE_ID_KEY, "");
            if (TextUtils.isEmpty(id)) {
                // A random UUID without its dashes gives a 32-character hex id, generated once and
                // reused on later calls.
                id = UUID.randomUUID().toString().replace("-", "");
                SPUtils.getInstance().put(DEVICE_ID_KEY, id);
            }
        }
        return id == null ? "" : id;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Unlike getVersion, this lets NameNotFoundException reach the caller.
     */
    public static String getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static void showKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void dismissKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the focused view's window token, which only an Activity context can supply;
        // other contexts leave the keyboard as it is.
        if (imm == null || !(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
