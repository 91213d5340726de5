/*
 * Shows a searchable list of forum members in a RecyclerView. Each row has an avatar, a nickname
 * and an optional role badge. The constructor copies the given list and loads the moderator and
 * manager badge drawables once, with their bounds already set. onBindViewHolder fills each row
 * from that copy. It highlights the search text in the name and hides the divider on the last row.
 * Taps and long presses are passed to an optional listener along with the row position.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.ParticipantMemberBean;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.router.ForumFeedModuleRouter;
import com.syvero.forum.utils.FontConfigUtils;
import com.syvero.forum.utils.SearchUtil;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.tutils.ui.ViewHolder;
import com.welreren.toon.view.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class ForumMembersListAdapter extends RecyclerView.Adapter<ForumMembersListAdapter.ContentHolder> {

    private List<ParticipantMemberBean> mMemberList;
    private Context mContext;
    private ForumFeedModuleRouter mFeedRouter;
    private Drawable mForumModerator;//版主
    private Drawable mForumManager;//管理员

    /**
     * The list is copied into the adapter's own ArrayList, so later changes to the caller's list
     * don't show up. It must not be null, because addAll(null) throws a NullPointerException.
     */
    public ForumMembersListAdapter(Context context, List<ParticipantMemberBean> list) {
        this.mContext = context;
        this.mMemberList = new ArrayList<>();
        this.mMemberList.addAll(list);
        mFeedRouter = new ForumFeedModuleRouter();
        // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set here
        // to the drawable's minimum size; without this the badge would draw at zero size.
        mForumModerator = mContext.getResources().getDrawable(R.drawable.forum_moderator);
        if (mForumModerator != null) {
            mForumModerator.setBounds(0, 0, mForumModerator.getMinimumWidth(), mForumModerator.getMinimumHeight());
        }
        mForumManager = mContext.getResources().getDrawable(R.drawable.forum_manager);
        if (mForumManager != null) {
            mForumManager.setBounds(0, 0, mForumManager.getMinimumWidth(), mForumManager.getMinimumHeight());
        }
    }

    /**
     * Keyword passed to the pinyin-aware highlighter when each name is bound; null or empty simply
     * means no highlight is applied.
     */
    protected String mSearchContent;

    /**
     * This only stores the keyword. Rows already on screen show it only after the caller triggers
     * a rebind, for example through setData.
     */
    public void setSearchContent(String searchContent) {
        this.mSearchContent = searchContent;
    }

    /**
     * Replaces the contents of the adapter's own list rather than keeping the caller's reference,
     * then rebinds every row. The list must not be null.
     */
    public void setData(List<ParticipantMemberBean> list) {
        if (mMemberList == null) {
            mMemberList = new ArrayList<>();
        } else {
            mMemberList.clear();
        }
        mMemberList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for a null list or an out-of-range position, e.g. position
     * 5 in a 5-item list.
     */
    public Object getItem(int position) {
        return mMemberList != null && position >= 0 && position < mMemberList.size() ? mMemberList.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public ContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the root's layout parameters from XML are not
        // applied and the RecyclerView's layout manager supplies defaults.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_forum_members_view, null);
        itemView.setBackgroundColor(SkinColorConfig.getSkinColor("list_background_color"));
        return new ContentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ContentHolder holder, final int position) {
        ParticipantMemberBean tnpGroupMember = mMemberList.get(position);
        if (tnpGroupMember != null) {
            if (TextUtils.isEmpty(tnpGroupMember.getAvatar())) {
                holder.siv_head_avatar.setImageResource(R.drawable.default_head_person132);
            } else {
                ToonImageLoader.getInstance().displayImage(tnpGroupMember.getAvatar(), holder.siv_head_avatar);
            }
            if (holder.tv_name != null) {
                // When the highlighter reports that it did not apply a highlight, the plain
                // nickname is set instead, so the row never keeps a recycled name.
                if (!SearchUtil.hightLightKeyWordsWithPinyin(holder.tv_name, tnpGroupMember.getNickname(), mSearchContent, null, 20)) {
                    holder.tv_name.setText(tnpGroupMember.getNickname());
                }
            }
            FontConfigUtils.setImageFontDX3(holder.siv_head_avatar, 50, 50);
            FontConfigUtils.setTextFontDX1(holder.tv_name, 18);
            if (holder.tv_name != null) {
                // The badge sits in the right-hand compound slot: "1" gives the moderator drawable
                // and "2" the manager drawable. Any other value clears the slot, so a recycled
                // holder never keeps a badge from an earlier member.
                if (TextUtils.equals("1", tnpGroupMember.getPermissionType()) && mForumModerator != null) {
                    holder.tv_name.setCompoundDrawables(null, null, mForumModerator, null);
                } else if (TextUtils.equals("2", tnpGroupMember.getPermissionType()) && mForumManager != null) {
                    holder.tv_name.setCompoundDrawables(null, null, mForumManager, null);
                } else {
                    holder.tv_name.setCompoundDrawables(null, null, null, null);
                }
            }
            if (holder.vLine != null) {
                // Only the last row hides its divider: with 5 members, position 4 gets GONE and
                // positions 0 to 3 get VISIBLE.
                if (position == getItemCount() - 1) {
                    holder.vLine.setVisibility(View.GONE);
                } else {
                    holder.vLine.setVisibility(View.VISIBLE);
                }
            }

            holder.tv_name.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
            holder.vLine.setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));
            // Each bind sets a fresh listener that captures the position at bind time. setData's
            // notifyDataSetChanged rebinds the rows, which keeps the captured positions current.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemLongClick(position);
                    }
                    // Returning false leaves the long press unconsumed, so the view can also
                    // deliver a normal click when the touch is released.
                    return false;
                }
            });
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return mMemberList != null ? mMemberList.size() : 0;
    }

    /**
     * Looks up the row's views once per holder, so each bind can reuse the references without
     * searching the view tree again.
     */
    class ContentHolder extends RecyclerView.ViewHolder {
        ShapeImageView siv_head_avatar;
        TextView tv_name;
        TextView tv_spread;
        View vLine;

        ContentHolder(View itemView) {
            super(itemView);
            siv_head_avatar = ViewHolder.get(itemView, R.id.siv_head_avatar);
            tv_name = ViewHolder.get(itemView, R.id.tv_name);
            tv_spread = ViewHolder.get(itemView, R.id.tv_spread);
            vLine = ViewHolder.get(itemView, R.id.v_item_feed_forum_divider_short);
        }
    }

    /**
     * Optional; while it is null, taps and long presses on rows do nothing.
     */
    private OnItemClickListener mItemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
