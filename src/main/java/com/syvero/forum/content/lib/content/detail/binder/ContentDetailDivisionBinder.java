/*
 * Binds a plain divider row in the content detail list, painting its division view with the skin's
 * dark background color each time it is bound.
 */
package com.syvero.forum.content.lib.content.detail.binder;

import android.view.View;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.welreren.content.business.holder.ContentViewHolder;

public class ContentDetailDivisionBinder extends AContentDetailBinder {

    public ContentDetailDivisionBinder(IContentDetailItemBean bean) {
        super(bean);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int partial) {
        // A null holder is skipped. A layout without the division id also binds without error,
        // because the view lookup is null-checked.
        if (viewHolder == null)
            return;
        View content_binder_division = viewHolder.findViewById(R.id.content_binder_division);
        if (content_binder_division != null) {
            content_binder_division.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor_dark"));
        }
    }

    @Override
    public void onRecycleViewHolder(ContentViewHolder viewHolder) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_detail_binder_division;
    }
}
