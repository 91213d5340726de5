/*
 * Turns the results of the group setting actions into LiveData for the settings screen: as the
 * Promise for those actions, resolve branches on the action name. The init-data result fills the
 * group record, address, type, disturb and VIP flags, invite visibility, member count, invite
 * count and owner status. A dispatched task then looks up the user's own card name in the group.
 * Invite, member removal and invitee-count results re-dispatch the init action from the kept
 * bundle so every value reloads. Quit and disband set actionType, and no-disturb changes update
 * the flag and broadcast an event.
 */
package com.garlatro.chat.group;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.text.TextUtils;

import com.garlatro.bean.DoNotDisturbEvent;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.chat.session.BusinessNoticeAction;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.toon.scan.utils.RxBus;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpVCardInfo;

import java.util.List;

public class ChatGroupSettingViewModel extends ViewModel implements Promise {

    /**
     * Init bundle kept from the first init result; the refresh branches need it to rebuild the
     * init action and skip the reload when it is null.
     */
    private Bundle bundle = null;
    private String myTmail = null;
    private String talkerTmail = null;
    private TNPGroupChat tnpGroupChat;

    private MutableLiveData<String>         contactCount = new MutableLiveData<>();
    private MutableLiveData<String>         groupAddr = new MutableLiveData<>();

    private MutableLiveData<String>         cardInGroup = new MutableLiveData<>();
    private MutableLiveData<Boolean>        isCurrentTmailGroupOwner = new MutableLiveData<>();

    private MutableLiveData<Integer>        inviteCount = new MutableLiveData<>();
    private MutableLiveData<Integer>        groupType = new MutableLiveData<>();
    private MutableLiveData<TNPGroupChat>   liveTnpGroupChat = new MutableLiveData<>();
    private MutableLiveData<String>         actionType = new MutableLiveData<>();
    private MutableLiveData<Boolean>        isNoDIsturb = new MutableLiveData<>();
    private MutableLiveData<Boolean>        isVip = new MutableLiveData<>();
    private MutableLiveData<Boolean>        isShowInvition = new MutableLiveData<>();
    private MutableLiveData<String>         avatarUrl = new MutableLiveData<>();
    private MutableLiveData<String>         groupName = new MutableLiveData<>();

    public MutableLiveData<String> getContactCount() {
        return contactCount;
    }

    public MutableLiveData<String> getGroupAddr() {
        return groupAddr;
    }

    public MutableLiveData<String> getCardInGroup() {
        return cardInGroup;
    }

    public MutableLiveData<Boolean> getIsCurrentTmailGroupOwner() {
        return isCurrentTmailGroupOwner;
    }

    public MutableLiveData<Integer> getInviteCount() {
        return inviteCount;
    }

    public MutableLiveData<String> getActionType() {
        return actionType;
    }

    public MutableLiveData<Boolean> getIsNoDisturb() {
        return isNoDIsturb;
    }
    public MutableLiveData<Boolean> getIsVip() {
        return isVip;
    }

    @Override
    public void resolve(String actionName, LightBundle ligthBundle) {
        if("action_chat_group_setting_init_data".equals(actionName)) {

            // The state resolves with the bundle it received, so the init bundle is read back from
            // the same key it was sent under.
            tnpGroupChat = (TNPGroupChat) ligthBundle.getValue("ChatGroupSettingActionkey_tnp_group_chat");
            bundle = (Bundle) ligthBundle.getValue("ChatGroupSettingActionkey_init_bundle");
            if (bundle == null) {
                return;
            }

            myTmail = bundle.getString("myTmail");
            talkerTmail = bundle.getString("talkerTmail");
            if (tnpGroupChat != null) {

                liveTnpGroupChat.setValue(tnpGroupChat);
                groupAddr.setValue(tnpGroupChat.getGroupTmail());
                groupType.setValue(tnpGroupChat.getGroupType());
                // disturb status bit flags: 4 = do not disturb, 2 = vip
                isNoDIsturb.setValue((tnpGroupChat.getDisturbStatus() & 4) != 0 ? true : false);
                // Example: a status of 6 (4 + 2) sets both no-disturb and VIP to true; 4 alone
                // leaves VIP false.
                isVip.setValue((tnpGroupChat.getDisturbStatus() & 2) != 0 ? true:false);

                // Types 0, 1 and 3 always show the invite entry, type 2 shows it only to the
                // owner, and any other type leaves the previous visibility.
                switch (tnpGroupChat.getGroupType()) {
                    case 0:
                    case 1:
                    case 3:
                        isShowInvition.setValue(true);
                        break;
                    case 2:
                        boolean isGroupOwner = GroupUtils.isCurrentTmailGroupOwner(tnpGroupChat, myTmail);
                        isShowInvition.setValue(isGroupOwner);
                        break;
                }

                List<TNPGroupChatMember> list = tnpGroupChat.getMembers();

                // With no member list the count keeps its old value rather than showing zero.
                if (list != null) {
                    contactCount.setValue(String.valueOf(list.size()));
                }

                // Unboxed without a check; the state always puts this key, so it is present on
                // init results.
                int count = (int) ligthBundle.getValue("ChatGroupSettingActionkey_invite_count");
                inviteCount.setValue(count);
                boolean isGroupOwner = GroupUtils.isCurrentTmailGroupOwner(tnpGroupChat, myTmail);
                isCurrentTmailGroupOwner.setValue(isGroupOwner);

                // Copies are captured so the dispatched task sees this call's values even if a
                // later result replaces the fields.
                String finalMyTmail = myTmail;
                final TNPGroupChat finalGroupChat = tnpGroupChat;
                TaskDispatcher.exec(new Runnable() {
                    @Override
                    public void run() {
                        if (finalGroupChat != null && !TextUtils.isEmpty(finalMyTmail)) {
                            if (finalGroupChat.getMembers() != null) {
                                List<TNPGroupChatMember> membersList = finalGroupChat.getMembers();
                                for (TNPGroupChatMember member : membersList) {
                                    if (TextUtils.equals(finalMyTmail, member.getMemberTmail())) {
                                        // The name comes from the N field of the member's parsed
                                        // vCard; members without a non-empty one are skipped, and
                                        // if several members match, the last name posted wins.
                                        CdtpVCardInfo vCardInfof = ContactManager.getInstance().parseVcard(member.getMemberVCard());
                                        if (vCardInfof != null && vCardInfof.N != null && !TextUtils.isEmpty(vCardInfof.N.m_value)) {
                                            // postValue, unlike setValue, may be called from a
                                            // worker thread, so the result is posted from inside
                                            // the dispatched task.
                                            cardInGroup.postValue(vCardInfof.N.m_value);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        // After a successful invite the screen reloads all its data, and the session for this
        // group is reloaded as well.
        if( "action_invite_join_group".equals(actionName) ) {
            if( bundle != null ) {
                ActionDispatcher.getInstance().dispatch(ChatGroupSettingAction.makeInitDataAction(bundle));
            }
            ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.loadSessionAction(talkerTmail, myTmail));
        }

        if( "action_remove_group_member".equals(actionName) ) {
            if(bundle != null) {
                ActionDispatcher.getInstance().dispatch(ChatGroupSettingAction.makeInitDataAction(bundle));
            }
        }
        if( "action_group_setting_update_invitee_count".equals(actionName) ) {
            if (bundle != null) {
                ActionDispatcher.getInstance().dispatch(ChatGroupSettingAction.makeInitDataAction(bundle));
            }
        }

        // Both outcomes map to the same quit signal, so observers cannot tell a disband from a
        // quit.
        if( "action_destory_group".equals(actionName) || "action_quit_group".equals(actionName) ) {
            actionType.setValue("live_data_action_type_quit_group");
        }

        // The new flag is taken from the echoed request bundle, then shared through RxBus as a
        // DoNotDisturbEvent for other listeners.
        if("ChatGroupSettingActionaction_is_no_disturb".equals(actionName)){
            boolean isNoDisturb = (boolean) ligthBundle.getValue("ChatGroupSettingActionkey_is_no_disturb");
            isNoDIsturb.setValue(isNoDisturb);
            DoNotDisturbEvent doNotDisturbEvent = new DoNotDisturbEvent();
            doNotDisturbEvent.setDistrub(isNoDisturb);
            RxBus.getInstance().send(doNotDisturbEvent);
        }
    }

    @Override
    public void reject(String s, int errCode, String errMsg) {

    }

    public MutableLiveData<Integer> getGroupType() {
        return groupType;
    }

    public MutableLiveData<TNPGroupChat> getLiveTnpGroupChat() {
        return liveTnpGroupChat;
    }

    public MutableLiveData<Boolean> getIsShowInvition() {
        return isShowInvition;
    }

    public void setIsShowInvition(MutableLiveData<Boolean> isShowInvition) {
        this.isShowInvition = isShowInvition;
    }

    public MutableLiveData<String> getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(MutableLiveData<String> avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public MutableLiveData<String> getGroupName() {
        return groupName;
    }

    public void setGroupName(MutableLiveData<String> groupName) {
        this.groupName = groupName;
    }
}
