/*
 * Bridges the search capability configs and the search result RecyclerView. It loads and sorts the
 * search type lists for a data type, supplies a hint map, creates view holders for the two view
 * types it knows, and binds list items to TBaseHolder holders. An adapter is expected to delegate
 * onCreateViewHolder and onBindViewHolder to getItemViewHolder and onBindViewHolder here.
 */
package com.syvero.content.topline.search.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.content.topline.R;
import com.syvero.content.topline.search.bean.SearchResultVo;
import com.syvero.content.topline.search.bean.SearchTypeVo;
import com.syvero.content.topline.search.bean.TSearchBaseVo;
import com.syvero.content.topline.search.configs.SearchCapabilityConfigs;
import com.syvero.content.topline.search.holder.DividerHolder;
import com.syvero.content.topline.search.holder.TTopLinePostHolder;
import com.syvero.content.topline.search.holder.base.TBaseHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TSearchHelp {
    private Context mContext;
    private SearchCapabilityConfigs searchCapabilityConfigs;

    public TSearchHelp(Context mContext) {
        this.mContext = mContext;
        searchCapabilityConfigs = new SearchCapabilityConfigs();
    }

    /**
     * Never returns null: an empty map replaces a null result from the config source.
     */
    public Map<String, String> getSearchHintMap() {
        Map<String, String> searchHitMap = searchCapabilityConfigs.getHintConfigs(mContext);
        if (searchHitMap == null) {
            searchHitMap = new HashMap<>();
        }
        return searchHitMap;
    }

    /**
     * The list is sorted in place by the natural order of SearchTypeVo, and null is passed through
     * unchanged to the caller.
     */
    public List<SearchTypeVo> getSearchCapabilityConfigs(String dataType) {
        List<SearchTypeVo> searchCapabilityList = searchCapabilityConfigs.getSearchCapabilityConfigs(mContext,dataType);
        if (searchCapabilityList != null) {
            Collections.sort(searchCapabilityList);
        }
        return searchCapabilityList;
    }

    public List<SearchTypeVo>  getSearchRecommendConfigs(String dataType) {
        List<SearchTypeVo> searchRecommendList = searchCapabilityConfigs.getSearchRecommendConfigs(mContext,dataType);
        if (searchRecommendList != null) {
            Collections.sort(searchRecommendList);
        }
        return searchRecommendList;
    }

    /**
     * Only view types 8 (headline post) and 22 (divider) produce holders; any other value returns
     * null, which RecyclerView rejects, so new item types must be added here.
     */
    @Nullable
    public <T>RecyclerView.ViewHolder getItemViewHolder(Context mContext, ViewGroup parent, int viewType,LayoutInflater mInflater,List<T> mDataList,RecyclerView.Adapter adapter) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // 头条
            case 8:
                holder = new TTopLinePostHolder(mContext,getView(mInflater, parent,R.layout.top_line_item_ttopline_post),adapter);
                break;
            // 分割线
            case 22:
                holder = new DividerHolder(getView(mInflater, parent,R.layout.top_line_item_search_divider));
                break;
        }
        return holder;
    }

    /**
     * A SearchResultVo item is unwrapped to its inner TSearchBaseVo, and any other item is cast
     * directly, which throws if it is not a TSearchBaseVo. Holders that are not TBaseHolder, such
     * as DividerHolder if it does not extend it, are left unbound.
     */
    public  <T>void onBindViewHolder(RecyclerView.ViewHolder holder,List<T> mDataList, final int position){
        T item = mDataList.get(position);
        if(holder instanceof TBaseHolder){
            TBaseHolder<TSearchBaseVo> viewHolder = (TBaseHolder<TSearchBaseVo>) holder;
            TSearchBaseVo t;
            if(item instanceof SearchResultVo){
                t = ((SearchResultVo) item).getT();
            } else {
                t = (TSearchBaseVo) item;
            }
            viewHolder.onBindViewHolder(t, position);
        }
    }

    /**
     * The layout is inflated with attachToRoot false, so the parent supplies layout params but
     * RecyclerView remains responsible for attaching the view.
     */
    @NonNull
    private View getView(LayoutInflater mInflater, ViewGroup parent, int resource) {
        return mInflater.inflate(resource, parent, false);
    }
}
