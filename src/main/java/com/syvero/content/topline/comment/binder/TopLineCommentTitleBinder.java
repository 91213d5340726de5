/*
 * Renders the comment section header by formatting the title's number into the
 * string_top_comment_binder_title_format resource. For example, a number of 12 fills the format's
 * placeholder with 12.
 */
package com.syvero.content.topline.comment.binder;

import android.widget.TextView;

import com.syvero.content.topline.R;
import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.comment.bean.ContentCommentTitle;
import com.welreren.content.business.holder.ContentViewHolder;

public class TopLineCommentTitleBinder extends BaseBinder<ContentCommentTitle> {

    protected ContentCommentTitle commentTitle;

    public TopLineCommentTitleBinder(ContentCommentTitle commentTitle) {
        // The base binder gets null, and the title is kept in this class's own field, which is the
        // one onBindViewHolder reads.
        super(null);
        this.commentTitle = commentTitle;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int partial) {
        TextView tv_content_comment_binder_title = (TextView) viewHolder.findViewById(R.id.tv_top_comment_binder_title);
        String content_comment_binder_title_format = viewHolder.itemView.getResources().getString(R.string.string_top_comment_binder_title_format);
        // Formats with the default locale; commentTitle must be non-null and the layout must
        // contain tv_top_comment_binder_title.
        String title = String.format(content_comment_binder_title_format, commentTitle.getNumber());
        tv_content_comment_binder_title.setText(title);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.top_comment_binder_title;
    }
}
