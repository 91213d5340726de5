/*
 * Handles the group chat settings screen's requests as named actions: each @Action method reads
 * its inputs from a LightBundle, calls the group chat SDK or the local stores, then settles the
 * ActionPromise with resolve or reject. The init-data action must run first. It fills the shared
 * fields (myTmail, takerTmail, the member model, the group record and the member list) that the
 * invite, quit, disband, remove and member-refresh actions reuse. Init may also swap myTmail for
 * the member tmail stored on the group record, so later actions act as that identity.
 */
package com.garlatro.chat.group;

import android.os.Bundle;
import android.text.TextUtils;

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
import com.calsatec.sdk.message.TmailDetail;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupSettingState extends AbstractViewState {

    /**
     * Tmail of the current user; set from the init bundle, then possibly replaced by the group
     * record's member tmail in getChatGroupInfo.
     */
    private String myTmail;
    /**
     * Tmail of the group, read from the init bundle's talkerTmail entry; every group call below
     * targets it.
     */
    private String takerTmail;
    private String cardInGroup;
    private String groupAddress;
    private String sessionId;
    private String groupCard;

    /**
     * Created lazily by getChatGroupInfo or getChatGroupMembers; inviteJoinInGroup uses it
     * directly, so init data has to have run first.
     */
    private ChatGroupMemberModel chatGroupMemberModel;
    private TNPGroupChat tnpGroupChat;
    private List<TNPGroupChatMember> tnpGroupChatMembers;
    private CTNSession relationSession;

    @Action("action_chat_group_setting_init_data")
    public void initData(LightBundle lightBundle, ActionPromise promise) {
        if (lightBundle != null) {

            // The caller's Bundle travels under this key; without it there are no tmails to query,
            // so the action rejects at once.
            Bundle bundle = (Bundle) lightBundle.getValue("ChatGroupSettingActionkey_init_bundle");
            if (bundle != null) {
                myTmail = bundle.getString("myTmail");
                takerTmail = bundle.getString("talkerTmail");
                sessionId = bundle.getString("session_id");
            } else {
                promise.reject("action_chat_group_setting_init_data", -1,"获取群信息失败!");
                return;
            }

            // These server calls come before the local database reads below, and their results are
            // not used here directly.
            GroupChatManager.getInstance().getGroupInfoFromServer(myTmail, takerTmail);
            NativeApiServices.ChatServer.getSessionDisturbStatusFromServer(sessionId);
            // Runs before the invite count is read so that the count query uses myTmail as
            // possibly corrected from the group record.
            getChatGroupInfo();
            int mCount = NativeApiServices.GroupServer.getGroupInvitingMemberCountFromLocal(myTmail, takerTmail);

            // Group, session and member entries are put only when present, so the receiver must
            // cope with any of them missing; the invite count is always put.
            if(tnpGroupChat != null) {
                lightBundle.putValue("ChatGroupSettingActionkey_tnp_group_chat", tnpGroupChat);
            }

            if(relationSession != null){
                lightBundle.putValue("ChatGroupSettingActionkey_ctn_sessionid", relationSession);
            }

            if(tnpGroupChatMembers != null && tnpGroupChatMembers.size() > 0) {
                lightBundle.putValue("ChatGroupSettingActionkey_tnp_group_member", tnpGroupChatMembers);
            }

            lightBundle.putValue("ChatGroupSettingActionkey_invite_count", mCount);

            // Resolves with the same bundle it was given, so the init bundle stays inside it for
            // the receiver to read back.
            promise.resolve("action_chat_group_setting_init_data", lightBundle);
        }
    }

    @Action("action_invite_join_group")
    public void inviteJoinInGroup(LightBundle ligthBundle, ActionPromise promise) {
        List<TmailDetail> tmailList = (List<TmailDetail>) ligthBundle.getValue("ChatGroupSettingActionkey_join_tmails");
        if(tmailList != null) {
            // The add call returns an error object rather than throwing; only ERROR_NO_ERROR
            // counts as success.
            CdtpError cdtpError = chatGroupMemberModel.addChatGroupMembersNoRx(tmailList, myTmail, takerTmail);
            if(cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                promise.resolve("action_invite_join_group", ligthBundle);
            } else {
                promise.reject("action_invite_join_group", -1,"邀请入群失败!");
            }
        }
    }

    @Action("action_group_update")
    public void groupMemberUpdate(LightBundle ligthBundle, ActionPromise promise) {
        // Reloads members from the database; if the group record or group tmail is missing, the
        // list keeps its previous value, which may be null.
        getChatGroupMembers();
        LightBundle tempLightBundle = new LightBundle();
        tempLightBundle.putValue("ChatGroupSettingActionkey_tnp_group_member", tnpGroupChatMembers);
        promise.resolve("action_group_update", tempLightBundle);
    }

    @Action("action_group_setting_update_invitee_count")
    public void updateInviteeCount(LightBundle ligthBundle, ActionPromise promise) {
        promise.resolve("action_group_setting_update_invitee_count", ligthBundle);
    }

    /**
     * Loads the session, the group record and its members for the current pair of tmails and
     * stores them in fields for initData to pack into its result.
     */
    private void getChatGroupInfo() {
        // session type 1: group chat
        relationSession = new BusinessNoticeModel().getSession(ChatUtils.getSession(1, myTmail, takerTmail));
        if (chatGroupMemberModel == null) {
            chatGroupMemberModel = new ChatGroupMemberModel();
        }

        tnpGroupChat = chatGroupMemberModel.getGroupChatInfoFromDB(myTmail, takerTmail);

        // Example: opened with myTmail A while the record lists member tmail B, myTmail becomes B
        // for every later call; a null member tmail keeps A.
        if( tnpGroupChat != null && tnpGroupChat.getMyMemberTmail() != null && !TextUtils.equals(myTmail, tnpGroupChat.getMyMemberTmail()) ) {
            myTmail = tnpGroupChat.getMyMemberTmail();
        }

        getChatGroupMembers();
    }

    // 退群
    @Action("action_quit_group")
    public void quitChatGroup(LightBundle ligthBundle, ActionPromise promise) {
        CdtpError cdtpError =  GroupChatManager.getInstance().leaveGroup(myTmail, takerTmail);
        if(cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
            promise.resolve("action_quit_group", ligthBundle);
        } else {
            promise.reject("action_quit_group", -1, "");
        }
    }

    // 解散群
    @Action("action_destory_group")
    public void destoryChatGroup(LightBundle ligthBundle, ActionPromise promise) {
        CdtpError cdtpError =  GroupChatManager.getInstance().disbandGroup(myTmail, "", takerTmail);
        if(cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
            promise.resolve("action_destory_group", ligthBundle);
        } else {
            promise.reject("action_destory_group", -1, "");
        }
    }

    // 移除群成员
    @Action("action_remove_group_member")
    public void removeGroupMember(LightBundle ligthBundle, ActionPromise promise) {
        List<TmailDetail> tmailList = (List<TmailDetail>) ligthBundle.getValue("ChatGroupSettingActionkey_join_tmails");
        // A null or empty selection skips the removal call entirely.
        if(tmailList != null && tmailList.size() > 0 ) {
            ArrayList<TNPGroupChatMember> list = new ArrayList<>();
            if (tmailList != null && tmailList.size() > 0) {
                // Each selected TmailDetail becomes a member record with its tmail, avatar and
                // card id, tagged with this group's tmail, because removeGroupMembers takes member
                // objects.
                for (TmailDetail tmailDetail : tmailList) {
                    TNPGroupChatMember tnpGroupChatMember = new TNPGroupChatMember();
                    tnpGroupChatMember.setMemberTmail(tmailDetail.getTmail());
                    tnpGroupChatMember.setAvatarId(tmailDetail.getAvatar());
                    tnpGroupChatMember.setMemberCardId(tmailDetail.getCardId());
                    tnpGroupChatMember.setGroupTmail(takerTmail);
                    list.add(tnpGroupChatMember);
                }
            }

            CdtpError cdtpError =  GroupChatManager.getInstance().removeGroupMembers(myTmail, takerTmail, list);

            if(cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                promise.resolve("action_remove_group_member", ligthBundle);
            } else {
                promise.reject("action_remove_group_member", -1, "");
                // 缺少错误码错误信息
            }
        }
    }

    /**
     * Reads members from the database and also attaches them to tnpGroupChat, which is how the
     * list reaches the view model through getMembers.
     */
    private void getChatGroupMembers() {
        if(tnpGroupChat == null || TextUtils.isEmpty(takerTmail)) {
            return;
        }

        if (chatGroupMemberModel == null) {
            chatGroupMemberModel = new ChatGroupMemberModel();
        }
        tnpGroupChatMembers = chatGroupMemberModel.getChatGroupMembersFromDB(myTmail, takerTmail);
        tnpGroupChat.setMembers(tnpGroupChatMembers);
    }

    @Action("ChatGroupSettingActionaction_is_no_disturb")
    public void changeNoDisturb(LightBundle lightBundle, ActionPromise actionPromise) {
        String sessionId = (String) lightBundle.getValue("ChatGroupSettingActionkey_ctn_sessionid");
        // The flag is cast and unboxed, so the bundle must carry a Boolean under this key or a
        // NullPointerException follows.
        boolean isNoDisturb = (boolean) lightBundle.getValue("ChatGroupSettingActionkey_is_no_disturb");
        NativeApiServices.ChatServer.setSessionDisturbStatus(sessionId, isNoDisturb);
        actionPromise.resolve("ChatGroupSettingActionaction_is_no_disturb", lightBundle);
    }

    //vip会话相关
    @Action("ChatGroupSettingActionaction_is_vip")
    public void changeIsVip(LightBundle lightBundle, ActionPromise actionPromise) {
        String sessionId = (String) lightBundle.getValue("ChatGroupSettingActionkey_ctn_sessionid");
        boolean isVip = (boolean) lightBundle.getValue("ChatGroupSettingActionkey_is_vip");
        // Applies the VIP flag to the session and echoes the request bundle back unchanged.
        NativeApiServices.ChatServer.setSessionVIPStatus(sessionId,isVip);
        actionPromise.resolve("ChatGroupSettingActionaction_is_vip", lightBundle);
    }
}
