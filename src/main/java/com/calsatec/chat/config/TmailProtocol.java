/*
 * Holds a single tmail-scheme URI constant and has no behavior or state.
 */
package com.calsatec.chat.config;

public class TmailProtocol {

    public static final String CHOOSE_CONTACT_AFFIRM_DIALOG = "tmail://message/chooseContactSendMessageDialog"; //筛选联系人点击之后发送给联系人/群聊
}
