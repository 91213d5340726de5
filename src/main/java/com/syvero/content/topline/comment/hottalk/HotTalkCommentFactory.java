/*
 * Chooses binders for hot talk lists: a null item yields null, item type 3 gets a
 * HotTalkCommentBinder so its click opens the level comment screen, and every other type is
 * handled by TopLineCommentFactory.
 */
package com.syvero.content.topline.comment.hottalk;

import com.syvero.content.topline.comment.bean.TopLineComment;
import com.syvero.content.topline.comment.impl.TopLineCommentFactory;
import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.comment.IContentCommentItem;

public class HotTalkCommentFactory extends TopLineCommentFactory {

    @Override
    public BaseBinder createBinder(IContentCommentItem bean) {
        if (bean == null) {
            return null;
        }
        switch (bean.getItemType()) {
            case 3:
                return new HotTalkCommentBinder((TopLineComment) bean);
            default:
                return super.createBinder(bean);
        }
    }
}
