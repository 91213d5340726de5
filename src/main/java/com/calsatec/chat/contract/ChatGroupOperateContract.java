/*
 * Declares the group settings contract. The model reads members from storage directly, and
 * refreshes, lists, adds, destroys and quits through RxJava Observables. The view shows toggles,
 * the name, member counts and grid, owner transfer, toasts and dialogs. The presenter handles each
 * setting action, from disturb and top flags to member changes, the QR code, the background and
 * reports.
 */
package com.calsatec.chat.contract;

import com.garlatro.bean.chat.TNPGroupChatMember;
import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.sdk.message.TmailDetail;

import java.util.List;

import rx.Observable;

public interface ChatGroupOperateContract {
    interface Model {

        List<TNPGroupChatMember> getChatGroupMembers(String myFeedId, String chatFeedId);

        Observable<List<TNPGroupChatMember>> updateChatGroupMembers(String myFeedId, String chatFeedId);

        Observable<List<TmailDetail>> getGroupMembers(String myFeedId, String chatFeedId);

        /**
         * Takes the chat feed id before the own feed id, the reverse of
         * ChatGroupMemberContract.Model.addChatGroupMembers.
         */
        Observable<String> addChatGroupMembers(List<TmailDetail> chatGroupMemberList, String chatFeedId, String selfFeedId);

        /**
         * Destroy and quit take tmpl and client strings rather than own and group feed ids.
         */
        Observable<String> destroyChatGroup(String tmpl, String client, String clientType);

        Observable<String> quitChatGroup(String tmpl, String client);
    }

    interface View extends IBaseView<Presenter> {
        void setChatCheckStatus(boolean isCheck);

        void setChatTopStatus(boolean isTop);

        void setChatGroupName(String chatGroupName);

        /**
         * The member count is passed as a String, not a number.
         */
        void setMemberNumbers(String memberNumbers);

        void setChatGroupMembers(List<TmailDetail> groupMembers, boolean isShowMore);

        void setChatGroupAddress(String address);

        void showToast(int dialogType, String msg);

        void setCardInGroup(String cardName);

        void showGroupTransferView(boolean isOwner);

        void changeMyTmail(String myFeedId);

        void showOperateLoadingDialog(String msg);

        void cancelOperateLoadingDialog();

        void showQuitChatGroupFailDialog();

        void showOverMembersSizeDialog();

        void updateExitButton(boolean empty);
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * Takes a string operateType alongside the boolean disturb flag.
         */
        void setDisturbStatus(String myFeedId, String groupFeedId, String operateType, boolean isDisturb);

        void setTopChat(String myFeedId, String groupFeedId, boolean isTop);

        void onGoToTransfer(String myFeedId, String feedId, int ownerIdentity);

        void onGoToChooseContact(String myFeedId, String feedId, int gradeType);

        void onGoToRemoveMember(String myFeedId, String feedId, int gradeType);

        /**
         * Takes ownerIdentity and pageSize ints besides the two feed ids.
         */
        void onGoChatGroupMember(String myFeedId, String feedId, int ownerIdentity, int pageSize);

        void onGoChatGroupQrCode(String myFeedId, String feedId);

        void onClearGroupChatMessages(String myFeedId, String feedId);

        void onGoFrame(String myFeedId, String feedId);

        void onSetChatBackground(String customAvatarPath);

        void onQuitChatGroup(String myFeedId, String groupFeedId);

        void changeGroupName(String groupFeedId, String name);

        boolean checkChatGroupExist(String chatFeedId);

        void getChatGroupMembers(String myFeedId, String chatFeedId);

        /**
         * Accepts an untyped Object for the background.
         */
        void setChatBgObject(Object object);

        void openSearch(String id, String selfFeedId, String action);

        void openChatDBDataActivity(String myTamil, String chatTmail);

        void openChatFiles(String myFeedId, String FeedId);

        void addNewMemberToGroup(String myFeedId, String chatFeedId, List<TmailDetail> beingChoosedList);

        /**
         * Same method as in ChatGroupMemberContract.Presenter, returning a boolean for an id.
         */
        boolean isChatGroupCreate(String id);

        void getChatGroupInfo(String id, String feedId);

        void setResult();

        void openGroupCard();

        void backFromSingleAdd();

        void reportClickListener(String id, String link, String title);

        void selectCardInGroup();

        void deleteMembers(String id, String feedId, List<TmailDetail> deleteMemberList);

        /**
         * Takes no arguments, so it works from whatever tmail and group state the presenter
         * already holds.
         */
        boolean isCurrentTmailGroupOwner();
    }
}
