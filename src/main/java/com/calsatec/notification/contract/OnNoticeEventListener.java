package com.calsatec.notification.contract;

/**
 * Session-level events of the message docker: unread counts, group and member syncs, session
 * changes, important-message events and address-book changes.
 */
public interface OnNoticeEventListener {

    void onUnreadChanged(String sessionId);

    void onSyncGroutNotice(String groupTmail);

    void onSyncGroutMemberNotice(String groupTmail);

    void onSessionChanged(String sessionId);

    void onImportantMessageEvent(int type);

    void onAddressChange();
}
