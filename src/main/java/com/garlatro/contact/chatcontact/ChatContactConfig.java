/*
 * Holds the parameter keys for the talker's and the user's own temail, and the int codes 1, 2 and
 * 6 for friend, mobile and org temail types.
 */
package com.garlatro.contact.chatcontact;

/**
 * 好友选人
 */
public class ChatContactConfig {

    /**
     * 参数key
     */
    public static final String TALKER_TMAIL = "talkerTmail";
    public static final String MY_TMAIL = "myTmail";

    /**
     * tmail_type_friend
     */
    public static final int TEMAIL_TYPE_FRIEND = 1;

    /**
     * tmail_type_mobile
     */
    public static final int TEMAIL_TYPE_MOBILE = 2;

    /**
     * tmail_type_org
     */
    public static final int TEMAIL_TYPE_ORG = 6;
}
