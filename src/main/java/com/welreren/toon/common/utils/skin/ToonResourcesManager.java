/*
 * Keeps one lazily created instance that holds the application context, and forwards each string
 * lookup by key to the tutils ToonResourcesManager for that context.
 */
package com.welreren.toon.common.utils.skin;

import android.content.Context;

/**
 * App strings by resource name (the skin's first).
 */
public class ToonResourcesManager {

    private static ToonResourcesManager sInstance;
    private final Context mContext;

    private ToonResourcesManager(Context context) {
        // The application context is kept rather than the passed one, so the long-lived singleton
        // does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first callers cannot create two instances; later calls ignore the
     * context they pass.
     */
    public static synchronized ToonResourcesManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ToonResourcesManager(context);
        }
        return sInstance;
    }

    public String getString(String key) {
        return com.syvero.tutils.skin.ToonResourcesManager.getInstance(mContext).getString(key);
    }
}
