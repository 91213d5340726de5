/*
 * Wraps an input-app translate view as a chat item. The translate layout is inflated, attached to
 * the parent by hand and returned. Each bind passes the message's raw content string to it and
 * registers the long-click on it. No click listeners or menu entries are added.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.email.t.message.R;
import com.garlatro.inputapp.view.InputAppTranslateItem;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.sdk.message.CTNMessage;

import java.util.List;

public class MessageInputShowTranslateItem extends MessageBaseItemFactory {

    private InputAppTranslateItem inputAppTranslateItem;
    private Context mContext;

    public MessageInputShowTranslateItem(Context context, ChatActionListener clickListener, int type) {
        super(context, clickListener, type);
        mContext = context;
    }

    @Override
    protected View buildItemView(ViewGroup parent) {
        // With no root given, the XML root's layout_ attributes are not applied. The root element
        // must be an InputAppTranslateItem for this cast to succeed.
        inputAppTranslateItem = (InputAppTranslateItem) View.inflate(mContext, R.layout.item_input_app_show_style_translate_parent, null);
        parent.addView(inputAppTranslateItem);
        return inputAppTranslateItem;
    }

    @Override
    protected void showChatMessageView(CTNMessage bean) {
        inputAppTranslateItem.show(bean.getContent());
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        //Do nothing
    }

    @Override
    protected void setHandleMsgItem(List<String> item, CTNMessage bean) {
        //Do nothing
    }

    private void fillView() {
        setItemViewLongClick(inputAppTranslateItem);
    }
}
