/*
 * Search detail list adapter. Through its base class it leaves creating and binding rows to the
 * shared TSearchHelp, and it takes each row's view type from the item itself.
 */
package com.syvero.content.topline.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.syvero.content.topline.search.adapter.base.TSearchBaseAdapter;
import com.syvero.content.topline.search.bean.TSearchBaseVo;
import com.syvero.content.topline.search.utils.TSearchHelp;

import java.util.List;

public class TSearchSearchDetailAdapter<T extends TSearchBaseVo> extends TSearchBaseAdapter<T> {

    public TSearchSearchDetailAdapter(Context mContext, TSearchHelp tSearchHelp, List<T> searchResultList) {
        super(mContext, searchResultList, tSearchHelp);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        tSearchHelp.onBindViewHolder(holder, dataList, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from TSearchBaseVo.getItemType. For example, a "headline" type code gives
        // 8, an empty code gives 20, and any other code gives -1.
        return dataList.get(position).getItemType();
    }
}
