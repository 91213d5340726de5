/*
 * Handles the two group-creation actions. For initialization, it takes the first locally
 * initialized address as the default sender. It then collects the user's cards, split by whether
 * each address's domain appears in the local organization domain list, and returns the set chosen
 * by group type. For creation, it builds a group record and turns name, avatar and address into a
 * vCard string, waiting for that to finish. It then registers the group and creates a contact for
 * the receiving address if none exists, and finally resolves or rejects the promise.
 */
package com.garlatro.chat.group;

import android.text.TextUtils;

import com.garlatro.bean.chat.TNPGroupChat;
import com.solbeto.router.Resolve;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpDomain;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class ChatCreateGroupViewState extends AbstractViewState {

    @Action(ChatCreateGroupAction.ACTION_INIT_DATA)
    public void initData(LightBundle bundle, ActionPromise actionPromise) {
        // group_temail is reset to empty on every init, even when no addresses exist.
        bundle.putValue("group_temail", "");
        // Requires KEY_GROUP_TYPE to be present, as makeInitDataAction puts it; unboxing a missing
        // value fails.
        int groupType = (int) bundle.getValue(ChatCreateGroupAction.KEY_GROUP_TYPE);
        TmailInitManager mTmailInitManager = new TmailInitManager();
        List<String> temalisList = mTmailInitManager.getTemails();
        // With no addresses, only group_temail is set and the promise still resolves, with no
        // temail or cdtpCards entries.
        if (null != temalisList && temalisList.size() > 0) {
            bundle.putValue("temail", temalisList.get(0));

            List<CdtpCard> orgCdtpCard = new ArrayList<>();
            List<CdtpCard> personCdtpCard = new ArrayList<>();
            // Domains go into a set so each address's domain check is a constant-time lookup.
            List<CdtpDomain> domainList = NativeApiServices.ContactServer.jGetLocalOrgDomainList();
            Set<String> set = new HashSet<>();
            for (CdtpDomain domain : domainList) {
                set.add(domain.getDomain());
            }
            for (String temail : temalisList) {
                int domainMaohao = temail.lastIndexOf('@');
                String domainTmail = temail.substring(domainMaohao + 1);
                if (TextUtils.isEmpty(domainTmail))
                    continue;
                if (set.contains(domainTmail)) {
                    List<CdtpCard> list = getCardList(temail);
                    if (null != list && list.size() > 0) {
                        orgCdtpCard.addAll(list);
                    }
                } else {
                    List<CdtpCard> list = getCardList(temail);
                    if (null != list && list.size() > 0) {
                        personCdtpCard.addAll(list);
                    }
                }
            }
            List<CdtpCard> cdtpCards;
            // Type 3 uses only cards of organization-domain addresses and type 1 only the others.
            // Any other value refetches cards for all addresses, so an address with an empty
            // domain is included here though skipped above.
            if (groupType == 3) {
                cdtpCards = orgCdtpCard;
            } else if (groupType == 1) {
                cdtpCards = personCdtpCard;
            } else {
                cdtpCards = new ArrayList<>();
                for (String temail : temalisList) {
                    List<CdtpCard> list = getCardList(temail);
                    if (null != list && list.size() > 0) {
                        cdtpCards.addAll(list);
                    }
                }
            }
            // The list may be empty but is never null when addresses exist.
            bundle.putValue("cdtpCards", cdtpCards);
        }
        actionPromise.resolve(ChatCreateGroupAction.ACTION_INIT_DATA, bundle);
    }

    /**
     * Returns null for an empty address instead of querying ContactManager; callers check for both
     * null and empty.
     */
    private List<CdtpCard> getCardList(String tmail) {
        List<CdtpCard> cdtpCards = TextUtils.isEmpty(tmail) ? null : ContactManager.getInstance().getMyCardsOfTmail(tmail);
        return cdtpCards;
    }

    @Action(ChatCreateGroupAction.ACTION_CREATE_GROUP_ACTION)
    public void createChatGroup(LightBundle bundle, ActionPromise actionPromise) {
        // A null bundle makes the handler return without resolving or rejecting the promise.
        if (null != bundle) {
            String groupAddr = bundle.getString(ChatCreateGroupAction.KEY_GROUP_ADDRESS, "");
            String groupName = bundle.getString(ChatCreateGroupAction.KEY_GROUP_NAME, "");
            String groupAvatar = bundle.getString(ChatCreateGroupAction.KEY_GROUP_AVATAR, "");
            CdtpCard cdtpCard = (CdtpCard) bundle.getValue(ChatCreateGroupAction.KEY_CARD_INFO);
            int groupType = bundle.getInt(ChatCreateGroupAction.KEY_GROUP_TYPE, 0);
            int contentType = bundle.getInt(ChatCreateGroupAction.KEY_GROUP_CONTENT_TYPE, 0);
            String receiveTmail = bundle.getString("receive_tmail", "");

            final TNPGroupChat tnpGroupChat = new TNPGroupChat();
            tnpGroupChat.setGroupTmail(groupAddr);
            tnpGroupChat.setGroupName(groupName);
            tnpGroupChat.setGroupChatHeadImage(groupAvatar);
            tnpGroupChat.setGroupType(groupType);
            tnpGroupChat.setInteractType(contentType);
            // Without a card, the creator fields stay unset and the contact step below is skipped.
            if (cdtpCard != null) {
                tnpGroupChat.setCreatorTmail(cdtpCard.getTemail());
                tnpGroupChat.setCreatorCard(cdtpCard.getContent());
            }
            // The latch holds this handler until the vCard callback has fired once, so
            // registerGroup runs after the group card is set.
            final CountDownLatch latch = new CountDownLatch(1);
            Map<String, Object> cardsMap = new HashMap<>();
            cardsMap.put("N", groupName);
            cardsMap.put("PHOTO", groupAvatar);
            cardsMap.put("EMAIL#WORK", groupAddr);
            cardsMap.put("NOTE", "");
            MessageModel.getInstance().builderDataToVCardStr(cardsMap, new Resolve<String>() {
                @Override
                public void call(String o) {
                    tnpGroupChat.setGroupCard(o);
                    latch.countDown();
                }
            });
            // An interrupt is only logged, and execution continues to registration even if the
            // group card was never set.
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The result is inspected only after the contact step, so the contact is created
            // whether or not registration succeeded.
            CdtpError cdtpError = NativeApiServices.GroupServer.registerGroup(tnpGroupChat);
            //创建联系人
            if (!TextUtils.isEmpty(receiveTmail) && cdtpCard != null) {
                CdtpContact cdtpContact = ContactManager.getInstance().getContact(receiveTmail, cdtpCard.getTemail());
                // A contact is created when none exists for this receive address under the
                // creator's address, or when the stored one has an empty address.
                if (cdtpContact == null || TextUtils.isEmpty(cdtpContact.getTemail())) {
                    CdtpContact contact = new CdtpContact();
                    contact.setTemail(receiveTmail);
                    contact.setMyTemail(cdtpCard.getTemail());
                    contact.setMyCardId(cdtpCard.getCardId());
                    ContactManager.getInstance().createContact(contact);
                }
            }
            bundle.putValue("receive_tmail",receiveTmail);
            // Only ERROR_NO_ERROR counts as success. The resolved bundle carries receive_tmail
            // back to the caller. A null SDK result is rejected as code -1 with an empty message.
            if (cdtpError != null && cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                actionPromise.resolve(ChatCreateGroupAction.ACTION_CREATE_GROUP_ACTION,bundle);
            } else {
                actionPromise.reject(ChatCreateGroupAction.ACTION_CREATE_GROUP_ACTION, cdtpError == null ? -1 : cdtpError.getErrorCode(), cdtpError == null ? "" : cdtpError.getDescription());
            }
        }
    }
}
