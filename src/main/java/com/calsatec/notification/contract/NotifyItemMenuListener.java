package com.calsatec.notification.contract;

/**
 * Listener for the menu of a list row (held by the chat list, not yet called).
 */
public interface NotifyItemMenuListener {
}
