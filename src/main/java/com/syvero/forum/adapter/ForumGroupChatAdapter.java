/*
 * Shows group chats as rows of an avatar and a name, taking the name and separator colors from the
 * theme config on every bind and hiding the separator under the last row.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.GroupChatListBean;
import com.syvero.forum.router.ForumFeedModuleRouter;
import com.syvero.tutils.ThemeConfigUtil;
import com.welreren.toon.view.ShapeImageView;
import com.welreren.toon.view.alphabetical.BaseRecyclerAdapter;
import com.welreren.toon.view.alphabetical.BaseViewHolder;

/**
 * 群聊Adapter
 */
public class ForumGroupChatAdapter extends BaseRecyclerAdapter<GroupChatListBean> {

    private ForumFeedModuleRouter mFeedModuleRouter;

    public ForumGroupChatAdapter(Context context) {
        super(context);
        mFeedModuleRouter = new ForumFeedModuleRouter();
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.adapter_forum_chatgroup_item;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ShapeImageView ivChatGroupAvatar = (ShapeImageView) holder.get(R.id.iv_group_chat_avatar);
        TextView group_name = (TextView) holder.get(R.id.group_name);
        View lineview = holder.get(R.id.lineview);

        GroupChatListBean bean = getItem(position);
        if (bean != null) {
            // The avatar is drawn through the router from the chat's image URL; all other
            // arguments are the same constants for every row.
            mFeedModuleRouter.showAvatarForGroupChat("", "15",
                    bean.getImageUrl(), ivChatGroupAvatar, null, "", true);

            // An empty chat name clears the TextView's text.
            if (!TextUtils.isEmpty(bean.getChatName())) {
                group_name.setText(bean.getChatName());
            } else {
                group_name.setText("");
            }
        }

        // Visibility is set in both branches because a holder that was the last row can later be
        // reused in the middle of the list, where the line must show again.
        if(position == getItemCount() - 1){
            lineview.setVisibility(View.GONE);
        }else {
            lineview.setVisibility(View.VISIBLE);
        }

        group_name.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        lineview.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
    }
}
