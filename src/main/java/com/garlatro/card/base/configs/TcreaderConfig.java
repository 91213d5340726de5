package com.garlatro.card.base.configs;

/**
 * Integer codes 1 to 8 naming where a card view was opened from, plus the parameter names for
 * phone-call and mail actions.
 */
public class TcreaderConfig {
    /**
     * 1：当前消息界面聊天的对象。 2:当前群界面的成员
     */
    public static final int VCARD_RADER_SOURCE_CHAT = 1;
    public static final int VCARD_RADER_SOURCE_GROUP = 2;
    /**
     * Codes 3 to 8 continue the same sequence; each must stay unique so a receiver can tell
     * sources apart.
     */
    public static final int VCARD_RADER_SOURCE_NEW_EMAIL = 3;
    public static final int VCARD_RADER_FRIEND_CONTACT = 4;
    public static final int VCARD_RADER_MOBILE_CONTACT = 5;
    public static final int VCARD_RADER_SOURCE_CONTACT = 6;
    public static final int VCARD_RADER_SETTING = 7;
    public static final int VCARD_RADER_BLACK_LIST = 8;

    /**
     * 打电话时需要填写的参数
     */
    public static final String CALL_PHONE_PARAMS = "phoneNumber";

    /**
     * 发送邮件时需要附带的参数
     */
    public static final String SEND_MAIL_PARAMS = "emailAddress";
}
