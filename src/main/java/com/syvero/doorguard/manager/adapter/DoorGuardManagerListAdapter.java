/*
 * Fills a single-type list of admin managers through DgBaseAdapter, which asks for the row type,
 * the layout id and then initItemView for each row. Each row shows the item's title and subtitle,
 * with the avatar hidden and the trailing arrow made invisible. The bottom line is hidden only on
 * the last row.
 */
package com.syvero.doorguard.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.manager.bean.DgAdminManagerListInfoResult;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

public class DoorGuardManagerListAdapter extends DgBaseAdapter<DgAdminManagerListInfoResult> {

    public DoorGuardManagerListAdapter(Context mContext, List<DgAdminManagerListInfoResult> mData) {
        super(mContext, mData);
    }

    @Override
    protected int getItemType(int position) {
        // Every row has type 0, matching the single type reported by getItemTypeCount.
        return 0;
    }

    @Override
    protected int getItemTypeCount() {
        return 1;
    }

    @Override
    protected int getLayoutId(int itemType) {
        // All rows share one layout, whatever type is passed in.
        return R.layout.item_door_guard_top_info;
    }

    @Override
    protected void initItemView(final View convertView, int position, final DgAdminManagerListInfoResult datum) {
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_top_info_title);
        TextView tvSubtitle = ViewHolder.get(convertView, R.id.tv_top_info_subtitle);
        ShapeImageView ivAvatar = ViewHolder.get(convertView, R.id.siv_top_info_avatar);
        // GONE removes the avatar's space from the layout, while INVISIBLE on the arrow below
        // keeps its space, so titles stay aligned with rows that show it.
        ivAvatar.setVisibility(View.GONE);
        View mLine = ViewHolder.get(convertView,R.id.view_line);

        View ivMore = ViewHolder.get(convertView,R.id.iv_top_info_more);
        ivMore.setVisibility(View.INVISIBLE);

        String feedId = datum.getFeedId();
        if (!TextUtils.isEmpty(feedId)) {
        }

        String title = datum.getTitle();
        String subtitle = datum.getSubtitle();

        // An empty title is written as "" so that a recycled row does not keep the previous item's
        // text; the subtitle below follows the same rule.
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }else{
            tvTitle.setText("");
        }

        if(!TextUtils.isEmpty(subtitle)){
            tvSubtitle.setText(subtitle);
        }else{
            tvSubtitle.setText("");
        }

        // Compared with the base adapter's count, so with 3 items only position 2 hides its line
        // and positions 0 and 1 show it.
        if(position == getCount()-1){
            mLine.setVisibility(View.GONE);
        }else{
            mLine.setVisibility(View.VISIBLE);
        }



    }
}
