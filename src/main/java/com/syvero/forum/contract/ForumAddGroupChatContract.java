package com.syvero.forum.contract;

import android.content.Intent;

import com.syvero.forum.bean.TNPFeedGroupChat;
import com.welreren.content.business.dependencies.interfaces.IBaseExtraView;
import com.welreren.content.business.dependencies.interfaces.IBasePresenter;

import java.util.List;

/**
 * Contract of the screen that attaches the user's group chats to a forum.
 */
public interface ForumAddGroupChatContract {
    interface View extends IBaseExtraView<Presenter> {
        void showData(List<TNPFeedGroupChat> list);

        void setRightBtnEnable(boolean enable);

        void hideMyGroupText();

        void showMyGroupText();

        /** Lets the commit button be pressed again. */
        void setButtonEnable();
    }

    interface Presenter extends IBasePresenter {
        void initData(String cardId, String groupId, String groupName);

        void loadData();

        void onRightButtonPressed();

        void openCreateGroupChat();

        boolean isGroupChatMax();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
