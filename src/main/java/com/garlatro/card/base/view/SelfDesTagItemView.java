/*
 * Tag list row that behaves like its parent, except that after each invalidate it hides the
 * custom-tag area and its divider, so only the preset tags remain.
 */
package com.garlatro.card.base.view;

import android.content.Context;
import android.view.View;

import com.garlatro.base.ui.tagListView.TagListBean;
import com.garlatro.base.ui.tagListView.TagListView;
import com.garlatro.card.bean.TNPGetVCardInfo;

import java.util.List;

public class SelfDesTagItemView extends TagListItemView {
    public SelfDesTagItemView(List<TagListBean> tagList, TagListView.OnTagClickListener onTagClickListener) {
        super(tagList, onTagClickListener);
    }

    @Override
    protected void invalidateView(Context context, TNPGetVCardInfo itemInfo) {
        // The parent's invalidate runs first, so hiding these views is the last visibility change
        // made.
        super.invalidateView(context, itemInfo);
        // hide the custom tag area
        mCustomerLayout.setVisibility(View.GONE);
        mCustomerLayoutDiviver.setVisibility(View.GONE);
    }
}
