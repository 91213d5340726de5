package com.syvero.forum.contract;

import android.app.Activity;

import com.syvero.forum.bean.ForumTalentListBean;

/**
 * Contract of the forum talent ranking list.
 */
public interface ForumListTalentContract {

    interface Presenter {
        /** Opens the home page of the talent's card. */
        void openFrame(Activity activity, String feedId);

        /** Sends a friend request to the talent of the given row. */
        void addFriend(int position, ForumTalentListBean bean);
    }
}
