package com.garlatro.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Which process the code runs in.
 */
public class ProcessUtils {

    /**
     * True when the current process is the app's main one (named after the package); also true
     * when the process list cannot be read.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
