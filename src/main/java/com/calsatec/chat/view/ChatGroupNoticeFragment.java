/*
 * Chat screen for the group notice helper, built on the shared chat fragment with its own
 * presenter. It disables the control bar on resume and hands the header title and avatar to the
 * presenter. It answers the header menu request with a single clear-all action behind a
 * confirmation dialog. Each such request also counts toward opening a database viewing screen.
 */
package com.calsatec.chat.view;

import android.content.Intent;
import android.text.TextUtils;

import com.email.t.message.R;
import com.solbeto.router.Resolve;
import com.calsatec.chat.contract.ChatBaseContract;
import com.calsatec.chat.contract.ChatGroupNoticeContract;
import com.calsatec.chat.presenter.ChatGroupNoticePresenter;
import com.calsatec.module.MessageModel;
import com.calsatec.module.view.TmailDBDataActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 群助手聊天界面
 */

public class ChatGroupNoticeFragment extends ChatBaseFragment implements ChatGroupNoticeContract.View {
    private ChatGroupNoticeContract.Presenter mPresenter;
    /**
     * Counts menu requests over the life of this fragment instance. The 21st request opens the
     * data screen and resets the count to 0, so the next opening needs 21 more requests.
     */
    private int mClickCount = 0;

    @Override
    public void onResume() {
        // The bar is disabled before the base class resumes.
        disableControlBar();//群聊天助手界面禁止出现
        super.onResume();
    }

    @Override
    public ChatBaseContract.Presenter initChatPresenter() {
        mPresenter = new ChatGroupNoticePresenter(this);
        return mPresenter;
    }

    @Override
    public void setChatViewHeader(String myTmail, String talkerTmail, String title, String headUrl) {
        super.setChatViewHeader(myTmail, talkerTmail, title, headUrl);
        // The base header is set first; the presenter then receives the same title and head URL
        // for the notice view.
        if (mPresenter != null) {
            mPresenter.setGroupNoticeTitle(title, headUrl);
        }
    }

    @Override
    public void showGroupNoticeSetPop(final String myTmail, final String talkerTmail) {
        if (getActivity() != null) {
            //连续点击超过20次进入数据库查看页
            mClickCount++;
            // The menu below is still shown on the same call that opens the data screen.
            if (mClickCount > 20) {
                Intent intent = new Intent(getActivity(), TmailDBDataActivity.class);
                intent.putExtra("myTmail", myTmail);
                intent.putExtra("talkerTmail", talkerTmail);
                intent.putExtra("chatType", 50);
                getActivity().startActivity(intent);
                mClickCount = 0;
            }

            final List<String> items = new ArrayList<>();
            items.add(getString(R.string.notice_clear_totle_msg_button_title));
            MessageModel.getInstance().showOperateDialog(getActivity(), items, null, 1, false, new Resolve<Integer>() {
                @Override
                public void call(Integer result) {
                    // A null or negative index means no item was chosen, so nothing happens.
                    if (result == null || result < 0) {
                        return;
                    }

                    String content = items.get(result);
                    // The choice is matched by its text, not by its index in items.
                    if (TextUtils.equals(content, getString(R.string.notice_clear_totle_msg_button_title))) {
                        MessageModel.getInstance().showDialogWithNoTitle(getActivity(), getString(R.string.clear_notice_msg_tip), getString(R.string.cancel), getString(R.string.ok), new Resolve<Integer>() {
                            @Override
                            public void call(Integer result) {
                                // Only a dialog result of 1 clears: the presenter's clear runs
                                // first, then the displayed messages are removed.
                                if (1 == result) {
                                    if (mPresenter != null) {
                                        mPresenter.onClearGroupNoticeMessage();
                                        clearChatMessages();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
