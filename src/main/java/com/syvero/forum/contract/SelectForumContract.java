package com.syvero.forum.contract;


import com.syvero.preSetting.base.IBaseView;
import com.welreren.content.business.db.entity.forum.MyForum;
import com.welreren.content.business.dependencies.bean.TNPFeed;
import com.welreren.content.business.dependencies.interfaces.IBasePresenter;

import java.util.List;

/**
 * Contract of the "share into a forum" picker.
 */
public interface SelectForumContract {

    interface View extends IBaseView<Presenter> {
        void showLoadingDialog(boolean canCancel);

        void dismissLoadingDialog();

        /** The card the user shares as. */
        void setFeedId(TNPFeed feed);

        /** The card chooser opened (true) or closed. */
        void setExpand(boolean isUp);

        void showForumListData(List<MyForum> forumList);

        void ShareStatus(boolean status, String msg);
    }

    interface Presenter extends IBasePresenter {
        /** Shows the user's cards under the anchor; the chosen one goes to View.setFeedId. */
        void SelectCard(android.view.View anchor, String feedId);

        void RegisterReceiver();

        /** Loads the forums of the card (all cards for ""), then View.showForumListData. */
        void getForumData(String feedId);

        /** Shares the content into the forum on the server, then View.ShareStatus. */
        void shareToForum(com.welreren.content.business.router.share.bean.ShareContentBean bean,
                          com.welreren.content.business.db.entity.forum.MyForum forum);
    }
}
