/*
 * Feeds a RecyclerView with a list of app groups. A group whose style is "B9999" is drawn by a
 * MangerMyAppsHolder from the header layout, and any other by a MangerAppsHolder. Holders receive
 * the context, click listener, callback and org flag when they are created. At each bind they also
 * receive the edit-mode flag, the left-navigation flag and the total count. Because the flags
 * reach holders only during binding, visible rows change after showBG or setShowLeftNavigation
 * only once the adapter is notified, which setList does.
 */
package com.syvero.customhomepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.bean.AppGroupsBean;
import com.syvero.customhomepage.holder.MangerAppsHolder;
import com.syvero.customhomepage.holder.MangerMyAppsHolder;
import com.syvero.customhomepage.listener.AddDataInterface;
import com.syvero.customhomepage.listener.OnItemClickAPP;

import java.util.ArrayList;
import java.util.List;

public class ManagerAppsRAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected OnItemClickAPP appitemclick;
    protected List<AppGroupsBean> mList;
    protected AddDataInterface callback;
    protected boolean isShowBG;
    protected boolean isShowLeftNavigation;
    private int mIsOrg;

    public ManagerAppsRAdapter(Context context, OnItemClickAPP appitemclick, int isOrg) {
        this.mContext = context;
        this.mList = new ArrayList<>();
        this.appitemclick = appitemclick;
        this.mIsOrg = isOrg;
    }

    /**
     * Stores the caller's list reference and rebinds all rows. A null list makes getItemCount
     * throw.
     */
    public void setList(List<AppGroupsBean> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View types come from getItemViewType: 1 for the "B9999" style and 0 for all others.
        switch (viewType) {
            case 0:
                // The callback and listener are handed over at creation. A holder created before
                // setCallback or setAppitemclick keeps the earlier value, which may be null.
                viewHolder = new MangerAppsHolder(getHolderView(R.layout.hp_adapter_managerapps_item_view, parent), mContext, appitemclick, callback, mIsOrg);
                break;
            case 1:
                viewHolder = new MangerMyAppsHolder(getHolderView(R.layout.hp_item_custom_manager_header, parent), mContext, appitemclick, callback, mIsOrg);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder gets its flags and the count before bindHolder, so binding reads the current
        // values.
        if (holder instanceof MangerAppsHolder) {
            ((MangerAppsHolder) holder).setShowBG(this.isShowBG);
            ((MangerAppsHolder) holder).setShowLeftNavigation(this.isShowLeftNavigation);
            ((MangerAppsHolder) holder).setItemCount(getItemCount());
            ((MangerAppsHolder) holder).bindHolder(mList.get(position), position);
        } else if (holder instanceof MangerMyAppsHolder) {
            ((MangerMyAppsHolder) holder).setShowBG(this.isShowBG);
            ((MangerMyAppsHolder) holder).setShowLeftNavigation(this.isShowLeftNavigation);
            ((MangerMyAppsHolder) holder).setItemCount(getItemCount());
            ((MangerMyAppsHolder) holder).bindHolder(mList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.equals accepts null, so a group without a style maps to type 0.
        return TextUtils.equals(mList.get(position).getStyle(),"B9999") ? 1 : 0;
    }

    protected View getHolderView(int resId,ViewGroup viewGroup) {
        // The view is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches holder views itself.
        return LayoutInflater.from(mContext).inflate(resId,viewGroup,false);
    }

    public void setCallback(AddDataInterface callback) {
        this.callback = callback;
    }

    public void setAppitemclick(OnItemClickAPP appitemclick) {
        this.appitemclick = appitemclick;
    }

    public void showBG(boolean isShowBG) {
        this.isShowBG = isShowBG;
    }

    public void setShowLeftNavigation(boolean isShowLeftNavigation) {
        this.isShowLeftNavigation = isShowLeftNavigation;
    }

}
