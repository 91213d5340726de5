package com.garlatro.chat.group.event;

/**
 * RxBus event: the admin role of a group member changed.
 */
public class EventGroupAdminChange {
    private final boolean isMyself;
    private final boolean isAdmin;

    public EventGroupAdminChange(boolean isMyself, boolean isAdmin) {
        this.isMyself = isMyself;
        this.isAdmin = isAdmin;
    }

    public boolean isMyself() {
        return isMyself;
    }

    public boolean isAdmin() {
        return isAdmin;
    }
}
