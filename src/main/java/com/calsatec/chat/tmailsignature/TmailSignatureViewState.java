/*
 * Handles SUBMIT_SIGNATURE by rewriting the card's vCard with the new signature, saving the card
 * through ContactManager and resolving with the original payload. When the card or its vCard
 * content is missing it rejects instead, with code -1 and an empty message.
 */
package com.calsatec.chat.tmailsignature;

import android.text.TextUtils;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.entitys.CdtpVCardTag;

public class TmailSignatureViewState extends AbstractViewState {
    @Action(TmailSignatureAction.SUBMIT_SIGNATURE)
    public void submitSignature(LightBundle payload, ActionPromise promise) {
        CdtpCard cdtpCard = (CdtpCard) payload.getValue(TmailSignatureAction.keys.MY_CDTPCARD);
        String signature = (String) payload.getValue(TmailSignatureAction.keys.MY_SIGNATURE);

        if (cdtpCard != null) {
            String vcf = cdtpCard.getContent();
            if (!TextUtils.isEmpty(vcf)) {
                CdtpVCardInfo cdtpVCardInfo = ContactManager.getInstance().parseVcard(vcf);
                CdtpVCardTag vcf_singature = new CdtpVCardTag();
                // Line breaks are stored as the token "signature_carriage_return", e.g. "Hi\nBob"
                // becomes "Hisignature_carriage_returnBob", and the fragment turns it back. The
                // signature must be non-null here; the fragment always sends at least an empty
                // string.
                signature = signature.replace("\n", "signature_carriage_return");
                vcf_singature.m_value = signature;
                cdtpVCardInfo.X_MAIL_SIGNATURE = vcf_singature;
                String vcardStr = ContactManager.getInstance().buildVcard(cdtpVCardInfo);
                cdtpCard.setContent(vcardStr);
                // The card's own signature field gets the same encoded text as the vCard tag.
                cdtpCard.setSignature(signature);

                //更新名片
                ContactManager.getInstance().updateMyCard(cdtpCard);
                // Resolved only after updateMyCard returns, with the unchanged request payload.
                promise.resolve(TmailSignatureAction.SUBMIT_SIGNATURE_SUCCEED, payload);
            } else {
                promise.reject(TmailSignatureAction.SUBMIT_SIGNATURE_FAIL, -1, "");
            }
        } else {
            promise.reject(TmailSignatureAction.SUBMIT_SIGNATURE_FAIL, -1, "");
        }
    }
}
