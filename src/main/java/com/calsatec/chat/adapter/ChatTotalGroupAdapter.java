/*
 * Binds group chats into rows of a shared feed layout for the chat summary screen, showing each
 * group's name, its group address text and its avatar. Each row's short divider is inset from the
 * left and hidden on the first row. Missing fields or a null item fall back to empty text and an
 * empty avatar.
 */
package com.calsatec.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.common.adapter.BaseRecyclerAdapter;
import com.calsatec.common.adapter.BaseViewHolder;
import com.calsatec.module.MessageModel;

//聊天汇总窗口 群聊列表
public class ChatTotalGroupAdapter extends BaseRecyclerAdapter<TNPGroupChat> {


    public ChatTotalGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_im_common_feed;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        ShapeImageView icon = (ShapeImageView) holder.get(R.id.im_feed_avatar);
        TextView title = (TextView) holder.get(R.id.im_feed_title);
        TextView subTitle = (TextView) holder.get(R.id.im_feed_subtitle);
        View lineShort = holder.get(R.id.line_short);

        // The cast assumes the divider's parent in the row layout is a RelativeLayout. The 60dp
        // left margin is converted to pixels again on every bind.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineShort.getLayoutParams();

        layoutParams.setMargins(ScreenUtil.dp2px(60), 0, 0, 0);
        lineShort.setLayoutParams(layoutParams);

        if(position == 0){
            // INVISIBLE rather than GONE keeps the divider's space, so the first row stays the
            // same height as the rest.
            lineShort.setVisibility(View.INVISIBLE);
        }else{
            lineShort.setVisibility(View.VISIBLE);
        }

        TNPGroupChat groupInfo = getItem(position);
        if (groupInfo != null) {
            title.setText(TextUtils.isEmpty(groupInfo.getGroupName()) ? "" : groupInfo.getGroupName());
            subTitle.setText(TextUtils.isEmpty(groupInfo.getGroupTmail()) ? "" : groupInfo.getGroupTmail());
            // Avatar type 1 is the same type the message aggregation adapter passes for group
            // chats.
            MessageModel.getInstance().showAvatar(groupInfo.getGroupChatHeadImage(), 1, icon);
        } else {
            title.setText("");
            subTitle.setText("");
            MessageModel.getInstance().showAvatar("", 1, icon);
        }
    }
}
