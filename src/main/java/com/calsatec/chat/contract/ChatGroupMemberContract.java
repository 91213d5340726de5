/*
 * Declares the group membership contract. The model combines synchronous database reads, named
 * ...FromDB, with server calls that return RxJava Observables, plus one callback-based create. The
 * presenter loads, adds, removes and searches members and routes to other screens. The view shows
 * the member list, its size, search results and loading state.
 */
package com.calsatec.chat.contract;

import android.content.Intent;

import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.common.base.callback.ModelListener;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.message.TmailDetail;

import java.util.List;

import rx.Observable;

public interface ChatGroupMemberContract {

    interface Model {

        TNPGroupChat getGroupChatInfoFromDB(String myFeedId, String groupFeedId);

        List<TNPGroupChatMember> getChatGroupMembersFromDB(String myFeedId, String groupFeedId);

        TNPGroupChatMember getGroupChatMemberByIdFromDB(String myFeedId, String groupFeedId, String memberFeedId);

        boolean isChatGroupMember(String myFeedId, String groupFeedId);

        /**
         * Counts members from the group id alone, with no own feed id.
         */
        int getGroupChatMemberCount(String groupFeedId);

        List<String> getGroupTmailsByMemberTmailFromDB(String myFeedId);

        Observable<String> applyToJoinGroup(String myFeedId, String content, String add, String avatar, String name, String groupFeedId);

        Observable<String> addChatGroupMembers(List<TmailDetail> chatGroupMemberList, String myFeedId, String groupFeedId);

        Observable<String> removeChatGroupMembers(List<TmailDetail> chatGroupMemberList, String myFeedId, String groupFeedId);

        /**
         * Unlike removeChatGroupMembers, this takes no member list and returns nothing.
         */
        void removeGroupChatMember(String myFeedId, String groupFeedId);

        Observable<List<TNPGroupChatMember>> getChatGroupMemberByGroupTmailFromServer(String myFeedId, String groupFeedId);

        /**
         * Joins using tmpl, client, clientType and uid values plus an int join type, rather than
         * feed ids.
         */
        Observable<String> joinToChatGroup(String tmpl, String client, String clientType, String uid, int temailJoinType);

        Observable<String> quitChatGroup(String myFeedId, String groupFeedId);

        Observable<String> destroyChatGroup(String tamilType, String myTamil, String groupTamil);

        Observable<TNPGroupChat> getChatGroupDesByGroupTmailFromServer(String myTamil, String groupTamil);

        /**
         * Only create reports through a ModelListener callback instead of an Observable.
         */
        void createChatGroup(String myFeedId, CdtpCard cdtpCard, String text, ModelListener<TNPGroupChat> listener);

        Observable<String> replyJoinGroupInvitation(String tamilType, String myTamil, boolean isAgree, String groupTamil, String logo);

        /**
         * Takes the members to sync and emits a member list.
         */
        Observable<List<TNPGroupChatMember>> updateChatGroupMemberBySync(List<TNPGroupChatMember> tnpGroupChatMembers);

        void deleteGroupByGroupTmail(String chatFeedId);

        Observable<List<TNPGroupChatMember>> updateChatGroupMembers(String myFeedId, String groupFeedId);

        void updateGroupChatMembers(List<TNPGroupChatMember> groupChatMembers);

        /**
         * Both take the own feed id plus any number of int keys; one returns the groups and the
         * other their count.
         */
        List<TNPGroupChat> getChatGroupByTmailFromDB(String myFeedId, int... defaultKey);

        long getGroupDesCountByTmailFromDB(String myFeedId, int... defaultKey);

    }

    interface View extends IBaseView<Presenter> {

        void showGetMemberLoadingDialog(String msg);

        void cancelGetMemberLoadingDialog();

        void setMemberTmail(List<TmailDetail> memberList);

        void setMemberSize(int size);

        void refreshAdapter();

        void showToast(String msg);

        /**
         * The presenter's obtainSearchResult takes the list first and the keyword second, the
         * reverse of this order.
         */
        void showSearchResult(String keyword, List<TmailDetail> list);

        void changeMyTmail(String myFeedId);
    }

    interface Presenter extends IBasePresenter<View> {

        void getGroupMembers(String myFeedId, String groupFeedId);

        void onGoToFrame(String myFeedId, TmailDetail item);

        void onGoFrame(String myFeedId, String groupFeedId);

        void onGoToChooseContact(String myFeedId, String groupFeedId, List<TmailDetail> members);

        void onGoToRemoveMember(String myFeedId, String groupFeedId, List<TmailDetail> disSendingMembers);

        /**
         * Adds own and group feed ids ahead of the usual request code, result code and Intent.
         */
        void onActivityResult(String myFeedId, String groupFeedId, int requestCode, int resultCode, Intent data);

        /**
         * Returns a boolean for a given id; ChatGroupOperateContract.Presenter declares the same
         * method.
         */
        boolean isChatGroupCreate(String id);

        void deleteChatGroupMember(String myFeedId, String groupFeedId, List<TmailDetail> disSendingMembers);

        void getChatGroup(String myFeedId, String groupFeedId);

        void obtainSearchResult(List<TmailDetail> tmailList, String keyword);

        void setBack();
    }
}
