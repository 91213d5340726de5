/*
 * List-panel adapter that fills rows with BusinessMenuBinder. It then replaces the selected state
 * with an account match on argId and can hide the unread badge.
 */
package com.garlatro.chat.session;

import android.content.Context;

import com.email.t.message.R;
import com.calsatec.common.adapter.BaseRecyclerAdapter;
import com.calsatec.common.adapter.BaseViewHolder;
import com.calsatec.common.view.panel.PanelItem;

import java.util.List;

/**
 * The side-menu rows in a list panel (account/folder switcher); the current account's row is
 * highlighted.
 */
public class BusinessMenuFunctionAdapter extends BaseRecyclerAdapter<PanelItem> {

    public interface OnPanelSelectTmailListener {
        void onSelectTmail(PanelItem item);
    }

    private final String mCurTmail;
    private final boolean mShowUnread;
    private final boolean mShowFunction;

    public BusinessMenuFunctionAdapter(Context context, List<PanelItem> list, String curTmail, boolean showUnread, boolean showFunction) {
        super(context, list);
        mCurTmail = curTmail;
        mShowUnread = showUnread;
        mShowFunction = showFunction;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_business_menu;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        PanelItem item = getItem(position);
        // A null item leaves the row as it was.
        if (item == null) {
            return;
        }
        // Passes no title, so the selection set in bind is replaced on the next line.
        BusinessMenuBinder.bind(mContext, holder.getConvertView(), item, null);
        // Selected only when the item's argId equals the current account; a null argId is never
        // selected.
        holder.getConvertView().setSelected(item.getArgId() != null && item.getArgId().equals(mCurTmail));
        // Overrides the badge visibility that bind just set from the unread count.
        if (!mShowUnread) {
            holder.get(R.id.tv_menu_item_unread).setVisibility(android.view.View.GONE);
        }
    }
}
