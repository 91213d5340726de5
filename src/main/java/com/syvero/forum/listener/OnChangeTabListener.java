package com.syvero.forum.listener;

/**
 * Switches the forum screen to a tab (0 discovery, 1 mine).
 */
public interface OnChangeTabListener {
    void changeTo(int index);
}
