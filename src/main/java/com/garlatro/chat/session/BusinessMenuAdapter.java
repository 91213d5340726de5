/*
 * RecyclerView adapter for the side menu. Each row is filled by BusinessMenuBinder using the
 * current title, which decides the highlighted row. A tap passes the row's PanelItem to the
 * listener, except on rows that carry their own custom view.
 */
package com.garlatro.chat.session;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.email.t.message.R;
import com.garlatro.chat.session.holder.MenuViewHolder;
import com.calsatec.common.view.panel.PanelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu of the session list: the combined inbox, one row per account, the folders and the
 * function rows. The row whose title is the current one is highlighted.
 */
public class BusinessMenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {

    public interface OnMenuItemClickListener {
        void onItemClick(PanelItem panelItem);
    }

    private final Context mContext;
    private List<PanelItem> mItems;
    private String mCurTitle;
    private OnMenuItemClickListener mListener;

    public BusinessMenuAdapter(Context context, List<PanelItem> items, String curTitle) {
        mContext = context;
        // A null list becomes empty, so getItemCount never sees null.
        mItems = items != null ? items : new ArrayList<PanelItem>();
        mCurTitle = curTitle;
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Takes effect on the next bind only; the caller must refresh the list to move the highlight.
     */
    public void updateCurId(String curTitle) {
        mCurTitle = curTitle;
    }

    public void updateData(List<PanelItem> items) {
        mItems = items != null ? items : new ArrayList<PanelItem>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, so RecyclerView can add the row itself.
        return new MenuViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_business_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        final PanelItem item = mItems.get(position);
        BusinessMenuBinder.bind(mContext, holder.itemView, item, mCurTitle);
        // Custom-view rows get null, which also clears a listener left on a recycled holder.
        holder.itemView.setOnClickListener(item.getCustomView() != null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after binding.
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
