/*
 * Binds the placeholder row shown when there are no comments, recoloring its message text and
 * background from the current skin on each bind.
 */
package com.syvero.forum.content.lib.content.detail.binder;

import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.welreren.content.business.holder.ContentViewHolder;

public class ContentDetailCommentEmptyBinder extends AContentDetailBinder {

    public ContentDetailCommentEmptyBinder(IContentDetailItemBean bean) {
        super(bean);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_detail_binder_comment_empty;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int partial) {
        TextView tv_comment_empty = viewHolder.getTextView(R.id.tv_comment_empty);
        // The colors are re-read from SkinColorConfig on every bind, so a recycled placeholder
        // picks up the current skin.
        tv_comment_empty.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        tv_comment_empty.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
    }

    @Override
    public void onRecycleViewHolder(ContentViewHolder viewHolder) {

    }
}
