package com.calsatec.sdk.message;

/**
 * Card of an address (nickname, avatar, type, spelling...): the contact module's TmailDetail, under
 * the name the messaging code uses.
 */
public class TmailDetail extends com.garlatro.contact.bean.TmailDetail {
}
