/*
 * Serves the invitation-list request. For a tag with entries it loads inviting members from
 * GroupChatManager's local data and resolves the promise; for an empty tag it rejects it.
 */
package com.calsatec.chat.view.invitationlist;

import com.garlatro.bean.chat.TNPGroupChatMember;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.chat.GroupChatManager;

import java.util.ArrayList;

public class TmailInvitationListState extends AbstractViewState {
    @Action(TmailInvitationListAction.ACTIOIN_INVITE_GET_DATA)
    public void getInviteData(LightBundle tag, ActionPromise action) {
        // An empty tag is rejected with ERROR_GC_ERROR and code -1. Any other tag is always
        // resolved, with or without data.
        if (tag.size() > 0) {
            String groupTmail = (String) tag.getValue(TmailInvitationListAction.KEY_INVITE_TEMAIL_TAG);
            String session_id = (String) tag.getValue(TmailInvitationListAction.KEY_INVITE_GROUP_ID);
            ArrayList<TNPGroupChatMember> inviteDataList = GroupChatManager.getInstance().getGroupInvitingMembersFromLocal(groupTmail, session_id);
            if (inviteDataList != null && !inviteDataList.isEmpty()) {

                tag.putValue(TmailInvitationListAction.KEY_INVITE_DATA, inviteDataList);
                action.resolve(TmailInvitationListAction.ACTIOIN_INVITE_MY_INVITE_DATA, tag);
            } else {
                // When no members are found, the same tag is resolved without KEY_INVITE_DATA, and
                // refreshListView treats that as nothing to show.
                action.resolve(TmailInvitationListAction.ACTIOIN_INVITE_MY_INVITE_DATA, tag);
            }
        } else {
            action.reject(TmailInvitationListAction.ERROR_GC_ERROR, -1, "获取数据失败!");
        }

    }
}
