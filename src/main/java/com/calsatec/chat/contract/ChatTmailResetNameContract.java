/*
 * The presenter learns what is renamed through setResetAction and fills the edit box. It checks
 * length and sets input filters on the view, then calls the matching update and hands the text
 * back through setResult. The model supplies group info and membership.
 */
package com.calsatec.chat.contract;

import android.text.InputFilter;

import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;

/**
 * Contract for renaming a chat group, a tmail nickname or a contact's remark.
 */
public interface ChatTmailResetNameContract {
    interface View extends IBaseView<Presenter> {

        void changeRightButtonStatus(String content);

        void setEditTextContent(String content);

        void showLoadingDialog(String tip);

        void cancelLoadingDialog();

        void dismissKeyBoard();

        void showToast(String tip);

        void showFailDialog(String content);

        void showConfirmDialog();

        void showOverLengthDialog();

        /**
         * Receives filters from the presenter, so the length rule can be enforced while typing as
         * well as checked afterwards.
         */
        void setEditTextFilter(InputFilter[] filters);
    }

    interface Presenter extends IBasePresenter<View> {

        boolean isOverMaxLength(String content);

        void checkEditTextLength();

        void setResetAction(String resetAction);

        void updateChatGroup(String myTmail, String content, String tGroupId);

        /**
         * Takes a type string, own tmail and group id, separate from the action given to
         * setResetAction.
         */
        void setEditTextContent(String type, String myTmail, String tGroupID);

        void updateTmailNickname(String tmail, String nickname);

        void updateTmailRemark(String myTmail, String talkerTmail, String remark);

        void setResult(String text);

    }

    interface Model {

        TNPGroupChat getChatGroupInfo(String myTmail, String toGroupId);

        /**
         * Both model calls are keyed by own tmail and group id, matching updateChatGroup's
         * arguments.
         */
        boolean isChatGroupMember(String myTmail, String toGroupId);

    }
}
