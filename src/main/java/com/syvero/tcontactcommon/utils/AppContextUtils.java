/*
 * Static holder of a context set by initApp and read by getAppContext, which returns null until
 * initApp has run.
 */
package com.syvero.tcontactcommon.utils;

import android.content.Context;

/**
 * The application context of the contact-common module.
 */
public final class AppContextUtils {
    private static Context sAppContext;

    private AppContextUtils() {
    }

    public static void initApp(Context context) {
        // Falls back to the given context itself when getApplicationContext returns null.
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
