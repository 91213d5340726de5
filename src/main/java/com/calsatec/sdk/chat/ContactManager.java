/*
 * Acts as the app's one entry point for contacts and business cards, mostly forwarding each call
 * to the native contact, business, search and group services and returning their result as is.
 * Some methods add local logic. Card lookup reads the local store first and asks the server only
 * when that is empty, and a default card is chosen from that list. New contacts get a pinyin name
 * when they have none. The two sync methods run on TaskDispatcher and register a listener with the
 * native contact service once, before the first fetch; that listener fills contact and card JSON
 * with fields taken from their vCard text. The only mutable state is the stored listener, which
 * both sync methods share.
 */
package com.calsatec.sdk.chat;

import android.text.TextUtils;

import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tutils.JsonConversionUtil;
import com.calsatec.chat.utils.HFunc;
import com.calsatec.chat.utils.PinyinUtils;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpDomain;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.entitys.CdtpTemail;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.listener.IContactListener;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 联系人管理
 */
public class ContactManager {

    private static final String TAG = ContactManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads; the private constructor below keeps this as the only
     * instance.
     */
    private static final ContactManager sInstance = new ContactManager();

    /**
     * Null until the first syncContactList or syncSourceContactList task runs. After that, both
     * methods see it set and skip registration, so later syncs reuse the listener already added to
     * the native service.
     */
    private IContactListener mContactListener;

    public static ContactManager getInstance() {
        return sInstance;
    }

    private ContactManager() {
    }

    /**
     * create a new my card
     *
     * @param cardInfo info of the card
     * @return Card ID
     */
    public int createMyCard(CdtpCard cardInfo) {
        // The card's own ID is passed alongside the card, so cardInfo must not be null. The int
        // returned by the native call is passed straight through.
        return NativeApiServices.ContactServer.jCreateMyCard(cardInfo, cardInfo.getCardId());
    }

    /**
     * 创建VCARD文本
     *
     * @return
     */
    public String buildVcard(CdtpVCardInfo info) {
        // Serializes the structured vCard fields into text; parseVcard below does the reverse.
        return NativeApiServices.BusinessServer.jVcardSerial(info);
    }



    /**
     * Both listener callbacks call this on a card's vCard content, and they leave the object
     * untouched whenever it returns null.
     */
    public CdtpVCardInfo parseVcard(String strVCARD){
        return NativeApiServices.BusinessServer.jVcardParse(strVCARD);
    }

    /**
     * update my card
     *
     * @param cardInfo info of the card
     */
    public CdtpError updateMyCard(CdtpCard cardInfo) {
        return NativeApiServices.ContactServer.jUpdateMyCard(cardInfo);
    }

    /**
     * delete my card
     *
     * @param myTemail my tamil addres
     */
    public CdtpError deleteMyCard(String myTemail, int cardId) {
        return NativeApiServices.ContactServer.deleteMyCard(myTemail, cardId);
    }

    /**
     * set default card
     *
     * @param temail my tamil addres
     * @param cardId card id
     * @return
     */
    public CdtpError setDefaultCard(String temail, int cardId) {
        return NativeApiServices.ContactServer.setDefaultCard(temail, cardId);
    }

    /**
     * get list of my tamil addresses
     */
    public List<String> getMyTemailList() {
        // A fresh TmailInitManager is built on every call, and nothing is cached here.
        TmailInitManager initManager = new TmailInitManager();
        return initManager.getTemails();
    }

    /**
     * get tamil detail
     *
     * @param myTemail my tamil addres
     */
    public CdtpTemail getTemailDetail(String myTemail) {
        // Reads the local copy; getTemailDetailFromServer below asks the server instead.
        return NativeApiServices.ContactServer.jGetTmailDetail(myTemail);
    }

    /**
     * get tamil detail from server
     *
     * @param myTemail my tamil addres
     */
    public CdtpTemail getTemailDetailFromServer(String myTemail) {
        return NativeApiServices.ContactServer.jGetTmailDetailFromServer(myTemail);
    }

    /**
     * get my cards
     *
     * @param myTemail my tamil addres
     */
    public List<CdtpCard> getMyCardsOfTmail(String myTemail) {
        // Local cards come first. When that list is null or empty (e.g. a new device with no
        // cached cards), the server list is fetched and returned, even if it is also null or
        // empty.
        List<CdtpCard> cards = NativeApiServices.ContactServer.jGetMyLocalCards(myTemail);
        if (cards == null || cards.size() == 0) {
            cards = NativeApiServices.ContactServer.jGetMyCards(myTemail);
        }
        return cards;
    }

    /**
     * 获取默认名片
     *
     * @param myTemail
     * @return
     */
    public CdtpCard getDefaultCard(String myTemail) {
        // The first card flagged default wins, and the first card in the list is the fallback. For
        // example, [A, B(default)] returns B, while [A, B] with neither flagged returns A.
        List<CdtpCard> cards = getMyCardsOfTmail(myTemail);
        if (cards != null && cards.size() > 0) {
            for (CdtpCard card : cards) {
                if (card.isDefault()) {
                    return card;
                }
            }
            return cards.get(0);
        }
        // Reached only when neither the local store nor the server produced any card.
        return null;
    }

    /**
     * 获取默认名片ID
     *
     * @param myTemail
     * @return
     */
    public int getDefaultCardId(String myTemail) {
        CdtpCard card = getDefaultCard(myTemail);
        // -1 stands for no card at all, so callers must check for it before using the ID.
        return card != null ? card.getCardId() : -1;
    }

    /**
     * sync my cards
     *
     * @param myTemail my tamil address
     */
    public void syncMyCards(final String myTemail) {
        // Makes the same server call that getMyCardsOfTmail uses as its fallback, but drops the
        // returned list.
        NativeApiServices.ContactServer.jGetMyCards(myTemail);
    }

    /**
     * get domain list
     *
     * @return
     */
    public List<CdtpDomain> getDomainList() {
        return NativeApiServices.ContactServer.jGetDomainList();
    }

    /**
     * 获取机构域列表
     *
     * @param myTemail
     * @return
     */
    public List<CdtpDomain> getOrgDomainList(String myTemail) {
        // Fetches from the server for the given address, while getDomainList above takes no
        // address.
        return NativeApiServices.ContactServer.jGetOrgDomainListFromServer(myTemail);
    }

    /**
     * create a new contact
     *
     * @param cdtpContact info of the contact
     */
    public CdtpError createContact(CdtpContact cdtpContact) {
        // Pinyin is derived from the name only when the caller left it empty, and it is written
        // into the caller's object. A contact that already has pinyin keeps it unchanged.
        if (TextUtils.isEmpty(cdtpContact.getNamePinyin())) {
            cdtpContact.setNamePinyin(PinyinUtils
                    .getIntance().getPinyin(cdtpContact.getName()));
        }
        return NativeApiServices.ContactServer.jCreateContact(cdtpContact);

    }

    /**
     * update a contact
     *
     * @param cdtpContact info of the conact
     * @return
     */
    public CdtpError updateContact(CdtpContact cdtpContact) {
        return NativeApiServices.ContactServer.jUpdateContact(cdtpContact);
    }

    /**
     * get contact detail by tamil address
     *
     * @param memberTemail member tamil address
     * @param myTemail     my tamil address
     */
    public CdtpContact getContact(String memberTemail, String myTemail) {
        // Returns a parsed object; getContactJson below returns the same lookup as a raw JSON
        // string.
        return NativeApiServices.ContactServer.jGetContact(memberTemail, myTemail);
    }

    /**
     * get contact json detail by tamil address
     *
     * @param memberTemail member tamil address
     * @param myTemail     my tamil address
     */
    public String getContactJson(String memberTemail, String myTemail) {
        return NativeApiServices.ContactServer.getContact(memberTemail, myTemail);
    }

    /**
     * get contact list by my tamil address
     *
     * @param myTemail my tamil address
     */
    public List<CdtpContact> getContactList(String myTemail) {
        return NativeApiServices.ContactServer.jGetContactList(myTemail);
    }

    /**
     * 联系人监听
     *
     * @return
     */
    public IContactListener getContactListener() {
        // This local variable shadows the field, so each call builds and returns a new listener.
        // The field itself is set only by the sync methods.
        IContactListener mContactListener = new IContactListener() {
            @Override
            public String updateContactFiled(String s) {
                // Empty or null input skips all work and falls through to the empty-string return.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Any parse failure is caught below, and the callback then returns an
                        // empty string.
                        List<CdtpContact> contactList = JsonConversionUtil.fromJsonList(s, CdtpContact.class);
                        if (contactList != null) {
                            // Each contact is processed on the TaskDispatcher executor, and the
                            // same objects are changed in place and collected into the result.
                            List<CdtpContact> contacts = HFunc.mapParallel(TaskDispatcher.getExecutor(), contactList, new HFunc.Func1<CdtpContact, CdtpContact>() {
                                @Override
                                public CdtpContact call(CdtpContact contact) {
                                    try {
                                        // Adds a 10 ms pause for every contact. An interrupt is
                                        // swallowed and processing carries on.
                                        Thread.sleep(10);
                                    } catch (InterruptedException e) {
                                    }
                                    CdtpVCardInfo vcardInfo = getInstance().parseVcard(contact.getCardContent());
                                    if (vcardInfo != null) {
                                        // Temail is filled from the first vCard EMAIL entry only
                                        // when it is empty. The fields below overwrite existing
                                        // values whenever the vCard has a non-empty one.
                                        if (TextUtils.isEmpty(contact.getTemail()) && vcardInfo.EMAIL != null && vcardInfo.EMAIL.size() > 0) {
                                            contact.setTemail(vcardInfo.EMAIL.get(0).m_value);
                                        }
                                        if (vcardInfo.N != null && !TextUtils.isEmpty(vcardInfo.N.m_value)) {
                                            contact.setName(vcardInfo.N.m_value);
                                        }
                                        if (vcardInfo.PHOTO != null && !TextUtils.isEmpty(vcardInfo.PHOTO.m_value)) {
                                            contact.setAvartar(vcardInfo.PHOTO.m_value);
                                        }
                                        if (vcardInfo.TITLE != null && !TextUtils.isEmpty(vcardInfo.TITLE.m_value)) {
                                            contact.setTitle(vcardInfo.TITLE.m_value);
                                        }
                                        if (vcardInfo.ORG != null && !TextUtils.isEmpty(vcardInfo.ORG.m_value)) {
                                            contact.setOrg(vcardInfo.ORG.m_value);
                                        }
                                        // This must follow the name update. Then the fallback
                                        // pinyin comes from the vCard name, not the old one.
                                        // X_GARLATRO_SPELL takes precedence when present.
                                        if (vcardInfo.X_GARLATRO_SPELL != null && !TextUtils.isEmpty(vcardInfo.X_GARLATRO_SPELL.m_value)) {
                                            contact.setNamePinyin(vcardInfo.X_GARLATRO_SPELL.m_value);
                                        } else if (!TextUtils.isEmpty(contact.getName())) {
                                            contact.setNamePinyin(PinyinUtils.getIntance().getPinyin(contact.getName()));
                                        }
                                    }
                                    // Returned even when parsing gave null, in which case the
                                    // contact is unchanged.
                                    return contact;
                                }
                            });
                            // The enriched list is serialized back to JSON and becomes this
                            // callback's return value.
                            return JsonConversionUtil.toJson(contacts);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached for empty input, a null parse result, or any exception.
                return "";
            }

            @Override
            public String updateCardFiled(String s) {
                if (TextUtils.isEmpty(s)) {
                    return "";
                }
                try {
                    // Handles one card rather than a list, on the calling thread and with no
                    // pause.
                    CdtpCard cdtpCard = JsonConversionUtil.fromJson(s, CdtpCard.class);
                    if (cdtpCard != null) {
                        // Reads the vCard from getContent, whereas contacts use getCardContent.
                        // The merge rules are the same as for contacts.
                        CdtpVCardInfo vcardInfo = getInstance().parseVcard(cdtpCard.getContent());
                        if (vcardInfo != null) {
                            if (TextUtils.isEmpty(cdtpCard.getTemail()) &&
                                    vcardInfo.EMAIL != null && vcardInfo.EMAIL.size() > 0) {
                                cdtpCard.setTemail(vcardInfo.EMAIL.get(0).m_value);
                            }
                            if (vcardInfo.N != null && !TextUtils.isEmpty(vcardInfo.N.m_value)) {
                                cdtpCard.setName(vcardInfo.N.m_value);
                            }
                            if (vcardInfo.PHOTO != null && !TextUtils.isEmpty(vcardInfo.PHOTO.m_value)) {
                                cdtpCard.setAvatar(vcardInfo.PHOTO.m_value);
                            }
                            if (vcardInfo.TITLE != null && !TextUtils.isEmpty(vcardInfo.TITLE.m_value)) {
                                cdtpCard.setTitle(vcardInfo.TITLE.m_value);
                            }
                            if (vcardInfo.ORG != null && !TextUtils.isEmpty(vcardInfo.ORG.m_value)) {
                                cdtpCard.setOrg(vcardInfo.ORG.m_value);
                            }
                            // The name is set above before this check runs, so the fallback pinyin
                            // is built from the vCard name when one exists.
                            if (vcardInfo.X_GARLATRO_SPELL != null && !TextUtils.isEmpty(vcardInfo.X_GARLATRO_SPELL.m_value)) {
                                cdtpCard.setNamePinyin(vcardInfo.X_GARLATRO_SPELL.m_value);
                            } else if (!TextUtils.isEmpty(cdtpCard.getName())) {
                                cdtpCard.setNamePinyin(PinyinUtils.getIntance().getPinyin(cdtpCard.getName()));
                            }
                        }
                        // Serialized even when parsing gave null, in which case the card's
                        // original fields are kept.
                        return JsonConversionUtil.toJson(cdtpCard);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
        };
        return mContactListener;
    }

    /**
     * 从服务器拉取联系人列表
     *
     * @param myTemail
     */
    public void syncContactList(final String myTemail, final IContactCallBack callBack) {
        // Returns at once. The fetch and the callback both run on a TaskDispatcher thread, so
        // callers must not assume they run on the UI thread.
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                try {
                    // The listener is registered before the fetch starts, so the native service
                    // can call it for the data this fetch returns.
                    if (mContactListener == null) {
                        mContactListener = getContactListener();
                        NativeApiServices.ContactServer.addListener(mContactListener);
                    }
                    CdtpError error = NativeApiServices.ContactServer.getContactListFromServer(myTemail);
                    if (callBack != null) {
                        // Forwards the error code and description from the fetch result. Any
                        // exception from the fetch or from the callback is printed and swallowed,
                        // and in that case callBack gets no call.
                        callBack.onCallBack(error.getErrorCode(), error.getDescription());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 拉取简易联系人数据
     *
     * @param myTemail
     * @param callBack
     */
    public void syncSourceContactList(final String myTemail, final IContactCallBack callBack) {
        // Works like syncContactList but fetches the simple contact list. It shares the same
        // listener field, so whichever sync runs first does the registration.
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mContactListener == null) {
                        mContactListener = getContactListener();
                        NativeApiServices.ContactServer.addListener(mContactListener);
                    }
                    CdtpError error = NativeApiServices.ContactServer.getSourceContactListFromServer(myTemail);
                    if (callBack != null) {
                        callBack.onCallBack(error.getErrorCode(), error.getDescription());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取简易联系人
     *
     * @param myTemail
     * @return
     */
    public List<CdtpContact> getSourceContactList(String myTemail) {
        return NativeApiServices.ContactServer.jGetSourceContactList(myTemail);
    }


    /**
     * Receives the code and description of the CdtpError from a sync, on the dispatcher thread.
     */
    public interface IContactCallBack {
        void onCallBack(int code, String msg);
    }

    /**
     * 导入手机联系人
     *
     * @param phoneContacts
     * @return
     */
    public CdtpError importPhoneContacts(ArrayList<CdtpContact> phoneContacts) {
        return NativeApiServices.ContactServer.jImportPhoneContacts(phoneContacts);
    }


    /**
     * 更新手机联系人
     *
     * @param phContacts
     * @return
     */
    public CdtpError updatePhoneContacts(ArrayList<CdtpContact> phContacts) {
        return NativeApiServices.ContactServer.jupdatePhoneContacts(phContacts);
    }

    /**
     * 根据手机号获取联系人
     *
     * @param phoneNumber
     * @return
     */
    public ArrayList<CdtpContact> getPhoneContactsByPhoneNumber(String phoneNumber) {
        // Returns parsed contacts; the two JSON variants below return raw strings from the native
        // service.
        return NativeApiServices.ContactServer.jGetPhoneContactsByPhoneNumber(phoneNumber);
    }

    /**
     * 获取手机所有联系人
     *
     * @return
     */
    public ArrayList<CdtpContact> getAllPhoneContacts() {
        return NativeApiServices.ContactServer.jGetAllPhoneContacts();
    }

    /**
     * 获取手机所有联系人
     *
     * @return
     */
    public String getPhoneContactsJson() {
        return NativeApiServices.ContactServer.getAllPhoneContacts();
    }

    /**
     * 获取未读手机联系人
     *
     * @return
     */
    public String getUnreadPhoneContactsJson() {
        // Together with readAllPhoneContacts below, this tracks which phone contacts are still
        // unread.
        return NativeApiServices.ContactServer.getUnreadPhoneContacts();
    }


    /**
     * 将所有手机联系人标记为已读
     *
     * @return
     */
    public CdtpError readAllPhoneContacts() {
        return NativeApiServices.ContactServer.readAllPhoneContacts();
    }

    /**
     * 搜索联系人
     *
     * @param myTemail
     * @param searchTxt
     * @return
     */
    public List<CdtpContact> searchContact(String myTemail, String searchTxt) {
        // Searches through the search service; searchWebContact below queries the server instead.
        return NativeApiServices.SearchServer.jQueryContact(myTemail, searchTxt);
    }


    /**
     * 搜索服务器联系人
     *
     * @param myTemail
     * @return
     */
    public List<CdtpContact> searchWebContact(String myTemail, String searchTxt) {
        String json = NativeApiServices.ContactServer.searchWebContactListFromServer(myTemail, searchTxt);
        // Returns null, not an empty list, when the server returns no text. A list is produced
        // only when there is JSON to parse.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonConversionUtil.fromJsonList(json, CdtpContact.class);
    }

    /**
     * 获取我的群组列表
     *
     * @return
     */
    public List<TNPGroupChat> getMyGroupList(String myTemail) {
        // Read from the local group store, without a server request.
        return NativeApiServices.GroupServer.getMyAllGroupListFromLocal(myTemail);
    }

    /**
     * 判断是否是好友域
     *
     * @param myTemail
     * @param targetTemail
     * @return
     */
    public boolean isFriendlyDomin(String myTemail, String targetTemail) {
        return NativeApiServices.ContactServer.isFriendlyDomain(myTemail, targetTemail);
    }


    /**
     * 获取个人域和组织机构域
     */

    public List<CdtpDomain> getAllDominlist() {
        // Never returns null: the result is an empty list when both sources have nothing. Personal
        // domains come first, then organization domains.
        List<CdtpDomain> domains = new ArrayList<>();
        List<CdtpDomain> personDomins = NativeApiServices.ContactServer.jGetDomainList();
        // Passes an empty address, unlike getOrgDomainList, which takes the caller's temail.
        List<CdtpDomain> orgDomins = NativeApiServices.ContactServer.jGetOrgDomainListFromServer("");
        // Null or empty source lists are skipped. Entries found in both lists are kept twice,
        // since no duplicates are removed.
        if (personDomins != null && !personDomins.isEmpty()) {
            domains.addAll(personDomins);
        }
        if (orgDomins != null && !orgDomins.isEmpty()) {
            domains.addAll(orgDomins);
        }
        return domains;
    }
}
