/*
 * Defines the constants shared by the push code: broadcast action strings, integer codes for
 * message types and handling results, event name strings, and the keys used for intent extras and
 * for the push preferences file. PushUtil takes its preferences file name and its push id, time
 * and switch keys from here, and PushHelper's receiver lookups take one of the action strings.
 */
package com.syvero.tpush.util;

public class PushConstant {
    /**
     * These actions go to PushHelper.getPushReceiver and getReceiverName, which look only for
     * receivers in the calling app's own package.
     */
    public static final String ACTION_REGISTER = "com.syvero.tpush.REGISTER";
    public static final String ACTION_MESSAGE = "com.syvero.tpush.MESSAGE";
    public static final String ACTION_NOTIFY = "com.syvero.tpush.notify";

    public static final int TYPE_NOTIFICATION = 0;
    public static final int TYPE_PASS_THROUGH = 1;
    public static final int TYPE_LOGIN = 2;
    public static final int TYPE_SET_ALIAS = 3;
    public static final int TYPE_UNSET_ALIAS = 4;
    public static final int TYPE_UNREGISTER = 5;
    /**
     * Only a click is positive and zero is the normal case; each negative code gives a reason the
     * message was not shown.
     */
    public static final int HANDLE_RESULT_CLICK = 1;
    public static final int HANDLE_RESULT_NORMAL = 0;
    public static final int HANDLE_RESULT_FOREGROUND_NOSHOW = -1;
    public static final int HANDLE_RESULT_SHOW_FORBID = -2;
    public static final int HANDLE_RESULT_INVALID_PKG = -3;
    public static final String EVENT_REGISTER = "register";
    public static final String EVENT_UNREGISTER = "unregister";
    public static final String EVENT_SET_ALIAS = "set-alias";
    public static final String EVENT_UNSET_ALIAS = "unset-alias";
    public static final String EVENT_SET_ACCOUNT = "set-account";
    public static final String EVENT_SET_ACCEPT_TIME = "accept-time";
    public static final String EVENT_UNSET_ACCOUNT = "unset-account";
    public static final String EVENT_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String EVENT_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";
    /**
     * Name of the private SharedPreferences file where PushUtil keeps the push switch, the push id
     * and its time, under the EXTRA_PUSH* keys below.
     */
    public static String PREF_PUSH = "push_pref";

    public static String EXTRA_PUSHID = "tn_pushId";
    public static String EXTRA_PUSHTIME = "tn_time";
    public static String EXTRA_PUSH_SWITCH = "tn_push_switch";
    public static String EXTRA_THIRD_PUSH_TOKEN = "third_token";
    public static String EXTRA_THIRD_TYPE = "third_type";

    public static String EXTRA_MESSAGE_TYPE = "message_type";
    public static String EXTRA_CODE = "code";
    public static String EXTRA_FLAG = "flag";
    public static String EXTRA_MESSAGE = "message";
    public static String EXTRA_HOST = "host";

    public static String EXTRA_CONTENT = "content";
}
