/*
 * Binds the placeholder row of an empty like list, applying only the skin background and subtitle
 * text colour to its single text view.
 */
package com.syvero.forum.content.lib.content.detail.binder;

import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.welreren.content.business.holder.ContentViewHolder;

/**
 * 赞列表空Binder
 */

public class ContentDetailLikeEmptyBinder extends AContentDetailBinder {
    public ContentDetailLikeEmptyBinder(IContentDetailItemBean bean) {
        super(bean);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_detail_binder_like_empty;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int partial) {
        // No text is set here, so the row shows whatever text the layout holds; only its colours
        // follow the skin.
        TextView tv_like_empty = viewHolder.getTextView(R.id.tv_like_empty);
        tv_like_empty.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        tv_like_empty.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
    }

    @Override
    public void onRecycleViewHolder(ContentViewHolder viewHolder) {

    }
}
