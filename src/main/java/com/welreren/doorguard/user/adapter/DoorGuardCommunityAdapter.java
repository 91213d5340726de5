/*
 * Binds a list of community or organization entries to a list widget, one row per entry. getCount
 * treats a null list as empty, and getItem reads straight from the list. getView reuses a recycled
 * row when one is offered, finding its child views through the MyHolder kept in the row's tag. It
 * then fills the title, subtitle and avatar, and shows the divider on every row except the last.
 */
package com.welreren.doorguard.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.user.bean.TNPDoorGuardCommunityListResult;
import com.welreren.toon.view.ShapeImageView;

import java.util.List;

/**
 * 加载小区、机构的数据
 */
public class DoorGuardCommunityAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference as passed in; the adapter never copies or changes the list.
     */
    private List<TNPDoorGuardCommunityListResult> communityList;

    public DoorGuardCommunityAdapter(Context context, List<TNPDoorGuardCommunityListResult> communityList) {
        this.mContext = context;
        this.communityList = communityList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return communityList == null ? 0 : communityList.size();
    }

    @Override
    public TNPDoorGuardCommunityListResult getItem(int position) {
        // Indexes the list directly; positions stay valid because the widget asks only for
        // positions below getCount.
        return communityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        // Inflation happens only without a recycled row; the MyHolder constructor stores itself as
        // the tag that the else branch reads back.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_door_guard_top_info, null);
            holder = new MyHolder(convertView);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        TNPDoorGuardCommunityListResult feed = getItem(position);
        // A null entry resets the avatar to the empty-contact drawable and blanks both texts, so a
        // reused row keeps nothing from its last item.
        if (feed != null) {
            holder.tvTitle.setText(feed.getTitle());
            holder.tvSubtitle.setText(feed.getSubtitle());
            DGCommonProvider.showAvatar(feed.getFeedId(), null, feed.getAvatarId(), true, holder.ivAvatar);
        } else {
            holder.ivAvatar.setImageResource(R.drawable.icon_empty_contact);
            holder.tvTitle.setText("");
            holder.tvSubtitle.setText("");
        }
        // Runs after both branches, so every row gets the same shape type.
        holder.ivAvatar.changeShapeType(2);
        //使用最后一个Item的分割线不可见
        if (position < getCount() - 1) {
            // With three rows, positions 0 and 1 show the line and position 2 hides it.
            holder.mLine.setVisibility(View.VISIBLE);
        } else {
            holder.mLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row, so later binds skip the findViewById
     * lookups.
     */
    class MyHolder {
        TextView tvTitle, tvSubtitle;
        ShapeImageView ivAvatar;
        View mLine;

        public MyHolder(View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.tv_top_info_title);
            tvSubtitle = (TextView) convertView.findViewById(R.id.tv_top_info_subtitle);
            ivAvatar = (ShapeImageView) convertView.findViewById(R.id.siv_top_info_avatar);
            //分割线View
            mLine = convertView.findViewById(R.id.view_line);
            convertView.setTag(this);
        }
    }
}
