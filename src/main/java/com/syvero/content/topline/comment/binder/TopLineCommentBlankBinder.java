/*
 * Row binder for a blank spacer in the comment list. It inflates top_comment_binder_blank, and
 * binding leaves the row as inflated.
 */
package com.syvero.content.topline.comment.binder;

import com.syvero.content.topline.R;
import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.comment.bean.ContentCommentBlank;
import com.welreren.content.business.holder.ContentViewHolder;

public class TopLineCommentBlankBinder extends BaseBinder<ContentCommentBlank> {

    public TopLineCommentBlankBinder(ContentCommentBlank bean) {
        super(bean);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int partial) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.top_comment_binder_blank;
    }
}
