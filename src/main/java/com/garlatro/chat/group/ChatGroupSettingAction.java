/*
 * Defines the action types and bundle keys of the group settings screen, plus static factories
 * that pack each request's arguments into a LightBundle under those keys. Most keys, and the
 * no-disturb and VIP action types, are the class-name prefix joined to a suffix; the other action
 * types are plain strings. Handlers must read values with the same key constants, because several
 * keys are shared between actions.
 */
package com.garlatro.chat.group;

import android.os.Bundle;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.message.TmailDetail;

import java.util.List;

public class ChatGroupSettingAction extends AbstractAction {

    public static final String prefix = "ChatGroupSettingAction";
    /**
     * Concatenation gives "ChatGroupSettingActionkey_init_bundle", with no separator between
     * prefix and suffix.
     */
    public static final String KEY_INIT_BUNDLE = prefix + "key_init_bundle";
    public static final String ACTION_INIT_DATA = "action_chat_group_setting_init_data";

    public static final String ACTION_SELECT_CARD_IN_GROUP = "action_select_card_in_group";
    public static final String KEY_SELECT_CARD_IN_GROUP = prefix + "key_select_card_in_group";

    public static final String ACTION_INVITE_JOIN_GROUP = "action_invite_join_group";
    /**
     * Also used by makeRemoveGroupMemberAction for the members to remove, so this key holds either
     * invitees or removals depending on the action type.
     */
    public static final String KEY_JOIN_TMAILS = prefix + "key_join_tmails";

    public static final String ACTION_QUIT_GROUP = "action_quit_group";
    public static final String ACTION_DESTORY_GROUP = "action_destory_group";

    public static final String ACTION_REMOVE_GROUP_MEMBER = "action_remove_group_member";
    public static final String KEY_MY_TMAIL = prefix + "key_my_tmail";
    public static final String KEY_GROUP_TMAIL = prefix + "key_group_tmail";
    public static final String KEY_TNP_GROUP_CHAT = prefix + "key_tnp_group_chat";
    public static final String KEY_TNP_GROUP_MEMBER = prefix + "key_tnp_group_member";


    public static final String ACTION_UPDATE_INVITEE_COUNT = "action_group_setting_update_invitee_count";
    public static final String KEY_TNP_INVITE_COUNT = prefix + "key_invite_count";

    public static final String ACTION_GROUP_UPDATE = "action_group_update";

    /**
     * Unlike most action types this one carries the prefix, so its value is
     * "ChatGroupSettingActionaction_is_no_disturb".
     */
    public static final String ACTION_IS_NO_DISTURB = prefix + "action_is_no_disturb";
    public static final String KEY_IS_NO_DISTURB = prefix + "key_is_no_disturb";

    public static final String ACTION_IS_VIP = prefix + "action_is_vip";
    public static final String KEY_IS_VIP = prefix + "key_is_vip";
    /**
     * Shared by the no-disturb and VIP actions to carry the session id.
     */
    public static final String KEY_CTN_SESSIONID = prefix + "key_ctn_sessionid";



    public ChatGroupSettingAction(String type, LightBundle data) {
        super(type, data);
    }


    /**
     * The whole Android Bundle is stored as one value; reading its contents is left to the
     * handler.
     */
    public static ChatGroupSettingAction makeInitDataAction(Bundle initBundle) {
        final LightBundle data = new LightBundle();
        data.putValue(KEY_INIT_BUNDLE, initBundle);
        return new ChatGroupSettingAction(ACTION_INIT_DATA, data);
    }


    /**
     * Carries an empty bundle; the type alone identifies the request.
     */
    public static ChatGroupSettingAction makeSelectCardInGroupAction() {
        final LightBundle data = new LightBundle();
        return new ChatGroupSettingAction(ACTION_SELECT_CARD_IN_GROUP, data);
    }

    public static ChatGroupSettingAction makeInviteJoinGroupAction(List<TmailDetail> joinTmails) {
        final LightBundle data = new LightBundle();
        data.putValue(KEY_JOIN_TMAILS, joinTmails);
        return new ChatGroupSettingAction(ACTION_INVITE_JOIN_GROUP, data);
    }

    /**
     * Also sends an empty bundle, so only the type reaches the handler.
     */
    public static ChatGroupSettingAction makeGroupMemberUpdate(){
        final LightBundle data = new LightBundle();
        return new ChatGroupSettingAction(ACTION_GROUP_UPDATE, data);

    }

    public static ChatGroupSettingAction makeQuitGroupAction(String myTmail, String groupTmail) {
        final LightBundle data = new LightBundle();
        return new ChatGroupSettingAction(ACTION_QUIT_GROUP, data);
    }

    public static ChatGroupSettingAction makeDestoryGroupAction(String myTmail, String groupTmail) {
        final LightBundle data = new LightBundle();
        return new ChatGroupSettingAction(ACTION_DESTORY_GROUP, data);
    }

    public static ChatGroupSettingAction makeRemoveGroupMemberAction(String myTmail, String groupTmail, List<TmailDetail>removeTmails) {
        final LightBundle data = new LightBundle();
        data.putValue(KEY_MY_TMAIL, myTmail);
        data.putValue(KEY_GROUP_TMAIL, groupTmail);
        data.putValue(KEY_JOIN_TMAILS, removeTmails);
        return new ChatGroupSettingAction(ACTION_REMOVE_GROUP_MEMBER, data);
    }

    /**
     * Holds only the group tmail, under the same KEY_GROUP_TMAIL that the remove and toggle
     * actions use.
     */
    public static ChatGroupSettingAction makeUpdateInviteAction(String groupTmail) {
        final LightBundle data = new LightBundle();
        data.putValue(KEY_GROUP_TMAIL, groupTmail);
        return new ChatGroupSettingAction(ACTION_UPDATE_INVITEE_COUNT, data);
    }



    /**
     * Puts the viewer, group, session id and new flag under separate keys; makeChangeIsVip uses
     * the same layout with KEY_IS_VIP in place of KEY_IS_NO_DISTURB.
     */
    public static ChatGroupSettingAction makeChangeNoDisturb(String myTmail, String groupTmail, String ctnSessionId, boolean isNoDisturb) {
        final LightBundle data = new LightBundle();
        data.putValue(KEY_MY_TMAIL, myTmail);
        data.putValue(KEY_GROUP_TMAIL, groupTmail);
        data.putValue(KEY_IS_NO_DISTURB, isNoDisturb);
        data.putValue(KEY_CTN_SESSIONID, ctnSessionId);
        return new ChatGroupSettingAction(ACTION_IS_NO_DISTURB, data);
    }

    /**
     * Differs from makeChangeNoDisturb only in its flag key and action type.
     */
    public static ChatGroupSettingAction makeChangeIsVip(String myTmail, String groupTmail, String ctnSessionId, boolean isVip) {
        final LightBundle data = new LightBundle();
        data.putValue(KEY_MY_TMAIL, myTmail);
        data.putValue(KEY_GROUP_TMAIL, groupTmail);
        data.putValue(KEY_IS_VIP, isVip);
        data.putValue(KEY_CTN_SESSIONID, ctnSessionId);
        return new ChatGroupSettingAction(ACTION_IS_VIP, data);
    }

    public static final String LIVE_DATA_ACTION_TYPE_QUIT_GROUP = "live_data_action_type_quit_group";
}
