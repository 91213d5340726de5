/*
 * Defines shared integer constants that tag which kind of contact list an entry comes from.
 */
package com.garlatro.chat.group;

public class ChatContactConfig {
    /**
     * 个人通讯录
     */
    public static final int TEMAIL_TYPE_FRIEND = 0X01;
    /**
     * 手机联系人
     */
    public static final int TEMAIL_TYPE_MOBILE = 0X02;
    /**
     * 组织分组
     */
    public static final int TEMAIL_TYPE_ORG = 0X06;
}
