/*
 * Lists a group's links in a ListView and, when canManage is true, adds one trailing "add" row
 * after them. The adapter keeps its own copy of the links; setPluginData replaces that copy and
 * refreshes the list. getView reuses convertView, applies skin colors and font sizes only to
 * freshly inflated rows, then fills in either a link's title and icon or the add label and icon.
 * isLinkItem and isAddItem let a caller tell the two kinds of row apart by position.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.GroupLinkBean;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.utils.FontConfigUtils;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.tutils.ui.ViewHolder;
import com.welreren.content.business.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ForumInfoPluginAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Holds a copy rather than the caller's list, so later changes to the caller's list only show
     * after setPluginData.
     */
    private final List<GroupLinkBean> mTNPBizApp = new ArrayList<>();
    private ToonDisplayImageConfig options;
    private final boolean mCanManage;

    public ForumInfoPluginAdapter(Context context, List<GroupLinkBean> tnpBizApps, boolean canManage) {
        options = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.default_app_iamge)
                .showImageForEmptyUri(R.drawable.default_app_iamge)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        mInflater = LayoutInflater.from(context);
        mCanManage = canManage;
        if (tnpBizApps != null) {
            mTNPBizApp.addAll(tnpBizApps);
        }
    }

    @Override
    public int getCount() {
        int linkSize = mTNPBizApp.size();
        // Example: 3 links with canManage gives 4 rows, and position 3 is the add row; without it
        // there are 3 rows.
        return linkSize + (mCanManage ? 1 : 0);
    }

    @Override
    public GroupLinkBean getItem(int position) {
        // Gives null for the add row and for any position outside the links, so callers must check
        // before use.
        return position >= 0 && position < mTNPBizApp.size() ? mTNPBizApp.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View tempView = convertView;
        TextView title;
        ImageView icon;
        View divider;

        // Colors and font sizes are applied only when a row is inflated; a reused convertView
        // already carries them, so the else branch only looks the child views up.
        if (tempView == null) {
            tempView = mInflater.inflate(R.layout.item_forum_info_plugin, null);
            tempView.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
            title = (TextView) ViewHolder.get(tempView, R.id.tv_event_edit_item_name);
            icon = (ImageView) ViewHolder.get(tempView, R.id.tv_event_edit_item_icon);
            divider = ViewHolder.get(tempView, R.id.tv_divider);
            title.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
            divider.setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));
            FontConfigUtils.setImageFontDX3(icon, 28, 28);
            FontConfigUtils.setTextFontDX1(title, 17);
        } else {
            title = (TextView) ViewHolder.get(tempView, R.id.tv_event_edit_item_name);
            icon = (ImageView) ViewHolder.get(tempView, R.id.tv_event_edit_item_icon);
            divider = ViewHolder.get(tempView, R.id.tv_divider);
        }
        if (position >= 0 && position < mTNPBizApp.size()) {
            GroupLinkBean biz = mTNPBizApp.get(position);
            if (biz != null) {
                title.setText(biz.getTitle());
                ToonImageLoader.getInstance().displayImage(biz.getIcon(), icon, options);
            }
        } else {
            // Any position past the links is the add row, which getCount only counts when
            // mCanManage is true.
            title.setText(R.string.add);
            ToonImageLoader.getInstance().displayImage("drawable://" + R.drawable.forum_info_add_icon, icon);
        }
        if (divider != null) {
            //最后一项隐藏分割线，其余左边距15dp
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
            // The last row, whether a link or the add row, hides its divider; every other row gets
            // a 15dp left inset. Both branches set visibility because rows are reused, and
            // requestLayout makes the margin, changed on the existing params object, take effect.
            if (position == getCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                params.setMargins(ScreenUtils.dp2px(15), 0, 0, 0);
                divider.setVisibility(View.VISIBLE);
            }
            divider.requestLayout();
        }

        return tempView;
    }

    public boolean isLinkItem(int position) {
        int size = mTNPBizApp.size();
        // Example: with 2 links, positions 0 and 1 are links, and any position with an empty list
        // gives false.
        return size > 0 && position >= 0 && position < size;
    }

    public boolean isAddItem(int position) {
        // With 2 links and canManage, only position 2 gives true; without canManage this is false
        // for every position.
        return mCanManage && position == getCount() - 1;
    }

    public void setPluginData(List<GroupLinkBean> tnpPluginInstances) {
        mTNPBizApp.clear();
        if (tnpPluginInstances != null) {
            mTNPBizApp.addAll(tnpPluginInstances);
        }
        notifyDataSetChanged();
    }
}
