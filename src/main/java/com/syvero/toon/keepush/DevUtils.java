/*
 * Static helpers that detect which vendor push service the device can use and read values from the
 * app's manifest metadata. PushClientMgr.initManager calls the brand checks in order to choose a
 * push client, and MeizuPushManager reads its credentials through getStringMeta. A private helper
 * reads an Android system property by reflection.
 */
package com.syvero.toon.keepush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Method;

public final class DevUtils {

    /**
     * Returns true only when the Xiaomi SDK reports that MIUI push should be used and either the
     * manufacturer or the brand equals "xiaomi", ignoring case.
     */
    public static boolean isXiaomi(Context context) {
        return (MiPushClient.shouldUseMIUIPush(context)
                && (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.BRAND.equalsIgnoreCase("xiaomi")));
    }

    public static boolean isMeizu(Context context) {
        return MzSystemUtils.isBrandMeizu(context);
    }

    public static boolean isHuawei(Context context) {
        // A result of 0 means Huawei Mobile Services is available. Any other code makes the method
        // return false.
        int result = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context);
        if ((result != 0) && Build.MODEL.toLowerCase().contains("huawei")) {
        }

        return result == 0;
    }

    private static String getSystemProperty(String key) {
        String value = null;

        try {
            // Reflection is needed because SystemProperties is hidden from the public SDK. The ""
            // default passed to get makes a missing key come back empty, and that empty value is
            // then mapped to null.
            Class c = Class.forName("android.os.SystemProperties");
            //参数类型  
            Class[] types = { String.class, String.class };
            //获取get方法 如果失败或者返回值为空则返回失败  
            Method get = c.getMethod("get", types);
            //执行get方法，并接收返回值  
            Object result = get.invoke(c, key, "");
            value = (String) result;
            if (null == value || value.length() == 0) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return value;
    }


    public static String getStringMeta(Context context, String name) {
        String value = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key yields null, not "". If the app declares no metadata, metaData is null
            // and the exception is caught, so the method returns "".
            value = appInfo.metaData.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }


}
