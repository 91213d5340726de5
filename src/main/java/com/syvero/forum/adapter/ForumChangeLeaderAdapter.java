/*
 * Lists forum participants so that one of them can be picked as the new leader, with at most one
 * row checked at a time. notifyTip holds the picked position. A tap on a row or its checkbox that
 * leaves the box checked stores that position through setNotifyTip, which refreshes the list so
 * every other row unchecks, and then reports the pick to the listener. Names can be highlighted
 * against the search text set by setSearchContent, and a role badge beside each name comes from
 * the member's permission type.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.ParticipantMemberBean;
import com.syvero.forum.listener.ForumChangeLeaderInterface;
import com.syvero.forum.router.ForumFeedModuleRouter;
import com.syvero.forum.utils.SearchUtil;
import com.syvero.tutils.ui.ViewHolder;
import com.welreren.toon.view.ShapeImageView;

import java.util.List;

public class ForumChangeLeaderAdapter extends BaseAdapter {
    protected String mSearchContent;
    private Context mContext;
    private List<ParticipantMemberBean> mMemberList;
    private ForumFeedModuleRouter mFeedRouter;
    private Drawable mForumModerator;
    private Drawable mForumManager;
    private ForumChangeLeaderInterface listener;

    /**
     * Position of the picked row, or -1 when none is picked. Because it is a position, it points
     * at a different member once setData changes the order.
     */
    private int notifyTip = -1;

    public ForumChangeLeaderAdapter(Context context, List<ParticipantMemberBean> list, ForumChangeLeaderInterface listener) {
        mContext = context;
        mMemberList = list;
        this.listener = listener;
        mFeedRouter = new ForumFeedModuleRouter();

        mForumModerator = mContext.getResources().getDrawable(R.drawable.forum_moderator);
        if (mForumModerator != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are
            // fixed once here at the drawable's minimum size.
            mForumModerator.setBounds(0, 0, mForumModerator.getMinimumWidth(), mForumModerator.getMinimumHeight());
        }

        mForumManager = mContext.getResources().getDrawable(R.drawable.forum_manager);
        if (mForumManager != null) {
            mForumManager.setBounds(0, 0, mForumManager.getMinimumWidth(), mForumManager.getMinimumHeight());
        }
    }

    public void setSearchContent(String searchContent) {
        mSearchContent = searchContent;
    }

    public void setData(List<ParticipantMemberBean> list) {
        mMemberList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMemberList != null ? mMemberList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // An out-of-range position or a missing list yields null, which getView treats as a row to
        // leave unbound.
        return mMemberList != null && i >= 0 && i < mMemberList.size() ? mMemberList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_forum_change_leader, null);
        }
        final ParticipantMemberBean bean = (ParticipantMemberBean) getItem(position);
        if (bean != null) {
            ShapeImageView siv_head_avatar = ViewHolder.get(view, R.id.setting_avatar);
            TextView tv_name = ViewHolder.get(view, R.id.setting_name);
            TextView tv_spread = ViewHolder.get(view, R.id.setting_service_subtitle);
            View vLine = ViewHolder.get(view, R.id.tv_divider);
            mFeedRouter.showAvatar(bean.getCardId(),
                    mFeedRouter.getCardType(bean.getCardId(), null),
                    bean.getAvatar(), siv_head_avatar);
            // When the highlight helper reports that it did not set the text, the plain nickname
            // is used instead.
            boolean isShowSearchName = SearchUtil.hightLightKeyWordsWithPinyin(tv_name, bean.getNickname(), mSearchContent, null, 20);
            if (!isShowSearchName) {
                tv_name.setText(bean.getNickname());
            }
            tv_spread.setText(bean.getIntroduction());
            // Permission type "1" gets the forum_moderator badge and "2" gets the forum_manager
            // badge. Any other value clears a badge left over from a recycled row.
            if (TextUtils.equals("1", bean.getPermissionType()) && mForumModerator != null) {
                tv_name.setCompoundDrawables(null, null, mForumModerator, null);
            } else if (TextUtils.equals("2", bean.getPermissionType()) && mForumManager != null) {
                tv_name.setCompoundDrawables(null, null, mForumManager, null);
            } else {
                tv_name.setCompoundDrawables(null, null, null, null);
            }
            final CheckBox changeLeaderCheck = ViewHolder.get(view, R.id.cb_change_groupLeader_select);
            changeLeaderCheck.setVisibility(View.VISIBLE);
            changeLeaderCheck.setChecked(notifyTip == position);
            changeLeaderCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when the click left the box checked. The adapter refreshes before
                    // the listener is told, and parent must be an AdapterView for the cast to
                    // succeed.
                    if (v instanceof CheckBox && ((CheckBox) v).isChecked()) {
                        setNotifyTip(position);
                        listener.showChangeLeader((AdapterView) parent, position);
                    }
                }
            });
            if (vLine != null) {
                if (position == getCount() - 1) {
                    vLine.setVisibility(View.GONE);
                } else {
                    vLine.setVisibility(View.VISIBLE);
                }
            }
            // 首位的版主隐藏选择框 不能点击操作
            if (position == 0 && TextUtils.equals("1", bean.getPermissionType())) {
                // This must come after the setOnClickListener call above, which makes the box
                // clickable again on every bind. That order keeps a recycled row from staying
                // locked when it is later bound to another member.
                changeLeaderCheck.setClickable(false);
                changeLeaderCheck.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap is forwarded to the checkbox only while the box is clickable, so
                    // the protected first moderator row ignores taps.
                    if (changeLeaderCheck.isClickable()) {
                        changeLeaderCheck.performClick();
                    }
                }
            });
        }
        return view;
    }

    /**
     * Refreshes only when the pick changes, so setting the same position again causes no redraw.
     */
    public void setNotifyTip(int checkNum) {
        if (checkNum != notifyTip) {
            notifyTip = checkNum;
            notifyDataSetChanged();
        }
    }


}
