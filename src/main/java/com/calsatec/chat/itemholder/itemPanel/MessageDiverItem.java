/*
 * Supplies a fixed divider row to the message list through the base item factory. buildItemView
 * creates centred small text from a string resource, and the binding and listener hooks are empty,
 * so the row never changes with the message bound to it.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.sdk.message.CTNMessage;
import com.email.t.message.R;
import com.syvero.tutils.ui.ScreenUtil;

/**
 * Divider row between read and new messages.
 */
public class MessageDiverItem extends MessageBaseItemFactory {

    public MessageDiverItem(Context context, ChatActionListener listener, int listType) {
        super(context, listener, listType);
    }

    @Override
    protected View buildItemView(ViewGroup father) {
        TextView divider = new TextView(mContext);
        divider.setGravity(Gravity.CENTER);
        divider.setTextSize(12);
        divider.setTextColor(mContext.getResources().getColor(R.color.c20));
        divider.setPadding(0, ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(8));
        divider.setText(R.string.chat_new_msg_divider);
        // With no parent, the label itself is the item view. Otherwise it is added full-width to
        // the parent, and the parent is returned.
        if (father == null) {
            return divider;
        }
        father.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return father;
    }

    @Override
    protected void showChatMessageView(CTNMessage chatMessageBean) {
    }

    @Override
    protected void setItemViewListener() {
    }
}
