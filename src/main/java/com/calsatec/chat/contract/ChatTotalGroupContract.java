/*
 * Lists group chats for one tmail. The view shows the full list or keyword search results plus a
 * loading tip. The presenter takes the tmail, sets up the bus, and creates or leaves groups.
 */
package com.calsatec.chat.contract;

import com.garlatro.bean.SearchGroupInfoBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;

import java.util.List;

public interface ChatTotalGroupContract {
    interface View extends IBaseView<Presenter> {
        void showTotalData(List<TNPGroupChat> groupChatList);

        void showSearchData(List<SearchGroupInfoBean> searchData, String keyWord);

        void showLoading(String tip);

        void cancelLoading();

    }

    interface Presenter extends IBasePresenter<View> {

        void initRxBus();

        void setTmail(String mMyTmail);

        void removeAndQuitChatGroup(String tmail, String groupId);
        void createGroupChat(String tmail);

    }
}
