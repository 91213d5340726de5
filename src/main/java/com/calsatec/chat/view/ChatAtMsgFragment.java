/*
 * Chat screen for group mention messages that supplies ChatAtMsgPresenter, turns off the control
 * bar, rebuilds the navigation bar as type 3 with the group_at_message_title string and no right
 * item, and loads chat info 300 ms late.
 */
package com.calsatec.chat.view;

import com.email.t.message.R;
import com.syvero.tdispatcher.TaskDispatcher;
import com.calsatec.chat.contract.ChatAtMsgContract;
import com.calsatec.chat.contract.ChatBaseContract;
import com.calsatec.chat.presenter.ChatAtMsgPresenter;

public class ChatAtMsgFragment extends ChatBaseFragment implements ChatAtMsgContract.ChatAtMsgView {
    private ChatAtMsgContract.ChatAtMsgPresenter mPresenter;

    @Override
    public ChatBaseContract.Presenter initChatPresenter() {
        // Kept in a field as well as returned to the base class.
        mPresenter = new ChatAtMsgPresenter(this);
        return mPresenter;
    }

    @Override
    public void initCommonView(int chatType, String myTemail, String talkerTemail) {
        super.initCommonView(chatType, myTemail, talkerTemail);
        // Runs after the base setup, so these changes override what it set for the controls and
        // the bar.
        disableControlBar();
        if (mNavigationBar != null) {
            mNavigationBar.clearNavBarAllView();
        }
        if (mNavigationBuilder != null) {
            mNavigationBuilder.setType(3);
            mNavigationBuilder.setRightShow(false);
            mNavigationBuilder.setTitle(getString(R.string.group_at_message_title));
            updateNavigation(mNavigationBuilder);
        }
    }

    @Override
    protected void initChatInfo() {
        // Delays the base initChatInfo by 300 ms on the main thread; it is called as
        // ChatAtMsgFragment.super because a plain super inside the Runnable would mean the
        // Runnable's own superclass.
        TaskDispatcher.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                ChatAtMsgFragment.super.initChatInfo();
            }
        }, 300L);
    }
}
