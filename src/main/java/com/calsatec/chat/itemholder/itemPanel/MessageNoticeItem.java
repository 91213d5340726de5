/*
 * Builds a centred notice row through the base item factory. buildItemView creates the TextView
 * and keeps it in mNoticeTxt, and showChatMessageView writes each bound message's digest into it.
 * buildItemView therefore has to run before any binding.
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
 * Centered notice row (content types 6 and 13): the notice's text, else the message digest.
 */
public class MessageNoticeItem extends MessageBaseItemFactory {

    private TextView mNoticeTxt;

    public MessageNoticeItem(Context context, ChatActionListener listener, int listType) {
        super(context, listener, listType);
    }

    @Override
    protected View buildItemView(ViewGroup father) {
        mNoticeTxt = new TextView(mContext);
        mNoticeTxt.setGravity(Gravity.CENTER);
        mNoticeTxt.setTextSize(12);
        mNoticeTxt.setTextColor(mContext.getResources().getColor(R.color.c20));
        int pad = ScreenUtil.dp2px(8);
        mNoticeTxt.setPadding(pad * 2, pad, pad * 2, pad);
        // With no parent, the text view is the item view. Otherwise it is added at full width, and
        // the parent is returned.
        if (father == null) {
            return mNoticeTxt;
        }
        father.addView(mNoticeTxt, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return father;
    }

    @Override
    protected void showChatMessageView(CTNMessage bean) {
        // A null digest shows an empty row instead of leaving the previous message's text in
        // place.
        String text = bean.getDigest();
        mNoticeTxt.setText(text == null ? "" : text);
    }

    @Override
    protected void setItemViewListener() {
    }
}
