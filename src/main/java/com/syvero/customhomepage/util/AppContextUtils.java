package com.syvero.customhomepage.util;

import android.app.Application;
import android.content.Context;

import com.syvero.tutils.TAppManager;

/** Application context of the home page (set at app start; else the app manager's). */
public class AppContextUtils {
    private static Application sApp;

    public static void initApp(Application application) {
        sApp = application;
    }

    public static Context getAppContext() {
        return sApp != null ? sApp : TAppManager.getContext();
    }
}
