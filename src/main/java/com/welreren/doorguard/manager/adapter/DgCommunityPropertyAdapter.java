/*
 * Renders community property menu entries as rows with an icon, a title and an optional trailing
 * arrow. Each item supplies resource IDs rather than text, so the bean alone fixes what a row
 * shows.
 */
package com.welreren.doorguard.manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.manager.bean.DgCommunityPropertyInfo;

import java.util.List;

public class DgCommunityPropertyAdapter extends DgBaseAdapter<DgCommunityPropertyInfo> {

    /**
     * 社区物业Adapter
     */
    public DgCommunityPropertyAdapter(Context mContext, List<DgCommunityPropertyInfo> mData) {
        super(mContext, mData);
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected int getItemTypeCount() {
        return 1;
    }

    @Override
    protected int getLayoutId(int itemType) {
        return R.layout.include_dg_community_property_layout;
    }

    @Override
    protected void initItemView(View convertView, final int position, DgCommunityPropertyInfo dgCommunityPropertyInfo) {
        // There is only one row type and layout, so every convertView has the same child IDs.
        ImageView iconView = ViewHolder.get(convertView, R.id.iv_property_manage_icon);
        TextView titleView = ViewHolder.get(convertView, R.id.tv_property_manage_title);
        ImageView moreView = ViewHolder.get(convertView, R.id.iv_property_manage_more);
        View fullLine = ViewHolder.get(convertView, R.id.line_align);

        // The bean's icon and title IDs must be valid resources, because both calls look them up
        // in the app's resources.
        iconView.setImageResource(dgCommunityPropertyInfo.getIconResId());
        titleView.setText(dgCommunityPropertyInfo.getTitleResId());
        // GONE rather than INVISIBLE, so a hidden arrow takes no space in the row.
        moreView.setVisibility(dgCommunityPropertyInfo.isShowMore() ? View.VISIBLE : View.GONE);
    }
}
