/*
 * Shows a chat screen for replies to one message within a session, using the reply input mode. The
 * session id and parent message id come from the arguments. 300 ms after initChatInfo is called,
 * the presenter receives both ids and then the base class's initChatInfo runs. Every pause tells
 * the presenter to quit the reply session. For chat type 2 the bar shows the session title and, on
 * the right, a participant count; other chat types show the default reply title.
 */
package com.calsatec.chat.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.email.t.message.R;
import com.syvero.panel.widgets.MessageHelperView;
import com.syvero.tdispatcher.TaskDispatcher;
import com.calsatec.chat.contract.ChatBaseContract;
import com.calsatec.chat.contract.ChatReplyContract;
import com.calsatec.chat.presenter.ChatReplyPresenter;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.sdk.message.CTNSession;

public class ChatReplyFragment extends ChatBaseFragment implements ChatReplyContract.ChatReplyView {
    private ChatReplyContract.ChatReplyPresenter mPresenter;
    /**
     * Id of the message being replied to, taken from the "msgId" argument.
     */
    private String mParentMsgId;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Overwrites the inherited mSessionId with the "session_id" argument.
            mSessionId = bundle.getString("session_id");
            mParentMsgId = bundle.getString("msgId");
        }
    }

    @Override
    public ChatBaseContract.Presenter initChatPresenter() {
        mPresenter = new ChatReplyPresenter(this);
        return mPresenter;
    }

    @Override
    protected void initChatInfo() {
        // The null check inside makes the delayed task do nothing if onDestroy has already cleared
        // the presenter.
        TaskDispatcher.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPresenter == null) {
                    return;
                }
                mPresenter.setReplyIds(mSessionId, mParentMsgId);
                // ChatReplyFragment.super calls the base implementation from inside the Runnable;
                // calling initChatInfo here would post the task again.
                ChatReplyFragment.super.initChatInfo();
            }
        }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            // Runs on every pause, not only when the screen closes.
            mPresenter.quitReplySession(mSessionId, mParentMsgId);
        }
    }

    /**
     * 初始化Toolbar
     */
    @Override
    public void initCommonView(int chatType, String myTemail, String talkerTemail) {
        super.initCommonView(chatType, myTemail, talkerTemail);
        String title = null;
        String right = null;
        boolean isTopic = chatType == 2;
        if (isTopic) {
            // A missing session or a blank title leaves title empty, and it is later replaced by
            // the default reply title.
            CTNSession session = new BusinessNoticeModel().getSession(mSessionId);
            if (session != null && !TextUtils.isEmpty(session.getTitle())) {
                title = session.getTitle();
            } else {
                title = "";
            }

            int count = 0;
            if (session != null && session.getTopicParticipantsList() != null && !session.getTopicParticipantsList().isEmpty()) {
                count = session.getTopicParticipantsList().size();
            }

            // With 4 participants, the count string is formatted with "4"; with none, right stays
            // empty and is not set.
            if (count > 0) {
                right = String.format(getString(R.string.all_message_reply_count), count + "");
            } else {
                right = "";
            }
        }

        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.all_message_reply);
        }

        if (mNavigationBar != null) {
            // Removes the bar's existing views before the builder is applied again.
            mNavigationBar.clearNavBarAllView();
        }
        if (mNavigationBuilder != null) {
            mNavigationBuilder.setType(3);
            mNavigationBuilder.setRightShow(true);
            mNavigationBuilder.setTitle(title);
            if (isTopic && !TextUtils.isEmpty(right)) {
                mNavigationBuilder.setRight(right);
            }

            updateNavigation(mNavigationBuilder);
        }
    }

    @Override
    protected int getInputType() {
        return MessageHelperView.CONTTROL_REPLY_TYPE;
    }

    @Override
    public void onDestroy() {
        // Clearing mPresenter makes the pending delayed task and any later onPause skip it.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroy();
    }

}
