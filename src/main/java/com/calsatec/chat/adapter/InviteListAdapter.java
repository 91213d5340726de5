/*
 * Lists group chat members, each row showing the member's address and a tappable description view
 * that reports that member to an InviteListener. setDataList swaps the whole list through the base
 * adapter.
 */
package com.calsatec.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.adapter.BaseRecyclerAdapter;
import com.calsatec.common.adapter.BaseViewHolder;

import java.util.List;

public class InviteListAdapter extends BaseRecyclerAdapter<TNPGroupChatMember> {
    private InviteListener onclicklistener;

    public void setOnclicklistener(InviteListener onclicklistener) {
        this.onclicklistener = onclicklistener;
    }

    public InviteListAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.chat_invite_item;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TextView tv_name = (TextView) holder.get(R.id.tv_name);
        TextView tv_desc = (TextView) holder.get(R.id.tv_desc);
        holder.get(R.id.lineview);

        TNPGroupChatMember bean = getItem(position);
        if (bean != null) {
            tv_name.setText(bean.getMemberTmail());
            // Both texts take the main text color from the current skin on every bind.
            IMSkinUtils.setTextColor(tv_name, "text_main_color");
            IMSkinUtils.setTextColor(tv_desc, "text_main_color");
            // A new listener is created on each bind and captures this row's member, so a recycled
            // row reports the member it was last bound to.
            tv_desc.setOnClickListener(new InviteonClickListener(bean));
        }
    }

    public void setDataList(List<TNPGroupChatMember> dataList) {
        replaceList(dataList);
    }

    private class InviteonClickListener implements View.OnClickListener {
        private TNPGroupChatMember bean;

        public InviteonClickListener(TNPGroupChatMember bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // The listener is read at tap time, so it can be set after rows are bound. Without a
            // listener, taps do nothing.
            if (onclicklistener != null && bean != null) {
                onclicklistener.inviteOnClickListener(bean);
            }
        }
    }

    public interface InviteListener {
        void inviteOnClickListener(TNPGroupChatMember bean);
    }
}
