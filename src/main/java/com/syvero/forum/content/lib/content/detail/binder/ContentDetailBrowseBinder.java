/*
 * Binds the browse-count row of the detail list: it shows the count text when the item carries one
 * and hides the row otherwise. It keeps no state from one bind to the next beyond the view
 * references it looks up each time.
 */
package com.syvero.forum.content.lib.content.detail.binder;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.bean.ContentBrowseItemBean;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.welreren.content.business.holder.ContentViewHolder;

public class ContentDetailBrowseBinder extends AContentDetailBinder {

    private RelativeLayout mBrowseRlt;
    private TextView mBrowseText;

    private ContentBrowseItemBean mContentBrowseItemBean;

    /**
     * An item that is not a ContentBrowseItemBean leaves the field null, so every bind hides the
     * row.
     */
    public ContentDetailBrowseBinder(IContentDetailItemBean iContentDetailItemBean) {
        super(iContentDetailItemBean);
        if (iContentDetailItemBean instanceof ContentBrowseItemBean) {
            mContentBrowseItemBean = (ContentBrowseItemBean) iContentDetailItemBean;
        }
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position, int type) {
        if (holder != null) {
            // Views are looked up again on each bind, since a recycled holder may be bound to a
            // different position.
            mBrowseRlt = (RelativeLayout) holder.findViewById(R.id.content_new_detail_browse_rlt);
            mBrowseText = (TextView) holder.findViewById(R.id.content_new_detail_browse_txt);

            // A null or empty count hides the row with GONE, so it takes no space. A count such as
            // "120" shows the row and sets that text.
            if (mContentBrowseItemBean != null && !TextUtils.isEmpty(mContentBrowseItemBean.getBrowseNumber())) {
                mBrowseRlt.setVisibility(View.VISIBLE);
                mBrowseText.setText(mContentBrowseItemBean.getBrowseNumber());
            } else {
                mBrowseRlt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRecycleViewHolder(ContentViewHolder holder) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_detail_binder_browse;
    }
}
