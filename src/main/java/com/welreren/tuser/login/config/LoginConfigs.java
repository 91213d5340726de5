package com.welreren.tuser.login.config;

/**
 * Input lengths of the login screens.
 */
public class LoginConfigs {
    public static final int PHONE_NUMBER_LENGTH = 11;
    public static final int VERIFY_CODE_LENGTH = 6;
}
