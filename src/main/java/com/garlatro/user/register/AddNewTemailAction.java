/*
 * Builds the typed actions for adding a new mail address, each tagged with one of the type strings
 * that the @Action handlers in AddNewTemailViewState match on. Every static factory packs its
 * arguments into a fresh LightBundle under the shared key constants. The register action carries a
 * Context so its handler can read message strings. The login action carries a status code that its
 * handler compares with 200.
 */
package com.garlatro.user.register;

import android.content.Context;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class AddNewTemailAction extends AbstractAction {

    /**
     * Prepended to each action type string below.
     */
    private static final String prefix = "AddNewTemailAction_";

    public static final String ACTION_REGISTER = prefix + "action_add_new_tmail_register";
    public static final String ACTION_LOGIN = prefix + "action_add_new_tmail_login";

    public static final String ACTION_GET_DOMAIN = prefix + "action_add_new_tmail_get_domain";
    public static final String ACTION_CREATE_DEFAULT_CARD = prefix + "action_add_new_tmail_create_default_card";

    /**
     * No factory builds this type; the register handler resolves with it when the server answers
     * 412.
     */
    public static final String ACTION_NEED_ACTIVATE = prefix + "action_need_activate";

    public static final String KEY_CONTEXT = "context";
    public static final String KEY_MY_TMAIL = "key_my_temail";
    public static final String KEY_DOMAINLIST = "domainList";

    /**
     * Private, but the login handler reads the same literal "code", so the two must stay equal.
     */
    private static final String KEY_CODE = "code";

    public AddNewTemailAction(String type, LightBundle payload) {
        super(type, payload);
    }

    public static AddNewTemailAction makeLoginAction(String temailName, int code) {
        LightBundle bundle = new LightBundle();
        bundle.putValue(KEY_CODE, code);
        bundle.putValue(KEY_MY_TMAIL, temailName);
        return new AddNewTemailAction(ACTION_LOGIN, bundle);
    }

    public static AddNewTemailAction makeRegisterAction(Context context, String temailName) {
        LightBundle bundle = new LightBundle();
        bundle.putValue(KEY_MY_TMAIL, temailName);
        bundle.putValue(KEY_CONTEXT, context);
        return new AddNewTemailAction(ACTION_REGISTER, bundle);
    }

    /**
     * Despite its name, this builds ACTION_GET_DOMAIN with an empty bundle, which the handler then
     * fills with the domain list.
     */
    public static AddNewTemailAction makeGetTmailListAction() {
        LightBundle bundle = new LightBundle();
        return new AddNewTemailAction(ACTION_GET_DOMAIN, bundle);
    }

    public static AddNewTemailAction makeCreateDefaultCardAction(String tmailName) {
        LightBundle bundle = new LightBundle();
        bundle.putValue(KEY_MY_TMAIL, tmailName);
        return new AddNewTemailAction(ACTION_CREATE_DEFAULT_CARD, bundle);
    }

}
