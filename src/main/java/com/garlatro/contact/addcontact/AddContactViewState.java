/*
 * Handles the add-contact action. If a contact is already stored for this account, it is returned
 * as is. Otherwise the address is checked and looked up, the account must have a card, and the
 * contact is created. checkTemail rejects through the promise itself and returns false, so
 * addContact just stops. Creation is asynchronous: the promise is settled in the router callback
 * after its JSON result is parsed as an error object.
 */
package com.garlatro.contact.addcontact;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.contact.base.utils.ContactHelper;
import com.garlatro.contact.base.utils.ContactTools;
import com.garlatro.contact.export.router.ChatContactModuleRouter;
import com.garlatro.contact.export.router.MessageModuleRouter;
import com.garlatro.contact.export.router.TmailModuleRouter;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.NetworkUtils;
import com.solbeto.router.Resolve;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.entitys.CdtpTemail;
import com.calsatec.sdk.entitys.CdtpVCardInfo;

import java.util.List;

public class AddContactViewState extends AbstractViewState {

    @Action(AddContactAction.ADD_CONTACT)
    public void addContact(LightBundle payload, ActionPromise promise) {
        Context mContext = payload.getValue(AddContactAction.Keys.A_CONTEXT);
        String mMyTmail = payload.getValue(AddContactAction.Keys.A_MY_TEMAIL);
        String mTalkerTmail = payload.getValue(AddContactAction.Keys.A_TALKER_TEMAIL);
        List<String> myTemailList = new TmailModuleRouter().getMyTemailList();

        // 判断是否已经添加过该联系人
        CdtpContact oldContact = new ChatContactModuleRouter().getContact(mTalkerTmail, mMyTmail);
        // A stored contact for this account and address resolves at once, before the network and
        // format checks, so a known address is accepted even offline.
        if (oldContact != null && TextUtils.equals(oldContact.getMyTemail(), mMyTmail) && TextUtils.equals(oldContact.getTemail(), mTalkerTmail)) {
            payload.putValue(AddContactAction.Keys.S_NEW_CONTACT, oldContact);
            promise.resolve(payload);
            return;
        }
        if (checkTemail(mContext, mTalkerTmail, promise)) {
            ContactHelper contactHelper = new ContactHelper();
            CdtpTemail talkerTemailDetail = contactHelper.getTemailDetail(mTalkerTmail);
            // A missing detail or the public-key-not-found code marks the address as unknown.
            // Otherwise an empty public key is passed on as isEmail true.
            if (talkerTemailDetail == null || talkerTemailDetail.getCode() == CdtpError.ErrorBizCode.BIZ_ERROR_PUBKEY_NOT_FOUND) {
                promise.reject(AddContactAction.ADD_CONTACT, -1,
                        mContext.getString(R.string.contact_tmail_unknown));
            } else {
                TmailModuleRouter router = new TmailModuleRouter();
                // Only the first card from the router's list is linked to the new contact.
                List<CdtpCard> myCards = router.getMyCardsOfTmail(mMyTmail);
                // With no card, the card-creation screen opens with request code 1000 and the
                // promise is rejected with an empty message. The cast needs mContext to be an
                // Activity; the fragment passes getActivity().
                if (myCards == null || myCards.isEmpty()) {
                    MessageModuleRouter messageModuleRouter = new MessageModuleRouter();
                    messageModuleRouter.openCreateCard((Activity) mContext, mMyTmail, 1000);
                    promise.reject(AddContactAction.ADD_CONTACT, -1, "");
                } else {
                    // 添加新联系人
                    addNewContact(mMyTmail, mTalkerTmail, myCards.get(0), TextUtils.isEmpty(talkerTemailDetail.getPubKey()), promise);
                }
            }
        }
    }

    private boolean checkTemail(Context context, String temail, ActionPromise promise) {
        // The checks run in the order network, group address, pattern; the group and pattern
        // failures share one message.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            promise.reject(AddContactAction.ADD_CONTACT, -1,
                    context.getString(R.string.network_connect_fail));
            return false;
        }

        if (ContactTools.isGroupAddress(temail)) {
            promise.reject(AddContactAction.ADD_CONTACT, -1,
                    context.getString(R.string.tmail_format_error));
            return false;
        }

        if (!ContactTools.isMatchTemail(temail)) {
            promise.reject(AddContactAction.ADD_CONTACT, -1,
                    context.getString(R.string.tmail_format_error));
            return false;
        }

        return true;
    }

    /**
     * Tries each account in turn and returns the first stored contact whose account and address
     * both equal the inputs exactly. A null or empty account list gives null.
     */
    public CdtpContact getExistContact(List<String> myTemailList, String talkerTemail) {
        if (myTemailList == null || myTemailList.size() <= 0) {
            return null;
        }

        CdtpContact contact;
        for (String temp : myTemailList) {
            contact = new ChatContactModuleRouter().getContact(talkerTemail, temp);
            if ((null != contact) && (TextUtils.equals(contact.getMyTemail(), temp)
                    && TextUtils.equals(contact.getTemail(), talkerTemail))) {
                return contact;
            }
        }

        return null;
    }

    public void addNewContact(String myTemail, String talkerTemail, CdtpCard card, boolean isEmail, ActionPromise promise) {
        // An empty account or address returns without settling the promise.
        if (TextUtils.isEmpty(myTemail) || TextUtils.isEmpty(talkerTemail)) {
            return;
        }

        ContactHelper contactHelper = new ContactHelper();
        String content = contactHelper.buildVcf(talkerTemail);
        CdtpContact newContact = new CdtpContact();
        // Both card content fields start from the same vCard built for the address. The card id is
        // -1 when card is null.
        newContact.setStatus(1);
        newContact.setMyTemail(myTemail);
        newContact.setTemail(talkerTemail);
        newContact.setMyCardId(card == null ? -1 : card.getCardId());
        newContact.setCardContent(content);
        newContact.setLatestCardContent(content);
        newContact.setIsEmail(isEmail ? 1 : 0);

        // 解析VCard
        CdtpVCardInfo cardInfo = ContactTools.convertVCardInfo(talkerTemail);
        // The vCard parsed from the address can replace the address with its first EMAIL value and
        // supply the name, which is also stored as the pinyin field.
        if (null != cardInfo) {
            if (cardInfo.EMAIL != null && cardInfo.EMAIL.size() > 0) {
                newContact.setTemail(cardInfo.EMAIL.get(0).m_value);
            }
            if (cardInfo.N != null && !TextUtils.isEmpty(cardInfo.N.m_value)) {
                newContact.setName(cardInfo.N.m_value);
                newContact.setNamePinyin(cardInfo.N.m_value);
            }
        }

        TmailModuleRouter instance = new TmailModuleRouter();
        instance.createContact(newContact).call(new Resolve() {
            @Override
            public void call(Object obj) {
                // A null result returns without settling the promise. ERROR_NO_ERROR resolves with
                // the contact built above; any other code rejects with -1 and the error's
                // description, which the fragment shows.
                if (obj == null) {
                    return;
                }
                CdtpError err = JsonConversionUtil.fromJson((String) obj, CdtpError.class);
                if (err.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                    LightBundle payload = new LightBundle();
                    payload.putValue(AddContactAction.Keys.S_NEW_CONTACT, newContact);
                    promise.resolve(payload);
                } else {
                    promise.reject(AddContactAction.ADD_CONTACT, -1, err.getDescription());
                }
            }
        });
    }
}
