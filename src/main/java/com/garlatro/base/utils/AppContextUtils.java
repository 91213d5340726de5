package com.garlatro.base.utils;

import android.content.Context;

import com.syvero.tutils.TAppManager;

/**
 * The application context for code without a context of its own.
 */
public class AppContextUtils {

    public static Context getAppContext() {
        return TAppManager.getContext();
    }
}
