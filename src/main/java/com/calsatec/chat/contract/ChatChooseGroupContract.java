/*
 * Contract for choosing a group chat to send a message to. The presenter loads the groups of one
 * tmail, and the view shows them along with search results for a key and a tmail icon.
 * onChatSendMessage takes the message, the chosen group, extra text and an input-type flag.
 * getTmailDetailByTmail is the one presenter call that returns a value directly.
 */
package com.calsatec.chat.contract;

import android.widget.ImageView;

import com.garlatro.bean.SearchGroupInfoBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TmailDetail;

import java.util.List;

public interface ChatChooseGroupContract {

    interface View extends IBaseView<Presenter> {
        void showChooseGroupLoadingDialog(String msg);

        void cancelChooseGroupLoadingDialog();

        void showChatGroups(List<TNPGroupChat> chatGroups);

        void showSearchResult(String key, List<SearchGroupInfoBean> searchGroupInfoList);

        void showTmailIcon(String tmail);
    }

    interface Presenter extends IBasePresenter<View> {
        void getGroupChatsByMyTmail(String myTmail);

        TmailDetail getTmailDetailByTmail(String tmail);

        void onChatSendMessage(CTNMessage message, TNPGroupChat tnpGroupChat, String sendMessage, boolean showInputType);

        void showAvatar(String context, String avatar, ImageView headIcon);

        void initTmailPop(android.view.View view, String tmail);
    }
}
