package com.garlatro.contact.chatcontact;

/**
 * A member picked on a web organisation page; the members are those of
 * {@link com.garlatro.bean.chat.ChatCreateGroupMemberBean}.
 */
public class GroupWebMember extends com.garlatro.bean.chat.ChatCreateGroupMemberBean {
}
