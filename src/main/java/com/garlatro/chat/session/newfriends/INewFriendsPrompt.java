/*
 * Contract for a new-friends prompt: it exposes its view, shows a count, reports enter and close
 * clicks to a listener, and can open the new friends list itself.
 */
package com.garlatro.chat.session.newfriends;

import android.content.Context;
import android.view.View;

public interface INewFriendsPrompt {


    View getView();

    void showPrompt(int number);

    void setClickListener(INewFriendsPromptClickEvent event);

    void enterNewFriendsList(Context context);

    boolean isMobileImported();

    interface INewFriendsPromptClickEvent{
        void onClickEnter();

        void onClickClose();
    }
}
