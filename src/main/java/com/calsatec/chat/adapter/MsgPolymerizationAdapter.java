/*
 * Lists the latest message of each aggregated session, showing the session's avatar and name, a
 * text summary of the message, its time and a reply button. Session details come from a cache
 * keyed by session id, which callers fill through addSessionCache with either a group chat or a
 * TmailDetail. Rows whose session is not cached show an empty name and the default avatar type.
 * The reply button opens a quick-reply dialog for the row's message and passes the composed reply
 * on to the OnSendListener.
 */
package com.calsatec.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.DateUtils;
import com.calsatec.chat.model.ChatBaseModel;
import com.calsatec.chat.utils.dialog.ChatQuickReplyDialog;
import com.calsatec.common.adapter.BaseRecyclerAdapter;
import com.calsatec.common.adapter.BaseViewHolder;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TmailDetail;

import java.util.HashMap;
import java.util.Map;

//聚合窗口的消息适配器
public class MsgPolymerizationAdapter extends BaseRecyclerAdapter<CTNMessage> {

    private OnSendListener mOnSendListener;
    private Map<String, Object> mSessionCache;

    public MsgPolymerizationAdapter(Context context) {
        super(context);
        mSessionCache = new HashMap<>();
    }

    public interface OnSendListener {
        void onReplySend(CTNMessage ctnMessage);
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        mOnSendListener = onSendListener;
    }


    /**
     * Empty ids and null sessions are ignored, and a repeated id replaces the earlier entry.
     */
    public void addSessionCache(String sessionId, Object session) {
        if (!TextUtils.isEmpty(sessionId) && session != null)
            mSessionCache.put(sessionId, session);
    }

    public boolean hasCache(String sessionId) {
        return mSessionCache != null && mSessionCache.containsKey(sessionId);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_msg_polymerization_view;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        ShapeImageView ivIcon = (ShapeImageView) baseViewHolder.get(R.id.im_chat_icon);
        TextView nameTitle = (TextView) baseViewHolder.get(R.id.tv_name);
        TextView msg = (TextView) baseViewHolder.get(R.id.tv_message);
        TextView time = (TextView) baseViewHolder.get(R.id.tv_time);
        View view = baseViewHolder.get(R.id.line_short);
        FrameLayout contaniner = (FrameLayout) baseViewHolder.get(R.id.iv_reply);
        if (i == getItemCount() - 1)
            view.setVisibility(View.GONE);
        else
            view.setVisibility(View.VISIBLE);

        CTNMessage chatBeans = getItem(i);
        showSession(chatBeans, nameTitle, ivIcon, msg);
        // The timestamp is in seconds and is converted to milliseconds before formatting; for
        // example, 90 becomes "90000".
        time.setText(chatBeans == null ? "" : DateUtils.getCommonTime(String.valueOf(chatBeans.getTimestamp() * 1000L)));
        //回复
        contaniner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出底部回复框
                if (chatBeans == null) {
                    return;
                }
                ChatQuickReplyDialog dialog = new ChatQuickReplyDialog();
                dialog.setReplyListener(new ChatQuickReplyDialog.OnReplyListener() {
                    @Override
                    public void onReply(CTNMessage message) {
                        if (mOnSendListener != null) {
                            mOnSendListener.onReplySend(message);
                        }
                    }
                });
                Bundle bundle = new Bundle();
                // The message is passed to the dialog as a serializable argument under the key
                // chatMsg.
                bundle.putSerializable("chatMsg", chatBeans);
                dialog.setArguments(bundle);
                // This cast requires the context to be an Activity. The dialog is shown with an
                // empty tag.
                dialog.show(((Activity) mContext).getFragmentManager(), "");
            }
        });

    }


    //显示会话的头像和名称
    private void showSession(CTNMessage message, TextView name, ShapeImageView image, TextView body) {
        setItemDescribeAction(message, body);
        image.setFrameStrokeWidth(0);
        String avatar = "";
        String nickName = "";
        int type = 0;

        String sessionId = "";
        if (message != null) {
            sessionId = message.getSessionId();
        }
        // A null message looks up the empty id, which addSessionCache never stores, so it falls
        // through to the defaults.
        Object cache = mSessionCache.get(sessionId);
        // Group chats use avatar type 1 and TmailDetail entries use type 4. An uncached session
        // keeps type 0 with an empty avatar and name.
        if (cache instanceof TNPGroupChat) {
            TNPGroupChat session = (TNPGroupChat) cache;
            avatar = session.getGroupChatHeadImage();
            nickName = session.getGroupName();
            type = 1;
        } else if (cache instanceof TmailDetail) {
            TmailDetail detail = (TmailDetail) cache;
            avatar = detail.getAvatar();
            nickName = detail.getNickname();
            type = 4;
        }
        MessageModel.getInstance().showAvatar(avatar, type, image);
        name.setText(nickName);
    }

    private void setItemDescribeAction(CTNMessage message, TextView tv) {
        // A new ChatBaseModel is built on every bind just to produce the summary. A null or empty
        // summary shows as empty text.
        String bodys = new ChatBaseModel().getAbstractText(message);
        bodys = TextUtils.isEmpty(bodys) ? "" : bodys;
        tv.setText(bodys);
    }

}
