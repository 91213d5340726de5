/*
 * Shows a list of communities as rows with a title, a subtitle and a shaped avatar, which
 * DGCommonProvider loads from the community id and avatar id. Each row keeps a MyHolder in its
 * tag, so a recycled row gets its title, subtitle, avatar and divider views back without another
 * lookup. A null record blanks the text and shows an empty-contact icon. The divider is hidden
 * under the last row.
 */
package com.syvero.doorguard.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.user.bean.TNPDoorGuardCommunityListResult;
import com.syvero.toon.view.ShapeImageView;

import java.util.List;

public class DoorGuardCommunityAdapter extends BaseAdapter {

    private Context mContext;

    private List<TNPDoorGuardCommunityListResult> communityList;

    public DoorGuardCommunityAdapter(Context context, List<TNPDoorGuardCommunityListResult> communityList) {
        mContext = context;
        this.communityList = communityList;
    }

    @Override
    public int getCount() {
        return communityList == null ? 0 : communityList.size();
    }

    @Override
    public TNPDoorGuardCommunityListResult getItem(int position) {
        return communityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_door_guard_top_info, null);
            holder = new MyHolder(convertView);
        } else {
            // A reused row is expected to carry the MyHolder that was set when this adapter
            // inflated it.
            holder = (MyHolder) convertView.getTag();
        }
        TNPDoorGuardCommunityListResult feed = getItem(position);
        if (feed != null) {
            holder.tvTitle.setText(feed.getTitle());
            holder.tvSubtitle.setText(feed.getSubtitle());
            DGCommonProvider.showAvatar(feed.getCommunityId(), null, feed.getAvatarId(), true, holder.ivAvatar);
        } else {
            // The fallback icon and empty text overwrite whatever a recycled row last showed.
            holder.ivAvatar.setImageResource(R.drawable.icon_empty_contact);
            holder.tvTitle.setText("");
            holder.tvSubtitle.setText("");
        }

        // Shape type 2 is applied after the image in both branches, so rows for null records get
        // the same shape.
        holder.ivAvatar.changeShapeType(2);

        // The last row's divider is INVISIBLE rather than GONE, so the row keeps its height. For
        // example, with four rows only position 3 hides it.
        if (position < getCount() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class MyHolder {
        TextView tvTitle;
        TextView tvSubtitle;
        ShapeImageView ivAvatar;
        View divider;

        public MyHolder(View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.tv_top_info_title);
            tvSubtitle = (TextView) convertView.findViewById(R.id.tv_top_info_subtitle);
            ivAvatar = (ShapeImageView) convertView.findViewById(R.id.siv_top_info_avatar);
            divider = convertView.findViewById(R.id.divider);

            // getView reads this tag back when a row is reused.
            convertView.setTag(this);
        }
    }

}
