/*
 * Builds the new-friends prompt banner from a layout and routes its clicks. A click on the banner
 * goes to the registered listener, or, when none is set, opens the new friends list through
 * NewFriendsProvider. The close button first marks all phone contacts as read and then tells the
 * listener. The view and its click handlers are set up in the constructor, so getView returns a
 * ready view at once.
 */
package com.garlatro.chat.session.newfriends;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;

import com.email.t.message.R;
import com.calsatec.sdk.chat.ContactManager;

public class NewFriendsPrompt implements View.OnClickListener, INewFriendsPrompt {

    private View rooView;
    private View btnClose;
    private AppCompatTextView promptNum;
    private Context mContext;
    private INewFriendsPromptClickEvent eventListner;
    private NewFriendsProvider provider;

    public NewFriendsPrompt(Context context) {
        mContext = context;
        provider = new NewFriendsProvider();
        createView(context);
        initEvent();
    }


    private void createView(Context context) {
        rooView = LayoutInflater.from(context).inflate(R.layout.view_notice_newfriends, null);
        promptNum = (AppCompatTextView) rooView.findViewById(R.id.tv_notice_friends_num);
        btnClose = rooView.findViewById(R.id.btn_new_friends_prompt_close);
    }

    private void initEvent() {
        rooView.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }



    @Override
    public View getView() {
        return rooView;
    }

    @Override
    public void showPrompt(int number) {
        // A count of zero or less leaves the previous text in place; for 3, the resource format
        // string is filled with 3.
        if (number > 0) {
            String format = mContext.getResources().getString(R.string.new_friends_increase_prompt);
            String anmu = String.format(format, number);
            promptNum.setText(anmu);
        }

    }

    @Override
    public void setClickListener(INewFriendsPromptClickEvent clickEvent) {
        eventListner = clickEvent;
    }

    @Override
    public boolean isMobileImported() {
        return provider.isImportedMobile();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The listener takes over entering when one is set; otherwise the prompt opens the list
        // itself with the view's own context.
        if (id == R.id.rl_new_friends_prompt) {
            if (eventListner != null) {
                eventListner.onClickEnter();
            } else {
                enterNewFriendsList(getView().getContext());
            }
        } else if (id == R.id.btn_new_friends_prompt_close) {
            //消除红点提示
            ContactManager.getInstance().readAllPhoneContacts();
            // Closing has no fallback action beyond marking the contacts read.
            if (eventListner != null) {
                eventListner.onClickClose();
            }
        }
    }


    @Override
    public void enterNewFriendsList(Context context) {
        provider.openNewFriendsActivity(context);
    }


}
