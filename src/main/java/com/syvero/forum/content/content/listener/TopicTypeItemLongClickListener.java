package com.syvero.forum.content.content.listener;

import com.syvero.forum.content.content.bean.TopicTypeListBean;

/**
 * A long press on a topic type.
 */
public interface TopicTypeItemLongClickListener {
    boolean onLongClick(TopicTypeListBean bean);
}
