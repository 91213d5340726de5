package com.syvero.launcher.basic.constants;

/**
 * Keys of the launcher.
 */
public class Constants {
    /** WeChat app id handed to the CCB pay SDK (a placeholder, like the Bugly app id). */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
