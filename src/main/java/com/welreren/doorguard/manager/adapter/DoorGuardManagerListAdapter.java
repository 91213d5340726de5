/*
 * Binds manager entries to the shared top-info row layout, showing only title and subtitle text
 * while the avatar is removed and the more-arrow is hidden. DgBaseAdapter supplies the row layout,
 * item type and data access, and it calls initItemView for each row. Separator lines are chosen
 * from the row's position among getCount rows.
 */
package com.welreren.doorguard.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.manager.bean.DgAdminManagerListInfoResult;
import com.welreren.toon.view.ShapeImageView;

import java.util.List;

public class DoorGuardManagerListAdapter extends DgBaseAdapter<DgAdminManagerListInfoResult> {
    public DoorGuardManagerListAdapter(Context mContext, List<DgAdminManagerListInfoResult> mData) {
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
        return R.layout.item_door_guard_top_info;
    }

    @Override
    protected void initItemView(View convertView, int position, DgAdminManagerListInfoResult datum) {
        TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.tv_top_info_title);
        TextView tvSubtitle = (TextView) ViewHolder.get(convertView, R.id.tv_top_info_subtitle);
        ShapeImageView ivAvatar = (ShapeImageView) ViewHolder.get(convertView, R.id.siv_top_info_avatar);
        ivAvatar.setVisibility(View.GONE);
        View mFirstView = ViewHolder.get(convertView, R.id.view_first_line);
        View mLine = ViewHolder.get(convertView, R.id.view_line);
        View ivMore = ViewHolder.get(convertView, R.id.iv_top_info_more);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout while hiding it.
        ivMore.setVisibility(View.INVISIBLE);
        String feedId = datum.getFeedId();
        if (!TextUtils.isEmpty(feedId)) {
        }
        String title = datum.getTitle();
        String subtitle = datum.getSubtitle();
        // Null or empty text is explicitly set to an empty string so a recycled row does not keep
        // the previous entry's title or subtitle.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("");
        }
        if (!TextUtils.isEmpty(subtitle)) {
            tvSubtitle.setText(subtitle);
        } else {
            tvSubtitle.setText("");
        }

        // The top separator shows only on the first row and the bottom line is dropped on the last
        // row; with a single entry, position 0 is both, so it gets the top line and no bottom
        // line.
        if (position == 0) {
            mFirstView.setVisibility(View.VISIBLE);
        } else {
            mFirstView.setVisibility(View.GONE);
        }
        if (position == getCount() - 1) {
            mLine.setVisibility(View.GONE);
        } else {
            mLine.setVisibility(View.VISIBLE);
        }
    }
}
