/*
 * Lists TNPFAQOutput entries by title in a RecyclerView, with a divider under every row except the
 * last.
 */
package com.syvero.preSetting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.preSetting.bean.TNPFAQOutput;
import com.syvero.toon.view.alphabetical.BaseRecyclerAdapter;
import com.syvero.toon.view.alphabetical.BaseViewHolder;
import com.syvero.tsetting.R;

import java.util.List;

public class FAQAdapter extends BaseRecyclerAdapter<TNPFAQOutput> {

    public FAQAdapter(Context context, List<TNPFAQOutput> list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_faq;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TextView textView = (TextView) holder.get(R.id.tv_faq_name);
        View divider = holder.get(R.id.divider);
        TNPFAQOutput data = mList.get(position);
        textView.setText(data.getTitle());
        // GONE removes the last divider's space as well as hiding it.
        if(position == mList.size()-1){
            divider.setVisibility(View.GONE);
        }else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the list reference without notifying; rows change only when the adapter is next
     * refreshed.
     */
    public void setData(List<TNPFAQOutput> data) {
        mList = data;
    }

}
