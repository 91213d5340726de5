package com.syvero.content.topline.detail.hottalk;

import com.syvero.content.topline.detail.impl.TopLineDetailActivity;

/**
 * Hot-talk (topic) detail: the topic page of the content id (extras content_id, file_url).
 */
public class HotTalkDetailActivity extends TopLineDetailActivity {
}
