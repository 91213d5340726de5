/*
 * Contact-list helpers for the chat contact screen: a lazily created singleton answers
 * index-letter lookups, and static methods merge contact lists by temail and turn group chats into
 * contacts. Merging compares temails with TextUtils.equals and appends to the caller's list in
 * place, creating a new list only when the target is null.
 */
package com.garlatro.contact.chatcontact;

import android.text.TextUtils;

import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.tutils.StringsUtils;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.ArrayList;
import java.util.List;

public class ChatContactModel {
    private static volatile ChatContactModel mInstance;
    private static final String TAG = ChatContactModel.class.getSimpleName();

    private ChatContactModel(){}

    /**
     * Double-checked locking on the class; the volatile field makes the fully built instance
     * visible to other threads.
     */
    public static ChatContactModel getInstance() {
        if (mInstance == null){
            synchronized (ChatContactModel.class){
                if (mInstance == null) {
                    mInstance = new ChatContactModel();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the index of the first contact whose pinyin initial equals word ignoring case, or -1
     * when nothing matches or the input is null or empty. Empty pinyin, or pinyin starting with a
     * non-English character, counts as "#", so word "#" finds the first such contact; "Bai"
     * matches word "b". Null entries are skipped.
     */
    public int getLetterSection(List<CdtpContact> nicknameSpellList, String word) {
        int positi = -1;
        if (nicknameSpellList == null || TextUtils.isEmpty(word)){
            return positi;
        }
        for (int i = 0; i < nicknameSpellList.size(); i++) {
            CdtpContact contact = nicknameSpellList.get(i);
            if (contact == null){
                continue;
            }
            String pydata = contact.getNamePinyin();
            String firstLetter;
            if (!TextUtils.isEmpty(pydata) && pydata.length()>0){
                firstLetter = pydata.substring(0,1);
                boolean isEnglish = StringsUtils.isEnglish(firstLetter.charAt(0));
                if (!isEnglish) {
                    firstLetter = "#";
                }
            }else {
                firstLetter = "#";
            }
            if (firstLetter.equalsIgnoreCase(word)) {
                positi = i;
                break;
            }
        }

        return positi;
    }

    /**
     * 将dataFrom中dispatchTo没有的联系人追加到dispatchTo并返回
     */
    public static List<CdtpContact> getDistinctTmail(List<CdtpContact> dataFrom, List<CdtpContact> dispatchTo){
        // Appends to dispatchTo in place, and the inner loop scans dispatchTo as it grows, so
        // repeats inside dataFrom are added once: dataFrom [a, a] with dispatchTo [b] gives [b,
        // a]. A null dispatchTo becomes a plain copy of dataFrom with no filtering, and null or
        // empty dataFrom returns dispatchTo unchanged, possibly null.
        boolean isSame = false;
        if (dataFrom != null && dataFrom.size() >0) {
            if (dispatchTo == null) {
                dispatchTo = new ArrayList<>();
                dispatchTo.addAll(dataFrom);
            }else {
                for (CdtpContact dataFromTmail:dataFrom) {
                    for (CdtpContact dispatchToTmail:dispatchTo) {
                        isSame = TextUtils.equals(dataFromTmail.getTemail(), dispatchToTmail.getTemail());
                        if(isSame) {
                            isSame=true;
                            break;
                        }
                    }
                    if (!isSame) {
                        dispatchTo.add(dataFromTmail);
                    }
                }
            }
        }
        return dispatchTo;
    }

    /**
     * dispatchTo中没有dataFrom时将其追加到dispatchTo并返回
     */
    public static List<CdtpContact> getDistinctTmail(CdtpContact dataFrom, List<CdtpContact> dispatchTo){
        // A null dataFrom returns dispatchTo unchanged; otherwise dataFrom is added unless an
        // entry has the same temail, and a null dispatchTo becomes a new list holding only
        // dataFrom.
        boolean isSame = false;
        if (dataFrom != null) {
            if (dispatchTo != null) {
                for (CdtpContact dispatchToTmail:dispatchTo) {
                    isSame = TextUtils.equals(dataFrom.getTemail(), dispatchToTmail.getTemail());
                    if(isSame) {
                        isSame=true;
                        break;
                    }
                }
                if (!isSame) {
                    dispatchTo.add(dataFrom);
                }
            } else {
                dispatchTo = new ArrayList<>();
                dispatchTo.add(dataFrom);
            }
        }
        return dispatchTo;
    }

    /**
     * Null or empty input gives an empty list, and groups without a group temail are skipped. Each
     * contact gets the group's temail, name, title pinyin and card, with no owner temail or src
     * set.
     */
    public static List<CdtpContact> convertGroup2Contact (List<TNPGroupChat> groupChats) {
        List<CdtpContact> cdtpContacts = new ArrayList<>();
        if (groupChats == null || groupChats.size() <=0 ) {
            return cdtpContacts;
        }

        for (TNPGroupChat group:groupChats) {
            if (TextUtils.isEmpty(group.getGroupTmail())) {
                continue;
            }

            CdtpContact cdtpContact = new CdtpContact();
            cdtpContact.setTemail(group.getGroupTmail());
            cdtpContact.setName(group.getGroupName());
            cdtpContact.setNamePinyin(group.getTitlePinyin());
            cdtpContact.setCardContent(group.getGroupCard());
            cdtpContacts.add(cdtpContact);
        }

        return cdtpContacts;
    }
}
