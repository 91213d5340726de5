package com.syvero.tnoticebox.util.tab;

/**
 * Bus event: the total number of unread notices, for the tab badge.
 */
public class RefreshTabCountEvent {
    private final long unreadCount;

    public RefreshTabCountEvent(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getUnreadCount() {
        return unreadCount;
    }
}
