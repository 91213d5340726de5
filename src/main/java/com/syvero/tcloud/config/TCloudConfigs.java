/*
 * Shared constants for result codes, verification code length and countdown timing, and server
 * error codes, plus mutable static user fields; the countdown runs 59500 ms in 1000 ms steps.
 */
package com.syvero.tcloud.config;

public class TCloudConfigs {
    //失败
    public static final int FAIL_CODE = 0;
    //成功
    public static final int SUCCESS_CODE = 1;
    //验证码长度
    public static final int VERIFY_CODE_LENGTH = 6;
    //验证倒计时总时长
    public static final int VERIFY_TIMER_MAX = 59500;
    //验证倒计时时间间隔
    public static final int VERIFY_INTERVAL = 1000;

    /**
     * These start empty and are public and non-final, so any code may overwrite them and every
     * reader sees the change.
     */
    public static String TELEPHONE_NUM = "";
    public static String TCLOUD_USER_ID = "";
    public static String TCLOUD_USER_TOKEN = "";

    //互联网邮箱
    public static final String ACCOUNT_TMAIL = "account_tmail";
    public static final String DATA_BEAN = "bean";

    public static final int ERROR_CODE_VERIFY_FAIL = 20000;        //	验证码错误
    public static final int ERROR_CODE_TOKEN_INVALID = 20002;    //	无效的Token
    public static final int ERROR_CODE_FOR_ONE_DAY = 20004;    //	一天内次数超限
    public static final int ERROR_CODE_FOR_ONE_HOUR = 20005;    //	一小时内次数超限
    public static final int ERROR_CODE_DO_MORE = 20006;    //	操作过多被锁定
    public static final int ERROR_CODE_TEL_ERROR = 20010;    //	手机号格式错误

}
