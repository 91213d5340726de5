/*
 * Holds the Application for global context access and keeps a stack of live activities up to date
 * from lifecycle callbacks. initApp stores the application and registers the callbacks once;
 * created activities are pushed, resumed ones moved to the top and destroyed ones removed, so the
 * top is the activity created or resumed last. Every access to the stack synchronizes on it, and
 * the same lock guards the registration flag. Package info, version and manifest meta-data lookups
 * all read through the stored application.
 */
package com.syvero.tutils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Stack;

/**
 * The application context and the stack of open activities.
 */
public final class TAppManager {
    /**
     * Null until initApp runs; the package and meta-data getters then return null, empty or
     * default values.
     */
    private static Application sApplication;
    private static final Stack<Activity> ACTIVITIES = new Stack<>();
    /**
     * Lets a repeated initApp call replace the stored application while skipping a second
     * registration of the callbacks.
     */
    private static boolean sCallbacksRegistered;

    private TAppManager() {
    }

    public static void initApp(Application application) {
        if (application == null) {
            return;
        }
        sApplication = application;
        synchronized (ACTIVITIES) {
            if (sCallbacksRegistered) {
                return;
            }
            sCallbacksRegistered = true;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                pushActivityStack(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                synchronized (ACTIVITIES) {
                    // Only an activity already tracked is moved to the top; remove returns false
                    // for an unknown one, so resuming never adds an activity that was not pushed
                    // before.
                    if (ACTIVITIES.remove(activity)) {
                        ACTIVITIES.push(activity);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                popActivityStack(activity);
            }
        });
    }

    public static Context getContext() {
        return sApplication;
    }

    public static void pushActivityStack(Activity activity) {
        synchronized (ACTIVITIES) {
            // The contains check keeps each activity at most once, so a manual push plus the
            // lifecycle push do not duplicate it.
            if (!ACTIVITIES.contains(activity)) {
                ACTIVITIES.push(activity);
            }
        }
    }

    public static void popActivityStack(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
        }
    }

    /**
     * The activity shown last (null when none is open).
     */
    public static Activity getCurrentActivity() {
        synchronized (ACTIVITIES) {
            return ACTIVITIES.isEmpty() ? null : ACTIVITIES.peek();
        }
    }

    public static String getPackageName() {
        return sApplication == null ? "" : sApplication.getPackageName();
    }

    public static PackageManager getPackageManager() {
        return sApplication == null ? null : sApplication.getPackageManager();
    }

    public static PackageInfo getPackageInfo() {
        try {
            // Any failure, including the NullPointerException thrown before initApp, is caught and
            // gives null.
            return sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersion() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static Bundle metaData() {
        try {
            ApplicationInfo info = sApplication.getPackageManager()
                    .getApplicationInfo(sApplication.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A manifest meta-data value of the application as text ("" when absent).
     */
    public static String getStringMetaData(String key) {
        Bundle meta = metaData();
        // Any value type becomes text with String.valueOf, so an integer 5 gives "5" and a boolean
        // true gives "true".
        Object value = meta == null ? null : meta.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static int getIntMetaData(String key) {
        return getIntMetaData(key, 0);
    }

    public static int getIntMetaData(String key, int defValue) {
        Bundle meta = metaData();
        Object value = meta == null ? null : meta.get(key);
        // Numbers stored in the Bundle are used directly, so 2.7 gives 2; other values are parsed
        // as trimmed text, so " 42 " gives 42, while "abc" or an absent key gives defValue.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defValue : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
