/*
 * Shows a full-screen dialog for answering one chat message in place. onCreateDialogView inflates
 * the layout, wires the listeners, reads the message from the "chatMsg" argument and then fills
 * the header from a group or contact record chosen by the message type. The send button stays
 * disabled until the input holds non-blank text. Sending hands the message's type and addresses to
 * a MessageSender, sends the typed text, notifies the registered listener and closes the dialog.
 * Touches outside the header and input areas also close it.
 */
package com.calsatec.chat.utils.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.syvero.panel.widgets.ChatEditText;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.utils.MessageSender;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TmailDetail;

/**
 * 快速回复对话框
 */

public class ChatQuickReplyDialog extends BaseDialog {

    /**
     * Root view whose touch listener decides dismissal by hit-testing the receiver and edit areas.
     */
    private FrameLayout mContainer;
    private RelativeLayout mReceiverContainer;
    private RelativeLayout mEditContainer;
    private ShapeImageView mIconView;
    private TextView mTitleView;
    private TextView mContentView;
    private ChatEditText mEditText;
    private TextView mSendView;
    private FrameLayout mCloseView;
    /**
     * Message being answered. It stays null when there are no arguments or no "chatMsg" entry, and
     * in that case a send only logs and closes.
     */
    private CTNMessage mMessage;
    private OnReplyListener mReplyListener;

    @Override
    protected View onCreateDialogView() {
        View view = View.inflate(getActivity(), R.layout.chat_quick_reply_dialog, null);
        mContainer = view.findViewById(R.id.dialog_container);
        mReceiverContainer = view.findViewById(R.id.receiver_container);
        mEditContainer = view.findViewById(R.id.edit_container);
        mIconView = view.findViewById(R.id.iv_receiver_avatar);
        mTitleView = view.findViewById(R.id.tv_receiver_name);
        mContentView = view.findViewById(R.id.tv_receiver_content);
        mEditText = view.findViewById(R.id.et_reply);
        mSendView = view.findViewById(R.id.tv_send);
        mCloseView = view.findViewById(R.id.iv_close);

        // The text watcher enables the button only after the first text change, so it must start
        // disabled.
        mSendView.setEnabled(false);

        setViewListener();

        // Must run before showMessage, which reads mMessage to build the header.
        initArguments();

        showMessage();

        return view;
    }

    @Override
    protected void initWindow(Window window) {
        super.initWindow(window);
        if(window != null && window.getDecorView() != null) {
            // Clearing the decor padding and using MATCH_PARENT lets mContainer cover the whole
            // screen, so taps anywhere reach its touch listener.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                    .MATCH_PARENT);
            // 键盘弹出时调整窗口大小
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(getActivity() != null) {
            // Sets the host activity's window to keep the soft keyboard hidden after this dialog
            // closes.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    public void setReplyListener(OnReplyListener listener) {
        this.mReplyListener = listener;
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            mMessage = (CTNMessage)bundle.getSerializable("chatMsg");
        }
    }

    private void setViewListener() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // The text is trimmed, so input of only spaces, such as "   ", becomes empty and
                // keeps send disabled.
                mSendView.setEnabled(!TextUtils.isEmpty(charSequence.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMessage == null) {
                    IMLog.log_e("ChatQuickReplyDialog", "message is empty, send fail");
                    dismiss();
                    return;
                }
                //检测有没有网络，如果网络连接失败则提示用户。
                if (!NetWorkUtils.isNetworkAvailable(TAppManager.getContext())) {
                    // Only a hint: the send below is still attempted without a network.
                    ToastUtil.showTextViewPrompt(getString(R.string.message_no_net_hint));
                }

                MessageSender messageSender = new MessageSender();

                // The reply reuses the original message's type and its own and talker addresses,
                // so it targets the same conversation.
                messageSender.setSendInfo(mMessage.getType(), mMessage.getMyTmail(), mMessage.getTalkerTmail());

                // Sends the text untrimmed, exactly as typed.
                messageSender.sendText(mEditText.getText().toString());

                if(mReplyListener != null) {
                    // The listener receives the original message, not the reply text.
                    mReplyListener.onReply(mMessage);
                }

                dismiss();
            }
        });

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns true, consuming the touch, only when the touch closed the dialog.
                return isDismissDialog(event.getX(), event.getY());
            }
        });
    }

    /**
     * Compares touch coordinates with each area's left, top, right and bottom, which are in the
     * coordinates of that area's parent. The comparisons are strict, so a touch exactly on an edge
     * counts as outside. For example, with the receiver area at x 0 to 1080 and y 200 to 400, a
     * touch at (500, 600) misses it, and if it also misses the edit area the dialog closes. When
     * the fragment is not shown as a dialog, it never closes.
     */
    private boolean isDismissDialog(float x, float y) {
        if(getShowsDialog()) {
            final boolean inReceiver = x > mReceiverContainer.getLeft() &&
                    x < mReceiverContainer.getRight() &&
                    y > mReceiverContainer.getTop() &&
                    y < mReceiverContainer.getBottom();

            final boolean inEdit = x > mEditContainer.getLeft() &&
                    x < mEditContainer.getRight() &&
                    y > mEditContainer.getTop() &&
                    y < mEditContainer.getBottom();
            if(!inReceiver && !inEdit) {
                dismiss();
                return true;
            }
        }
        return false;
    }

    private void showMessage() {
        mIconView.setFrameStrokeWidth(0);
        String name = "";
        String icon = "";
        int type = 0;
        // Group records set avatar type 1 and contact records set 4; with no record, the name and
        // icon stay empty and the type stays 0.
        Object object = obtainSession(mMessage);
        if (object instanceof TNPGroupChat) {
            TNPGroupChat info = (TNPGroupChat) object;
            icon = info.getGroupChatHeadImage();
            name = info.getGroupName();
            type = 1;
        } else if (object instanceof TmailDetail) {
            TmailDetail info = (TmailDetail) object;
            icon = info.getAvatar();
            name = info.getNickname();
            type = 4;
        }
        MessageModel.getInstance().showAvatar(icon, type, mIconView);
        mTitleView.setText(name);

        if(mMessage != null && !TextUtils.isEmpty(mMessage.getSenderName())) {
            String senderName = mMessage.getSenderName();
            String exContent = "";
            StringBuilder contentBuilder = new StringBuilder();
            // The extra part is empty, so a sender named "abc" shows as "abc:".
            contentBuilder.append(senderName).append(":").append(exContent);
            mContentView.setText(contentBuilder);
        } else {
            mContentView.setText("");
        }
    }

    /**
     * The local id is "from" when isMyMsg() is positive and "to" otherwise. Type 0 takes the other
     * end as the talker and returns a contact record. Type 1 always uses "to" as the talker and
     * returns group info. A null message or any other type returns null.
     */
    private Object obtainSession(CTNMessage message){
        Object object = null;
        if (message != null){
            String myFeedId;
            String talkerId;
            if (message.isMyMsg() > 0) {
                myFeedId = message.getFrom();
            }else {
                myFeedId = message.getTo();
            }
            switch (message.getType()){
                case 0:
                    if (message.isMyMsg() > 0) {
                        talkerId = message.getTo();
                    } else {
                        talkerId = message.getFrom();
                    }
                    object = new BusinessNoticeModel().getTmailForRemark(myFeedId, talkerId);
                    break;
                case 1:
                    talkerId = message.getTo();
                    object = new ChatGroupMemberModel().getGroupChatInfoFromDB(myFeedId, talkerId);
                    break;
            }
        }
        return object;
    }

    /**
     * Called after a reply is sent, before the dialog is dismissed.
     */
    public interface OnReplyListener {
        void onReply(CTNMessage message);
    }
}
