/*
 * Works out which group kinds the current user may create by matching the domains of the local
 * temail accounts against the locally stored organisation domains. It then resolves the init-data
 * action with two boolean flags that the selection fragment reads.
 */
package com.garlatro.chat.group;

import android.text.TextUtils;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpDomain;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatSelectCreateGroupViewState extends AbstractViewState {

    @Action("ChatSelectCreateGroupActioninit_data_create_select_group")
    public void initData(LightBundle payload, ActionPromise actionPromise){
        // A null payload is replaced so the flags can still be attached and resolved.
        if (payload == null){
            payload = new LightBundle();
        }

        List<String> temailList = new TmailInitManager().getTemails();
        List<CdtpDomain> domainList = NativeApiServices.ContactServer.jGetLocalOrgDomainList();
        boolean hasCompanyCreator = false;
        // With no organisation domains at all, open groups stay allowed and company groups stay
        // refused, whatever the temails are.
        boolean hasPersonCreator = true;
        Set<String> set = new HashSet<>();
        if (domainList != null && domainList.size() > 0){
            for (CdtpDomain cdtpDomain : domainList){
                set.add(cdtpDomain.getDomain());
            }
            hasPersonCreator = false;
            if (temailList != null && temailList.size() > 0){
                for (String temail : temailList){
                    // Takes the text after the last '@'; with no '@', lastIndexOf gives -1 and the
                    // whole string is compared.
                    String domain = temail.substring(temail.lastIndexOf('@') + 1);
                    if (set.contains(domain)){
                        hasCompanyCreator = true;
                    } else {
                        hasPersonCreator = true;
                    }
                }
            }
        }
        payload.putValue("ChatSelectCreateGroupActionkey_has_company_creator", hasCompanyCreator);
        payload.putValue("ChatSelectCreateGroupActionkey_has_person_creator", hasPersonCreator);
        actionPromise.resolve("ChatSelectCreateGroupActioninit_data_create_select_group", payload);
    }

    private List<CdtpCard> getCardList(String localTmail){
        List<CdtpCard> cardList = null;
        if (!TextUtils.isEmpty(localTmail)){
            cardList = ContactManager.getInstance().getMyCardsOfTmail(localTmail);
        }
        return cardList;
    }
}
