/*
 * Static helpers for contact data. They check strings for digits, decide whether a touch falls
 * outside an EditText, split comma-separated text and phone lists, cut the user part off an
 * address, and turn a CdtpContact into a vCard map, vCard 3.0 text or CdtpVCardInfo tags. They
 * also merge or filter contact lists by address. The methods share no state, and each works only
 * on its arguments. The list helpers change the caller's list in place, and treat two contacts as
 * the same when TextUtils.equals holds for their getTemail values.
 */
package com.garlatro.contact.base.utils;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garlatro.base.utils.UUIDUtils;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.entitys.CdtpVCardTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ContactTools {

    /**
     * Walks from the last character to the first and stops at the first one Character.isDigit
     * rejects; that check also accepts non-ASCII Unicode digits. An empty string returns true
     * because the loop never runs, and null throws NullPointerException.
     */
    public static boolean isInteger(String str) {
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     * Same walk as isInteger, but only code units 48 to 57 pass, which are the ASCII characters
     * '0' to '9'. An empty string again gives true.
     */
    public static boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            int chr = str.charAt(i);
            if (chr < 48 || chr > 57)
                return false;
        }
        return true;
    }


    /**
     * 点击位置不在输入框内时返回true，表示需要隐藏输入法
     *
     * @param v
     * @param event
     * @return
     */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only an EditText is tested, so null or any other view gives false and the keyboard stays
        // up.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. For example,
            // with left 10 and width 100, x 50 returns false and x 10 returns true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 字符串转换集合
     * @param str
     * @return
     */
    public static List<String> translationalList(String str){
        List<String> strList = new ArrayList<String>();
        // Null or empty input gives an empty list, never null.
        if (!TextUtils.isEmpty(str)){
            if (str.contains(",")){
                // String.split keeps a leading empty entry but drops trailing ones, so ",a" gives
                // ["", "a"] and "a,b," gives ["a", "b"].
                String [] res = str.split(",");
                int lenght = res.length;
                for (int i =0; i<lenght; i++){
                    strList.add(res[i]);
                }
            }else {
                strList.add(str);
            }
        }
        return strList;
    }


    /**
     * 从手机号串中截取手机号
     */
    public static String substrPhoneNumber(String phoneNumbers, String phoneNumber) {
        // Returns the single entry of a comma-separated list that begins with phoneNumber. For
        // "138,139,150" and "139", indexOf gives 4, ",139" is found at 3, idx becomes 4, the next
        // comma is at 7, and "139" is returned. If there is no match, the list comes back
        // unchanged.
        if (phoneNumbers == null) {
            phoneNumbers = "";
        } else {
            int idx = phoneNumbers.indexOf(phoneNumber);
            if (idx >= 0) {
                // A match at position 0 returns everything before the first comma, or the whole
                // string if it has no comma.
                if (idx == 0) {
                    idx = phoneNumbers.indexOf(",");
                    if (idx != -1) {
                        phoneNumbers = phoneNumbers.substring(0, idx);
                    }
                } else {
                    // Searching for "," plus the number requires the match to start an entry, and
                    // the +1 then skips the comma. When the number appears only inside an entry,
                    // the whole list is returned.
                    idx = phoneNumbers.indexOf("," + phoneNumber);
                    if (idx >= 0) {
                        idx = idx + 1;
                        int idx2 = phoneNumbers.indexOf(",", idx);
                        if (idx2 == -1) {
                            phoneNumbers = phoneNumbers.substring(idx);
                        } else {
                            phoneNumbers = phoneNumbers.substring(idx, idx2);
                        }
                    }
                }
            }
        }
        return phoneNumbers;
    }


    /**
     * 从tmail中截取用户名
     */
    public static String getTmailSuffix(String tmail) {
        String user = tmail;
        if (TextUtils.isEmpty(tmail)) {
            user = "";
        } else if (tmail.contains("@")) {
            user = tmail.substring(0, tmail.indexOf('@'));
        }
        return user;
    }

    /**
     * 根据Temail地址获得用户名
     *
     * @param tMail
     * @return
     */
    public static String getTemailName(String tMail) {
        // Unlike getTmailSuffix, an address without '@' gives "". An address starting with '@'
        // splits into ["", ...] and also returns "".
        if (TextUtils.isEmpty(tMail) || !tMail.contains("@")) {
            return "";
        }
        String[] splits = tMail.split("@");
        if (splits != null && splits.length > 0) {
            tMail = splits[0];
        }
        return tMail;
    }

    /**
     * 将自己的名片信息转化为vCardMap
     *
     * @param mCdtpContact
     * @return
     */
    public static Map<String, Object> getVcardMap(CdtpContact mCdtpContact) {
        // Keys are vCard property names, and '#' separates a type from the name. Name, photo,
        // email, title and org are stored even when null. The phone entry is skipped when empty
        // and otherwise holds a fixed-size list, for example "138,139" gives ["138", "139"].
        Map<String, Object> vCardMap = new HashMap<>();
        vCardMap.put("N", mCdtpContact.getName());
        vCardMap.put("PHOTO", mCdtpContact.getAvartar());
        if (!TextUtils.isEmpty(mCdtpContact.getPhoneNumber())){
            vCardMap.put("TEL#WORK", Arrays.asList(mCdtpContact.getPhoneNumber().split(",")));
        }
        vCardMap.put("EMAIL#WORK", mCdtpContact.getTemail());
        vCardMap.put("TITLE", mCdtpContact.getTitle());
        vCardMap.put("ORG", mCdtpContact.getOrg());
        return vCardMap;
    }

    /**
     * 获取发送名片时候的vcard
     *
     * @param cdtpContact
     * @return
     */
    public static String buildVCardContent(CdtpContact cdtpContact) {
        // Each property line is written only when its value is non-empty, and values are written
        // as they are. For name "Li" and phones "1,2" the text is BEGIN, VERSION:3.0, N:Li, TEL:1,
        // TEL:2, END, each followed by "\n".
        StringBuilder vcardContent = new StringBuilder();
        vcardContent.append("BEGIN:VCARD" + "\n");
        vcardContent.append("VERSION:3.0" + "\n");
        if (!TextUtils.isEmpty(cdtpContact.getName())) {
            vcardContent.append("N:").append(cdtpContact.getName()).append("\n");
        }
        if (!TextUtils.isEmpty(cdtpContact.getAvartar())) {
            vcardContent.append("PHOTO:").append(cdtpContact.getAvartar()).append("\n");
        }
        if (!TextUtils.isEmpty(cdtpContact.getPhoneNumber())) {
            String[] phones = cdtpContact.getPhoneNumber().split(",");
            for (String phone : phones) {
                vcardContent.append("TEL:").append(phone).append("\n");
            }
        }
        if (!TextUtils.isEmpty(cdtpContact.getTemail())) {
            vcardContent.append("EMAIL:").append(cdtpContact.getTemail()).append("\n");
        }
        if (!TextUtils.isEmpty(cdtpContact.getTitle())) {
            vcardContent.append("TITLE:").append(cdtpContact.getTitle()).append("\n");
        }
        if (!TextUtils.isEmpty(cdtpContact.getOrg())) {
            vcardContent.append("ORG:").append(cdtpContact.getOrg()).append("\n");
        }
        // The contact's getNamePinyin value goes into the custom X-GARLATRO-SPELL property.
        if (!TextUtils.isEmpty(cdtpContact.getNamePinyin())) {
            vcardContent.append("X-GARLATRO-SPELL:").append(cdtpContact.getNamePinyin()).append("\n");
        }
        vcardContent.append("END:VCARD" + "\n");
        return vcardContent.toString();
    }

    /**
     * 返回是否为群聊id
     *
     * @param tmail
     * @return
     */
    public static boolean isGroupAddress(String tmail) {
        // True only when the address starts with "g.". Null throws.
        return tmail.indexOf("g.") == 0;
    }

    /**
     * 验证Email
     *
     * @param tmail 邮箱地址
     * @return 验证成功返回true，验证失败返回false
     */
    public static boolean isMatchTemail(String tmail) {
        if (TextUtils.isEmpty(tmail)) {
            return false;
        }
        String email = "^[A-Za-z0-9]+([-_.][A-Za-z0-9]+)*@([A-Za-z0-9]+[-.])+[A-Za-z0-9]{2,6}$";
        return Pattern.matches(email, tmail);
    }

    /**
     * 根据传入的信息来创建vCardInfo
     *
     * @param name
     * @param photo
     * @param tmail
     * @return
     */
    public static CdtpVCardInfo convertVCardInfo(String name, String photo, String tmail, String tel, String title, String orgName, String addr, String bday, String note) {
        // Each argument is stored only when non-empty; other fields keep whatever a new
        // CdtpVCardInfo holds. EMAIL, TEL and ADR are lists holding one tag. Unlike
        // buildVCardContent, tel is not split on commas.
        CdtpVCardInfo info = new CdtpVCardInfo();

        if (!TextUtils.isEmpty(tmail)) {
            List<CdtpVCardTag> emails = new ArrayList<>();
            CdtpVCardTag email = new CdtpVCardTag();
            email.m_value = tmail;
            emails.add(email);
            info.EMAIL = emails;
        }


        if (!TextUtils.isEmpty(photo)) {
            info.PHOTO = new CdtpVCardTag();
            info.PHOTO.m_value = photo;
        }

        if (!TextUtils.isEmpty(name)) {
            info.N = new CdtpVCardTag();
            info.N.m_value = name;
        }

        if (!TextUtils.isEmpty(tel)) {
            CdtpVCardTag telTag = new CdtpVCardTag();
            telTag.m_value = tel;
            List<CdtpVCardTag> telTags = new ArrayList<>();
            telTags.add(telTag);
            info.TEL = telTags;
        }

        if (!TextUtils.isEmpty(title)) {
            info.TITLE = new CdtpVCardTag();
            info.TITLE.m_value = title;
        }

        if (!TextUtils.isEmpty(orgName)) {
            info.ORG = new CdtpVCardTag();
            info.ORG.m_value = orgName;
        }

        if (!TextUtils.isEmpty(addr)) {
            CdtpVCardTag adrTag = new CdtpVCardTag();
            adrTag.m_value = addr;
            List<CdtpVCardTag> adrTags = new ArrayList<>();
            adrTags.add(adrTag);
            info.ADR = adrTags;
        }

        if (!TextUtils.isEmpty(bday)) {
            info.BDAY = new CdtpVCardTag();
            info.BDAY.m_value = bday;
        }

        if (!TextUtils.isEmpty(note)) {
            info.NOTE = new CdtpVCardTag();
            info.NOTE.m_value = note;
        }

        // The UID is the MD5 of the address plus the current millisecond, so repeated calls for
        // one address usually differ. A null tmail concatenates as the text "null".
        String uid = UUIDUtils.MD5(tmail + System.currentTimeMillis());

        if (!TextUtils.isEmpty(uid)) {
            info.UID = new CdtpVCardTag();
            info.UID.m_value = uid;
        }

        return info;
    }

    /**
     * 转换名片信息
     *
     * @param temail
     * @return
     */
    public static CdtpVCardInfo convertVCardInfo(String temail) {
        // An empty address returns an info with no tags set.
        CdtpVCardInfo info = new CdtpVCardInfo();

        if (!TextUtils.isEmpty(temail)) {
            List<CdtpVCardTag> emails = new ArrayList<>();
            CdtpVCardTag email = new CdtpVCardTag();
            email.m_value = temail;
            emails.add(email);
            info.EMAIL = emails;
            //当传入名片信息时候，只传入名字和ID即可
            info.N = new CdtpVCardTag();
            info.N.m_value = getTemailName(temail);
            String uid = UUIDUtils.MD5(temail + System.currentTimeMillis());

            if (!TextUtils.isEmpty(uid)) {
                info.UID = new CdtpVCardTag();
                info.UID.m_value = uid;
            }
        }

        return info;
    }

    /**
     * list 集合求并集
     *
     * @param source 原始集合
     * @param sub    需要筛选的集合，同数据不进行相加
     */
    public static void distinctContact(List<CdtpContact> source, List<CdtpContact> sub) {
        // Appends each non-null entry of sub whose temail is not yet in source, and never removes
        // anything. Additions join source at once, so duplicates inside sub are also added only
        // once.
        for (CdtpContact scontact : sub) {
            if (scontact != null) {
                boolean isadd = true;
                for (CdtpContact source_contact : source) {
                    if (source_contact != null) {
                        if (TextUtils.equals(source_contact.getTemail(), scontact.getTemail())) {
                            isadd = false;
                            break;
                        }
                    }

                }

                if (isadd) {
                    source.add(scontact);
                }
            }
        }
    }

    /**
     * 仅更新列表数据
     *
     * @param source
     * @param subContact
     */
    public static void addSingleContact(List<CdtpContact> source, CdtpContact subContact) {
        boolean isadd = true;
        for (CdtpContact source_contact : source) {
            if (source_contact != null) {
                // TextUtils.equals treats two null addresses as equal, so a contact with a null
                // temail is skipped when source already holds one.
                if (TextUtils.equals(source_contact.getTemail(), subContact.getTemail())) {
                    isadd = false;
                    break;
                }
            }
        }

        if (isadd) {
            source.add(subContact);
        }
    }


    /**
     * 创建聊天 搜索当只有@后。以及@前只包含数字、英文、下划线、-等，即tmail   或者目录树
     *
     * @param source
     * @param subContact
     */
    public static void addSingleSearch(List<CdtpContact> source, CdtpContact subContact, String doSearch) {
        // Does nothing if any argument is null.
        if (source != null && subContact != null && doSearch != null) {
            int atIndex = subContact.getTemail().indexOf("@");
            int doSearchIndex = subContact.getTemail().indexOf(doSearch);
            if (doSearchIndex <= atIndex) {
                for (CdtpContact source_contact : source) {
                    if (source_contact != null) {
                        if (TextUtils.equals(source_contact.getTemail(), subContact.getTemail())) {
                            // A contact whose address is already in source is not added a second
                            // time.
                            return;
                        }
                    }
                }
                source.add(subContact);
            }
        }
    }

    /**
     * 创建分组，搜索当只有@后。以及@前只包含数字、英文、下划线、-等，即tmail
     *
     * @param source
     * @param tEmail
     */
    public static List<CdtpContact> filterSearch(List<CdtpContact> source, String tEmail) {
        // Builds a new list and leaves source as it is. The test is strict, so a match starting at
        // '@' is dropped. An address without '@' gives atIndex -1 and is never kept, while a
        // search text that is not found gives -1 and is kept when the address has '@'.
        List<CdtpContact> searchResultContactList = new ArrayList<>();
        for (CdtpContact contact : source) {
            int atIndex = contact.getTemail().indexOf("@");
            int searchIndex = contact.getTemail().indexOf(tEmail);
            if (searchIndex < atIndex) {
                searchResultContactList.add(contact);
            }
        }
        return searchResultContactList;
    }

    /**
     * 创建分组，分组增加搜索结果
     *
     * @param source
     * @param subContact
     * @param tEmail
     */
    public static void addFilterSearch(List<CdtpContact> source, CdtpContact subContact, String tEmail) {
        // Uses the same strict rule as filterSearch, but adds straight into source with no
        // duplicate check.
        if (source != null && subContact != null && tEmail != null) {
            int atIndex = subContact.getTemail().indexOf("@");
            int searchIndex = subContact.getTemail().indexOf(tEmail);
            if (searchIndex < atIndex) {
                source.add(subContact);
            }
        }
    }
}
