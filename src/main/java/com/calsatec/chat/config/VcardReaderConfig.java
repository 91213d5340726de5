/*
 * Defines integer codes for the screen that opens the vcard reader. The codes run from 1 to 11
 * without gaps or repeats, so each source stays distinct when callers branch on it.
 */
package com.calsatec.chat.config;

public class VcardReaderConfig {
    //ChatActivity
    public static final int VCARD_RADER_SOURCE_CHAT = 1;
    //ChatGroupActivity
    public static final int VCARD_RADER_SOURCE_GROUP = 2;
    //新邮箱
    public static final int VCARD_RADER_SOURCE_NEW_EMAIL = 3;
    //TNPFeed好友列表
    public static final int VCARD_RADER_FRIEND_CONTACT = 4;
    //手机联系人列表
    public static final int VCARD_RADER_MOBILE_CONTACT = 5;
    /**
     * Code 6 is the only value here without a source label.
     */
    public static final int VCARD_RADER_SOURCE_CONTACT = 6;
    //设置
    public static final int VCARD_RADER_SETTING = 7;
    //黑名单
    public static final int VCARD_RADER_BLACK_LIST = 8;
    //cdtp联系人过来的
    public static final int VCARD_RADER_EMAIL_MEMBER_DETAIL = 9;
    //从通讯录入口扫一扫入口进入.
    public static final int VCARD_RADER_SCAN = 10;
    //单聊
    public static final int VCARD_SINGLE_CHAT = 11;
}
