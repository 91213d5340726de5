/*
 * Stand-in for the Bugly crash-reporting SDK (a vendor service that uploads crashes to its own
 * servers): it keeps the settings the app gives and reports nothing, so no crash handler of its
 * own ends the process and nothing leaves the machine.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.Map;

public class CrashReport {

    private static UserStrategy sStrategy;
    private static String sAppId;

    public static void setIsDevelopmentDevice(Context context, boolean development) {
    }

    public static void initCrashReport(Context context, UserStrategy strategy) {
        sStrategy = strategy;
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        sAppId = appId;
        sStrategy = strategy;
    }

    public static class UserStrategy {
        private String mAppChannel;
        private String mAppVersion;
        private String mAppPackageName;
        private boolean mUploadProcess;
        private long mAppReportDelay;
        private CrashHandleCallback mCrashHandleCallback;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String channel) {
            mAppChannel = channel;
        }

        public void setAppVersion(String version) {
            mAppVersion = version;
        }

        public void setAppPackageName(String packageName) {
            mAppPackageName = packageName;
        }

        public void setUploadProcess(boolean uploadProcess) {
            mUploadProcess = uploadProcess;
        }

        public void setAppReportDelay(long delay) {
            mAppReportDelay = delay;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            mCrashHandleCallback = callback;
        }
    }

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }
}
