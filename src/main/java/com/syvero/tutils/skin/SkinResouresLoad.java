/*
 * Turns a skin package file into a Resources object and its package name, kept in public fields of
 * a lazily built singleton. loadSkinAsync reports start on the caller's thread, then runs load on
 * ThreadPool and reports success or failure from there.
 */
package com.syvero.tutils.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.syvero.tutils.ThreadPool;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Loads a skin package (an APK file holding resources) into a Resources object.
 */
public final class SkinResouresLoad {
    private static SkinResouresLoad sInstance;

    public Resources mResources;
    public String mPackageName;
    private final Context mContext;

    private SkinResouresLoad(Context context) {
        // The application context is held when there is one, because the instance lives in a
        // static field and would otherwise keep an Activity alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SkinResouresLoad getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SkinResouresLoad(context);
        }
        return sInstance;
    }

    /**
     * The next getInstance builds a fresh loader, so mResources and mPackageName are lost.
     */
    public static synchronized void clean() {
        sInstance = null;
    }

    /**
     * Loads the skin file on a worker thread; the callback is called there.
     */
    public void loadSkinAsync(final String skinPath, final LoadSkinCallBack callBack) {
        // Only startLoadSkin runs on the calling thread. loadSkinSuccess and loadSkinFail run on
        // the worker thread, so UI work in them must be posted to the main thread.
        callBack.startLoadSkin();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Resources resources = load(skinPath);
                if (resources == null) {
                    callBack.loadSkinFail();
                } else {
                    callBack.loadSkinSuccess(resources);
                }
            }
        });
    }

    /**
     * Returns null for a null or missing path, for a file the package manager cannot read as a
     * package, or for any exception on the reflective path.
     */
    private Resources load(String skinPath) {
        try {
            if (skinPath == null || !new File(skinPath).exists()) {
                return null;
            }
            PackageManager pm = mContext.getPackageManager();
            // The archive info confirms the file is a package and supplies the package name used
            // later to look resources up by name.
            PackageInfo info = pm.getPackageArchiveInfo(skinPath, 0);
            if (info == null) {
                return null;
            }
            // AssetManager has no public constructor or public addAssetPath, so both are reached
            // by reflection to point a new asset manager at the skin file.
            AssetManager assets = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assets, skinPath);
            Resources base = mContext.getResources();
            // The app's display metrics and configuration are reused so that density and locale
            // qualifiers in the skin resolve as they do for the app.
            Resources resources = new Resources(assets, base.getDisplayMetrics(), base.getConfiguration());
            // The fields are set only on success; a failed load keeps the previous skin's values.
            mPackageName = info.packageName;
            mResources = resources;
            return resources;
        } catch (Exception e) {
            return null;
        }
    }

    public interface LoadSkinCallBack {
        void startLoadSkin();

        void loadSkinSuccess(Resources result);

        void loadSkinFail();
    }
}
