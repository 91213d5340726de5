/*
 * Connects the join-by-QR-code flow to other modules: one method opens the join fragment with the
 * group and inviter identifiers as arguments, and the other hands the join request to a new
 * ChatGroupMemberModel.
 */
package com.calsatec.chat.model;

import android.app.Activity;
import android.os.Bundle;

import com.garlatro.chat.group.ChatGroupMemberModel;
import com.calsatec.chat.contract.ChatGroupJoinByQrCodeContract;
import com.calsatec.chat.view.ChatGroupJoinByQrCodeFragment;
import com.calsatec.module.MessageModel;

import rx.Observable;

public class ChatGroupJoinByQrCodeModel implements ChatGroupJoinByQrCodeContract.Model {

    @Override
    public void openJoinChatGroupFromQrCodeFragment(Activity context, String groupTmail, String inviteSourceTmail) {
        Bundle bundle = new Bundle();
        bundle.putString("group_tmail", groupTmail);
        bundle.putString(ChatGroupJoinByQrCodeFragment.INVITE_SOURCE_TMAIL, inviteSourceTmail);

        MessageModel.getInstance().openSingleFragment(context, "", bundle, ChatGroupJoinByQrCodeFragment.class);
    }

    @Override
    public Observable<String> addMembersToChatGroup(String myTmail, String groupTmail, String inviteSourceTmail, String inviteSourceTittle, int joinType) {
        // A fresh member model is created for each call and its Observable is returned unchanged,
        // so subscription and threading are left to the caller.
        return new ChatGroupMemberModel().joinToChatGroup(myTmail, groupTmail, inviteSourceTmail, inviteSourceTittle, joinType);
    }
}
