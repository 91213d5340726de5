/*
 * Reads the TOON_DOMAIN manifest meta-data once, when the class loads, and stores empty text
 * instead of null if it is missing.
 */
package com.welreren.content.business.dependencies.bean;

import com.welreren.content.business.app.AppContextUtils;

/**
 * Manifest meta-data the content module reads.
 */
public class ToonMetaData {

    public static final String TOON_DOMAIN = value(AppContextUtils.getStringMetaData("TOON_DOMAIN"));

    private static String value(String s) {
        return s == null ? "" : s;
    }
}
