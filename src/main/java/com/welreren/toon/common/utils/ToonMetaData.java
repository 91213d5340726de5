package com.welreren.toon.common.utils;

/**
 * Manifest meta-data of the toon app: domain, app type and channel.
 */
public class ToonMetaData {

    public static final String TOON_DOMAIN = value(AppContextUtils.getStringMetaData("TOON_DOMAIN"));
    public static final int TOON_APP_TYPE = AppContextUtils.getIntMetaData("toon_app_type", 128);
    public static final String UMENG_CHANNEL = value(AppContextUtils.getStringMetaData("UMENG_CHANNEL"));

    private static String value(String s) {
        return s == null ? "" : s;
    }
}
