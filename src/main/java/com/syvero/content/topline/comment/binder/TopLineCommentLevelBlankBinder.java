/*
 * The same empty-binding spacer as TopLineCommentBlankBinder, with top_comment_level_binder_blank
 * as its only difference.
 */
package com.syvero.content.topline.comment.binder;

import com.syvero.content.topline.R;
import com.welreren.content.business.comment.bean.ContentCommentBlank;

public class TopLineCommentLevelBlankBinder extends TopLineCommentBlankBinder {

    public TopLineCommentLevelBlankBinder(ContentCommentBlank bean) {
        super(bean);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.top_comment_level_binder_blank;
    }
}
