/*
 * Pairs a view and a presenter for removing group members: the presenter loads members, refreshes
 * a list for my tmail, deletes the chosen members from the group, searches and works out a list
 * section, while the view shows members, results, the section and a loading dialog with a message.
 */
package com.calsatec.chat.contract;

import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.sdk.message.TmailDetail;

import java.util.List;

public interface ChatRemoveGroupMemberContract {

    interface View extends IBaseView<Presenter> {
        void showMembers(List<TmailDetail> members);

        void showGetMemberLoadingDialog(String message);

        void cancelGetMemberLoadingDialog();

        void showSearchResult(String searchKey, List<TmailDetail> result);

        void setListSection(int section);
    }

    interface Presenter extends IBasePresenter<View> {
        void getGroupMembers(String myTmail, String groupTmail);

        void onRefresh(List<TmailDetail> list, String myTmail);

        void deleteMembers(String myTmail, String groupTmail, List<TmailDetail> members);

        void setListSection(List<TmailDetail> memberList, String content);

        void obtainSearchResult(List<TmailDetail> memberList, String search);
    }
}
