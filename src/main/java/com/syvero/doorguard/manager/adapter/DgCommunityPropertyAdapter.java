/*
 * Fills one fixed row layout per entry with an icon, a title and an optional more indicator, all
 * driven by resource ids and a flag carried on each item.
 */
package com.syvero.doorguard.manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.manager.bean.DgCommunityPropertyInfo;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

/**
 * 文件名称: DgCommunityPropertyAdapter
 * 文件描述: 社区物业适配器
 */
public class DgCommunityPropertyAdapter extends DgBaseAdapter<DgCommunityPropertyInfo> {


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
    protected void initItemView(View convertView, int position, DgCommunityPropertyInfo datum) {

        ImageView imageIcon = ViewHolder.get(convertView, R.id.iv_property_manage_icon);
        TextView textTitle = ViewHolder.get(convertView, R.id.tv_property_manage_title);
        ImageView imageMore = ViewHolder.get(convertView, R.id.iv_property_manage_more);
        // The result is discarded, so this lookup leaves the alignment line unchanged.
        ViewHolder.get(convertView, R.id.line_align);

        imageIcon.setImageResource(datum.getIconResId());
        // setText with an int treats it as a string resource id, so the item must carry a valid
        // resource id rather than text.
        textTitle.setText(datum.getTitleResId());
        // GONE rather than INVISIBLE, so rows without the more indicator give up that space to the
        // title.
        imageMore.setVisibility(datum.isShowMore() ? View.VISIBLE : View.GONE);

    }
}
