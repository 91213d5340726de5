package com.welreren.tuser.common.utils;

/**
 * Flags of the user module: a notice to show on the login screen (e.g. after being logged out by
 * the server) and whether the network layer sent the user back to login.
 */
public class UserCommonConfigs {
    public static String COMMON_PROMPT = "";
    public static boolean NET_KICK_TO_LOGIN = false;
}
