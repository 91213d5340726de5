/*
 * Key strings for a user's id, token and phone number.
 */
package com.syvero.tcloud.config;

public class TCloudCommonConfigs {
    public static final String USER_ID = "user_id";

    public static final String USER_TOKEN = "user_token";

    public static final String TELEPHONE_NUM = "telephone_num";

}
