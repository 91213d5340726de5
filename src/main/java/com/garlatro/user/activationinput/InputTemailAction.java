/*
 * Builds the three actions that the temail input screen dispatches: fetch the domain list, check
 * an address's activation status, and report a login result. Each factory puts its inputs into a
 * LightBundle under the keys that the view state reads back. The action name constants are also
 * the keys that the view state's @Action methods and the fragment's resolve and reject match on.
 */
package com.garlatro.user.activationinput;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class InputTemailAction extends AbstractAction {
    public static final String ACTION_GET_DOMAIN = "input_temail_get_domain";
    public static final String ACTION_IS_NEED_ACTIVATE_CODE = "input_temail_is_need_activate_code";
    public static final String ACTION_LOGIN = "input_temail_login";

    /**
     * Key under which the activation check returns its status integer to the fragment.
     */
    public static final String KEY_CHECK_ACTIVATION_STATUS = "key_checkActivationStatus";
    public static final int ERROR_FAILED_EMAIL = -100;
    public static final int ERROR_ACCOUNT_FAILED = -101;

    public InputTemailAction(String actionName, LightBundle args) {
        super(actionName, args);
    }

    public static InputTemailAction makeGetTmailListAction(){
        LightBundle bundle = new LightBundle();
        return new InputTemailAction(ACTION_GET_DOMAIN, bundle);
    }

    public static InputTemailAction makeIsNeedActiveCodeAction(String userInput) {
        LightBundle bundle = new LightBundle();
        bundle.putValue("userInput", userInput);
        return new InputTemailAction(ACTION_IS_NEED_ACTIVATE_CODE, bundle);
    }

    /**
     * The status goes under "code", which the login handler treats as success only when it equals
     * 200.
     */
    public static InputTemailAction makeLoginAction(String temail, int status) {
        LightBundle bundle = new LightBundle();
        bundle.putValue("code", status);
        bundle.putValue("temail", temail);
        return new InputTemailAction(ACTION_LOGIN, bundle);
    }


}
