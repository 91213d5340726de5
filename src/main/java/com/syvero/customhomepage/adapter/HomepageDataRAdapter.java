/*
 * Builds the home page from a list of groups, one row per group. The group's numeric style picks
 * the view type, and a holder class for that type is made reflectively around a shared frame
 * layout. Binding hands each holder its group, the special groups and any extra data stored under
 * its style. The first row is patched at bind time with either a copy of the saved custom apps or
 * the group's original apps. setList, setItemData and setMyCustomApps each refresh the whole list.
 */
package com.syvero.customhomepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.base.BaseViewHolder;
import com.syvero.customhomepage.bean.AppGroupsBean;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.commonlib.ViewHolderFactory;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sections of the home page: one row per group, its view type the group's style (holder from
 * ViewHolderFactory, made by reflection). The first group (recommended services) shows "my
 * services" when they are set after the groups (new groups drop them); the special groups go to
 * every section as the organisations' groups; data set by style (e.g. "1016" e-cards) is handed
 * to the sections of that style.
 */
public class HomepageDataRAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context mContext;
    private final OnItemClickAPP mOnItemClickAPP;
    private final HomepageCusPtrClassicFrameLayout mPtrFrame;
    /**
     * The adapter's own list of groups: setList refills it, so later changes to the caller's list
     * do not show, though the group objects themselves are shared.
     */
    private final List<AppGroupsBean> mGroups = new ArrayList<>();
    private List<AppGroupsBean> mSpecialGroups;
    /**
     * Extra data keyed by style string; setting the same style again replaces the earlier value.
     */
    private final Map<String, Object> mItemData = new HashMap<>();
    private List<FirstPageInfo> mMyCustomApps;
    /** The first group's own services, shown again when "my services" are cleared. */
    private List<FirstPageInfo> mRecommendedApps;

    public HomepageDataRAdapter(Context context, OnItemClickAPP onItemClickAPP, HomepageCusPtrClassicFrameLayout ptrFrame) {
        mContext = context;
        mOnItemClickAPP = onItemClickAPP;
        mPtrFrame = ptrFrame;
    }

    public void setList(List<AppGroupsBean> groups, List<AppGroupsBean> specialGroups) {
        mGroups.clear();
        if (groups != null) {
            mGroups.addAll(groups);
        }
        mSpecialGroups = specialGroups;
        mMyCustomApps = null;
        // Taken before any bind, while the first group still holds its own services, because
        // binding row 0 may later overwrite that group's list.
        mRecommendedApps = mGroups.isEmpty() ? null : mGroups.get(0).getAppInfoList();
        notifyDataSetChanged();
    }

    public void setItemData(String style, Object data) {
        mItemData.put(style, data);
        notifyDataSetChanged();
    }

    public void setMyCustomApps(List<FirstPageInfo> apps) {
        mMyCustomApps = apps;
        notifyDataSetChanged();
    }

    public Object getItemData(String style) {
        return mItemData.get(style);
    }

    @Override
    public int getItemViewType(int position) {
        String style = mGroups.get(position).getStyle();
        // isEmpty is checked first because isDigitsOnly is true for an empty string, which would
        // make parseInt throw. An all-digit style such as "1016" becomes type 1016; any other
        // style falls back to the default type.
        if (!TextUtils.isEmpty(style) && TextUtils.isDigitsOnly(style)) {
            return Integer.parseInt(style);
        }
        return ViewHolderFactory.HOLDER_TYPE1001;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type inflates the same frame layout, and the holder fills it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.hp_adapter_item_frame, parent, false);
        Class<? extends BaseViewHolder> type = ViewHolderFactory.getViewHolderByType(viewType);
        try {
            // The holder class must have a public constructor taking exactly a View, an
            // OnItemClickAPP and the pull frame. Any reflection failure is rethrown unchecked.
            return type.getConstructor(View.class, OnItemClickAPP.class, HomepageCusPtrClassicFrameLayout.class)
                    .newInstance(view, mOnItemClickAPP, mPtrFrame);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make holder " + type.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        AppGroupsBean group = mGroups.get(position);
        // Custom apps replace the first group's services only when the custom list is non-empty
        // and the group has no style or style "1001". The holder gets a copy, so it cannot change
        // the saved list.
        if (position == 0 && mMyCustomApps != null && !mMyCustomApps.isEmpty()
                && (group.getStyle() == null || "1001".equals(group.getStyle()))) {
            group.setAppInfoList(new ArrayList<>(mMyCustomApps));
        } else if (position == 0) {
            // Otherwise the first row gets its original services back, for example after
            // setMyCustomApps(null) or an empty list.
            group.setAppInfoList(mRecommendedApps);
        }
        // A group without a style gets no extra data.
        Object styleData = group.getStyle() == null ? null : mItemData.get(group.getStyle());
        holder.onBindViewHolder(position, group, mSpecialGroups, styleData);
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }
}
