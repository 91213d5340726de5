package com.syvero.forum.listener;

import android.widget.AdapterView;

/**
 * Asks to make the member at a position the forum's leader.
 */
public interface ForumChangeLeaderInterface {
    void showChangeLeader(AdapterView<?> parent, int position);
}
