/*
 * Handles the get-my-card request. It reads the tmail from the payload, loads that tmail's own
 * cards, appends one freshly built card when the tmail is not an organization domain, and resolves
 * with the list put into the same payload. An empty list gets a reject instead.
 */
package com.garlatro.card.singlechatselectvcard;

import android.text.TextUtils;

import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;

import java.util.List;

public class TmailSingleChatSelectMyCardState  extends AbstractViewState {
    @Action(TmailSingleChatSelectMyCardAction.ACTION_SC_SELECT_VCARD_GET_VCARD)
    public void getMyVcard(LightBundle payload, final ActionPromise promise) {
        // An empty payload or empty tmail returns without resolving or rejecting, so the screen
        // gets no callback.
        if (payload == null || payload.size() <= 0) {
            return;
        }

        String mTmail = payload.getValue(TmailSingleChatSelectMyCardAction
                .KEY_SC_SELECT_VCARD_MY_TMAIL);
        if (TextUtils.isEmpty(mTmail)){
            return;
        }
        //获取所有自己名片
        List<CdtpCard> vCardlist = ContactManager.getInstance().getMyCardsOfTmail(mTmail);
        if (vCardlist != null && !vCardlist.isEmpty()) {

            // The adapter shows any card with an empty temail as the create-card entry, which is
            // placed last in the list.
            if(!ChatUtils.getInstance().isOrgDomain(mTmail)){
                CdtpCard cc = new CdtpCard();
                vCardlist.add(cc);
            }

            // The incoming payload is reused, so it carries both the tmail and the card list.
            payload.putValue(TmailSingleChatSelectMyCardAction.KEY_SC_SELECT_VCARD_MY_VCARD, vCardlist);
            promise.resolve(TmailSingleChatSelectMyCardAction.ACTION_SC_SELECT_VCARD_GET_REFRESH_LISTVIEW,payload);
        } else {
            promise.reject("gc_onError",-1,"获取我的名片失败!");
        }
    }
}
