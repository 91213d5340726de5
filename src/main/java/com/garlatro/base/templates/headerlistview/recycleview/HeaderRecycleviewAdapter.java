/*
 * Adapts a list of strings to rows built from one item layout, each showing the text, an avatar
 * and a divider. The list may be null until refreshData supplies contents. Row taps go through a
 * per-row listener to the optional callback given at construction.
 */
package com.garlatro.base.templates.headerlistview.recycleview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.calsatec.common.adapter.BaseViewHolder;
import com.calsatec.common.adapter.RecyclerViewHolder;
import com.calsatec.module.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class HeaderRecycleviewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context mContext;
    private OnTmailQRListItemClickListener mListener;
    /**
     * A list passed to the constructor is cleared and refilled in place by refreshData.
     */
    private List<String> mTmailDetailList = null;
    private int selectPos = -1;
    private Drawable drawable;

    public HeaderRecycleviewAdapter(Context mContext, List<String> list, OnTmailQRListItemClickListener listener) {
        this.mContext = mContext;
        this.mTmailDetailList = list;
        this.mListener=listener;
    }

    public interface OnTmailQRListItemClickListener {
        void onItemClick(String tmailDetail);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mTmailDetailList == null ? 0 : mTmailDetailList.size();
    }

    public void refreshData(List<String> itemBeens) {
        // Null or empty input is ignored, so this method can never empty the adapter.
        if (itemBeens == null || itemBeens.size() == 0)return;
        if (mTmailDetailList == null) {
            mTmailDetailList = new ArrayList<>();
        }
        // The elements are copied, so later changes to the argument don't reach the rows.
        mTmailDetailList.clear();
        mTmailDetailList.addAll(itemBeens);
        // Every row is rebound, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        // Inflated without attaching, so the RecyclerView adds the row itself.
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@Nullable RecyclerViewHolder holder, int position) {
        BaseViewHolder viewHolder = holder.getViewHolder();
        RelativeLayout rl_parent = (RelativeLayout) viewHolder.get(R.id.rl_parent);
        ImageView headview = (ImageView) viewHolder.get(R.id.headview);
        TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
        TextView timeView = (TextView) viewHolder.get(R.id.time_textview);
        TextView subtitleView = (TextView) viewHolder.get(R.id.subtitle_textview);
        View line_view = viewHolder.get(R.id.line_view);
        // Only the last row hides its divider: with 10 items, position 9 has none and positions 0
        // to 8 show it.
        if (position == getItemCount() - 1) {
            line_view.setVisibility(View.GONE);
        } else {
            line_view.setVisibility(View.VISIBLE);
        }
        String tmailDetail = mTmailDetailList.get(position);
        // Text, tap listener and avatar are set only for non-empty items.
        if (!TextUtils.isEmpty(tmailDetail)) {
            tv_name.setText(tmailDetail);

            rl_parent.setOnClickListener(new BtnListener(tmailDetail, position));
            MessageModel.getInstance().showAvatar2("", 1, "user00001@mail.example",headview);
        }
    }


    /**
     * Keeps the item text and position for one row. A tap is forwarded only when a callback exists
     * and the text is non-empty, and only the text is passed on.
     */
    private class BtnListener implements View.OnClickListener {
        private String bean;
        private int pos;

        public BtnListener(String bean, int pos) {
            this.bean = bean;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            if (mListener!= null&&!TextUtils.isEmpty(bean)){
                mListener.onItemClick(bean);
            }

        }
    }
}
