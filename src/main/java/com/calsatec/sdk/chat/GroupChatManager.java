/*
 * Wraps the native group service as one shared singleton: it creates, joins, leaves and edits
 * groups, reads group and member data, and relays group events. Read methods fetch groups or
 * members and then fill head image, nickname and spelling fields from each item's vCard, parsed by
 * ContactManager. Write methods mostly hand their arguments straight to the native call and return
 * its CdtpError. Once initialize() has registered groupListener, native events are logged and then
 * either handled here (the invitation is auto-accepted and admin changes go onto RxBus) or
 * forwarded to the OnLegoGroupListener topic proxy.
 */
package com.calsatec.sdk.chat;

import android.text.TextUtils;
import android.util.Log;

import com.prinoren.annotation.mq.Key;
import com.prinoren.annotation.mq.Topic;
import com.prinoren.mq.LegoTopicProviders;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.garlatro.chat.group.ChatGroupSettingAction;
import com.garlatro.chat.group.event.EventGroupAdminChange;
import com.garlatro.chat.session.BusinessNoticeAction;
import com.syvero.toon.scan.utils.RxBus;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.listener.IGroupListener;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupChatManager {
    private static final String TAG = GroupChatManager.class.getSimpleName();
    /**
     * Built eagerly when the class loads and reached through getInstance(), since the constructor
     * is private.
     */
    private static final GroupChatManager sInstance = new GroupChatManager();

    /**
     * Resolved once at class load from the interface below; the callbacks in groupListener call it
     * directly without a null check, so every call relies on this lookup returning a listener.
     */
    private static GroupChatManager.OnLegoGroupListener legoGroupListener = LegoTopicProviders.get(GroupChatManager.OnLegoGroupListener.class);

    private GroupChatManager() {
    }

    /**
     * 判断是不是群主
     */
    public static boolean isGroupOwner(String myTmail, String groupTmail) {
        // Stays false throughout, so every early exit and the fallthrough return false; only the
        // match inside the loop returns true.
        boolean isTrue = false;
        if (TextUtils.isEmpty(myTmail)) {
            return isTrue;
        }
        if (TextUtils.isEmpty(groupTmail)) {
            return isTrue;
        }
        // Only group addresses beginning with "g." are looked up; any other address is answered
        // with false without touching local storage.
        if (groupTmail.startsWith("g.")) {
            // Uses the variant whose native call is getGroupInfoFromLocalWithMember, because the
            // loop below needs getMembers(); a null group or null member list means false.
            TNPGroupChat tnpGroupChat = GroupChatManager.getInstance().getGroupInfosFromLocal(myTmail, groupTmail);
            if (tnpGroupChat != null) {
                List<TNPGroupChatMember> chatMemberList = tnpGroupChat.getMembers();
                if (chatMemberList != null) {
                    for (int i = 0; i < chatMemberList.size(); i++) {
                        TNPGroupChatMember chatGroupMember = chatMemberList.get(i);
                        // A member counts only if its type is 1 or 2 and its address equals
                        // myTmail. Example: members [{x, type 0}, {me, type 2}] with myTmail "me"
                        // gives true, while [{me, type 0}] gives false.
                        if (chatGroupMember.getType() == 1 || chatGroupMember.getType() == 2) {
                            if (TextUtils.equals(chatGroupMember.getMemberTmail(), myTmail)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return isTrue;
    }

    public static GroupChatManager getInstance() {
        return sInstance;
    }

    public void initialize() {
        // Native group events reach groupListener only after this runs, so it must be called
        // before any callback is expected.
        NativeApiServices.GroupServer.addListener(groupListener);
    }

    /**
     * 获取群信息
     */
    public TNPGroupChat getGroupInfoFromLocal(String myTemail, String groupTemail) {
        // Returns null when the group is not stored. Otherwise the head image is replaced only if
        // the group card parses and its PHOTO value is non-empty; in every other case the stored
        // value is kept.
        TNPGroupChat tnpGroupChat = NativeApiServices.GroupServer.getGroupInfoFromLocal(myTemail, groupTemail);
        if (tnpGroupChat != null) {
            String groupVCard = tnpGroupChat.getGroupCard();
            if (!TextUtils.isEmpty(groupVCard)) {
                CdtpVCardInfo cdtpVCardInfo = ContactManager.getInstance().parseVcard(groupVCard);
                if (cdtpVCardInfo != null) {
                    if (cdtpVCardInfo.PHOTO != null && !TextUtils.isEmpty(cdtpVCardInfo.PHOTO.m_value)) {
                        tnpGroupChat.setGroupChatHeadImage(cdtpVCardInfo.PHOTO.m_value);
                    }
                }
            }
        }
        return tnpGroupChat;
    }

    /**
     * 获取群信息（含群成员）
     */
    public TNPGroupChat getGroupInfosFromLocal(String myTemail, String groupTemail) {
        // Same enrichment as getGroupInfoFromLocal, applied to the group only: the members it
        // carries are returned as stored and are not passed through updateMemberInfo.
        TNPGroupChat tnpGroupChat = NativeApiServices.GroupServer.getGroupInfoFromLocalWithMember(myTemail, groupTemail);
        if (tnpGroupChat != null) {
            String groupVCard = tnpGroupChat.getGroupCard();
            if (!TextUtils.isEmpty(groupVCard)) {
                CdtpVCardInfo cdtpVCardInfo = ContactManager.getInstance().parseVcard(groupVCard);
                if (cdtpVCardInfo != null) {
                    if (cdtpVCardInfo.PHOTO != null && !TextUtils.isEmpty(cdtpVCardInfo.PHOTO.m_value)) {
                        tnpGroupChat.setGroupChatHeadImage(cdtpVCardInfo.PHOTO.m_value);
                    }
                }
            }
        }
        return tnpGroupChat;
    }

    /**
     * 从服务器获取群信息
     */
    public TNPGroupChat getGroupInfoFromServer(String myTemail, String groupTemail) {
        // Same head-image fill as the local read, applied to the group returned by the server
        // call; a null result is passed through.
        TNPGroupChat tnpGroupChat = NativeApiServices.GroupServer.getGroupInfoFromServer(myTemail, groupTemail);
        if (tnpGroupChat != null) {
            String groupVCard = tnpGroupChat.getGroupCard();
            if (!TextUtils.isEmpty(groupVCard)) {
                CdtpVCardInfo cdtpVCardInfo = ContactManager.getInstance().parseVcard(groupVCard);
                if (cdtpVCardInfo != null) {
                    if (cdtpVCardInfo.PHOTO != null && !TextUtils.isEmpty(cdtpVCardInfo.PHOTO.m_value)) {
                        tnpGroupChat.setGroupChatHeadImage(cdtpVCardInfo.PHOTO.m_value);
                    }
                }
            }
        }
        return tnpGroupChat;
    }

    /**
     * 群成员列表
     */
    public List<TNPGroupChatMember> getGroupMembersFromLocal(String myTemail, String groupTemail) {
        // The list is enriched in place and returned as the same object; a null list from the
        // native call comes back as null.
        List<TNPGroupChatMember> tnpGroupChatMemberList = NativeApiServices.GroupServer.getGroupMembersFromLocal(myTemail, groupTemail);
        return updateMemberInfo(tnpGroupChatMemberList);
    }

    /**
     * 是否在群里（用true/false）
     */
    public boolean isInGroup(String myTmail, String groupTmail) {
        boolean isInGroup = false;
        // Membership is decided by scanning the local member list, not by the native
        // isMyJoinedGroup check, so the two can differ if local members are out of date.
        List<TNPGroupChatMember> tnpGroupChatMembers = getGroupMembersFromLocal(myTmail, groupTmail);
        if (tnpGroupChatMembers != null && !tnpGroupChatMembers.isEmpty()) {
            for (TNPGroupChatMember groupChatMember : tnpGroupChatMembers) {
                // Null entries are skipped here, and the loop stops at the first member whose
                // address equals myTmail; a null or empty list yields false.
                if (groupChatMember != null && TextUtils.equals(myTmail, groupChatMember.getMemberTmail())) {
                    isInGroup = true;
                    break;
                }
            }
        }
        return isInGroup;
    }

    /**
     * 获取指定群成员
     */
    public TNPGroupChatMember getGroupMemberInfoFromLocal(String myTemail, String groupTemail, String memberTemail) {
        // Returns null when the member is not stored; otherwise the same object is returned after
        // the vCard fill below.
        TNPGroupChatMember tnpGroupChatMember = NativeApiServices.GroupServer.getGroupMemberInfoFromLocal(myTemail, groupTemail, memberTemail);
        TNPGroupChatMember groupChatMember = null;
        if (tnpGroupChatMember != null) {
            groupChatMember = tnpGroupChatMember;
            // Each vCard field overwrites its member field only when non-empty, so a card with
            // only N set changes the nickname and leaves the head image and spelling as stored.
            if (!TextUtils.isEmpty(groupChatMember.getMemberVCard())) {
                CdtpVCardInfo cdtpVCardInfo = ContactManager.getInstance().parseVcard(groupChatMember.getMemberVCard());
                if (cdtpVCardInfo != null) {
                    if (cdtpVCardInfo.PHOTO != null && !TextUtils.isEmpty(cdtpVCardInfo.PHOTO.m_value)) {
                        groupChatMember.setHeadImage(cdtpVCardInfo.PHOTO.m_value);
                    }
                    if (cdtpVCardInfo.N != null && !TextUtils.isEmpty(cdtpVCardInfo.N.m_value)) {
                        groupChatMember.setNickname(cdtpVCardInfo.N.m_value);
                    }
                    if (cdtpVCardInfo.X_GARLATRO_SPELL != null && !TextUtils.isEmpty(cdtpVCardInfo.X_GARLATRO_SPELL.m_value)) {
                        groupChatMember.setNicknamePinYin(cdtpVCardInfo.X_GARLATRO_SPELL.m_value);
                    }
                }
            }
        }

        return groupChatMember;
    }

    /**
     * Mutates each member in place and returns the very list it got. Entries are dereferenced
     * without a null check, so the list must hold no nulls.
     */
    private List<TNPGroupChatMember> updateMemberInfo(List<TNPGroupChatMember> tnpGroupChatMemberList) {
        if (tnpGroupChatMemberList != null) {
            for (TNPGroupChatMember groupChatMember : tnpGroupChatMemberList) {
                // Members without a vCard, or whose vCard fails to parse, keep their stored
                // values. Example: a card with PHOTO "p.png", an empty N and SPELL "abc" sets the
                // head image to "p.png" and the spelling to "abc" but keeps the old nickname.
                if (!TextUtils.isEmpty(groupChatMember.getMemberVCard())) {
                    CdtpVCardInfo cdtpVCardInfo = ContactManager.getInstance().parseVcard(groupChatMember.getMemberVCard());
                    if (cdtpVCardInfo != null) {
                        if (cdtpVCardInfo.PHOTO != null && !TextUtils.isEmpty(cdtpVCardInfo.PHOTO.m_value)) {
                            groupChatMember.setHeadImage(cdtpVCardInfo.PHOTO.m_value);
                        }

                        if (cdtpVCardInfo.N != null && !TextUtils.isEmpty(cdtpVCardInfo.N.m_value)) {
                            groupChatMember.setNickname(cdtpVCardInfo.N.m_value);
                        }

                        if (cdtpVCardInfo.X_GARLATRO_SPELL != null && !TextUtils.isEmpty(cdtpVCardInfo.X_GARLATRO_SPELL.m_value)) {
                            groupChatMember.setNicknamePinYin(cdtpVCardInfo.X_GARLATRO_SPELL.m_value);
                        }
                    }
                }
            }
        }

        return tnpGroupChatMemberList;
    }

    /**
     * 注册群（建群）
     */
    public CdtpError registerGroup(TNPGroupChat chatGroup) {
        // Passed straight to the native service; the chatGroup object is handed over as given.
        return NativeApiServices.GroupServer.registerGroup(chatGroup);
    }

    /**
     * 群成员邀请st
     *
     * @param groupChatMembers 邀请的群成员数组被邀请的群成员至少包含一个人
     */
    public CdtpError inviteUsersToGroup(String strSender, String strGroupID, ArrayList<TNPGroupChatMember> groupChatMembers) {
        // The member list is forwarded untouched; the doc above requires at least one entry, and
        // nothing here checks that.
        return NativeApiServices.GroupServer.inviteUsersToGroup(strSender, strGroupID, groupChatMembers);
    }

    /**
     * 回复加群邀请st
     *
     * @param bAccepted  是否接受，true，接受加群邀请，false，拒绝接受加群邀请
     */
    public CdtpError replyJoinGroupInvitation(String strSender, String strGroupID, boolean bAccepted, String senderVCard, String senderNickname) {
        // The caller supplies its own vCard and nickname to go with the reply; this layer adds
        // nothing.
        return NativeApiServices.GroupServer.replyJoinGroupInvitation(strSender, strGroupID, bAccepted, senderVCard, senderNickname);
    }

    /**
     * 申请加入群
     */
    public CdtpError applyToJoinGroup(String strSender, String strGroupID, String strPubkey, String strName, String strHeadImgUrl, String senderVcard) {
        return NativeApiServices.GroupServer.applyToJoinGroup(strSender, strGroupID, strPubkey, strName, strHeadImgUrl, senderVcard);
    }

    /**
     * 是否已经在这个群里了
     */
    public boolean isMyJoinedGroup(String strSender, String strGroupID) {
        // Answered by the native service, unlike isInGroup, which scans the local member list.
        return NativeApiServices.GroupServer.isMyJoinedGroup(strSender, strGroupID);
    }

    /**
     * 群主踢人st
     */
    public CdtpError removeGroupMembers(String strSender, String strGroupID, ArrayList<TNPGroupChatMember> forbidder) {
        // The returned error is read without a null check, so the native call must always return
        // an error object.
        CdtpError cdtpError = NativeApiServices.GroupServer.removeGroupMembers(strSender, strGroupID, forbidder);
        // Only on success is the session key built from sender and group and a session reload
        // dispatched, so the UI reflects the removed members; a failure is returned with no
        // dispatch.
        if (cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
            String strSession = ChatUtils.makeSession(strSender, strGroupID);
            ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.loadSessionAction(strSession));
        }
        return cdtpError;
    }

    /**
     * 群成员退群st
     */
    public CdtpError leaveGroup(String strSender, String strGroupID) {
        return NativeApiServices.GroupServer.leaveGroup(strSender, strGroupID);
    }

    /**
     * 群主解散群st
     */
    public CdtpError disbandGroup(String strSender, String name, String strGroupID) {
        // The native call takes the group ID before the name, so the last two arguments are passed
        // in a different order from this method's signature.
        return NativeApiServices.GroupServer.disbandGroup(strSender, strGroupID, name);
    }

    /**
     * 个人修改自己的群名片信息st
     *
     * @param strSender  发送者（自己）
     * @param strGroupID 群ID
     * @param vcardInfo  vcard信息
     */
    public CdtpError updateMemberCardInfo(String strSender, String strGroupID, String vcardInfo) {
        return NativeApiServices.GroupServer.updateMemberCardInfo(strSender, strGroupID, vcardInfo);
    }

    /**
     * 群主修改群名片信息st
     *
     * @param strSender  发送者（自己）
     * @param strGroupID 群ID
     * @param vcardInfo  vcard信息
     */
    public CdtpError updateGroupCardInfo(String strSender, String strGroupID, String senderName, String vcardInfo, String groupName) {
        CdtpError cdtpError;
        // An empty vCard is rejected here with a general error and a log line, without calling the
        // native service.
        if (TextUtils.isEmpty(vcardInfo)) {
            cdtpError = new CdtpError();
            cdtpError.setErrorCode(CdtpError.ErrorCode.ERROR_GENERAL_ERROR);
            IMLog.log_e(TAG, "vcard为空, 修改群名片失败!");
        } else {
            cdtpError = NativeApiServices.GroupServer.updateGroupCardInfo(strSender, strGroupID, senderName, vcardInfo, groupName);
        }
        return cdtpError;
    }

    /**
     * 获取会话群列表
     *
     * @param strSender 发送者
     */
    public ArrayList<TNPGroupChat> getMyAllGroupListFromLocal(String strSender) {
        return NativeApiServices.GroupServer.getMyAllGroupListFromLocal(strSender);
    }

    /**
     * 获取在邀请中的人员列表
     *
     * @param strSender 发送者
     * @param strGroup  群id
     */
    public ArrayList<TNPGroupChatMember> getGroupInvitingMembersFromLocal(String strSender, String strGroup) {
        return NativeApiServices.GroupServer.getGroupInvitingMembersFromLocal(strSender, strGroup);
    }

    public CdtpError stickTopMsg(CTNMessage ctnMessage, boolean isTop) {
        // Returns null, not an error object, when the message is null; otherwise it passes the
        // message's session ID and message ID with the pin flag.
        return (ctnMessage != null) ? NativeApiServices.GroupServer.stickTopMsg(ctnMessage.getSessionId(), ctnMessage.getMsgId(), isTop) : null;
    }

    /**
     * 修改群管理员
     */
    public CdtpError modifyMemberAdmin(String strSender, String strGroup, String member, boolean isAdmin) {
        return NativeApiServices.GroupServer.modifyMemberAdmin(strSender, strGroup, member, isAdmin);
    }

    /**
     * Instance field bound when the singleton is built; it is registered with the native service
     * only through initialize().
     */
    private IGroupListener groupListener = new IGroupListener() {
        /**
         * 收到入群邀请
         */
        @Override
        public void onRecvInvitation(final String invitee, final String inviteePubkey, final String groupTemail) {
            Log.d(TAG, "onRecvInvitation: invitee " + invitee + " inviteePubkey "
                    + inviteePubkey + " groupTemail " + groupTemail);
            // An invitation with no invitee address is dropped, so no reply is sent.
            if (TextUtils.isEmpty(invitee)) {
                return;
            }
            // Needs at least one of the invitee's own cards; with none, the invitation is left
            // unanswered.
            List<CdtpCard> myCardsOfTmail = ContactManager.getInstance().getMyCardsOfTmail(invitee);
            if (myCardsOfTmail == null || myCardsOfTmail.isEmpty()) {
                return;
            }
            // The first card in the list supplies both the name and the vCard sent with the
            // acceptance.
            CdtpCard ownerCard = myCardsOfTmail.get(0);
            String invitedName = ownerCard.getName();
            String invitedVcard = ownerCard.getContent();

            ChatGroupMemberModel  chatGroupMemberModel = new ChatGroupMemberModel();
            // Accepts every invitation that reaches this point automatically; the reply runs on
            // the computation scheduler and its result is delivered on the Android main thread.
            chatGroupMemberModel.replyJoinGroupInvitation(invitee, groupTemail, true, invitedVcard, invitedName)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed reply is only logged; nothing retries, and no event is
                            // forwarded.
                            Log.e(TAG, "onRecvInvitation: replyJoinGroupInvitation failed, invitee " + invitee + " inviteePubkey "
                                    + inviteePubkey + " groupTemail " + groupTemail, e);
                        }

                        @Override
                        public void onNext(String result) {
                            Log.d(TAG, "onRecvInvitation: invitee " + invitee + " inviteePubkey "
                                    + inviteePubkey + " groupTemail " + groupTemail);
                            // After a successful acceptance, the session for this group and
                            // invitee is reloaded so that the joined group shows up.
                            ActionDispatcher.getInstance().dispatch(BusinessNoticeAction
                                    .loadSessionAction(groupTemail, invitee));
                        }
                    });
        }

        /**
         * 收到入群应答
         */
        @Override
        public void onRecvAcception(final String sessionId, final String groupTemail, final String invitee) {
            Log.d(TAG, "onRecvAcception: invitee " + invitee);
            // Acceptance is handled locally by dispatching an invite-update action for the group
            // rather than being forwarded to the topic listener; sessionId is not used.
            ActionDispatcher.getInstance().dispatch(ChatGroupSettingAction.makeUpdateInviteAction(groupTemail));
        }

        /**
         * 收到入群拒绝
         */
        @Override
        public void onRecvDeclination(final String sessionId, final String groupTemail, final String invitee) {
            Log.d(TAG, "onRecvDeclination: invitee " + invitee);
            // From here on, most callbacks log and then forward to the topic listener, dropping
            // sessionId and any CTNMessage argument.
            legoGroupListener.onRecvDeclination(groupTemail, invitee);
        }

        /**
         * 收到入群申请
         */
        @Override
        public void onRecvJoinApplication(final String sessionId, final String groupTemail, final String memberTemail, final String groupOwnerTemail) {
            Log.d(TAG, "onRecvJoinApplication: ");
            // The group owner address is passed into the parameter keyed "auditor".
            legoGroupListener.onRecvJoinApplication(groupTemail, memberTemail, groupOwnerTemail);
        }

        /**
         * 收到入群驳回
         */
        @Override
        public void onRecvJoinRejection(final String sessionId, final String groupTemail, final String groupOwnerTemail) {
            Log.d(TAG, "onRecvJoinRejection: " + groupOwnerTemail);
            // The owner address is passed into the parameter keyed "message".
            legoGroupListener.onRecvJoinRejection(groupTemail, groupOwnerTemail);
        }

        /**
         * 收到入群通过
         */
        @Override
        public void onRecvJoinApproval(final String sessionId, final String groupTemail, final String memberTemail) {
            Log.d(TAG, "onRecvJoinApproval: ");
            legoGroupListener.onRecvJoinApproval(groupTemail, memberTemail);
        }

        @Override
        public void onGroupDisbanded(final String sessionId, final String groupId, final String owner) {
            Log.d(TAG, "onGroupDisbanded: ");
            legoGroupListener.onGroupDisbanded(groupId, owner);
        }

        @Override
        public void onCreateGroup(final String groupId, final String who) {
            Log.d(TAG, "onCreateGroup: ");
            legoGroupListener.onCreateGroup(groupId, who);
        }

        @Override
        public void onNewMemberJoinGroup(final String sessionId, final String groupId, final String who, final CTNMessage msg) {
            Log.d(TAG, "onNewMemberJoinGroup: ");
            legoGroupListener.onNewMemberJoinGroup(groupId, who);
        }

        @Override
        public void onLeaveGroup(final String groupId, final String whoLeaves, final String whoReceives, final CTNMessage msg) {
            Log.d(TAG, "onLeaveGroup: ");
            // whoLeaves and whoReceives are forwarded in the same order as received.
            legoGroupListener.onLeaveGroup(groupId, whoLeaves, whoReceives);
        }

        @Override
        public void onKickedOutOfGroup(final String groupId, final String whoLeaves, final String whoReceives, final CTNMessage msg) {
            Log.d(TAG, "onKickedOutOfGroup: ");
            legoGroupListener.onKickedOutOfGroup(groupId, whoLeaves, whoReceives);
        }

        @Override
        public void memberChangedInBlackList(String sessionId, String groupId, String who, boolean isMyself, boolean inBlackList) {

        }

        @Override
        public void memberChangedInAdminRole(String sessionId, String groupId, String who, boolean isMyself, boolean isGroupAdmin) {
            // Only isMyself and isGroupAdmin go onto RxBus; groupId and who are not part of the
            // event, so subscribers cannot tell which group or member changed.
            RxBus.getInstance().send(new EventGroupAdminChange(isMyself, isGroupAdmin));
        }

        @Override
        public void onReceiveGroupCardUpdated(final String sessionId, final String groupId, final String who, final CTNMessage msg) {
            Log.d(TAG, "onReceiveGroupCardUpdated: ");
            // groupId and who are forwarded; the CTNMessage carrying the update is not passed on.
            legoGroupListener.onReceiveGroupCardUpdated(groupId, who);
        }
    };

    /**
     * Each method is tagged with a topic string, and each parameter is tagged with a key name; the
     * instance used in this class comes from LegoTopicProviders for this interface.
     */
    public interface OnLegoGroupListener {
        @Topic("OnLegoGroupListener.onRecvInvitation")
        void onRecvInvitation(@Key("invitee") String invitee, @Key("inviteePubKey") String inviteePubKey, @Key("groupTemail") String groupTemail);

        @Topic("OnLegoGroupListener.onRecvAcception")
        void onRecvAcception(@Key("groupId") String groupId, @Key("invitee") String who);

        @Topic("OnLegoGroupListener.onRecvDeclination")
        void onRecvDeclination(@Key("groupId") String groupId, @Key("invitee") String who);

        @Topic("OnLegoGroupListener.onRecvJoinApplication")
        void onRecvJoinApplication(@Key("groupId") String groupId, @Key("from") String from, @Key("auditor") String auditor);

        @Topic("OnLegoGroupListener.onRecvJoinRejection")
        void onRecvJoinRejection(@Key("groupId") String groupId, @Key("message") String message);

        @Topic("OnLegoGroupListener.onRecvJoinApproval")
        void onRecvJoinApproval(@Key("groupId") String groupId, @Key("who") String who);

        @Topic("OnLegoGroupListener.onGroupDisbanded")
        void onGroupDisbanded(@Key("groupId") String groupId, @Key("whoDisbands") String whoDisbands);

        @Topic("OnLegoGroupListener.onCreateGroup")
        void onCreateGroup(@Key("groupId") String groupId, @Key("who") String who);

        @Topic("OnLegoGroupListener.onNewMemberJoinGroup")
        void onNewMemberJoinGroup(@Key("groupId") String groupId, @Key("member") String member);

        /**
         * The leave and kick topics share the same three keys, so subscribers tell them apart only
         * by topic name.
         */
        @Topic("OnLegoGroupListener.onLeaveGroup")
        void onLeaveGroup(@Key("groupId") String groupId, @Key("whoLeaves") String whoLeaves, @Key("whoReceives") String whoReceives);

        @Topic("OnLegoGroupListener.onKickedOutOfGroup")
        void onKickedOutOfGroup(@Key("groupId") String groupId, @Key("whoLeaves") String whoLeaves, @Key("whoReceives") String whoReceives);

        @Topic("OnLegoGroupListener.onReceiveGroupCardUpdated")
        void onReceiveGroupCardUpdated(@Key("groupId") String groupId, @Key("who") String who);
    }

}
