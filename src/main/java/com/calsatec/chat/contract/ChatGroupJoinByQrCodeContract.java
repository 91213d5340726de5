/*
 * Contract for joining a group chat from a QR code. The presenter fetches the group from scanned
 * content, lists the user's own tmails and adds members. The model performs the add as an
 * Observable of String and opens the join fragment. The view shows the group, the tmail list, a
 * dialog and toasts.
 */
package com.calsatec.chat.contract;

import android.app.Activity;

import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.sdk.message.UserTamil;

import java.util.List;

import rx.Observable;

public interface ChatGroupJoinByQrCodeContract {
    interface Model {
        Observable<String> addMembersToChatGroup(String myFeedId, String chatFeedId, String content, String add, int chatGroupActivity);

        void openJoinChatGroupFromQrCodeFragment(Activity activity, String myFeedId, String chatFeedId);
    }

    interface View extends IBaseView<Presenter> {
        void showJoinChatGroupDialog();

        void showJoinChatGroupToast(String msg);

        void cancelJoinChatGroupDialog();

        void showChatGroupInfo(TNPGroupChat tnpGroupChat);

        void showMyFeedList(List<UserTamil> list);
    }

    interface Presenter extends IBasePresenter<View> {
        void getChatGroup(String content);

        void getAllMyTmail(int openAll, String chatGroupFeedId);

        /**
         * The last int is named resultKey here but chatGroupActivity on the model method.
         */
        void addMembersToChatGroup(String myFeedId, String chatFeedId, String content, String add, int resultKey);


    }


}
