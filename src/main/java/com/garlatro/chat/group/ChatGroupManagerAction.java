/*
 * Builds the actions the group-management screen dispatches. Each name is the class prefix joined
 * to a suffix, so ACTION_INIT_DATA becomes
 * "ChatGroupManagerActionaction_chat_group_setting_init_data". Both factories wrap the caller's
 * Android Bundle under KEY_INIT_BUNDLE in a new LightBundle and differ only in the action name.
 */
package com.garlatro.chat.group;

import android.os.Bundle;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

/***
 * 群聊天管理界面
 */
public class ChatGroupManagerAction extends AbstractAction {
    public static final String prefix = "ChatGroupManagerAction";
    public static final String KEY_INIT_BUNDLE = prefix + "key_init_bundle";
    public static final String ACTION_INIT_DATA = prefix + "action_chat_group_setting_init_data";
    /**
     * Keys under which the init result carries the space usage and the group;
     * ChatGroupManagerFragment reads both in resolve.
     */
    public static final String KEY_USRE_SPACE = prefix + "key_user_space";
    public static final String KEY_TNP_GROUP_CHAT = prefix + "key_tnp_group_chat";
    public static final String ACTION_DESTORY_GROUP = prefix + "action_destory_group";

    public ChatGroupManagerAction(String action, LightBundle extras) {
        super(action, extras);
    }

    public static ChatGroupManagerAction makeInitDataAction(Bundle bundle) {
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(KEY_INIT_BUNDLE, bundle);
        return new ChatGroupManagerAction(ChatGroupManagerAction.ACTION_INIT_DATA, lightBundle);
    }


    public static ChatGroupManagerAction makeDestoryGroupAction(Bundle bundle) {
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(KEY_INIT_BUNDLE, bundle);
        return new ChatGroupManagerAction(ChatGroupManagerAction.ACTION_DESTORY_GROUP, lightBundle);
    }
}
