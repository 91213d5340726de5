/*
 * Serves the group-admin screen's three actions, and each one reads myTmail, talkerTmail and
 * session_id from an Android Bundle stored under the init-bundle key of the incoming LightBundle.
 * initData and addGroupAdmin first call getChatGroupInfo, which loads the group and then its
 * member list from the local database into the shared fields, and then work on that cached group.
 * modifyGroupAdmin skips the database and calls GroupChatManager directly. Results go back through
 * the ActionPromise: initData returns the owner/admin list and the group, and the two modify
 * actions resolve or reject according to the CdtpError code.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatGroupAdminViewState extends AbstractViewState {
    /**
     * Every action overwrites this from the init bundle, and getChatGroupInfo may then replace it
     * with the member tmail stored on the group, so later calls in the same action use that
     * identity.
     */
    private String myTmail;
    private String takerTmail; //群chatCode
    private String cardInGroup;
    /**
     * Cached group from the last getChatGroupInfo call, null when the database has no record;
     * getChatGroupMembers replaces its member list.
     */
    private TNPGroupChat tnpGroupChat;
    /**
     * Last member list read from the database; it is also set onto tnpGroupChat, so both refer to
     * the same list.
     */
    private List<TNPGroupChatMember> tnpGroupChatMembers;
    private CTNSession relationSession;
    private ChatGroupMemberModel chatGroupMemberModel;
    private String groupAddress;
    private String groupCard;
    private String sessionId;

    @Action("ChatGroupAdminActionaction_chat_group_setting_init_data")
    public void initData(LightBundle bundle, ActionPromise promise) {
        if (bundle != null) {
            Bundle initBundle = (Bundle) bundle.getValue("ChatGroupAdminActionkey_init_bundle");
            if (initBundle != null) {
                myTmail = initBundle.getString("myTmail");
                takerTmail = initBundle.getString("talkerTmail");
                sessionId = initBundle.getString("session_id");
                // Must run before the member loop, because it loads the group and may replace
                // myTmail, and the loop compares members against that updated value.
                getChatGroupInfo();
                if (tnpGroupChat != null) {
                    List<TNPGroupChatMember> groupChatMembers = tnpGroupChat.getMembers();
                    // With no members nothing is put under the data-holder key, but the group
                    // itself is still put and the action still resolves.
                    if (groupChatMembers != null && groupChatMembers.size() > 0) {
                        List<ChatGroupAdminFragment.DataHolder> dataHolders = new ArrayList<>();
                        for (TNPGroupChatMember groupChatMember : groupChatMembers) {
                            // 1: group owner, 2: admin
                            if (groupChatMember.getType() == 1 || groupChatMember.getType() == 2) {
                                ChatGroupAdminFragment.DataHolder dataHolder = new ChatGroupAdminFragment.DataHolder();
                                dataHolder.setMember(groupChatMember);
                                // The current user's entry goes to index 0 so it heads the list,
                                // and the others keep database order. Example: members [A admin,
                                // me owner, B normal] give [me, A], and the flag below is true.
                                if (TextUtils.equals(myTmail, groupChatMember.getMemberTmail())) {
                                    dataHolder.setOwn(true);
                                    dataHolders.add(0, dataHolder);
                                    // The flag is true only when the current user is the owner
                                    // (type 1), an admin gets false, and if the user is neither
                                    // owner nor admin the key is never written.
                                    bundle.putValue("ChatGroupAdminActionkey_is_group_admin", groupChatMember.getType() == 1);
                                } else {
                                    dataHolder.setOwn(false);
                                    dataHolders.add(dataHolder);
                                }
                            }
                        }
                        bundle.putValue("ChatGroupAdminActionkey_data_holder_list", dataHolders);
                    }
                    bundle.putValue("ChatGroupAdminActionkey_tnp_group_chat", tnpGroupChat);
                }
                // Resolves even when no group was found, and in that case the bundle carries
                // neither the list nor the group.
                promise.resolve("ChatGroupAdminActionaction_chat_group_setting_init_data", bundle);
            } else {
                promise.reject("ChatGroupAdminActionaction_chat_group_setting_init_data", -1, "获取群信息失败!");
            }
        }
    }

    @Action("ChatGroupAdminActionaction_modify_group_admin")
    public void modifyGroupAdmin(LightBundle bundle, ActionPromise promise) {
        if (bundle != null) {
            Bundle initBundle = (Bundle) bundle.getValue("ChatGroupAdminActionkey_init_bundle");
            if (initBundle != null) {
                myTmail = initBundle.getString("myTmail");
                takerTmail = initBundle.getString("talkerTmail");
                sessionId = initBundle.getString("session_id");
                String adminTmail = (String) bundle.getValue("ChatGroupAdminActionkey_modify_admin_tmail");
                // The target defaults to the current user when the bundle has no tmail or an empty
                // one; the call passes false where addGroupAdmin passes true.
                String admainTmail = myTmail;
                if (!TextUtils.isEmpty(adminTmail)) {
                    admainTmail = adminTmail;
                }
                CdtpError cdtpError = GroupChatManager.getInstance().modifyMemberAdmin(myTmail, takerTmail, admainTmail, false);
                // Error code 0 counts as success, and any other code rejects with -1.
                if (cdtpError.getErrorCode() == 0) {
                    promise.resolve("ChatGroupAdminActionaction_modify_group_admin", bundle);
                } else {
                    promise.reject("ChatGroupAdminActionaction_modify_group_admin", -1, "移除群主失败");
                }
            }
        }
    }

    @Action("ChatGroupAdminActionkey_add_group_admin")
    public void addGroupAdmin(LightBundle bundle, ActionPromise promise) {
        if (bundle != null) {
            Bundle initBundle = (Bundle) bundle.getValue("ChatGroupAdminActionkey_init_bundle");
            if (initBundle != null) {
                myTmail = initBundle.getString("myTmail");
                takerTmail = initBundle.getString("talkerTmail");
                sessionId = initBundle.getString("session_id");
                List<String> tmails = (List<String>) bundle.getValue("ChatGroupAdminActionkey_add_admin_tmails");
                // Reloads the group and members so the type check below sees the database state;
                // it may also replace myTmail, which is passed as the first argument to
                // modifyMemberAdmin.
                getChatGroupInfo();
                for (String tmail : tmails) {
                    if (tnpGroupChat != null && !TextUtils.isEmpty(tmail)) {
                        List<TNPGroupChatMember> groupChatMembers = tnpGroupChat.getMembers();
                        if (groupChatMembers != null && groupChatMembers.size() > 0) {
                            List<String> groupAdminMemberTmails = new ArrayList<>();
                            // Keyed by member tmail; when two members share a tmail the later one
                            // wins.
                            Map<String, TNPGroupChatMember> groupChatMemberMap = new HashMap();
                            for (TNPGroupChatMember groupChatMember : groupChatMembers) {
                                groupChatMemberMap.put(groupChatMember.getMemberTmail(), groupChatMember);
                            }
                            // only normal members (type 0) can be promoted
                            if (groupChatMemberMap.containsKey(tmail) &&
                                    groupChatMemberMap.get(tmail).getType() == 0) {
                                // Each qualifying tmail makes its own server call and reports its
                                // own resolve or reject. A tmail that is not in the group, or
                                // belongs to an owner or admin, is passed over with no call.
                                CdtpError cdtpError = GroupChatManager.getInstance().modifyMemberAdmin(myTmail, takerTmail, tmail, true);
                                if (cdtpError.getErrorCode() == 0) {
                                    promise.resolve("ChatGroupAdminActionkey_add_group_admin", bundle);
                                } else {
                                    promise.reject("ChatGroupAdminActionkey_add_group_admin", -4, "设置群主失败");
                                }
                            }
                        }
                    }

                }

            } else {
                // Only a missing init bundle rejects with -1 here; code -4 marks a failed server
                // call above.
                promise.reject("ChatGroupAdminActionkey_add_group_admin", -1, "获取群信息失败!");
            }
        }
    }

    private void getChatGroupInfo() {
        BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();
        // This local sessionId shadows the field, so the field keeps the value from the init
        // bundle; the constant 1 and both tmails build the session key.
        String sessionId = ChatUtils.getSession(1, myTmail, takerTmail);
        relationSession = businessNoticeModel.getSession(sessionId);
        // The model is created once, on first use, and reused by later actions.
        if (chatGroupMemberModel == null) {
            chatGroupMemberModel = new ChatGroupMemberModel();
        }
        tnpGroupChat = chatGroupMemberModel.getGroupChatInfoFromDB(myTmail, takerTmail);
        // myTmail is replaced only when the stored member tmail is non-null and differs from it.
        if (tnpGroupChat != null && tnpGroupChat.getMyMemberTmail() != null && !TextUtils.equals(myTmail, tnpGroupChat.getMyMemberTmail())) {
            myTmail = tnpGroupChat.getMyMemberTmail();
        }
        // Runs after the possible myTmail change, so members are looked up with the group's own
        // identity.
        getChatGroupMembers();
    }

    private void getChatGroupMembers() {
        // Skipped when no group was found or the group tmail is empty, which leaves the group's
        // members as loaded.
        if (tnpGroupChat != null && !TextUtils.isEmpty(takerTmail)) {
            if (chatGroupMemberModel == null) {
                chatGroupMemberModel = new ChatGroupMemberModel();
            }
            tnpGroupChatMembers = chatGroupMemberModel.getChatGroupMembersFromDB(myTmail, takerTmail);
            // Overwrites whatever members the stored group carried, so callers see the separately
            // loaded list.
            tnpGroupChat.setMembers(tnpGroupChatMembers);
        }
    }

}
