/*
 * Shows a meeting message (content type 40 with a MeetingBody) as a bubble with title, date plus
 * time interval and location, and opens MeetingFragment on click. buildItemView inflates the left
 * layout for list type -1 and the right one otherwise, then applies skin colors.
 * showChatMessageView binds the body and fills the texts, and the click handler hands the body,
 * list type, message id and session id to the fragment in a Bundle.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.tebackup.utils.SkinUtils;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.view.MeetingFragment;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.message.CTNMessage;

public class MessageMeetingItem extends MessageBaseItemFactory {
    private Context mContext;
    private TextView tvTitleHint, tvTitle, tvDate, tvLocation;
    private BizBody.MeetingBody meetingBody;
    private View llRoot;
    private View view;

    /**
     * Builds an item with no action listener and list type 0.
     */
    public MessageMeetingItem(Context context) {
        super(context, null, 0);
        this.mContext = context;
    }

    public MessageMeetingItem(Context context, ChatActionListener listener, int type) {
        super(context, listener, type);
        this.mContext = context;
    }

    @Override
    protected View buildItemView(ViewGroup root) {
        if (mListType == -1) {
            view = View.inflate(mContext, R.layout.item_chat_meeting_detail_left, root);
        } else {
            view = View.inflate(mContext, R.layout.item_chat_meeting_detail_right, root);
        }
        llRoot = view.findViewById(R.id.ll_chat_meeting_detail);
        tvTitleHint = (TextView) view.findViewById(R.id.tv_meeting_title_hint);
        tvTitle = (TextView) view.findViewById(R.id.tv_meeting_title);
        tvDate = (TextView) view.findViewById(R.id.tv_meeting_date);
        tvLocation = (TextView) view.findViewById(R.id.tv_meeting_location);
        // Right-side colors apply only for type 1, so a type other than -1 or 1 gets the right
        // layout with left-side colors.
        initSkin(mListType == 1);
        return view;
    }

    private void initSkin(boolean isRight) {
        try {
            Drawable bg;
            if (isRight) {
                bg = SkinUtils.getDrawableWithColor(mContext, R.drawable.chat_item_right_bg, "msg_bg_owner_color");
            } else {
                bg = SkinUtils.getDrawableWithColor(mContext, R.drawable.chat_item_left_bg, "msg_bg_main_color");
            }
            llRoot.setBackground(bg);
            String colorKey;
            if (isRight) {
                colorKey = "msg_text_owner_color";
            } else {
                colorKey = "msg_text_main_color";
            }
            IMSkinUtils.setTextColor(tvTitle, colorKey);
            IMSkinUtils.setTextColor(tvDate, colorKey);
            IMSkinUtils.setTextColor(tvLocation, colorKey);
            IMSkinUtils.setTextColor(tvTitleHint, colorKey);
        } catch (Exception e) {
            // A failure only logs a warning and leaves the layout's default look.
            IMLog.log_w("MessageTextItem", "initSkin is failed");
        }
    }

    @Override
    protected void showChatMessageView(CTNMessage chatMessageBean) {
        // A body of another kind leaves meetingBody as set by the previous message;
        // showChatContent still checks for content type 40.
        if (chatMessageBean.getMsgBody() instanceof BizBody.MeetingBody) {
            meetingBody = (BizBody.MeetingBody) chatMessageBean.getMsgBody();
        }
        fillView();
    }
    @Override
    protected void setItemViewListener() {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle data = new Bundle();
                data.putSerializable("body", meetingBody);
                data.putInt("accessType", mListType);
                data.putString("msgId", mChatMessageBean.getMsgId());
                data.putString("sessionId", mChatMessageBean.getSessionId());
                MessageModel.getInstance().openSingleFragment(mContext, "", data, MeetingFragment.class);

            }
        });
    }

    private void fillView() {

        setItemViewLongClick(view);

        showChatContent();

    }

    private void showChatContent() {
        // On any of these cases the texts are left untouched, so a reused view keeps its earlier
        // values.
        if (mChatMessageBean == null
                || mChatMessageBean.getContentType() != 40
                || meetingBody == null
                || meetingBody.getTitle() == null) {
            return;
        }
        tvTitle.setText(meetingBody.getTitle());
        // Date and interval are joined by a space; string concatenation turns a null part into
        // "null".
        tvDate.setText(meetingBody.getDate() + " " + meetingBody.getTimeInterval());
        tvLocation.setText(meetingBody.getLocation());
    }



}
