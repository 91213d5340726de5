/*
 * Defines the action that asks for the initial data of the create-group selection screen. Its
 * action type and bundle keys are built by prefixing the module name, so they stay unique across
 * modules.
 */
package com.garlatro.chat.group;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class ChatSelectCreateGroupAction extends AbstractAction {

    /**
     * prefix & postfix = 模块名称 & 具体名称 = 唯一限定，所有key都以此格式构造
     **/
    public static final String prefix = "ChatSelectCreateGroupAction";

    public static final String ACTION_INIT_DATA = prefix + "init_data_create_select_group";

    public static final String KEY_HAS_COMPANY_CREATOR = prefix + "key_has_company_creator";

    public static final String KEY_HAS_PERSON_CREATOR = prefix + "key_has_person_creator";

    public ChatSelectCreateGroupAction(String type, LightBundle payload) {
        super(type, payload);
    }

    /**
     * Carries a null payload; the action type alone identifies the request.
     */
    public static ChatSelectCreateGroupAction makeInitDataAction() {
        return new ChatSelectCreateGroupAction(ACTION_INIT_DATA, null);
    }
}
