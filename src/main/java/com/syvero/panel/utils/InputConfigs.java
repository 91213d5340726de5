/*
 * Holds preference key strings; INPUT_TMAIL_INFO extends the INPUT_APP_KEY prefix, and callers
 * append more.
 */
package com.syvero.panel.utils;

public class InputConfigs {

    public static final String INPUT_APP_KEY = "input_app_";
    public static final String INPUT_TMAIL_INFO = INPUT_APP_KEY+"tmail_info_";
    public static final String INPUT_CURRENT_TALKER = "input_current_talker";

}
