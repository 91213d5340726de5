/*
 * Handles the create-contact action by reading the context, address and vCard from the payload and
 * running a series of checks. It rejects the action if the address is already a contact, fails the
 * network or format check, or is unknown to the server. It then picks the user's first own address
 * and its first card, or opens card creation if there is none. The talker's vCard is converted to
 * VCF text and saved as a new contact. Input problems are rejected with code -1, and server errors
 * from the final save with code -2.
 */
package com.garlatro.contact.createcontact;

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
import com.calsatec.sdk.entitys.CdtpVCardTag;

import java.util.List;

public class CreateContactViewState extends AbstractViewState {
    /**
     * 添加新联系人
     */
    @Action("AddContactAction_CREATE_CONTACT")
    public void createContact(LightBundle payload, ActionPromise promise) {
        // The context must be an Activity when the user has no card, because it is cast to
        // Activity for openCreateCard below.
        Context context = (Context) payload.getValue("A_CONTEXT");
        String talkerTemail = (String) payload.getValue("A_TEMAIL");
        CdtpVCardInfo talkerCardInfo = (CdtpVCardInfo) payload.getValue("A_VCARD_INFO");

        // The user's own addresses serve twice: every one is checked for an existing contact, and
        // the first one becomes the owner of the new contact.
        List<String> myTemails = new TmailModuleRouter().getMyTemailList();
        //1、判断是否为联系人
        CdtpContact talkerContact = getExistContact(myTemails, talkerTemail);
        if (talkerContact != null) {
            // Code -1 makes the fragment show this message and return focus to the email field.
            promise.reject("AddContactAction_CREATE_CONTACT", -1, context.getString(R.string.contact_tmail_exist));
            return;
        }

        //2、检测Tmail格式
        if (!checkTemail(context, talkerTemail, promise)) {
            return;
        }

        //4、联系人名片是否有效
        if (talkerCardInfo == null) {
            return;
        }

        //5、检测用户是否存在
        CdtpTemail talerDetail = new ContactHelper().getTemailDetail(talkerTemail);
        // A null detail and the public-key-not-found business code are both treated as an unknown
        // address.
        if (talerDetail == null || talerDetail.getCode() == CdtpError.ErrorBizCode.BIZ_ERROR_PUBKEY_NOT_FOUND) {
            promise.reject("AddContactAction_CREATE_CONTACT", -1, context.getString(R.string.contact_tmail_unknown));
            return;
        }

        //6、成为联系人
        if (myTemails == null || myTemails.size() <= 0) {
            return;
        }
        String myTemail = myTemails.get(0);
        List<CdtpCard> cardList = new TmailModuleRouter().getMyCardsOfTmail(myTemail);
        if (cardList == null || cardList.isEmpty()) {//未创建标准卡
            // With no card for the first own address, card creation opens with request code 1000
            // and the action ends here.
            new MessageModuleRouter().openCreateCard((Activity) context, myTemail, 1000);
            return;
        }
        // The isEmail flag is true when the looked-up detail has an empty public key; it is stored
        // on the contact as 1 or 0.
        createNewContact(myTemails.get(0), talkerTemail, cardList.get(0), talkerCardInfo, TextUtils.isEmpty(talerDetail.getPubKey()), promise);
    }

    private boolean checkTemail(Context context, String temail, ActionPromise promise) {
        //检测网络与Tmail格式
        if (!NetworkUtils.isNetworkAvailable(context)) {
            promise.reject("AddContactAction_CREATE_CONTACT", -1, context.getString(R.string.network_connect_fail));
            return false;
        }

        // Group addresses are rejected before the general pattern test, with the same format-error
        // message.
        if (ContactTools.isGroupAddress(temail)) {
            promise.reject("AddContactAction_CREATE_CONTACT", -1, context.getString(R.string.tmail_format_error));
            return false;
        }

        if (!ContactTools.isMatchTemail(temail)) {
            promise.reject("AddContactAction_CREATE_CONTACT", -1, context.getString(R.string.tmail_format_error));
            return false;
        }

        return true;
    }


    /**
     * Queries the contact store once per own address. For example, with own addresses [a, b] and
     * talker c, it asks for (c, a) and then (c, b). A result counts only if both its owner and its
     * address match exactly.
     */
    public CdtpContact getExistContact(List<String> myTemails, String talkerTemail) {
        if (myTemails == null || myTemails.size() <= 0) {
            return null;
        }

        for (String myTemail : myTemails) {
            CdtpContact contact = new ChatContactModuleRouter().getContact(talkerTemail, myTemail);
            if (contact != null && TextUtils.equals(contact.getMyTemail(), myTemail) && TextUtils.equals(contact.getTemail(), talkerTemail)) {
                return contact;
            }
        }
        return null;
    }


    private void createNewContact(final String myTemail, final String talkerTemail, final CdtpCard myCard,
                                  final CdtpVCardInfo talkerCard, final boolean isEmail, final ActionPromise promise) {

        if (TextUtils.isEmpty(myTemail) || TextUtils.isEmpty(talkerTemail) || talkerCard == null) {
            return;
        }

        // Fills in a default name from the address so the VCF and the stored contact always have a
        // name; this modifies the caller's vCard object.
        if (talkerCard.N == null) {//若无主姓名，创建默认主姓名
            talkerCard.N = new CdtpVCardTag();
            talkerCard.N.m_value = ContactTools.getTemailName(talkerTemail);
        }

        // VCF conversion is asynchronous; the resulting text becomes both the card content and the
        // latest card content of the new contact.
        new MessageModuleRouter().buildCdtpVCardToVcf(talkerCard).call(new Resolve() {
            @Override
            public void call(Object talkerCardObject) {
                String talkerCardContent = (String) talkerCardObject;
                CdtpContact contact = new CdtpContact();
                contact.setStatus(1);
                contact.setMyTemail(myTemail);
                contact.setTemail(talkerTemail);
                // Stores -1 as the card id when no card is given.
                contact.setMyCardId(myCard == null ? -1 : myCard.getCardId());
                contact.setCardContent(talkerCardContent);
                contact.setLatestCardContent(talkerCardContent);
                contact.setIsEmail(isEmail ? 1 : 0);
                if (talkerCard != null) {
                    if (talkerCard.EMAIL != null && talkerCard.EMAIL.size() > 0) {
                        // When the vCard has emails, the first one overwrites the address set a
                        // few lines above.
                        contact.setTemail(talkerCard.EMAIL.get(0).m_value);
                    }
                    if (talkerCard.N != null && !TextUtils.isEmpty(talkerCard.N.m_value)) {
                        contact.setName(talkerCard.N.m_value);
                    }
                    if (talkerCard.X_GARLATRO_SPELL != null && !TextUtils.isEmpty(talkerCard.X_GARLATRO_SPELL.m_value)) {
                        contact.setNamePinyin(talkerCard.X_GARLATRO_SPELL.m_value);
                    }
                    if (talkerCard.PHOTO != null && !TextUtils.isEmpty(talkerCard.PHOTO.m_value)) {
                        contact.setAvartar(talkerCard.PHOTO.m_value);
                    }
                    if (talkerCard.TITLE != null && !TextUtils.isEmpty(talkerCard.TITLE.m_value)) {
                        contact.setTitle(talkerCard.TITLE.m_value);
                    }
                    if (talkerCard.ORG != null && !TextUtils.isEmpty(talkerCard.ORG.m_value)) {
                        contact.setOrg(talkerCard.ORG.m_value);
                    }
                }

                // The save result is JSON parsed into CdtpError: ERROR_NO_ERROR resolves with an
                // empty bundle, any other code rejects with -2 and the server's description, and a
                // null result calls neither.
                new TmailModuleRouter().createContact(contact).call(new Resolve() {
                    @Override
                    public void call(Object info) {
                        if (info != null) {
                            String infoJson = (String) info;
                            CdtpError mError = JsonConversionUtil.fromJson(infoJson, CdtpError.class);
                            if (mError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                                LightBundle resolveBundle = new LightBundle();
                                promise.resolve("AddContactAction_CREATE_CONTACT", resolveBundle);
                            } else {
                                promise.reject("AddContactAction_CREATE_CONTACT", -2, mError.getDescription());
                            }
                        }
                    }
                });
            }
        });
    }
}
