/*
 * Answers the fetch action by loading the user's cards for the given tmail from ContactManager. It
 * marks as selected the first card whose parsed vCard UID equals the requested uid. For a tmail
 * that is not an organisation domain, it adds an empty card as a create entry. It resolves with
 * the refresh action carrying the list. An empty or missing list is rejected instead.
 */
package com.garlatro.card.groupchatselectvcard;

import android.text.TextUtils;

import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpVCardInfo;

import java.util.List;

public class TmailGroupChatSelectVcardState extends AbstractViewState {

    @Action(TmailGroupChatSelectVcardAction.ACTION_GC_SELECT_VCARD_GET_MY_VCARD)
    public void getMyVcard(LightBundle payload, ActionPromise promise) {
        // A null payload ends the method without resolving or rejecting, so the fragment gets no
        // reply.
        if (payload != null) {
            String mTmail = (String) payload.getValue(TmailGroupChatSelectVcardAction.KEY_GC_SELECT_VCARD_TMAIL);
            String uuid = (String) payload.getValue(TmailGroupChatSelectVcardAction.KEY_GC_SELECT_VCARD_UID);

            // A null uid becomes "", so the comparison below only matches a card whose UID is also
            // empty or null.
            String mUid = !TextUtils.isEmpty(uuid)? uuid : "";

            List<CdtpCard> cdtpCards = ContactManager.getInstance().getMyCardsOfTmail(mTmail);
            // Rejecting here also skips the create entry, so the user sees the error toast and no
            // rows.
            if (cdtpCards == null || cdtpCards.isEmpty()){
                promise.reject(TmailGroupChatSelectVcardAction.ERROR_GC_ERROR,-1,"获取我的名片失败!");
                return;
            }

            for (CdtpCard cdtpCard : cdtpCards) {
                String content = cdtpCard.getContent();
                CdtpVCardInfo vCardInfo = ContactManager.getInstance().parseVcard(content);
                // Cards whose content cannot be parsed stay in the list, unselected.
                if (vCardInfo == null) {
                    continue;
                }
                String uid = vCardInfo.UID.m_value;
                if (TextUtils.equals(mUid, uid)) {
                    cdtpCard.setSelect(true);
                    // Stopping at the first match keeps at most one card marked by this loop.
                    break;
                }
            }

            if (!ChatUtils.getInstance().isOrgDomain(mTmail)) {
                //如果是个人域名，加一条创建名片
                CdtpCard cc = new CdtpCard();
                // The new card has no temail. The adapter draws such a card as the create tile and
                // treats it as that tile when it is last.
                cdtpCards.add(cc);
            }

            // The incoming payload is reused as the reply, so it still carries the tmail and uid
            // keys.
            payload.putValue(TmailGroupChatSelectVcardAction.KEY_GC_SELECT_VCARD_MY_VCARD, cdtpCards);
            promise.resolve(TmailGroupChatSelectVcardAction.ACTION_GC_SELECT_VCARD_REFRESH_VCARD_LIST, payload);
        }
    }

}
