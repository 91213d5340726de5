/*
 * Answers group chat queries for a member tmail and a group tmail by delegating each call to a new
 * ChatGroupMemberModel. It keeps no state between calls.
 */
package com.calsatec.chat.model;

import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.calsatec.chat.contract.ChatTmailResetNameContract;

public class ChatCreateGroupModel implements ChatTmailResetNameContract.Model {


    @Override
    public TNPGroupChat getChatGroupInfo(String myTemail, String groupTemail) {
        return new ChatGroupMemberModel().getGroupChatInfoFromDB(myTemail, groupTemail);
    }

    @Override
    public boolean isChatGroupMember(String myTmail, String groupTmail) {
        return new ChatGroupMemberModel().isChatGroupMember(myTmail, groupTmail);
    }

}
