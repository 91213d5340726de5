/*
 * Renders a chat entry for a call-signalling message as a single line of text inside an
 * invite-style layout. showChatMessageView stores the message's VideoCallBody and then fills the
 * view. Filling attaches the long-click handler and picks the text from the body's numeric link
 * state and from whether the current user sent the message. Tapping the text hands the message
 * bean to the action listener's onSendVideoCall.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.email.t.message.R;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.sdk.body.VideoCallBody;
import com.calsatec.sdk.message.CTNMessage;

public class MessageVideoCallItem extends MessageBaseItemFactory {

    private TextView mChatTextTxt;
    /**
     * Last call body stored by showChatMessageView; showChatContent reads only this field, so it
     * must be set before fillView runs.
     */
    private VideoCallBody mVideoCallBody;

    public MessageVideoCallItem(Context context) {
        super(context, null, 0);
    }

    public MessageVideoCallItem(Context context, ChatActionListener chatActionListener, int listType) {
        super(context, chatActionListener, listType);
    }

    @Override
    protected View buildItemView(ViewGroup parent) {
        // Inflates item_chat_invite into the parent and keeps only the text view, which the click
        // handler, long-click setup and content display all write to.
        View view = View.inflate(mContext, R.layout.item_chat_invite, parent);
        mChatTextTxt = (TextView) view.findViewById(R.id.txt_invite);
        return view;
    }

    @Override
    protected void showChatMessageView(CTNMessage ctnMessage) {
        // A body of another type is not stored, so the field keeps its earlier value (null if none
        // was ever set) and showChatContent works from that.
        if (ctnMessage.getMsgBody() instanceof VideoCallBody) {
            mVideoCallBody = (VideoCallBody) ctnMessage.getMsgBody();
        }
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mChatTextTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; the one-argument constructor passes null, and taps
                // then do nothing.
                if (mChatActionListener != null) {
                    mChatActionListener.onSendVideoCall(mChatMessageBean);
                }
            }
        });
    }

    private void fillView() {
        setItemViewLongClick(mChatTextTxt);
        showChatContent();
    }

    private void showChatContent() {

        // Without a body or its call content, the text view is hidden instead of filled.
        if (mVideoCallBody != null && mVideoCallBody.getCallContent() != null) {
            boolean isMySend;
            // Any positive isMyMsg value counts as sent by this user and selects the first wording
            // in each case below.
            if (mChatMessageBean.isMyMsg() > 0) {
                isMySend = true;
            } else {
                isMySend = false;
            }
            String content = "";
            VideoCallBody.VideoCallContent callContent = mVideoCallBody.getCallContent();
            // A link state that is not a decimal integer is treated as an unknown code.
            int state;
            try {
                state = Integer.valueOf(callContent.getLinkState());
            } catch (NumberFormatException e) {
                state = -1;
            }
            // Only codes 100 to 105 set a wording. Any other value, including the -1 from a failed
            // parse, matches no case and the text is set to the empty string.
            switch (state) {
                case 100: //视频邀请
                    if (isMySend) {
                        content = "你发起了视频通话";
                    } else {
                        content = "对方邀请你视频通话";
                    }
                    break;
                case 101: //语音邀请逻辑同上
                    if (isMySend) {
                        content = "你发起了语音通话";
                    } else {
                        content = "对方邀请你语音通话";
                    }
                    break;
                case 102://已挂断
                    if (isMySend) {
                        content = "你已挂断";
                    } else {
                        content = "对方已挂断";
                    }
                    break;
                case 103://通话已接听
                    if (isMySend) {
                        content = "你已接听";
                    } else {
                        content = "对方已接听";
                    }
                    break;
                case 104://通话已经拒绝
                    if (isMySend) {
                        content = "你已拒绝";
                    } else {
                        content = "对方已拒绝";
                    }
                    break;
                case 105://繁忙
                    if (isMySend) {
                        content = "当前繁忙";
                    } else {
                        content = "对方繁忙";
                    }
                    break;
            }
            mChatTextTxt.setText(content);
        } else {
            mChatTextTxt.setVisibility(View.GONE);
        }
    }

}
