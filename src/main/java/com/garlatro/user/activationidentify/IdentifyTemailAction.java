/*
 * Action type for verifying and activating an address. All action and payload keys share the
 * FREFIX prefix. The factories pack an address, and optionally a code, into a LightBundle under
 * those payload keys. IdentifyTemailViewState reads the bundle back with the same keys, and the
 * fragment matches results by the action keys.
 */
package com.garlatro.user.activationidentify;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class IdentifyTemailAction extends AbstractAction {
    public static final String FREFIX = "IdentifyTemailAction";

    public static final String KEY_IDENTIFY_TEMAIL_TMAIL = FREFIX + "_tmail";
    public static final String KEY_IDENTIFY_TEMAIL_ACTIVETECODE = FREFIX + "_activateCode";


    public static final String ACTION_TMAIL_ACTIVATE = FREFIX + "_identify_tmail_activate";
    /**
     * Key under which the view state resolves after the card is created; the fragment checks for
     * it in both resolve and reject.
     */
    public static final String ACTION_TMAIL_CREATE_VCARD_SUCCEED = FREFIX + "_create_vcard_succeed";
    public static final String ACTION_TMAIL_CREATE_VCARD = FREFIX + "_create_vcard";


    public IdentifyTemailAction(String key, LightBundle payload) {
        super(key, payload);
    }


    /**
     * Payload holds the address and the entered code.
     */
    public static IdentifyTemailAction makeTmailActivateAction(String temail, String inputIdentifyCode) {
        LightBundle bundle = new LightBundle();
        bundle.putValue(KEY_IDENTIFY_TEMAIL_TMAIL, temail);
        bundle.putValue(KEY_IDENTIFY_TEMAIL_ACTIVETECODE, inputIdentifyCode);
        return new IdentifyTemailAction(ACTION_TMAIL_ACTIVATE, bundle);
    }

    /**
     * Payload holds the address only, with no code.
     */
    public static IdentifyTemailAction createVcard(String temail) {
        LightBundle bundle = new LightBundle();
        bundle.putValue(KEY_IDENTIFY_TEMAIL_TMAIL, temail);
        return new IdentifyTemailAction(ACTION_TMAIL_CREATE_VCARD, bundle);
    }

}
