package com.syvero.tutils.skin;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.syvero.tutils.TAppManager;

/**
 * The resources of the current skin (a skin package, or the app's own resources by default);
 * colours, drawables and strings are looked up by name.
 */
public final class SkinResourcesManager {
    /** Colour used when neither the skin nor the app has the key. */
    public static final int FALLBACK_COLOR = Color.GRAY;
    private static SkinResourcesManager sInstance;

    private Resources mResources;
    private String mPackageName;

    private SkinResourcesManager() {
    }

    public static synchronized SkinResourcesManager getInstance() {
        if (sInstance == null) {
            sInstance = new SkinResourcesManager();
        }
        return sInstance;
    }

    /**
     * Forgets the skin: back to the app's own resources.
     */
    public static synchronized void clean() {
        sInstance = null;
    }

    public void setmResources(Resources resources) {
        mResources = resources;
    }

    public void setmPackageName(String packageName) {
        mPackageName = packageName;
    }

    public Resources getmResources() {
        return mResources != null ? mResources : appResources();
    }

    public String getmPackageName() {
        return mPackageName != null ? mPackageName : TAppManager.getPackageName();
    }

    private static Resources appResources() {
        return TAppManager.getContext() == null ? null : TAppManager.getContext().getResources();
    }

    /**
     * Id of a resource of the skin by name, 0 when absent.
     */
    private int skinId(String name, String type) {
        Resources res = getmResources();
        if (res == null || name == null || name.isEmpty()) {
            return 0;
        }
        return res.getIdentifier(name, type, getmPackageName());
    }

    private static int appId(String name, String type) {
        Resources res = appResources();
        if (res == null || name == null || name.isEmpty()) {
            return 0;
        }
        return res.getIdentifier(name, type, TAppManager.getPackageName());
    }

    public int getColor(String name) {
        return getColor(name, 0);
    }

    /**
     * The skin's colour of that name, else the app's, else the colour resource defResId.
     */
    public int getColor(String name, int defResId) {
        try {
            int id = skinId(name, "color");
            if (id != 0) {
                return getmResources().getColor(id);
            }
            id = appId(name, "color");
            if (id != 0) {
                return appResources().getColor(id);
            }
            if (defResId != 0 && appResources() != null) {
                return appResources().getColor(defResId);
            }
        } catch (Resources.NotFoundException e) {
            // falls through to the fallback colour
        }
        return FALLBACK_COLOR;
    }

    public Drawable getDrawable(String name) {
        try {
            int id = skinId(name, "drawable");
            if (id != 0) {
                return getmResources().getDrawable(id);
            }
            id = appId(name, "drawable");
            if (id == 0) {
                id = appId(name, "mipmap");
            }
            if (id != 0) {
                return appResources().getDrawable(id);
            }
        } catch (Resources.NotFoundException e) {
            // not found
        }
        return null;
    }

    public String getString(String name) {
        try {
            int id = skinId(name, "string");
            if (id != 0) {
                return getmResources().getString(id);
            }
            id = appId(name, "string");
            if (id != 0) {
                return appResources().getString(id);
            }
        } catch (Resources.NotFoundException e) {
            // not found
        }
        return "";
    }
}
