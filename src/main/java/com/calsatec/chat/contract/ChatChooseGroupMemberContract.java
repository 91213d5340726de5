/*
 * Pairs a view and a presenter for picking a group member: the presenter loads a group's members,
 * searches them, works out a list section and transfers the group to a chosen member, while the
 * view shows members, results, the section and a loading dialog with a message.
 */
package com.calsatec.chat.contract;

import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.sdk.message.TmailDetail;

import java.util.List;

public interface ChatChooseGroupMemberContract {

    interface View extends IBaseView<Presenter> {
        void showMembers(List<TmailDetail> members);

        void showGetMemberLoadingDialog(String message);

        void cancelGetMemberLoadingDialog();

        void setListSection(int section);

        void showSearchResult(String searchKey, List<TmailDetail> result);
    }

    interface Presenter extends IBasePresenter<View> {
        void getGroupMembers(String myTmail, String groupTmail);

        void obtainSearchResult(List<TmailDetail> memberList, String search);

        void setListSection(List<TmailDetail> memberList, String content);

        void onTransferGroup(String myTmail, String groupTmail, TmailDetail member);
    }
}
