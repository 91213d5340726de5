/*
 * Splits relay and share into view and presenter. The presenter loads recent sessions and search
 * results for the user's own tmail and pushes them to the view as session lists, search beans and
 * avatar URLs. The view shows the create-group and confirm-send dialogs. Choosing a contact or
 * group carries a CTNMessage and a ChatRelayAndShareFragment.SendType. Activity and fragment
 * results are forwarded to the presenter.
 */
package com.calsatec.chat.contract;

import android.content.Intent;
import android.widget.ImageView;

import com.garlatro.bean.SearchGroupInfoBean;
import com.garlatro.search.TmailSearchBean;
import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.chat.view.ChatRelayAndShareFragment;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.TmailDetail;

import java.util.List;

public interface ChatRelayAndShareContract {
    interface View extends IBaseView<Presenter> {
        void showChatRelayList(List<CTNSession> titles);

        void showCreateDialog(String title);

        void showTmailAvatar(String url);

        void showSearchResult(List<TmailSearchBean> data, String keyword);

        /**
         * The trailing varargs lets callers pass zero or more title strings after the type and
         * target ids.
         */
        void showSendMsgDialog(int type, String tmail, String groupId, String... title);

        /** The own address this screen sends from. */
        String getMyTmail();
    }

    interface Presenter extends IBasePresenter<View> {
        void getRecentConversation(String myTmail);

        void obtainSearchResult(String keyword, String myTmail);

        void onGoMoreContactSearch(String key, CTNMessage message, List<TmailDetail> data, boolean isRelay);

        void onGoMoreGroupSearch(String key, CTNMessage message, List<SearchGroupInfoBean> data, boolean isRelay);

        /**
         * Takes an android.view.View, fully qualified because the nested View interface shadows
         * that name.
         */
        void initFeedPop(android.view.View button, String myTmail);

        void showAvatar(String tmail, String type, ImageView imageView);

        void onChatRelayMessage(int type, String tmail, String groupId, CTNMessage message, String senderName, boolean isMultiSelectModel, String... text);

        void chooseChatGroup(String selectGroupId, CTNMessage message, boolean isMultiSelectModel, ChatRelayAndShareFragment.SendType sendType);

        void chooseContact(String selectTmail, CTNMessage message, boolean isMultiSelectModel, ChatRelayAndShareFragment.SendType sendType);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void createChatGroup(String groupName, String myTmail);

        void onFragmentResult(String tag, Object o);

        TmailDetail getTmailDetailByTmail(String tmail);

        void clearSearchContactTmails();
    }

}
