/*
 * Defines the action strings, bundle keys and factories for group administrator operations:
 * loading initial data, changing one admin address and adding several. Every constant starts with
 * the prefix string, so ACTION_INIT_DATA is
 * ChatGroupAdminActionaction_chat_group_setting_init_data. Each factory stores the caller's
 * Android Bundle under KEY_INIT_BUNDLE next to its own payload.
 */
package com.garlatro.chat.group;

import android.os.Bundle;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

import java.util.List;

public class ChatGroupAdminAction extends AbstractAction {
    public static final String prefix = "ChatGroupAdminAction";
    public static final String ACTION_INIT_DATA = prefix + "action_chat_group_setting_init_data";
    public static final String ACTION_MODIFY_GROUP_ADMIN = prefix + "action_modify_group_admin";
    /**
     * Despite the key_ text in its value, this is an action type, used by makeAddGroupAdminAction.
     */
    public static final String ACTION_ADD_GROUP_ADMIN = prefix + "key_add_group_admin";

    public static final String KEY_DATA_HOLDER_LIST = prefix + "key_data_holder_list";
    public static final String KEY_TNP_GROUP_CHAT = prefix + "key_tnp_group_chat";
    public static final String KEY_IS_GROUP_ADMIN = prefix + "key_is_group_admin";
    public static final String KEY_INIT_BUNDLE = prefix + "key_init_bundle";
    public static final String KEY_MODIFY_ADMIN_TMAIL = prefix + "key_modify_admin_tmail";
    public static final String KEY_MODIFY_ADD_ADMIN_TMAILS = prefix + "key_add_admin_tmails";

    public ChatGroupAdminAction(String type, LightBundle lightBundle) {
        super(type, lightBundle);
    }

    public static ChatGroupAdminAction makeInitDataAction(Bundle bundle) {
        LightBundle bundle1 = new LightBundle();
        bundle1.putValue(KEY_INIT_BUNDLE, bundle);
        return new ChatGroupAdminAction(ACTION_INIT_DATA, bundle1);
    }

    /**
     * Pairs the init Bundle with one address under KEY_MODIFY_ADMIN_TMAIL.
     */
    public static ChatGroupAdminAction makeModifyGroupAdminAction(Bundle bundle, String tmail) {
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(KEY_INIT_BUNDLE, bundle);
        lightBundle.putValue(KEY_MODIFY_ADMIN_TMAIL, tmail);
        return new ChatGroupAdminAction(ACTION_MODIFY_GROUP_ADMIN, lightBundle);
    }

    /**
     * Pairs the init Bundle with a list of addresses under KEY_MODIFY_ADD_ADMIN_TMAILS, where
     * makeModifyGroupAdminAction carries a single address.
     */
    public static ChatGroupAdminAction makeAddGroupAdminAction(Bundle bundle, List<String> list) {
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(KEY_INIT_BUNDLE, bundle);
        lightBundle.putValue(KEY_MODIFY_ADD_ADMIN_TMAILS, list);
        return new ChatGroupAdminAction(ACTION_ADD_GROUP_ADMIN, lightBundle);
    }
}
