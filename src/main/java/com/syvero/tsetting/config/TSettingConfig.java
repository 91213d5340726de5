/*
 * Shared keys and codes for intents between the settings screens: extra names, two request codes,
 * and the TYPE values that tell the password screen which step it is on, from first entry through
 * confirming a changed password.
 */
package com.syvero.tsetting.config;

public class TSettingConfig {
    public static final String TYPE = "type";
    public static final String INPUT_PASSWORD = "input_password";
    public static final String OLD_PASSWORD = "old_password";
    public static final String IS_FINISH = "is_finish";
    public static final int REQUEST_CODE_1000 = 1000;
    public static final int REQUEST_CODE_1001 = 1001;
    //设置页面第一次设置密码
    public static final int SET_PWD_INPUT = 1;
    ////设置页面第二次确认设置密码
    public static final int SET_PWD_CHECK = 2;
    //设置页面验证最初的密码
    public static final int CHANGE_PWD_OLD_CHECK = 3;
    //设置页面输入新密码
    public static final int CHANGE_PWD_INPUT = 4;
    ////设置页面再次确认新密码
    public static final int CHANGE_PWD_NEW_CHECK = 5;
}
