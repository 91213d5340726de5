/*
 * Binds the article title row, filling the title, source and creation-date text views from a
 * ContentDetailTitle bean.
 */
package com.syvero.content.topline.detail.binder;

import android.widget.TextView;

import com.syvero.content.topline.R;
import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.detail.IContentDetailItem;
import com.welreren.content.business.detail.bean.item.ContentDetailTitle;
import com.welreren.content.business.holder.ContentViewHolder;

public class TopLineDetailTitleBinder extends BaseBinder {
    /**
     * Null when the constructor gets another item type; the three text views are then left
     * untouched, so a reused holder keeps whatever text it showed before.
     */
    protected ContentDetailTitle titleBean;

    public TopLineDetailTitleBinder(IContentDetailItem bean) {
        super(bean);
        if (bean instanceof ContentDetailTitle) {
            titleBean = (ContentDetailTitle) bean;
        }
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int payloads) {

        TextView tv_top_detail_binder_title = (TextView) viewHolder.findViewById(R.id.tv_top_detail_binder_title);
        TextView tv_top_detail_binder_title_from = (TextView) viewHolder.findViewById(R.id.tv_top_detail_binder_title_from);
        TextView tv_top_detail_binder_title_date = (TextView) viewHolder.findViewById(R.id.tv_top_detail_binder_title_date);

        if(titleBean != null) {
            tv_top_detail_binder_title.setText(titleBean.getTitle());
            tv_top_detail_binder_title_from.setText(titleBean.getSource());
            // The bean formats its creation time with this pattern, so only year, month and day
            // are shown, with no time of day.
            tv_top_detail_binder_title_date.setText(titleBean.getCreateTime("yyyy-MM-dd"));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.top_detail_binder_title;
    }
}
