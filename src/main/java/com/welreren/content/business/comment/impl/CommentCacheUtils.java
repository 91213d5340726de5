package com.welreren.content.business.comment.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Comment drafts typed but not sent yet, by content id.
 */
public class CommentCacheUtils {

    private static final Map<String, String> DRAFTS = new HashMap<>();
    private final String hostId;

    public CommentCacheUtils(String hostId) {
        this.hostId = hostId;
    }

    public synchronized void putDraft(String text) {
        DRAFTS.put(hostId, text);
    }

    public synchronized String getDraft() {
        return DRAFTS.get(hostId);
    }

    /** Forgets this content's draft, or every draft. */
    public synchronized void clearCache(boolean all) {
        if (all) {
            DRAFTS.clear();
        } else {
            DRAFTS.remove(hostId);
        }
    }
}
