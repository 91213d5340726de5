/*
 * Builds the submit-signature action: the static factory packs the user's card and the new
 * signature text into a LightBundle under prefixed keys and tags it SUBMIT_SIGNATURE, which the
 * dispatcher routes to TmailSignatureViewState. The SUCCEED and FAIL names are the result tags
 * that handler reports back.
 */
package com.calsatec.chat.tmailsignature;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.entitys.CdtpCard;

public class TmailSignatureAction extends AbstractAction {
    /**
     * Shared by every key and action name below, so they all begin with the class name and an
     * underscore.
     */
    private static final String prefix = "TmailSignatureAction_";

    interface keys {
        String MY_CDTPCARD      = prefix + "mCdtpCard";
        String MY_SIGNATURE      = prefix + "signature";
    }

    @Action
    public static TmailSignatureAction submitSignature(CdtpCard my_cdtpCard, String signature) {
        LightBundle payload = new LightBundle();
        payload.putValue(keys.MY_CDTPCARD, my_cdtpCard);
        payload.putValue(keys.MY_SIGNATURE, signature);
        return new TmailSignatureAction(SUBMIT_SIGNATURE, payload);
    }

    public static final String SUBMIT_SIGNATURE      = prefix + "submit_signature";
    public static final String SUBMIT_SIGNATURE_SUCCEED      = prefix + "submit_signature_succeed";
    public static final String SUBMIT_SIGNATURE_FAIL      = prefix + "submit_signature_fail";

    public TmailSignatureAction(String action, LightBundle payload) {
        super(action, payload);
    }
}
