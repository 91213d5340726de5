package com.syvero.content.topline.comment.bean;

import com.welreren.content.business.comment.bean.ContentCommentTitle;

/**
 * desc : 评论标题
 */
public class TopLineCommentTitle extends ContentCommentTitle {
    /**
     * number goes unchanged to ContentCommentTitle; TopLineCommentTitleBinder formats it into the
     * title text.
     */
    public TopLineCommentTitle(int number) {
        super(number);
    }
}
