/*
 * Maps comment items to binders for the reply screen. Main comments (type 3) and blank
 * placeholders (type 4) get binders specific to this screen, every other type falls back to
 * TopLineCommentFactory, and a null item gives a null binder.
 */
package com.syvero.content.topline.comment.impl.level;

import com.syvero.content.topline.comment.bean.TopLineComment;
import com.syvero.content.topline.comment.binder.TopLineCommentLevelBlankBinder;
import com.syvero.content.topline.comment.binder.TopLineLevelCommentBinder;
import com.syvero.content.topline.comment.impl.TopLineCommentFactory;
import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.comment.IContentCommentItem;
import com.welreren.content.business.comment.bean.ContentCommentBlank;

/**
 * 评论列表滴binder
 */

public class TopLineLevelCommentFactory extends TopLineCommentFactory {

    @Override
    public BaseBinder createBinder(IContentCommentItem bean) {
        BaseBinder binder;
        if (bean == null) {
            return null;
        }
        switch (bean.getItemType()) {
            case 3:
                // The cast requires every type-3 item to be a TopLineComment.
                binder = new TopLineLevelCommentBinder((TopLineComment) bean);
                break;
            case 4:
                //无内容空白占位条目
                binder = new TopLineCommentLevelBlankBinder((ContentCommentBlank) bean);
                break;
            default:
                binder = super.createBinder(bean);
        }
        return binder;
    }

}
