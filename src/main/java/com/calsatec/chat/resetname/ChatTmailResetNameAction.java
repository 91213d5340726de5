/*
 * Builds the two action messages the reset-name screen dispatches: a lookup of a tmail's display
 * name and an update of it. Each factory packs its arguments into a LightBundle under the Keys
 * constants. The action strings are also the names that the view state's @Action methods and the
 * fragment's @ActionResolve methods match on.
 */
package com.calsatec.chat.resetname;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class ChatTmailResetNameAction extends AbstractAction {

    public static final String GET_NICK_NAME = "get_nick_name";

    public static final String UPDATE_NICK_NAME = "update_nick_name";

    public static ChatTmailResetNameAction getNickNameAction(String tmail){
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(Keys.A_TEMAIL,tmail);
        return new ChatTmailResetNameAction(GET_NICK_NAME,lightBundle);
    }

    @Action
    public static ChatTmailResetNameAction updateNickNameAction(String tmail,String nickName){
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(Keys.A_TEMAIL,tmail);
        lightBundle.putValue(Keys.A_NICK_NAME,nickName);
        return new ChatTmailResetNameAction(UPDATE_NICK_NAME,lightBundle);
    }

    public ChatTmailResetNameAction(String action, LightBundle payload) {
        super(action, payload);
    }

    /**
     * Bundle keys shared by these factories, the view state and the fragment. For a get request
     * the view state adds A_NICK_NAME to the same bundle before resolving it.
     */
    interface Keys {
        String A_TEMAIL = "a_temail";

        String A_NICK_NAME = "a_nick_name";
    }
}
