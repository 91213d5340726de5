/*
 * Holds the action names and payload keys that the select-vcard fragment and state exchange
 * through ActionDispatcher. It also has a factory for the fetch request. The fragment dispatches
 * the get action. The state reads the tmail and uid keys and answers with the refresh action,
 * which carries the card list under the list key. Failures use the error name.
 */
package com.garlatro.card.groupchatselectvcard;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class TmailGroupChatSelectVcardAction extends AbstractAction {

    public static final String ACTION_GC_SELECT_VCARD_ONITEMCLICK = "gc_onitemclick";
    public static final String KEY_GC_SELECT_VCARD_ONITEMCLICK = "gc_CdtpCardBean";

    public static final String ACTION_GC_SELECT_VCARD_GET_MY_VCARD = "gc_getMyVcard";
    public static final String KEY_GC_SELECT_VCARD_MY_VCARD = "gc_mVcardList";

    public static final String KEY_GC_SELECT_VCARD_TMAIL = "gc_mTmail";
    public static final String KEY_GC_SELECT_VCARD_UID = "gc_mUid";

    public static final String ERROR_GC_ERROR = "gc_onError";
    public static final String ACTION_GC_SELECT_VCARD_REFRESH_VCARD_LIST = "gc_refreshVCardlListView";

    public TmailGroupChatSelectVcardAction(String actionName, LightBundle payload) {
        super(actionName, payload);
    }

    /**
     * Packs the tmail and uid into a new LightBundle under the keys the state reads. A null uid is
     * allowed, because the state turns it into an empty string before comparing.
     */
    public static TmailGroupChatSelectVcardAction getMyVcard(String mTmail, String mUid) {
        LightBundle map = new LightBundle();
        map.putValue(KEY_GC_SELECT_VCARD_TMAIL, mTmail);
        map.putValue(KEY_GC_SELECT_VCARD_UID, mUid);
        return new TmailGroupChatSelectVcardAction(ACTION_GC_SELECT_VCARD_GET_MY_VCARD, map);
    }
}
