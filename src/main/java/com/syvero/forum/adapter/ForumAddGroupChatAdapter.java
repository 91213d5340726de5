/*
 * Binds group chats into a recycler list for choosing a chat group, with each row showing the
 * group avatar, its name and a selection mark. The base adapter supplies the layout hook and the
 * item lookup, and this class only maps one bean onto the row views.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.TNPFeedGroupChat;
import com.syvero.forum.router.ForumFeedModuleRouter;
import com.welreren.toon.view.ShapeImageView;
import com.welreren.toon.view.alphabetical.BaseRecyclerAdapter;
import com.welreren.toon.view.alphabetical.BaseViewHolder;

import java.util.List;

public class ForumAddGroupChatAdapter extends BaseRecyclerAdapter<TNPFeedGroupChat> {

    private ForumFeedModuleRouter mFeedModuleRouter;

    public ForumAddGroupChatAdapter(Context context, List<TNPFeedGroupChat> data) {
        super(context, data);
        mFeedModuleRouter = new ForumFeedModuleRouter();
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.adapter_choose_chat_group_item;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ShapeImageView ivChatGroupAvatar = holder.get(R.id.iv_chat_group_avatar);
        TextView tvChatGroupName = holder.get(R.id.tv_chat_group_name);
        ImageView ivRemark = holder.get(R.id.iv_choice_remark);
        TNPFeedGroupChat bean = getItem(position);
        if (bean != null){
            // Only the group head image comes from the bean; the other avatar arguments are fixed
            // for every row.
            mFeedModuleRouter.showAvatarForGroupChat("", "15", bean.getGroupHeadImage(), ivChatGroupAvatar, null, "", true);
            tvChatGroupName.setText(bean.getGroupName());
            if(ivRemark != null) {
                // Only a checked value of "2" shows the mark. Any other value, null included, uses
                // INVISIBLE rather than GONE, so the row keeps the mark's space.
                if (TextUtils.equals(bean.getChecked(), "2")) {
                    ivRemark.setVisibility(View.VISIBLE);
                } else {
                    ivRemark.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
