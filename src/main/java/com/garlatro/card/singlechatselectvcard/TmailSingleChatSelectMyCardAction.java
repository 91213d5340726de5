/*
 * Names the request and result actions of the select-my-card screen and the payload keys they
 * share. getMyVcard builds the request that carries the user's tmail, and the state resolves it
 * with the card list under KEY_SC_SELECT_VCARD_MY_VCARD.
 */
package com.garlatro.card.singlechatselectvcard;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class TmailSingleChatSelectMyCardAction extends AbstractAction {
    public static final String ACTION_SC_SELECT_VCARD_GET_VCARD = "sc_getMyVcard";
    public static final String ACTION_SC_SELECT_VCARD_GET_REFRESH_LISTVIEW = "sc_refreshListview";
    public static final String KEY_SC_SELECT_VCARD_MY_TMAIL = "sc_mTmail";
    public static final String KEY_SC_SELECT_VCARD_MY_VCARD = "sc_myVcard";

    public TmailSingleChatSelectMyCardAction(String what, LightBundle payload) {
        super(what, payload);
    }

    /**
     * The returned action has to be dispatched; TmailSingleChatSelectMyCardState reads the tmail
     * from this key.
     */
    public static TmailSingleChatSelectMyCardAction getMyVcard(String mTmail) {
        LightBundle context = new LightBundle();
        context.putValue(KEY_SC_SELECT_VCARD_MY_TMAIL, mTmail);

        return new TmailSingleChatSelectMyCardAction(ACTION_SC_SELECT_VCARD_GET_VCARD, context);
    }
}
