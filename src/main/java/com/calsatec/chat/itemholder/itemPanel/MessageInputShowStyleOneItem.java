/*
 * Wraps an input-app "style one" view as a chat item. buildItemView creates the view and returns
 * its root, and showChatMessageView passes the message's raw content string to it before
 * registering the long-click on that view. No click listeners or long-press menu entries are set.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garlatro.inputapp.view.InputAppShowStyleOneView;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.sdk.message.CTNMessage;

import java.util.List;

public class MessageInputShowStyleOneItem extends MessageBaseItemFactory {

    private Context mContext;
    private InputAppShowStyleOneView mView;

    public MessageInputShowStyleOneItem(Context context, ChatActionListener clickListener, int type) {
        super(context, clickListener, type);
        mContext = context;
    }

    @Override
    protected View buildItemView(ViewGroup parent) {
        mView = new InputAppShowStyleOneView();
        return mView.initView(mContext, parent);
    }

    @Override
    protected void showChatMessageView(CTNMessage bean) {
        mView.show(bean.getContent());
        fillView();
    }

    @Override
    protected void setItemViewListener() {
    }

    @Override
    protected void setHandleMsgItem(List<String> item, CTNMessage bean) {
        //Do nothing
    }

    private void fillView() {
        setItemViewLongClick(mView.getView());
    }
}
