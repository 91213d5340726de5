/*
 * Sets up Bugly crash reporting for the application through a single eagerly created instance.
 * Reports are uploaded only from the main process after a delay, and native crash reports carry
 * text from NativeApiServices.getLastLineLog as extra data.
 */
package com.garlatro.global;

import android.app.Application;

import com.garlatro.base.utils.ProcessUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.calsatec.sdk.services.NativeApiServices;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class BuglyTask {

    private static final BuglyTask sInstance = new BuglyTask();

    private BuglyTask() {
    }

    public static BuglyTask get() {
        return sInstance;
    }

    public void init(Application context) {
        CrashReport.setIsDevelopmentDevice(context, false);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // This is true only in the main process, so upload is enabled there alone.
        strategy.setUploadProcess(ProcessUtils.isMainProcess(context));
        // 10 * 1_000 gives a report delay of 10000 milliseconds.
        strategy.setAppReportDelay(10 * 1_000);
        strategy.setCrashHandleCallback(mCrashHandleCallback);
        CrashReport.initCrashReport(context, strategy);
    }

    private CrashReport.CrashHandleCallback mCrashHandleCallback = new CrashReport.CrashHandleCallback() {
        // These are crash-type codes matched against crashType; only CRASHTYPE_NATIVE (2) is
        // checked below.
        public static final int CRASHTYPE_JAVA_CRASH = 0;
        public static final int CRASHTYPE_JAVA_CATCH = 1;
        public static final int CRASHTYPE_NATIVE = 2;
        public static final int CRASHTYPE_ANR = 4;
        public static final int CRASHTYPE_COCOS2DX_JS = 5;
        public static final int CRASHTYPE_COCOS2DX_LUA = 6;
        public static final int CRASHTYPE_U3D = 3;

        @Override
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                                                                   String errorStack) {
            // Returning null supplies no extra key-value data for any crash.
            return null;
        }

        @Override
        public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                                    String errorMessage, String errorStack) {
            // For a native crash, the extra data is the string from getLastLineLog(400) encoded as
            // UTF-8 bytes.
            if (CRASHTYPE_NATIVE == crashType) {
                try {
                    return NativeApiServices.getLastLineLog(400).getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {

                }
            }
            // Every non-native crash reaches this line, as does a failed encoding, and both get
            // the default extra data.
            return super.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
        }
    };
}
