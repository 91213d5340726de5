/*
 * Backs a report screen where the user picks chat messages. The presenter loads messages,
 * background and header for a conversation keyed by own tmail, peer tmail and chat type. It tracks
 * checked boxes, and reportFinish submits a report type and text.
 */
package com.calsatec.chat.contract;

import android.widget.CheckBox;

import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.sdk.message.CTNMessage;

import java.util.List;

public interface ChatReportContract {
    interface View extends IBaseView<Presenter> {
        void showChatMessages(List<CTNMessage> messages);

        void setChatListMode(boolean isListMode);

        void showHeaderTitle(String title);

        void showPullDownMessages(List<CTNMessage> messages, int result);

        void setChatBackground(String backgroundPath);

        void refreshAdapter();

        void showChooseToast(String content);
    }

    interface Presenter extends IBasePresenter<View> {
        void getChatBackground(String myTmail, String toTmail, int chatType);

        void getChatMessages(String myTmail, String toTmail, int chatType);

        /**
         * Paging is anchored at a message id and position; older messages return through
         * showPullDownMessages along with an int result.
         */
        void getPullDownChatMessages(String myTmail, String toTmail, int chatType, String msgID, int position);

        void initHeader(String receiverTmail, int chatType);

        boolean changeListMode(boolean isListMode);

        void chooseChatMessage(CheckBox view, CTNMessage msg, boolean isChecked);

        void reportFinish(int reportType, String reportContent);

    }
}
