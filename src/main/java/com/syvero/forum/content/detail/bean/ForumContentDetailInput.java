package com.syvero.forum.content.detail.bean;

import com.syvero.forum.content.lib.content.detail.IContentDetailInput;

/**
 * Request of one forum content: the content and the card that reads it (its like state is asked
 * for that card).
 */
public class ForumContentDetailInput implements IContentDetailInput {
    private final String contentId;
    private final String feedId;

    public ForumContentDetailInput(String contentId, String feedId) {
        this.contentId = contentId;
        this.feedId = feedId;
    }
}
