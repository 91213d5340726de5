package com.syvero.forum.content.listener;

/**
 * Taps in a trends card: the post, the author's frame, the forum.
 */
public interface OnTrendsItemClickListener {
    void toRichDetail(String forumId, String visitFeedId, String from, String contentId);

    void toPersonalFrame(String feedId);

    void toForumInfo(String visitFeedId, String forumId);
}
