package com.welreren.content.business.event;

/**
 * Asks the list with the tag to scroll by dx, dy.
 */
public class ScrollByEvent {
    public String tag;
    public int dx;
    public int dy;
}
