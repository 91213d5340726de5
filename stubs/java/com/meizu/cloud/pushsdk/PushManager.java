// Stand-in for the Meizu push SDK (vendor jar, not on Maven Central): written from its callers.
package com.meizu.cloud.pushsdk;

import android.content.Context;

/** Without the vendor's push service no push id is issued; switching is accepted and ignored. */
public class PushManager {

    public static String getPushId(Context context) {
        return null;
    }

    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, int pushType, boolean on) {
    }
}
