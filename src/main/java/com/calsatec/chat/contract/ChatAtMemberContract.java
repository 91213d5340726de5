/*
 * Pairs a view and a presenter for choosing a group chat member: the presenter loads members by my
 * tmail and group tmail, filters a member list by a search string, works out a list section and
 * reports the chosen member, while the view shows members, results, the section and a loading
 * dialog.
 */
package com.calsatec.chat.contract;

import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.sdk.message.TmailDetail;

import java.util.List;

public interface ChatAtMemberContract {

    interface View extends IBaseView<Presenter> {
        void showMembers(List<TmailDetail> members);

        void showSearchResult(String searchKey, List<TmailDetail> result);

        void showGetMembersLoadingDialog();

        void cancelGetMembersLoadingDialog();

        void setListSection(int section);
    }

    interface Presenter extends IBasePresenter<View> {
        void getChatGroupMembers(String myTmail, String groupTmail, boolean isCreate);

        void onChooseMember(TmailDetail member);

        void setListSection(List<TmailDetail> memberList, String content);

        void obtainSearchResult(List<TmailDetail> memberList, String search);
    }
}
