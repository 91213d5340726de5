package com.syvero.forum.content.content.listener;

import com.syvero.forum.content.content.bean.TopicTypeListBean;

/**
 * A tap on a topic type.
 */
public interface TopicTypeItemClickListener {
    void onClick(TopicTypeListBean bean);
}
