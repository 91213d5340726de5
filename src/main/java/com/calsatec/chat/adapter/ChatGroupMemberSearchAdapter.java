/*
 * Binds group-member search results and highlights the current search key in each member's
 * nickname and tmail. It reads mContext, dataList, mSearchKey and clickCallBack from
 * ABaseSearchAdapter; the constructor sets only mContext. onCreateViewHolder looks up each row's
 * views once and keeps them on a ContactSearchHolder. onBindViewHolder sets the divider and passes
 * TNPGroupChatMember entries to showContact. showContact fills in the texts and avatar and
 * installs click and long-click handlers that report through clickCallBack.
 */
package com.calsatec.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.ThemeConfigUtil;
import com.garlatro.contact.base.utils.TextHighLightUtils;
import com.calsatec.chat.utils.UISizeChangeUtils;
import com.calsatec.module.MessageModel;

public class ChatGroupMemberSearchAdapter extends ABaseSearchAdapter {


    public ChatGroupMemberSearchAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        // Views are found once here and cached on the holder, so binding does no lookups. The
        // container gets the list background colour only at creation.
        View itemView = LayoutInflater.from(mContext).
                inflate(R.layout.item_view_feed_contact, parent, false);
        ContactSearchHolder holder = new ContactSearchHolder(itemView);
        holder.mContainerView = itemView.findViewById(R.id.feed_contact_root);
        holder.mContainerView.setBackgroundColor(ThemeConfigUtil.getColor("list_background_color", R.color.c20));
        holder.mAvatar = itemView.findViewById(R.id.iv_item_view_feed_contact_avatar);
        holder.mTitle = itemView.findViewById(R.id.tv_item_view_feed_contact_basic_name);
        holder.mSubtitle = itemView.findViewById(R.id.tv_item_view_feed_contact_basic_subtitle);
        holder.mLineShort = itemView.findViewById(R.id.v_item_view_feed_contact_divider_short);
        holder.mRightFeedIcon = itemView.findViewById(R.id.iv_item_view_feed_contact_other_avatar);
        holder.mRightFeedLin = itemView.findViewById(R.id.ll_item_view_feed_contact_right);
        return holder;
    }

    @Override
    public void onBindViewHolder(@Nullable RecyclerView.ViewHolder holder, final int position) {

        // Nothing is bound when the data is null or empty or the holder is null, and null entries
        // are skipped.
        if (dataList != null && dataList.size() > 0 && holder != null) {
            Object object = dataList.get(position);
            if (object == null) {
                return;
            }
            if (holder instanceof ContactSearchHolder) {
                // Only the last row hides its divider, so the list ends without a trailing line.
                boolean isLast = position == getItemCount() - 1;
                ((ContactSearchHolder) holder).mLineShort.setVisibility(isLast ? View.GONE : View.VISIBLE);
                ((ContactSearchHolder) holder).mLineShort.setBackgroundColor(
                        ThemeConfigUtil.getColor("separator_color", R.color.c36));

                // Entries of any other type leave the row with only its divider set.
                if (object instanceof TNPGroupChatMember) {
                    TNPGroupChatMember member = (TNPGroupChatMember) object;
                    showContact(position, member, (ContactSearchHolder) holder);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    private void showContact(final int position, TNPGroupChatMember member, ContactSearchHolder holder) {
        if (member == null || holder == null) {
            return;
        }

        String title = member.getNickname();
        String subTitle = member.getMemberTmail();
        String avatar = member.getAvatarId();
        if (holder.mTitle != null) {
            // An empty nickname hides the title. Visibility is reset on every bind because rows
            // are recycled.
            if (TextUtils.isEmpty(title)) {
                holder.mTitle.setVisibility(View.GONE);
            } else {
                holder.mTitle.setVisibility(View.VISIBLE);
                // The nickname is matched against mSearchKey and the matching part is coloured
                // with txt_button_Color. When the helper returns null, the plain nickname is shown
                // instead.
                Spannable sp1 = TextHighLightUtils.
                        matcherSearchContent(title, new String[]{mSearchKey}, ThemeConfigUtil.getColor("txt_button_Color"));
                if (sp1 == null) {
                    holder.mTitle.setText(title);
                } else {
                    holder.mTitle.setText(sp1);
                }
                UISizeChangeUtils.changeTextSize(holder.mTitle, "DX1", 16);
                holder.mTitle.setTextColor(ThemeConfigUtil.getColor("text_main_color", R.color.color_222222));
            }
        }

        if (holder.mSubtitle != null) {
            if (TextUtils.isEmpty(subTitle)) {
                holder.mSubtitle.setVisibility(View.GONE);
            } else {
                holder.mSubtitle.setVisibility(View.VISIBLE);
                // The tmail subtitle follows the same rule as the title: hidden when empty,
                // highlighted when the helper returns a span, plain otherwise.
                Spannable sp2 = TextHighLightUtils.
                        matcherSearchContent(subTitle, new String[]{mSearchKey}, ThemeConfigUtil.getColor("txt_button_Color"));
                if (sp2 == null) {
                    holder.mSubtitle.setText(subTitle);
                } else {
                    holder.mSubtitle.setText(sp2);
                }
                UISizeChangeUtils.changeTextSize(holder.mSubtitle, "DX1", 14);
                holder.mSubtitle.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.c37));
            }
        }

        if (holder.mAvatar != null) {
            MessageModel.getInstance().showAvatar(avatar,4,member.getTitlePinYin(), holder.mAvatar);
            // The image view is sized to 46 under the DX1 setting after the avatar load is
            // started.
            UISizeChangeUtils.changeImageSize(holder.mAvatar, "DX1", 46);
        }

        if (holder.mContainerView != null) {
            holder.mContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, so this size check keeps a click from
                    // reading past a list that has shrunk since then.
                    if (clickCallBack != null && dataList != null
                            && dataList.size() > position) {
                        clickCallBack.onItemClick(dataList.get(position), position);
                    }
                }
            });
            holder.mContainerView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true, which consumes the long press, only when the callback actually
                    // ran; otherwise false lets the press go on to normal handling.
                    boolean result = false;
                    if (clickCallBack != null && dataList != null
                            && dataList.size() > position) {
                        result = true;
                        clickCallBack.onItemLongClick(dataList.get(position), position);
                    }
                    return result;
                }
            });
        }

    }

    /**
     * The fields are filled in by onCreateViewHolder, and findViewById returns null when an id is
     * missing from the layout, which is why showContact checks each one.
     */
    class ContactSearchHolder extends RecyclerView.ViewHolder {

        RelativeLayout mContainerView;
        ImageView      mAvatar;
        TextView       mTitle;
        TextView       mSubtitle;
        View           mLineShort;
        LinearLayout   mRightFeedLin;
        ShapeImageView mRightFeedIcon;

        ContactSearchHolder(View itemView) {
            super(itemView);
        }
    }

}
