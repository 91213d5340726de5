package com.syvero.forum.listener;

import com.syvero.forum.bean.ForumMainGroupContentItem;

/**
 * A tap on a group chat of a forum.
 */
public interface OnForumGroupClickListener {
    void clickGroup(ForumMainGroupContentItem item);
}
