/*
 * Pairs a view and a presenter for joining or creating a chat group: the presenter takes either a
 * join bean or a create bean, and the view can show a loading dialog with a message and cancel it.
 */
package com.calsatec.chat.contract;

import com.garlatro.bean.chat.ChatCreateGroupBean;
import com.garlatro.bean.chat.ChatJoinGroupBean;
import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;

public interface ChatActivityJoinGroupChatContract {

    interface View extends IBaseView<Presenter> {

        void showChatCreateGroupLoadingDialog(String msg);

        void cancelChatCreateGroupLoadingDialog();
    }

    interface Presenter extends IBasePresenter<View> {

        void joinChatGroup(ChatJoinGroupBean chatJoinGroupBean);

        void createChatGroup(ChatCreateGroupBean chatCreateGroupBean);
    }
}
