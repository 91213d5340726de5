/*
 * Collects the device-level helpers for the push code. It builds a device identifier from a chain
 * of hardware and system ids, reads the app id and key from manifest metadata, checks whether a
 * process is in the foreground, and stores the push switch and push id. The switch and id share
 * the PREF_PUSH preferences file with PushConstant's keys; putPushId writes the id with a time,
 * and getPushId returns the id only while that time is later than the current time.
 */
package com.syvero.tpush.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

/**
 * Utils for push service
 */
public final class PushUtil {

    /**
     * Tries the sources in a fixed order and returns the first non-empty one with a prefix naming
     * it: serial "s_", Android id "a_", IMEI "imei_", SIM serial "sn_", Bluetooth MAC "tmac_",
     * then WiFi MAC "wmac_". For example, serial ABC123 gives "s_ABC123". If every source is
     * empty, it returns null.
     */
    public static String getDeviceId(Context context) {
        StringBuilder sDevIdShortBuff = new StringBuilder();
        String serialNumber = Build.SERIAL;
        if (!TextUtils.isEmpty(serialNumber)) {
            return sDevIdShortBuff.append("s_").append(serialNumber).toString();
        }
        @SuppressLint("HardwareIds") String androidId = Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return sDevIdShortBuff.append("a_").append(androidId).toString();
        }

        //采用设备的IMEI或SIM卡序列号
        try {
            // The phone ids are read only when READ_PHONE_STATE is granted to this process;
            // otherwise, or when a call throws, the code moves on to the MAC addresses.
            if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imeiId = tm.getDeviceId();
                if (!TextUtils.isEmpty(imeiId)) {
                    return sDevIdShortBuff.append("imei_").append(imeiId).toString();
                }
                String simId = tm.getSimSerialNumber();
                if (!TextUtils.isEmpty(simId)) {
                    return sDevIdShortBuff.append("sn_").append(simId).toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without a Bluetooth adapter yields null here and falls through to the WiFi MAC.
        String tMacAddress = bluetoothAdapter != null ? bluetoothAdapter.getAddress() : null;
        if (!TextUtils.isEmpty(tMacAddress)) {
            return sDevIdShortBuff.append("tmac_").append(tMacAddress).toString();
        }

        //获取不到蓝牙MAC时采用WiFi MAC
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String wMacAddress = info.getMacAddress();
        if (!TextUtils.isEmpty(wMacAddress)) {
            return sDevIdShortBuff.append("wmac_")
                    .append(wMacAddress).toString();
        }
        return null;
    }

    /**
     * 获取应用的配置的Appid和Appkey
     */
    public static String[] getAppID_Key(Context context) {
        String metaKey_appId = "tn_appId";
        String metaKey_appKey = "tn_appKey";
        String appId = null;
        String appKey = null;

        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // getInt gives 0 when tn_appId is absent, so appId is never null and "0" stands for a
            // missing id. The null check below therefore turns on appKey alone, unless the package
            // lookup fails.
            appId = String.valueOf(applicationInfo.metaData.getInt(metaKey_appId));
            appKey = applicationInfo.metaData.getString(metaKey_appKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appId != null && appKey != null) {
            return new String[]{appId, appKey};
        }
        return null;
    }

    /**
     * True only when the first running process with exactly this name has foreground or visible
     * importance. Other importance levels, and a name with no running process, give false.
     */
    public static boolean isForeGround(Context context, String processName) {
        boolean isForegroud = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runnings = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appInfo : runnings) {
            if (appInfo.processName.equals(processName)) {
                if (appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    isForegroud = true;
                }
                // The loop stops at the first process with this name, even when that process is
                // not in the foreground.
                break;
            }
        }
        return isForegroud;
    }

    public static boolean getPushSwitch(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PushConstant.PREF_PUSH, Context.MODE_PRIVATE);
        // When the key has never been written, the switch defaults to on.
        boolean push_status = sp.getBoolean(PushConstant.EXTRA_PUSH_SWITCH, true);
        return push_status;
    }

    public static void putPushSwitch(Context context, boolean status) {
        SharedPreferences sp = context.getSharedPreferences(PushConstant.PREF_PUSH, Context.MODE_PRIVATE);
        // apply writes to disk asynchronously; the in-memory value that getPushSwitch reads
        // changes at once.
        sp.edit().putBoolean(PushConstant.EXTRA_PUSH_SWITCH, status).apply();
    }

    public static void putPushId(Context context, String pushId, long timeStamp) {
        Log.d("PushUtil", "putPushId pushId = " + pushId + ",timestamp = " + timeStamp);
        SharedPreferences push_preference = context.getSharedPreferences(PushConstant.PREF_PUSH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = push_preference.edit();
        // A null id removes both the id and its time, so getPushId then returns null. Both
        // branches use commit, which writes synchronously.
        if (pushId == null) {
            editor.remove(PushConstant.EXTRA_PUSHID).remove(PushConstant.EXTRA_PUSHTIME).commit();
        } else {
            editor.putString(PushConstant.EXTRA_PUSHID, pushId).putLong(PushConstant.EXTRA_PUSHTIME, timeStamp).commit();
        }

    }

    public static String getPushId(Context context) {
        SharedPreferences push_preference = context.getSharedPreferences(PushConstant.PREF_PUSH, Context.MODE_PRIVATE);
        String pushId = push_preference.getString(PushConstant.EXTRA_PUSHID, null);
        long timeStamp = push_preference.getLong(PushConstant.EXTRA_PUSHTIME, 0);
        // The stored time must be later than the current time, or the id is treated as absent.
        // With no stored time the default 0 is always in the past, so the result is null; a time
        // of now + 60000 keeps the id for one more minute.
        if (timeStamp < System.currentTimeMillis()) {
            pushId = null;
        }
        return pushId;
    }

}
