package com.syvero.tnetwork.utils;

import android.content.Context;

import com.syvero.tutils.TSystemUtil;

/**
 * App version and device id for the card registration.
 */
public class SysUtil {
    public static String getVersion(Context context) {
        return TSystemUtil.getVersion(context);
    }

    public static String getDeviceId(Context context) {
        return TSystemUtil.getDeviceId(context);
    }
}
