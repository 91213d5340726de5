/*
 * Binds one group on an app-management screen into a grid, with the group title above it and a
 * divider below. The setters for background, item count and left navigation only record flags that
 * bindHolder reads, so they must be called before binding to take effect. Each bind creates a new
 * AppItemManagerAdapter wired with the management callback and the click listener.
 */
package com.syvero.customhomepage.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.adapter.AppItemManagerAdapter;
import com.syvero.customhomepage.bean.AppGroupsBean;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.listener.AddDataInterface;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.util.ViewHolder;
import com.syvero.customhomepage.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description：管理APP
 */

public class MangerAppsHolder extends HomepageBaseHolder {

    private NoScrollGridView gridview;
    private View lineview;
    private AddDataInterface callback;
    private TextView serviceType;
    private int mIsOrg;
    private boolean isShowBG;
    /**
     * Total number of rows. The row at itemCount - 1 hides its divider, and while the count is
     * left at 0 every row shows one.
     */
    private int itemCount;
    private boolean isShowLeftNavigation;

    public MangerAppsHolder(View itemView, Context context, OnItemClickAPP apponclick, AddDataInterface callback, int isOrg) {
        super(itemView, context, apponclick);
        this.callback = callback;
        serviceType = (TextView) ViewHolder.get(itemView, R.id.serviceType);
        gridview = (NoScrollGridView) ViewHolder.get(itemView, R.id.gridview);
        lineview = ViewHolder.get(itemView, R.id.lineview);
        mIsOrg = isOrg;

    }

    @Override
    public void bindHolder(AppGroupsBean agb, int position) {
        super.bindHolder(agb, position);
        // A fresh adapter per bind. Custom-service mode is turned off for this screen.
        AppItemManagerAdapter appAdapter = new AppItemManagerAdapter(mContext, mIsOrg);
        appAdapter.setGridView(gridview);
        appAdapter.showBG(isShowBG);
        appAdapter.setCustomizedService(false);
        appAdapter.setOperationApp(callback);
        appAdapter.setAppItemClick(mApponclick);
        // Four columns with the left navigation shown, three without it.
        if(isShowLeftNavigation){
            gridview.setNumColumns(4);
        }else{
            gridview.setNumColumns(3);
        }
        gridview.setAdapter(appAdapter);

        // A null group leaves the adapter empty and keeps the title from the previous bind.
        if (agb != null) {
            serviceType.setText(!TextUtils.isEmpty(agb.getTitle()) ? agb.getTitle() : "");
            if (!TextUtils.isEmpty(agb.getTitle())) {
                // The classify name is passed to the adapter only for a non-empty title.
                appAdapter.setClassifyName(agb.getTitle());
            }
            List<FirstPageInfo> fpiList = agb.getAppInfoList();
            if (fpiList != null && fpiList.size() > 0) {
                appAdapter.setList((ArrayList<FirstPageInfo>) fpiList);
            }
        }
        // Only the last row, as counted by itemCount, drops its divider.
        if (position == itemCount - 1)
            lineview.setVisibility(View.GONE);
        else
            lineview.setVisibility(View.VISIBLE);
    }

    public void setShowBG(boolean showBG) {
        isShowBG = showBG;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setShowLeftNavigation(boolean showLeftNavigation) {
        isShowLeftNavigation = showLeftNavigation;
    }
}
