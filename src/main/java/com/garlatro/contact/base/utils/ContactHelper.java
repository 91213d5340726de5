/*
 * Builds contact-page entries and looks up mail addresses and cards for the contact module.
 * getSourceParams keeps one of the user's own addresses per domain, asks the router for each one's
 * organization domains, and turns every distinct contact source and web source into an
 * ExtraCustomParam whose URL is a route prefix plus that param's JSON. The two isExist methods do
 * its duplicate check. The other methods wrap single lookups: address detail with a server
 * fallback, vCard text, the current address in shared preferences, and default cards. The class
 * has no fields.
 */
package com.garlatro.contact.base.utils;

import android.text.TextUtils;

import com.garlatro.base.utils.SharedPreferencesUtil;
import com.garlatro.contact.base.configs.ContactConfig;
import com.garlatro.contact.bean.ContactSource;
import com.garlatro.contact.bean.ContactWebSource;
import com.garlatro.contact.bean.ExtraCustomParam;
import com.garlatro.contact.export.router.ChatContactModuleRouter;
import com.garlatro.contact.export.router.TmailModuleRouter;
import com.syvero.tutils.JsonConversionUtil;
import com.solbeto.router.Resolve;
import com.solbeto.router.VPromise;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpDomain;
import com.calsatec.sdk.entitys.CdtpTemail;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.entitys.CdtpVCardTag;

import java.util.ArrayList;
import java.util.List;

public class ContactHelper {

    public ContactHelper() {
    }

    private String getDomainTmail(List<String> tmailList, String domain) {
        if (tmailList != null && tmailList.size() > 0 && !TextUtils.isEmpty(domain)) {
            for (String temail : tmailList) {
                if (!TextUtils.isEmpty(temail)) {
                    if (temail.contains(domain)) {
                        return temail;
                    }
                }
            }
        }
        return "";
    }

    //新增dm选择资源列表
    public void selectSourceParams(VPromise promise) {
        // Uses the select-route prefix, so each entry's URL opens the source selection screen.
        getSourceParams(ContactConfig.SELECT_SOURCE_URL_PRE, promise);
    }

    //新增dm查看已添加资源列表
    public void getSourceParams(VPromise promise) {
        // Uses the open-route prefix, so each entry's URL opens the screen showing sources already
        // added.
        getSourceParams(ContactConfig.OPEN_SOURCE_URL_PRE, promise);
    }

    /**
     * Two sources count as the same when url, title and icon all match by TextUtils.equals, which
     * treats two nulls as equal. A null or empty list, or a null source, gives false.
     */
    public boolean isExistSource(List<ContactSource> sourceList, ContactSource source) {
        if (sourceList != null && sourceList.size() > 0 && source != null) {
            for (ContactSource itemSource : sourceList) {
                if (TextUtils.equals(itemSource.getUrl(), source.getUrl())
                   && TextUtils.equals(itemSource.getTitle(), source.getTitle())
                   && TextUtils.equals(itemSource.getIcon(), source.getIcon())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Works like isExistSource, but selectUrl must match too, so web sources that differ only in
     * selectUrl are both kept.
     */
    public boolean isExistWebSource(List<ContactWebSource> sourceList, ContactWebSource source) {
        if (sourceList != null && sourceList.size() > 0 && source != null) {
            for (ContactWebSource itemSource : sourceList) {
                if (TextUtils.equals(itemSource.getUrl(), source.getUrl())
                        && TextUtils.equals(itemSource.getSelectUrl(), source.getSelectUrl())
                        && TextUtils.equals(itemSource.getTitle(), source.getTitle())
                        && TextUtils.equals(itemSource.getIcon(), source.getIcon())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 获取domain不同的tmaillist
     */
    public List<String> distinctDomainTemails(List<String> tmails) {
        List<String> tmailList = new ArrayList<>();
        List<String> domains = new ArrayList<String>();
        if (tmails != null && tmails.size() > 0) {
            for (String tmail : tmails) {
                if (!TextUtils.isEmpty(tmail)) {
                    int index = tmail.indexOf("@");
                    // The test index > 0 drops entries with no '@' and entries that start with
                    // '@', such as "@x.com".
                    if (index > 0) {
                        // The domain key keeps the '@', e.g. "@x.com". The comparison is
                        // case-sensitive, so "@X.com" counts as another domain.
                        String domain = tmail.substring(index);
                        if (!domains.contains(domain)) {
                            domains.add(domain);
                            tmailList.add(tmail);
                        }
                    }
                }
            }
        }

        return tmailList;
    }

    /**
     * 获取联系人页面 选择域的url
     */
    public void getSourceParams(String preUrl, VPromise promise) {
        TmailModuleRouter TmailRouter = new TmailModuleRouter();
        // Plain sources and web sources get separate duplicate lists, so each kind is checked only
        // against itself. params collects both kinds in one list, in the order they are found.
        List<ContactSource> sourceList = new ArrayList<>();
        List<ContactWebSource> webSourcelist = new ArrayList<>();
        // Only one address per domain is queried, so other own addresses on the same domain
        // produce no entries.
        List<String> myTemail = distinctDomainTemails(TmailRouter.getMyTemailList());
        if(myTemail != null && myTemail.size() > 0){
            List<ExtraCustomParam> params = new ArrayList<>();
            for(final String temail : myTemail){
                new TmailModuleRouter().getOrgDomainList(temail).call(new Resolve<List<CdtpDomain>>() {
                    @Override
                    public void call(List<CdtpDomain> cdtpDomains) {
                        if(cdtpDomains != null && cdtpDomains.size() > 0) {
                            for (CdtpDomain domain : cdtpDomains) {
                                if(domain != null) {
                                    try {
                                        // Both parses share one try block, so a parse failure here
                                        // also skips this domain's web sources.
                                        List<ContactSource> list = JsonConversionUtil.fromJsonList(domain.getContactSource(), ContactSource.class);
                                        if(list != null && list.size() > 0){
                                            for(ContactSource source : list){
                                                if (!TextUtils.isEmpty(source.getUrl())
                                                        && temail.contains("@" + domain.getDomain())){
                                                    if(!isExistSource(sourceList, source)) {
                                                        ExtraCustomParam param = new ExtraCustomParam();
                                                        param.setArgId(!TextUtils.isEmpty(temail) ? temail : "");
                                                        param.setShowTitle(source.getTitle());
                                                        // Order matters here. The URL embeds the JSON of
                                                        // param as it stands at this point, with only argId
                                                        // and showTitle set, so the param and avatar set
                                                        // below are not part of it.
                                                        param.setUrl(preUrl + JsonConversionUtil.toJson(param));
                                                        // The param field holds the domain's whole raw
                                                        // contactSource JSON, not just this one source.
                                                        param.setParam(domain.getContactSource());
                                                        param.setAvatar(source.getIcon());
                                                        params.add(param);
                                                        sourceList.add(source);
                                                    }
                                                }
                                            }
                                        }
                                        List<ContactWebSource> webSourceList = JsonConversionUtil.fromJsonList(domain.getContactWebSource(), ContactWebSource.class);
                                        if(webSourceList != null && webSourceList.size() > 0){
                                            for(ContactWebSource source : webSourceList){
                                                if (!TextUtils.isEmpty(source.getUrl())
                                                        && temail.contains("@" + domain.getDomain())){
                                                    if(!isExistWebSource(webSourcelist, source)) {
                                                        ExtraCustomParam param = new ExtraCustomParam();
                                                        param.setArgId(!TextUtils.isEmpty(temail) ? temail : "");
                                                        param.setShowTitle(source.getTitle());
                                                        param.setUrl(preUrl + JsonConversionUtil.toJson(param));
                                                        param.setParam(domain.getContactWebSource());
                                                        param.setAvatar(source.getIcon());
                                                        params.add(param);
                                                        webSourcelist.add(source);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
            }
            promise.resolve(params);
        } else {
            // When no own address has a usable domain, an empty list is resolved so the caller
            // still gets a list.
            promise.resolve(new ArrayList<ExtraCustomParam>());
        }
    }

    /**
     * 获取联系人页面 获取手机联系人的url
     */
    public void getMobileContactParams(VPromise promise) {
        // The phone-contacts row has only its URL set: the fixed route with no params suffix.
        List<ExtraCustomParam> params = new ArrayList<>();
        ExtraCustomParam param = new ExtraCustomParam();
        param.setUrl(ContactConfig.GET_MOBILE_CONTACTS_URL_PRE);
        params.add(param);
        promise.resolve(params);
    }
    
    /**
     * Tries the local detail first and asks the server only when that is null or has an empty
     * temail. The server result is returned as is and can still be null.
     */
    public CdtpTemail getTemailDetail(String toTemail){
        CdtpTemail cdtpTemail = new TmailModuleRouter().getTemailDetail(toTemail);
        if(cdtpTemail == null || TextUtils.isEmpty(cdtpTemail.getTemail())){
            cdtpTemail = new TmailModuleRouter().getTemailDetailFromServer(toTemail);
        }
        return cdtpTemail;
    }

    public String buildVcf(String talkerTemail) {
        // Builds a minimal vCard: N holds the suffix that ContactTools derives from the address,
        // and EMAIL holds just that one address. The chat router then turns it into text.
        String name = ContactTools.getTmailSuffix(talkerTemail);
        CdtpVCardInfo vCardSet = new CdtpVCardInfo();
        CdtpVCardTag vCardTag = new CdtpVCardTag();
        vCardTag.m_value = name;
        vCardSet.N = vCardTag;
        CdtpVCardTag tmailTag = new CdtpVCardTag();
        tmailTag.m_value = talkerTemail;
        List<CdtpVCardTag> tmailTagList = new ArrayList<>();
        tmailTagList.add(tmailTag);
        vCardSet.EMAIL = tmailTagList;
        return new ChatContactModuleRouter().buildVcard(vCardSet);
    }


    public void setCurrMyTemail(String myTemail) {
        // The value is stored under the key "currTemail"; getCurrMyTemail reads the same key.
        SharedPreferencesUtil.getInstance().setObject("currTemail", myTemail);
    }

    public String getCurrMyTemail() {
        return SharedPreferencesUtil.getInstance().getObject("currTemail", String.class);
    }

    public List<CdtpCard> getMyDefaultCards() {
        List<CdtpCard> myCardList = new ArrayList<>();
        TmailInitManager tmailInitManager = new TmailInitManager();
        // Collects the default card for each address TmailInitManager reports. Addresses with no
        // card add nothing, so the result can be shorter than the address list, and it is never
        // null.
        List<String> temailList = tmailInitManager.getTemails();
        if (temailList != null) {
            if (temailList.size() > 0) {
                for (String temail : temailList) {
                    CdtpCard cardDetail = getDefaultCard(temail);
                    if (cardDetail != null) {
                        myCardList.add(cardDetail);
                    }
                }
            }
        }
        return myCardList;
    }

    public CdtpCard getDefaultCard(String myTemail) {
        CdtpCard cardInfo = null;
        if (!TextUtils.isEmpty(myTemail)) {
            List<CdtpCard> cards = ContactManager.getInstance().getMyCardsOfTmail(myTemail);
            if (cards != null && !cards.isEmpty()) {
                for (CdtpCard item : cards) {
                    // The first card flagged as default wins; if none is flagged, the first card
                    // is used. For example, [A, B(default)] gives B and [A, B] gives A. An empty
                    // address or a null or empty card list gives null.
                    if (item.isDefault()) {
                        cardInfo = item;
                        break;
                    }
                }
                if (cardInfo == null) {
                    cardInfo = cards.get(0);
                }
            }
        }
        return cardInfo;
    }

}
