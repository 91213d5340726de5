/*
 * Decides whether a config loading view is configured, and builds that view for an Activity. The
 * view's class name comes from a string resource looked up by name at runtime. getLoadingStatus
 * only checks that this name is non-empty, while getConfigLoading resolves the class and passes
 * it, with the Activity, to SpecialStartActivitiesUtil to get the instance. The flag, the built
 * view and its Activity sit in static fields, so every caller shares them, and the instance from
 * getInstance carries no state of its own.
 */
package com.garlatro.base.ui.configserver;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;

import com.garlatro.base.utils.AppContextUtils;
import com.garlatro.base.utils.SpecialStartActivitiesUtil;

public class ConfigControlUtil {
    /**
     * Turns true on the first call that finds a non-empty class name and is never set back, so
     * later calls skip the resource lookup.
     */
    private static boolean CONFIG_LOADING = false;
    private static ConfigLoadingView configLoadingView;
    private static WeakReference<Activity> configLoadingActivity;
    private static volatile ConfigControlUtil mInstance = null;

    private ConfigControlUtil() {
    }

    public static ConfigControlUtil getInstance() {
        if (mInstance == null) {
            synchronized (ConfigControlUtil.class) {
                if (mInstance == null) {
                    mInstance = new ConfigControlUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * While the resource is missing or empty, getStringIdentifier returns an empty string, the
     * flag stays false and each later call looks the resource up again.
     */
    public boolean getLoadingStatus() {
        if (!CONFIG_LOADING) {
            try {
                String configLoadingClassPath = getStringIdentifier("config_loading_class_path");
                if (!TextUtils.isEmpty(configLoadingClassPath)) {
                    CONFIG_LOADING = true;
                }
            } catch (Exception e) {
                e.getStackTrace();
                return false;
            }
        }
        return CONFIG_LOADING;
    }

    public ConfigLoadingView getConfigLoading(Activity activity) {
        // Built again once the Activity it was built for is finishing or destroyed; the calling
        // Activity is then the one handed to the view factory. If the build fails, the field stays
        // null and the next call tries again.
        Activity builtFor = configLoadingActivity == null ? null : configLoadingActivity.get();
        if (configLoadingView == null || builtFor == null || builtFor.isFinishing()
                || builtFor.isDestroyed()) {
            configLoadingView = null;
            configLoadingActivity = null;
            try {
                String configLoadingClassPath = getStringIdentifier("config_loading_class_path");
                configLoadingView = (ConfigLoadingView) getClass(configLoadingClassPath, activity);
                configLoadingActivity = new WeakReference<>(activity);
            } catch (Exception e) {
                Log.w("ConfigControlUtil", "Could not build the config loading view", e);
            }
        }
        return configLoadingView;
    }

    /**
     * Resolves a string resource by name in the app package. An id of 0 means there is no such
     * resource, and that case, like any exception, returns the empty string.
     */
    private String getStringIdentifier(String name) {
        String value = "";
        try {
            int id = AppContextUtils.getAppContext().getResources().getIdentifier(name, "string", AppContextUtils.getAppContext().getPackageName());
            if (id != 0) {
                value = AppContextUtils.getAppContext().getResources().getString(id);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return value;
    }

    /**
     * Class.forName leaves cls null when the name does not resolve. getConfigLoading casts
     * whatever the factory returns to ConfigLoadingView and catches a failed cast like any other
     * exception.
     */
    private Object getClass(String className, Activity activity) {
        Class cls = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.getStackTrace();
        }

        return SpecialStartActivitiesUtil.getInstance().getCurrentVersionView(cls, activity);
    }

}
