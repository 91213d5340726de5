package com.welreren.content.business.config;

/**
 * page: Base config set
 */
public class BaseCommonConfig {

    /**
     * Not final, so a reassignment changes the key for every reader.
     */
    public static String THEME_STATUS = "theme_status";// theme status
    public static final String FONT_LEVEL_KEY = "fontLevel";//font size setting


}
