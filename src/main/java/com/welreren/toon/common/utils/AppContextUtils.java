/*
 * A static facade with no state of its own. Each of its six methods passes its arguments unchanged
 * to the method of the same name in the content module's AppContextUtils and returns that result.
 * Code in this package can therefore reach the shared app context, the activity stack and manifest
 * meta-data without importing the content module directly.
 */
package com.welreren.toon.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The app context and activity stack of the content module, under the toon package name.
 */
public class AppContextUtils {

    public static Context getAppContext() {
        return com.welreren.content.business.app.AppContextUtils.getAppContext();
    }

    public static void initApp(Context app) {
        com.welreren.content.business.app.AppContextUtils.initApp(app);
    }

    public static void pushActivity(Activity activity) {
        com.welreren.content.business.app.AppContextUtils.pushActivity(activity);
    }

    public static ApplicationInfo getApplicationInfo(Context context) {
        return com.welreren.content.business.app.AppContextUtils.getApplicationInfo(context);
    }

    public static String getStringMetaData(String name) {
        return com.welreren.content.business.app.AppContextUtils.getStringMetaData(name);
    }

    public static int getIntMetaData(String name, int defaultValue) {
        return com.welreren.content.business.app.AppContextUtils.getIntMetaData(name, defaultValue);
    }
}
