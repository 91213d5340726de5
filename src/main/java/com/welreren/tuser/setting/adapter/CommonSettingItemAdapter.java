/*
 * Shows setting items in a RecyclerView, one code-built TextView per item holding its name. The
 * adapter keeps its own copy of the list, filled by setData. A tap passes the row's current
 * adapter position to an AdapterView.OnItemClickListener, and getItem maps that position back to
 * the item.
 */
package com.welreren.tuser.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welreren.tuser.common.tnp.TNPUserCommonSettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a settings list (one text row per entry); a tap reports the row's position.
 */
public class CommonSettingItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Own copy, so later changes to the caller's list show only after another setData.
     */
    private final List<TNPUserCommonSettingItem> mData = new ArrayList<>();
    private AdapterView.OnItemClickListener mListener;

    public CommonSettingItemAdapter(Context context, List<TNPUserCommonSettingItem> data) {
        mContext = context;
        setData(data);
    }

    public void setData(List<TNPUserCommonSettingItem> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public TNPUserCommonSettingItem getItem(int position) {
        // Out-of-range positions return null, for example -1 from a tap made before layout
        // finishes.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(mContext);
        // 16dp converted to pixels and truncated: density 1.5 gives 24, and 2.0 gives 32.
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, so an empty anonymous subclass is created.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mData.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The parent is null, so listeners must not use it; without stable ids, the id
                    // passed is RecyclerView.NO_ID.
                    mListener.onItemClick(null, v, holder.getAdapterPosition(), holder.getItemId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
