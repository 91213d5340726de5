/*
 * Loads group chat settings data for a view-state action system and can disband the group. The
 * init action reads identifiers from an incoming Bundle, loads the group record and its members
 * from the local database through ChatGroupMemberModel, and returns them in the same LightBundle
 * along with the user space. The destroy action asks the chat SDK to disband the group. Each
 * action settles its ActionPromise under its own action key, and the fields keep the last
 * identifiers and loaded group between calls.
 */
package com.garlatro.chat.group;

import android.os.Bundle;
import android.text.TextUtils;

import com.garlatro.bean.UserSpaceBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.List;

public class ChatGroupManagerViewState extends AbstractViewState {

    private TNPGroupChat tnpGroupChat;

    private ChatGroupMemberModel chatGroupMemberModel;

    private CTNSession relationSession;

    private String myTmail;

    private String takerTmail;

    private String groupCard;

    private String cardInGroup;

    private String groupAddress;

    private List<TNPGroupChatMember> tnpGroupChatMembers;

    private String sessionId;

    @Action("ChatGroupManagerActionaction_chat_group_setting_init_data")
    public void initData(LightBundle lightBundle, ActionPromise promise) {
        // A null lightBundle leaves the promise neither resolved nor rejected.
        if (lightBundle != null) {
            Bundle bundle = (Bundle)lightBundle.getValue("ChatGroupManagerActionkey_init_bundle");
            if (bundle != null) {
                myTmail = bundle.getString("myTmail");
                // The bundle key is talkerTmail; this value is the group key passed to the
                // database lookups below.
                takerTmail = bundle.getString("talkerTmail");
                sessionId = bundle.getString("session_id");
                getChatGroupInfo();
                // The group is added to the result only when the lookup found it, so the receiver
                // must handle its absence.
                if (tnpGroupChat != null) {
                    lightBundle.putValue("ChatGroupManagerActionkey_tnp_group_chat", tnpGroupChat);
                }
                UserSpaceBean userSpaceBean = NativeApiServices.ContactServer.getTemailUserSpace(sessionId, 2);
                lightBundle.putValue("ChatGroupManagerActionkey_user_space", userSpaceBean);
                promise.resolve("ChatGroupManagerActionaction_chat_group_setting_init_data", lightBundle);
            } else {
                promise.reject("ChatGroupManagerActionaction_chat_group_setting_init_data", -1, "获取群信息失败!");
            }
        }
    }

    private void getChatGroupInfo(){
        relationSession = new BusinessNoticeModel().getSession(ChatUtils.getSession(1, myTmail, takerTmail));
        if (chatGroupMemberModel == null) {
            chatGroupMemberModel = new ChatGroupMemberModel();
        }
        tnpGroupChat = chatGroupMemberModel.getGroupChatInfoFromDB(myTmail, takerTmail);
        // Replaces myTmail with the member tmail stored in the group record when the two differ,
        // so the member query below runs with that identity.
        if (tnpGroupChat != null && tnpGroupChat.getMyMemberTmail() != null && !TextUtils.equals(myTmail, tnpGroupChat.getMyMemberTmail())) {
            myTmail = tnpGroupChat.getMyMemberTmail();
        }
        // Runs after the myTmail correction above, because the member query depends on myTmail.
        getChatGroupMembers();
    }

    @Action("ChatGroupManagerActionaction_destory_group")
    public void destoryChatGroup(LightBundle lightBundle, ActionPromise promise) {
        // A missing init bundle leaves the promise unsettled.
        Bundle bundle = (Bundle)lightBundle.getValue("ChatGroupManagerActionkey_init_bundle");
        if (bundle != null) {
            myTmail = bundle.getString("myTmail");
            takerTmail = bundle.getString("talkerTmail");
            sessionId = bundle.getString("session_id");
            CdtpError cdtpError = GroupChatManager.getInstance().disbandGroup(myTmail,"",takerTmail);
            // Only ERROR_NO_ERROR resolves; any other code rejects with -1 and an empty message.
            if (cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR){
                promise.resolve("ChatGroupManagerActionaction_destory_group",lightBundle);
            } else {
                promise.reject("ChatGroupManagerActionaction_destory_group", -1, "");
            }
        }
    }

    private void getChatGroupMembers(){
        // Members are loaded only when a group was found and takerTmail is set; otherwise
        // tnpGroupChatMembers keeps its earlier value.
        if (tnpGroupChat != null && !TextUtils.isEmpty(takerTmail)) {
            if (chatGroupMemberModel == null) {
                chatGroupMemberModel = new ChatGroupMemberModel();
            }
            tnpGroupChatMembers = chatGroupMemberModel.getChatGroupMembersFromDB(myTmail, takerTmail);
            tnpGroupChat.setMembers(tnpGroupChatMembers);
        }
    }
}
