/*
 * Integer codes 1 to 8 that mark where a vCard view was opened from: single chat, group chat, new
 * mail, friend list, phone contacts, search, settings or the blacklist.
 */
package com.garlatro.contact.base.configs;

public class VcardReaderConfig {
    public static final int VCARD_RADER_SOURCE_CHAT = 1;//单聊
    public static final int VCARD_RADER_SOURCE_GROUP = 2;//群聊
    public static final int VCARD_RADER_SOURCE_NEW_EMAIL = 3;//新邮件
    public static final int VCARD_RADER_FRIEND_CONTACT = 4;//我的朋友列表
    public static final int VCARD_RADER_MOBILE_CONTACT = 5;//手机通讯录
    public static final int VCARD_RADER_SOURCE_CONTACT = 6;//TongSearch
    public static final int VCARD_RADER_SETTING = 7;//设置 （user profile）
    public static final int VCARD_RADER_BLACK_LIST = 8;//黑名单
}
