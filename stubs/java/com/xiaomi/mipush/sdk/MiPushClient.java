// Stand-in for the Xiaomi MiPush SDK (vendor jar, not on Maven Central): written from its callers.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.os.Build;

/** MIUI push is used only on Xiaomi devices; without the vendor's push service no id is issued. */
public class MiPushClient {

    public static boolean shouldUseMIUIPush(Context context) {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static void enablePush(Context context) {
    }

    public static void disablePush(Context context) {
    }

    public static String getRegId(Context context) {
        return null;
    }
}
