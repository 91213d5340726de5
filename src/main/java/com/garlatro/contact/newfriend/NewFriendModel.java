/*
 * Builds the phone-contact side of the new-friend feature. Contacts are turned into upload maps,
 * sent through ContactEnlargeModel, and the returned matches are written back as stored phone
 * contacts marked unread with isEmail 0. getNewFriend and getNewFriendNum then read the unread
 * contacts and keep those with isEmail 0. They drop any that are already contacts of one of the
 * user's own temails, and any repeated temail. getNewFriend marks every phone contact read
 * afterwards, so a later call sees only contacts stored since then; getNewFriendNum leaves read
 * state alone.
 */
package com.garlatro.contact.newfriend;

import android.text.TextUtils;

import com.garlatro.contact.base.utils.ContactTools;
import com.garlatro.contact.base.utils.PinyinUtils;
import com.garlatro.contact.export.router.ChatContactModuleRouter;
import com.garlatro.contact.export.router.TmailModuleRouter;
import com.syvero.tutils.JsonConversionUtil;
import com.solbeto.router.AndroidRouter;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewFriendModel {

    /**
     * getCloudPhoneContacts passes the caller's contact list to success, and getNewFriendNum
     * passes a boxed Integer count.
     */
    public interface NewFriendCallBack {
        void success(Object object);

        void fail(Throwable error);
    }

    /**
     * The router result is cast to String, so a non-String value throws ClassCastException.
     */
    public static String getMobileNumber() {
        return (String) AndroidRouter.open("toon", "tcloud", "/getTelephoneNum")
                .getValue();
    }

    /**
     * Takes the text between "TEL:" and the next newline. For "BEGIN:VCARD\nTEL:123\n", TEL:
     * starts at 12 and the newline at 19, so substring(16, 19) gives "123".
     */
    public static String getVCardMobileNumber(String value) {
        String mobile = "";
        if (!TextUtils.isEmpty(value)) {
            int mobileStartIndex = value.indexOf("TEL:");
            int mobileEndIndex = value.indexOf("\n", mobileStartIndex);
            // A TEL: at index 0, a missing TEL: (index -1), or no newline after it all leave the
            // result empty.
            if (mobileStartIndex > 0 && mobileEndIndex > 0) {
                mobile = value.substring(mobileStartIndex + 4, mobileEndIndex);
            }
        }
        return mobile;
    }

    /**
     * Gives one map per contact with mobile, keywords and a fixed countryCode. keywords is JSON of
     * name (empty when null) and ext. A null or empty input gives an empty list.
     */
    public static List<Map<String, Object>> getPhoneNumberList(List<CdtpContact> list) {
        List<Map<String, Object>> uploadList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            Map<String, String> extMap = new HashMap<>();
            for (CdtpContact cdtpContact : list) {
                Map<String, Object> hashMap = new HashMap<>();
                // Fills an empty phone number from the vCard on the caller's own object, so
                // updateFriendStatus can later match it by mobile.
                if (TextUtils.isEmpty(cdtpContact.getPhoneNumber())) {
                    cdtpContact.setPhoneNumber(getVCardMobileNumber(cdtpContact.getCardContent()));
                }
                hashMap.put("mobile", cdtpContact.getPhoneNumber());

                // extMap is reused across iterations. Clearing it and serializing to a string at
                // once keeps one contact's keys out of the next.
                extMap.clear();
                extMap.put("name", cdtpContact.getName() != null ? cdtpContact.getName() : "");
                extMap.put("ext", cdtpContact.getExt());
                hashMap.put("keywords", JsonConversionUtil.toJson(extMap));
                hashMap.put("countryCode", "0000");
                uploadList.add(hashMap);
            }
        }
        return uploadList;
    }

    /**
     * The upload is asynchronous. On success the server entries are saved through
     * updateFriendStatus before the callback fires, and failures go straight to the callback.
     */
    public static void getCloudPhoneContacts(final List<CdtpContact> list, final NewFriendCallBack callBack) {
        List<Map<String, Object>> contacts = getPhoneNumberList(list);

        new ContactEnlargeModel().uploadContact(contacts, new ContactEnlargeModel.ContactEnlargeCallBack() {

            @Override
            public void success(Object object) {
                // The result is assumed to be a list of maps carrying temail, mobile and keywords,
                // which is what updateFriendStatus reads.
                List<Map<String, Object>> newContacts = (List<Map<String, Object>>) object;
                updateFriendStatus(list, newContacts);
                if (callBack != null) {
                    // Reports the caller's list, with phone numbers possibly filled in, not the
                    // server reply.
                    callBack.success(list);
                }
            }

            @Override
            public void fail(Throwable t) {
                if (callBack != null) {
                    callBack.fail(t);
                }
            }
        });
    }

    //获取新朋友
    public static List<Map<String, String>> getNewFriend() {
        List<Map<String, String>> friends = new ArrayList<>();

        // Temails already emitted; a repeated temail is skipped, so each temail yields one entry.
        List<String> filterList = new ArrayList<>();
        // 获取所有未读手机联系人
        List<CdtpContact> list = new ChatContactModuleRouter().getUnreadPhoneContacts();
        // 获取新朋友
        List<CdtpContact> friendList = getFriendContact(list);

        if (friendList != null && friendList.size() > 0) {
            for (CdtpContact cdtpContact : friendList) {
                if (!isFriendContact(cdtpContact.getTemail()) && !filterList.contains(cdtpContact.getTemail())) {
                    //构建需要的参数
                    Map<String, String> map = new HashMap<>();
                    map.put("title", cdtpContact.getName());
                    map.put("tmail", cdtpContact.getTemail());
                    map.put("avatar", cdtpContact.getAvartar());
                    map.put("mobile", cdtpContact.getPhoneNumber());
                    map.put("pinyin", cdtpContact.getNamePinyin());
                    map.put("vcard", cdtpContact.getCardContent());

                    filterList.add(cdtpContact.getTemail());
                    friends.add(map);
                }
            }
        }

        //设置已读
        new ChatContactModuleRouter().readAllPhoneContacts();
        // Every phone contact has been marked read by now, even when nothing was found. This
        // includes unread ones filtered out here for a nonzero isEmail or an existing friendship.
        return friends;
    }

    //获取新朋友个数
    public static void getNewFriendNum(NewFriendCallBack callBack) {
        // Applies the same filters as getNewFriend but marks nothing read, so the count matches
        // what getNewFriend would return next. The callback runs synchronously.
        int newFriendNum = 0;

        List<String> filterList = new ArrayList<>();
        // 获取所有未读手机联系人
        List<CdtpContact> list = new ChatContactModuleRouter().getUnreadPhoneContacts();
        // 获取新朋友
        List<CdtpContact> friendList = getFriendContact(list);

        if (friendList != null && friendList.size() > 0) {
            for (CdtpContact cdtpContact : friendList) {
                if (!isFriendContact(cdtpContact.getTemail()) && !filterList.contains(cdtpContact.getTemail())) {
                    filterList.add(cdtpContact.getTemail());
                    newFriendNum++;
                }
            }
        }

        if (callBack != null) {
            callBack.success(newFriendNum);
        }
    }

    // 筛选 isEmail 为 0 的联系人
    public static List<CdtpContact> getFriendContact(List<CdtpContact> cdtpContactList) {
        // Keeps contacts whose isEmail is 0, in input order. A null or empty input gives an empty
        // list, never null.
        List<CdtpContact> friends = new ArrayList<>();
        if (cdtpContactList != null && cdtpContactList.size() > 0) {
            for (CdtpContact cdtpContact : cdtpContactList) {
                if (cdtpContact.getIsEmail() == 0) {
                    friends.add(cdtpContact);
                }
            }
        }
        return friends;
    }

    //更新好友状态
    public static void updateFriendStatus(List<CdtpContact> cdtpContactList, List<Map<String, Object>> friends) {
        // Does nothing unless both lists are non-empty. Each server entry not already stored with
        // the same temail and mobile is reused from the uploaded list or built fresh. All of them
        // are saved in one updatePhoneContacts call, which runs even if every entry was skipped.
        if (cdtpContactList != null && cdtpContactList.size() > 0 && friends != null && friends.size() > 0) {
            List<CdtpContact> updateFriendList = new ArrayList<>();
            List<CdtpContact> allContactList = new ChatContactModuleRouter().getAllPhoneContacts();
            String temail;
            String mobile;
            for (Map<String, Object> map : friends) {
                temail = (String) map.get("temail");
                mobile = (String) map.get("mobile");

                // Both fields must match. TextUtils.equals treats two nulls as equal, so an entry
                // lacking temail matches a stored contact that also lacks it.
                if (isExistContact(allContactList, temail, mobile)) {
                    continue;
                }

                // Prefers the uploaded contact so its name, ext and vCard are kept; only unmatched
                // entries are rebuilt from keywords.
                CdtpContact cdtpContact = getContactFromList(cdtpContactList, mobile, temail);
                if (cdtpContact == null) {
                    cdtpContact = createNewContact(mobile, temail, map);
                }
                updateFriendList.add(cdtpContact);
            }
            new ChatContactModuleRouter().updatePhoneContacts(updateFriendList)
                    .call();
        }
    }

    /**
     * Linear scan that stops at the first match. A null or empty list gives false.
     */
    public static boolean isExistContact(List<CdtpContact> allContactList, String temail, String mobile) {
        if (allContactList != null && allContactList.size() > 0) {
            for (CdtpContact contact : allContactList) {
                if (TextUtils.equals(contact.getTemail(), temail) && TextUtils.equals(contact.getPhoneNumber(), mobile)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * A null map gives an empty contact. Otherwise an empty name in keywords falls back to one
     * derived from temail, and pinyin is computed from that final name. The vCard is built after
     * name and ext are set, so it includes them. Unread and isEmail 0 make the contact show up in
     * getNewFriend.
     */
    public static CdtpContact createNewContact(String mobile, String temail, Map<String, Object> contactMap) {
        CdtpContact cdtpContact = new CdtpContact();
        if (contactMap != null) {
            cdtpContact.setTemail(temail);
            cdtpContact.setPhoneNumber(mobile);
            if (contactMap.containsKey("keywords")) {
                String keywords = (String) contactMap.get("keywords");
                Map<String, String> retContact = JsonConversionUtil.fromJsonMap(keywords);
                if (retContact != null) {
                    String name = retContact.get("name");
                    String ext = retContact.get("ext");
                    if (TextUtils.isEmpty(name)) {
                        name = ContactTools.getTemailName(temail);
                    }
                    cdtpContact.setName(name);
                    cdtpContact.setNamePinyin(PinyinUtils.getIntance().getPinyin(name));
                    cdtpContact.setExt(ext);
                }
            }
            cdtpContact.setCardContent(ContactTools.buildVCardContent(cdtpContact));
            cdtpContact.setReaded(false);
            cdtpContact.setIsEmail(0);
        }
        return cdtpContact;
    }

    /**
     * The list must be non-null, as updateFriendStatus ensures. Returns the first contact with
     * equal phone number and temail (nulls compare equal), or null.
     */
    public static CdtpContact getContactFromList(List<CdtpContact> cdtpContactList, String mobile, String temail) {
        for (CdtpContact cdtpContact : cdtpContactList) {
            if (TextUtils.equals(cdtpContact.getPhoneNumber(), mobile) && TextUtils.equals(cdtpContact.getTemail(), temail)) {
                return cdtpContact;
            }
        }
        return null;
    }

    /**
     * True when the router returns a contact with this temail for any of the user's own temails;
     * no own temails means false. The own-temail list is fetched again on every call.
     */
    public static boolean isFriendContact(String temail) {
        TmailModuleRouter tmailModuleRouter = new TmailModuleRouter();
        List<String> myTemailList = tmailModuleRouter.getMyTemailList();
        if (myTemailList != null && myTemailList.size() > 0) {
            for (String myTemail : myTemailList) {
                CdtpContact cdtpContact = tmailModuleRouter.getContact(myTemail, temail);
                if (cdtpContact != null && TextUtils.equals(cdtpContact.getTemail(), temail)) {
                    return true;
                }
            }
        }
        return false;
    }
}
