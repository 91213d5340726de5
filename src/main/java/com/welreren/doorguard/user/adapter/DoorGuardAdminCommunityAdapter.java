/*
 * Shows community rows, each with a title, subtitle and avatar, in item_door_guard_top_info. The
 * avatar is loaded through DGCommonProvider.showAvatar with the row's feed id and avatar id. A
 * null item falls back to a default image and empty text. A divider is shown under every row
 * except the last.
 */
package com.welreren.doorguard.user.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;
import com.welreren.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.user.bean.TNPDoorGuardAdminCommunityResult;
import com.welreren.toon.view.ShapeImageView;

import java.util.List;

public class DoorGuardAdminCommunityAdapter extends BaseAdapter {

    private List<TNPDoorGuardAdminCommunityResult> communityList;
    private Activity mContext ;

    public DoorGuardAdminCommunityAdapter(Activity context, List<TNPDoorGuardAdminCommunityResult> data){
        this.mContext=context;
        this.communityList = data;
    }

    /**
     * Swaps the list reference without notifying anyone; the caller must call notifyDataSetChanged
     * for the new data to show.
     */
    public void setData(List<TNPDoorGuardAdminCommunityResult> data){
        communityList = data;
    }
    @Override
    public int getCount() {
        return null==communityList?0:communityList.size();
    }

    @Override
    public TNPDoorGuardAdminCommunityResult getItem(int position) {
        // Unlike getCount there is no null check here; it is only reached for positions below
        // getCount, which is 0 for a null list.
        return communityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_door_guard_top_info, null);
        }

        TextView tvTitle = ViewHolder.get(convertView,R.id.tv_top_info_title);
        TextView tvSubtitle = ViewHolder.get(convertView,R.id.tv_top_info_subtitle);
        ShapeImageView ivAvatar = ViewHolder.get(convertView,R.id.siv_top_info_avatar);
        View mLine = ViewHolder.get(convertView, R.id.view_line);

        TNPDoorGuardAdminCommunityResult feed = getItem(position);
        // For a null item the image and both labels are reset, so a recycled row does not keep the
        // previous community.
        if (null != feed) {
            tvTitle.setText(feed.getTitle());
            tvSubtitle.setText(feed.getSubtitle());
            // Passes the community feed id and the avatar id, with null as the second argument and
            // true as the fourth, and leaves loading into ivAvatar to DGCommonProvider.
            DGCommonProvider.showAvatar(feed.getCommunityFeedId(),null,feed.getAvatarId(),true,ivAvatar);

        } else {
            ivAvatar.setImageResource(R.drawable.default_app_iamge);
            tvTitle.setText("");
            tvSubtitle.setText("");
        }
        // Applied on every bind after the avatar is set, whether or not the item is null.
        ivAvatar.changeShapeType(2);
        // With 3 communities, positions 0 and 1 show the divider and position 2 hides it.
        if (position < communityList.size() - 1) {
            mLine.setVisibility(View.VISIBLE);
        } else {
            mLine.setVisibility(View.GONE);
        }
        return convertView;
    }
}
