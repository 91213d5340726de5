/*
 * Chat item panel for burn-after-reading messages. A center row (list type 0) shows an invite
 * text, any other type shows an animated gif, and buildItemView sets only one of the two views.
 * Each attach refreshes the content through showChatContent, while binding only wires the gif's
 * long click; taps go to the inherited action listener.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.sdk.message.CTNMessage;
import com.toon.gif.GifDrawable;
import com.toon.gif.GifImageView;

import java.io.IOException;

public class MessageBurnItem extends MessageBaseItemFactory {
    private TextView mInviteTxt;
    private GifImageView mGifView;

    public MessageBurnItem(Context context) {
        // Without a listener the type is 0, so this builds the invite text variant.
        super(context, null, 0);
    }

    public MessageBurnItem(Context context, ChatActionListener listener, int listType) {
        super(context, listener, listType);
    }

    @Override
    protected View buildItemView(ViewGroup parent) {
        View root = null;
        // center item shows the invite text, others show the burn gif
        if (mListType == 0) {
            // View.inflate with a non-null parent attaches the layout to parent and returns
            // parent, so the lookup below searches the parent.
            root = View.inflate(mContext, R.layout.item_chat_invite, parent);
            mInviteTxt = root.findViewById(R.id.txt_invite);
        } else {
            root = View.inflate(mContext, R.layout.item_chat_gif_left, parent);
            mGifView = root.findViewById(R.id.img_gif_left);

        }
        return root;
    }

    @Override
    public void onViewAttach() {
        super.onViewAttach();
        showChatContent();
    }

    @Override
    protected void showChatMessageView(CTNMessage bean) {
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        // Only the gif gets a click listener here; the invite text's link is set up in
        // showChatContent.
        if (mGifView != null) mGifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatActionListener != null)
                    mChatActionListener.onShowBurnMessage(mChatMessageBean);
            }
        });
    }

    private void fillView() {
        // The invite row gets no long click, as mGifView is null there.
        if (mGifView != null) setItemViewLongClick(mGifView);
    }

    /**
     * Branches on which view buildItemView created rather than on mListType.
     */
    private void showChatContent() {
        if (mInviteTxt != null) {
            // send status 2: sending failed, offer a resend link
            if (mChatMessageBean.getSendStatus() == 2) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                SpannableString failedSpanString = new SpannableString(mContext.getString(R.string.secret_msg_send_failed));
                ssb.append(failedSpanString);
                ssb.append(" ");
                SpannableString resendSpanString = new SpannableString(mContext.getString(R.string.secret_msg_send_resend));
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (mChatActionListener != null)
                            mChatActionListener.onReSendMessageListener(mChatMessageBean);
                    }
                };
                // Both spans cover the whole resend string, from 0 to its length, before it is
                // appended.
                resendSpanString.setSpan(clickableSpan, 0, resendSpanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0098FF"));
                resendSpanString.setSpan(foregroundColorSpan, 0, resendSpanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(resendSpanString);
                mInviteTxt.setText(ssb);
                // Needed for the ClickableSpan to receive taps; without it the link is drawn but
                // does nothing.
                mInviteTxt.setMovementMethod(LinkMovementMethod.getInstance());
            } else mInviteTxt.setText(mContext.getString(R.string.secret_msg_send));
        } else if (mGifView != null) {
            try {
                String gifName = null;
                // Only a language code of exactly zh picks the Chinese asset; every other language
                // gets the English gif.
                if (TextUtils.equals(MultilingualUtil.currentLanguage(), "zh")) {
                    gifName = "burn_msg_ch.gif";
                } else {
                    gifName = "burn_msg_en.gif";
                }
                mGifView.setImageDrawable(new GifDrawable(mContext.getResources().getAssets(), gifName));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
