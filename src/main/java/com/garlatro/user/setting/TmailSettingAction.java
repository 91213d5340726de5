/*
 * Defines the single action type for loading the user's mail address list; getTemailListAction
 * tags it onto an empty LightBundle, and Keys.S_TEMAIL_LIST names a payload key for the list.
 */
package com.garlatro.user.setting;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class TmailSettingAction extends AbstractAction {

    public static final String GET_TEMAIL_LIST = "get_temail_list";

    interface Keys {
        String S_TEMAIL_LIST = "s_temail_list";
    }

    public TmailSettingAction(String type, LightBundle payload) {
        super(type, payload);
    }

    @Action
    public static TmailSettingAction getTemailListAction() {
        LightBundle payload = new LightBundle();
        return new TmailSettingAction(GET_TEMAIL_LIST, payload);
    }
}
