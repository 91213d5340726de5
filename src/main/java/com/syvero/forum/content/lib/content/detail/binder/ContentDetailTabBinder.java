/*
 * Binds the tab bar that switches a content detail between its comment and like views. Each bind
 * attaches a listener that forwards tab checks to clickCommentTab and clickLikeTab. Then, if the
 * bean carries a tab status, it writes both labels with their counts and checks the stored tab.
 */
package com.syvero.forum.content.lib.content.detail.binder;

import android.view.View;

import com.syvero.forum.R;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.bean.ContentDetailTabBean;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.syvero.forum.content.lib.content.detail.impl.ContentDetailTabStatus;
import com.syvero.forum.content.lib.content.detail.view.ContentDetailLikeCommentTabView;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.holder.ContentViewHolder;

public class ContentDetailTabBinder extends AContentDetailBinder {
    /**
     * Labels are read once from the app context when the binder is built, not on each bind.
     */
    private final String TV_COMMENT = AppContextUtils.getAppContext().getString(R.string.content_detail_tab_comment);
    private final String TV_LIKE = AppContextUtils.getAppContext().getString(R.string.content_detail_tab_like);

    private ContentDetailTabBean mContentDetailTabBean;

    public ContentDetailTabBinder(IContentDetailItemBean bean) {
        super(bean);
        // A bean of another type leaves the field null, so binding then only attaches the
        // listener.
        if (bean instanceof ContentDetailTabBean) {
            mContentDetailTabBean = (ContentDetailTabBean) bean;
        }
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int partial) {
        if (viewHolder != null) {
            View view = viewHolder.findViewById(R.id.content_detail_tab_view);
            // The instanceof test also covers a view that was not found.
            if (view instanceof ContentDetailLikeCommentTabView) {
                ContentDetailLikeCommentTabView tabGroup = (ContentDetailLikeCommentTabView) view;
                // The listener is attached before check(selected) runs, so if checking notifies
                // it, the call reaches this binder's handlers.
                tabGroup.setTabViewCheckedChanged(new ContentDetailLikeCommentTabView.ITabViewCheckedChanged() {
                    @Override
                    public void checkCommentTab() {
                        clickCommentTab();
                    }

                    @Override
                    public void checkLikeTab() {
                        clickLikeTab();
                    }
                });
                // Without a status, the labels and the checked tab stay as the reused view last
                // showed them.
                if (mContentDetailTabBean != null && mContentDetailTabBean.getTabStatus() != null) {
                    ContentDetailTabStatus selected = mContentDetailTabBean.getTabStatus();
                    // The count follows the label with no separator added: a label L and a count
                    // of 12 give L12.
                    tabGroup.setCommentTxt(TV_COMMENT + mContentDetailTabBean.getCommentCount());
                    tabGroup.setLikeTxt(TV_LIKE + mContentDetailTabBean.getLikeCount());
                    tabGroup.check(selected);
                }
            }
        }
    }

    @Override
    public void onRecycleViewHolder(ContentViewHolder viewHolder) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_detail_binder_tab;
    }
}
