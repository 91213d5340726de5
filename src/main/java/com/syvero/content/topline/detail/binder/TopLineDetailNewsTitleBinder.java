/*
 * Supplies only the layout for the related-news title row.
 */
package com.syvero.content.topline.detail.binder;

import com.syvero.content.topline.R;
import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.detail.IContentDetailItem;
import com.welreren.content.business.holder.ContentViewHolder;

public class TopLineDetailNewsTitleBinder extends BaseBinder {
    public TopLineDetailNewsTitleBinder(IContentDetailItem bean) {
        super(bean);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.top_detail_binder_news_title;
    }

    /**
     * No data is bound, so the row shows only what its layout defines.
     */
    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int payloads) {

    }
}
