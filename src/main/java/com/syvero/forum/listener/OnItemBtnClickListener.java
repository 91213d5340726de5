package com.syvero.forum.listener;

import com.syvero.forum.bean.MyForumBean;

/**
 * A tap on the button of a forum row (join).
 */
public interface OnItemBtnClickListener {
    void onClick(MyForumBean bean);
}
