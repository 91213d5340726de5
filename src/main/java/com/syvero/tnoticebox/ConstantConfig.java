package com.syvero.tnoticebox;

public class ConstantConfig {
    /**
     * 收到有效消息
     */
    public static final String HAS_UNREAD_MSG = "custom.notice.action.HAS_UNREAD_MSG";

    /**
     * 无有效消息
     */
    public static final String NONE_UNREAD_MSG = "custom.notice.action.auth.NONE_UNREAD_MSG";
}
