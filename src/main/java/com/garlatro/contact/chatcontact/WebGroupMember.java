package com.garlatro.contact.chatcontact;

/**
 * A member in the web group-select result; the members are those of
 * {@link com.garlatro.bean.chat.ChatCreateGroupMemberBean}.
 */
public class WebGroupMember extends com.garlatro.bean.chat.ChatCreateGroupMemberBean {
}
