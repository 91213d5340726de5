/*
 * Binds one conversation session to a list row: title with topic fallback, formatted last time,
 * last message, pinned background, avatar and unread bubble. The adapter creates the holder with
 * its listener; each bind replaces the row's click, long-click and bubble listeners so they act on
 * the session now shown. Taps on the bubble, the row and long presses go back to that listener.
 */
package com.garlatro.chat.session.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.chat.session.BusinessNoticeAdapter;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.CTNSession;
import com.syvero.tutils.DateUtils;

/**
 * Conversation row: avatar, title, last message, time and the unread bubble.
 */
public class ConversationSessionHolder extends SessionViewHolder {

    /**
     * Not read by any code shown here.
     */
    private final Context mContext;
    private final BusinessNoticeAdapter.OnSessionAdapterListener mListener;
    private final View mContainer;
    private final ImageView mIcon;
    private final TextView mBubble;
    private final TextView mTime;
    private final TextView mName;
    private final TextView mMessage;
    private final View mLine;

    public ConversationSessionHolder(Context context, View itemView, BusinessNoticeAdapter.OnSessionAdapterListener listener) {
        super(itemView);
        mContext = context;
        mListener = listener;
        mContainer = itemView.findViewById(R.id.rl_container);
        mIcon = (ImageView) itemView.findViewById(R.id.im_chat_icon);
        mBubble = (TextView) itemView.findViewById(R.id.drag_bubble_corner_mark);
        mTime = (TextView) itemView.findViewById(R.id.tv_time);
        mName = (TextView) itemView.findViewById(R.id.tv_name);
        mMessage = (TextView) itemView.findViewById(R.id.tv_message);
        mLine = itemView.findViewById(R.id.line_short);
    }

    /**
     * Fills this holder's own views; the holder argument is not used.
     */
    @Override
    public void onBindViewHolder(SessionViewHolder holder, final CTNSession bean) {
        // With a null session the row keeps whatever an earlier bind put in it.
        if (bean == null) {
            return;
        }
        mName.setText(bean.getTitle() == null ? bean.getTopic() : bean.getTitle());
        // The last time is multiplied by 1000 and passed to DateUtils as a decimal string, not as
        // a number.
        mTime.setText(DateUtils.getCommonTime(String.valueOf(bean.getLastTime() * 1000L)));
        mMessage.setText(bean.getLastMsg() == null ? "" : bean.getLastMsg());
        mContainer.setBackgroundResource(bean.isTop() ? R.drawable.top_chat_bg_selector : R.drawable.tab_contacts_layout);
        // The session type goes through avatarType first, so showAvatar2 gets its own codes and
        // not raw session types.
        MessageModel.getInstance().showAvatar2(bean.getAvatarId(), avatarType(bean.getType()), bean.getTalkerTmail(), mIcon);

        int unread = bean.getUnreadCount();
        if (unread > 0) {
            // A count of 150 shows "99+" and 7 shows "7"; a no-disturb session still shows the
            // bubble, but with no number.
            mBubble.setText(bean.isNoDisturb() ? "" : unread > 99 ? "99+" : String.valueOf(unread));
            mBubble.setVisibility(View.VISIBLE);
        } else {
            mBubble.setVisibility(View.GONE);
        }
        mBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bubble is hidden at once, before the listener handles the session.
                mBubble.setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onBubbleDisappear(bean);
                }
            }
        });
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(itemView, bean);
                }
            }
        });
        // Returning true consumes the long press, so no click follows it.
        mContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(itemView, bean);
                }
                return true;
            }
        });
        // The divider is null-checked because findViewById returns null when the inflated layout
        // lacks that id.
        if (mLine != null) {
            mLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Session type to the avatar type MessageModel.showAvatar2 takes.
     */
    static int avatarType(int sessionType) {
        // A type with no case, such as 3, falls to the default and maps to 3.
        switch (sessionType) {
            case 0:
                return 4;
            case 1:
                return 1;
            case 2:
                return 11;
            case 50:
                return 2;
            case 2001:
                return 7;
            case 2002:
                return 8;
            default:
                return 3;
        }
    }
}
