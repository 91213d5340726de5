/*
 * Shows forum participants as avatar cells, each with a nickname and an optional role badge, for a
 * ListView or GridView. getView inflates a cell only when no recycled view is passed in. Text
 * color and sizes are applied once, at inflation. Every call then binds the member at that
 * position. The list passed to the constructor or to refreshData is kept by reference, not copied.
 * So clear() empties the caller's list as well and drops the context, after which getCount returns
 * 0.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.ParticipantMemberBean;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.utils.FontConfigUtils;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.tutils.ui.ViewHolder;
import com.welreren.toon.view.ShapeImageView;

import java.util.List;

public class ForumMemberPreviewAdapter extends BaseAdapter {

    private List<ParticipantMemberBean> tnpGroupMembers;
    private Context mContext;

    public ForumMemberPreviewAdapter(Context mContext, List<ParticipantMemberBean> tnpGroupMembers) {
        this.mContext = mContext;
        this.tnpGroupMembers = tnpGroupMembers;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which is the state clear() leaves behind.
        return tnpGroupMembers != null ? tnpGroupMembers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tnpGroupMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShapeImageView avatar_image;
        ImageView ivIdentity;
        TextView nametext;
        // Styling is done only on a fresh inflation; a recycled cell keeps the color and sizes it
        // was given when it was created.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_forum_member_avatar, null);
            avatar_image = (ShapeImageView) ViewHolder.get(convertView, R.id.siv_item_only_avatar);
            ivIdentity = (ImageView) ViewHolder.get(convertView, R.id.iv_identity);
            nametext = (TextView) ViewHolder.get(convertView, R.id.tv_name);
            nametext.setTextColor(SkinColorConfig.getSkinColor("text_main_color2"));
            FontConfigUtils.setTextFontDX1(nametext, 13);
            FontConfigUtils.setImageFontDX3(avatar_image, 40, 40);
            FontConfigUtils.setImageFontDX3(ivIdentity, 49, 13);
        } else {
            avatar_image = (ShapeImageView) ViewHolder.get(convertView, R.id.siv_item_only_avatar);
            ivIdentity = (ImageView) ViewHolder.get(convertView, R.id.iv_identity);
            nametext = (TextView) ViewHolder.get(convertView, R.id.tv_name);
        }

        ParticipantMemberBean memberBean = tnpGroupMembers.get(position);
        // For a null entry nothing is rebound, so a recycled cell keeps whatever it showed before.
        if (memberBean != null) {
            nametext.setText(memberBean.getNickname());
            if (ivIdentity != null) {
                setPerssionIcon(ivIdentity, memberBean.getPermissionType());
            }
            // A card id or avatar of "-1" marks the add entry rather than a real member: it
            // switches the avatar to shape type 1 and shows the add icon instead of loading an
            // image.
            if (TextUtils.equals(memberBean.getCardId(), "-1") || TextUtils.equals(memberBean.getAvatar(), "-1")) {
                avatar_image.changeShapeType(1);
                avatar_image.setImageResource(R.drawable.contact_right_icon_add);
            } else if (TextUtils.isEmpty(memberBean.getAvatar())) {
                avatar_image.setImageResource(R.drawable.default_head_person132);
            } else {
                ToonImageLoader.getInstance().displayImage(memberBean.getAvatar(), avatar_image);
            }
        }
        return convertView;
    }

    /**
     * Maps a permission type to a badge: "1" shows the moderator drawable, "2" the manager
     * drawable, and anything else, including null, hides the view with GONE so it takes no space.
     */
    private void setPerssionIcon(ImageView imageView, String perssionType) {
        if ("1".equals(perssionType)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.forum_moderator));
        } else if ("2".equals(perssionType)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.forum_manager));
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * A null list is ignored and the current list stays on screen; otherwise the new reference
     * replaces the old one and the view is redrawn.
     */
    public void refreshData(List<ParticipantMemberBean> tnpGroupMember) {
        if (tnpGroupMember != null) {
            this.tnpGroupMembers = tnpGroupMember;
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the held list, which is the caller's own list, and clears the context. After this,
     * getCount reports 0.
     */
    public void clear() {
        if (tnpGroupMembers != null) {
            tnpGroupMembers.clear();
            tnpGroupMembers = null;
        }
        mContext = null;
    }
}
