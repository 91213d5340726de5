/*
 * Looks up app strings by resource name through SkinResourcesManager, from one lazily created
 * instance.
 */
package com.syvero.tutils.skin;

import android.content.Context;

/**
 * App strings by resource name (the skin's first).
 */
public final class ToonResourcesManager {
    private static ToonResourcesManager sInstance;

    private ToonResourcesManager() {
    }

    public static synchronized ToonResourcesManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ToonResourcesManager();
        }
        return sInstance;
    }

    /**
     * Missing or empty names give an empty string, as SkinResourcesManager.getString returns.
     */
    public String getString(String name) {
        return SkinResourcesManager.getInstance().getString(name);
    }
}
