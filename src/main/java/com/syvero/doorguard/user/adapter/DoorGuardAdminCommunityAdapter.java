/*
 * Shows the communities a door guard administrator manages, as rows with a title, a subtitle and a
 * shaped avatar. getView reuses or inflates the top-info row and fills it from the record at that
 * position. When the record is null, it blanks the text and shows a default image instead. The
 * separator line is hidden under the last row.
 */
package com.syvero.doorguard.user.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.user.bean.TNPDoorGuardAdminCommunityResult;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

public class DoorGuardAdminCommunityAdapter extends BaseAdapter {

    private Activity mContext;
    private List<TNPDoorGuardAdminCommunityResult> communityList;

    public DoorGuardAdminCommunityAdapter(Activity context, List<TNPDoorGuardAdminCommunityResult> communityList) {
        mContext = context;
        this.communityList = communityList;
    }

    public void setData(List<TNPDoorGuardAdminCommunityResult> data) {
        // This method only swaps the list reference and does not call notifyDataSetChanged, so the
        // list is not redrawn until that call is made.
        communityList = data;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows.
        return communityList == null ? 0 : communityList.size();
    }

    @Override
    public TNPDoorGuardAdminCommunityResult getItem(int position) {
        return communityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvTitle;
        TextView tvSubtitle;
        ShapeImageView ivAvatar;
        View mLine;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_door_guard_top_info, null);
        }

        tvTitle = ViewHolder.get(convertView, R.id.tv_top_info_title);
        tvSubtitle = ViewHolder.get(convertView, R.id.tv_top_info_subtitle);
        ivAvatar = ViewHolder.get(convertView, R.id.siv_top_info_avatar);
        mLine = ViewHolder.get(convertView, R.id.view_line);

        TNPDoorGuardAdminCommunityResult feed = getItem(position);

        if (feed != null) {
            tvTitle.setText(feed.getTitle());
            tvSubtitle.setText(feed.getSubtitle());
            DGCommonProvider.showAvatar(feed.getCommunityFeedId(), null, feed.getAvatarId(), true, ivAvatar);
        } else {
            // A null record falls back to the default image and empty text, so a recycled row
            // shows nothing from its previous record.
            ivAvatar.setImageResource(R.drawable.default_app_iamge);
            tvTitle.setText("");
            tvSubtitle.setText("");
        }

        // Shape type 2 is applied on every bind, after the image is set, in both branches.
        ivAvatar.changeShapeType(2);

        // Compares against the list size directly. With three communities, positions 0 and 1 show
        // the line and position 2 hides it with GONE, which also removes its space.
        if (position < communityList.size() - 1) {
            mLine.setVisibility(View.VISIBLE);
        } else {
            mLine.setVisibility(View.GONE);
        }
        return convertView;
    }

}
