package com.calsatec.common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

/**
 * Holds the application for the messaging module and sets the Huawei launcher badge.
 */
public class IMContextUtils {

    private static Application sApplication;

    public static void initApp(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication == null ? null : sApplication.getApplicationContext();
    }

    /**
     * Name of the running process, or the package name when it cannot be found.
     */
    public static String getProcessName() {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) sApplication.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return sApplication.getPackageName();
    }

    /**
     * Sets the unread count on the Huawei launcher icon; other launchers ignore the call.
     */
    public static void setHuaWeiCorner(long count) {
        try {
            Bundle extra = new Bundle();
            extra.putString("package", sApplication.getPackageName());
            Intent launch = sApplication.getPackageManager().getLaunchIntentForPackage(sApplication.getPackageName());
            extra.putString("class", launch != null && launch.getComponent() != null ? launch.getComponent().getClassName() : "");
            extra.putInt("badgenumber", (int) count);
            sApplication.getContentResolver().call(
                    android.net.Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {
            // not a Huawei launcher
        }
    }
}
