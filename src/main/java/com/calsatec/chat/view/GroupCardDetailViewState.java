/*
 * Serves the init action by loading the group and its member list from local storage. It attaches
 * the members to the group object and puts that object into the payload under KEY_GROUP_CHAT_INFO
 * before resolving. When no local group exists it rejects with -1 and an empty message. A null
 * payload produces no reply.
 */
package com.calsatec.chat.view;

import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.chat.GroupChatManager;

import java.util.List;

public class GroupCardDetailViewState extends AbstractViewState {

    @Action(GroupCardDetailAction.ACTION_INIT_DATA)
    public void initData(LightBundle data, ActionPromise actionPromise) {
        if (data != null) {
            String myTmail = (String) data.getValue("myTmail");
            String groupTmail = (String) data.getValue("groupTmail");
            TNPGroupChat groupInfo = GroupChatManager.getInstance()
                    .getGroupInfoFromLocal(myTmail, groupTmail);
            if (groupInfo != null){
                List<TNPGroupChatMember> groupChatMemberList =
                        GroupChatManager.getInstance().getGroupMembersFromLocal(myTmail,groupTmail);
                // The members are attached so the fragment's isGroupOwner can search them for the
                // current user.
                groupInfo.setMembers(groupChatMemberList);
                // The reply reuses the incoming payload, so it still carries myTmail and
                // groupTmail next to the group object.
                data.putValue(GroupCardDetailAction.KEY_GROUP_CHAT_INFO, groupInfo);
                actionPromise.resolve(GroupCardDetailAction.ACTION_INIT_DATA, data);
            }else {
                actionPromise.reject(GroupCardDetailAction.ACTION_INIT_DATA,-1,"");
            }
        }
    }
}
