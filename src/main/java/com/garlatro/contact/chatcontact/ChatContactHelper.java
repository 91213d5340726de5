/*
 * Static helpers that convert contact data between the SDK contact entity, the app's relation
 * detail beans and vCard text, and that open contact pages. Conversions fill a missing name from
 * the temail address and missing pinyin from the name, and the vCard reader builds card text when
 * a contact has none. Organization web pages get a query string carrying the temail, a millisecond
 * timestamp and an MD5 signature over those values plus a sign key. getOrgWebParams builds it
 * through getOrgWebSign, buildUrlParam and md5, and openCustomWebActivity hands the final URL to
 * the app router.
 */
package com.garlatro.contact.chatcontact;

import android.app.Activity;
import android.text.TextUtils;

import com.garlatro.contact.base.utils.PinyinUtils;
import com.garlatro.contact.bean.ChatReaderBean;
import com.garlatro.contact.bean.ContactWebSource;
import com.garlatro.contact.bean.DefaultTMailRelationDetail;
import com.garlatro.contact.bean.ITmailRelationDetail;
import com.garlatro.contact.bean.TmailDetail;
import com.garlatro.contact.export.router.AppUIModuleRouter;
import com.garlatro.contact.export.router.ChatContactModuleRouter;
import com.garlatro.contact.export.router.TCreaderModuleRouter;
import com.garlatro.contact.export.router.TmailModuleRouter;
import com.syvero.toongine.common.OpenAppInfo;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.entitys.CdtpVCardTag;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatContactHelper {

    public static String getTemailName(String string) {
        String temail = "";
        if (TextUtils.isEmpty(string) || !string.contains("@")) {
            return temail;
        }
        String[] array = string.split("@");
        if (array == null || array.length <= 0) {
            return string;
        }
        return array[0];
    }

    /**
     * contact must not be null; the avatar, card content and public key are copied as they are.
     */
    public static TmailDetail convertContact2TmailDetail(CdtpContact contact) {
        TmailDetail relation = new TmailDetail();
        relation.setTmail(contact.getTemail());
        relation.setAvatar(contact.getAvartar());
        relation.setInfourl(contact.getCardContent());
        relation.setPubKey(contact.getPubKey());

        if (!TextUtils.isEmpty(contact.getName())) {
            relation.setNickname(contact.getName());
        } else {
            String temailPrefix = getTemailName(contact.getTemail());
            relation.setNickname(temailPrefix);
        }

        // Runs after the nickname is chosen because the fallback pinyin is computed from that
        // nickname, which may be the temail prefix.
        if (!TextUtils.isEmpty(contact.getNamePinyin())) {
            relation.setNicknamespell(contact.getNamePinyin());
        } else {
            relation.setNicknamespell(PinyinUtils.getIntance().getPinyin(relation.getNickname()));
        }

        if (contact.getSrc() == 1) {
            relation.setTmailtype(6);
        } else {
            relation.setTmailtype(1);
        }

        return relation;
    }

    /**
     * Null or empty input yields an empty list, never null.
     */
    public static List<TmailDetail> convertContact2TmailDetail(List<CdtpContact> list) {
        List<TmailDetail> relationList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (CdtpContact temail : list) {
                TmailDetail relation = convertContact2TmailDetail(temail);
                relationList.add(relation);
            }
        }
        return relationList;
    }

    /**
     * Reads the map keys title, pinyin, tmail, avatar, vcard and cardId; the passive side
     * describes the other user and the active side carries only myTmail. Missing keys leave the
     * matching fields null.
     */
    public static ITmailRelationDetail convertMobile2TmailDetail(String myTmail,Map<String,String> userMap){
        DefaultTMailRelationDetail iTmailRelationDetail = new DefaultTMailRelationDetail();
        TmailDetail passive = new TmailDetail();
        TmailDetail activite = new TmailDetail();
        passive.setNickname(userMap.get("title"));
        passive.setNicknamespell(userMap.get("pinyin"));
        passive.setTmail(userMap.get("tmail"));
        passive.setAvatar(userMap.get("avatar"));
        passive.setInfourl(userMap.get("vcard"));
        passive.setTmailtype(2);

        String cardId = userMap.get("cardId");
        if (!TextUtils.isEmpty(cardId)) {
            // A non-numeric cardId throws NumberFormatException, while an empty or missing one
            // leaves both card ids unset.
            passive.setCardId(Long.parseLong(cardId));
            iTmailRelationDetail.setCardId(Long.parseLong(cardId));
        }

        activite.setTmail(myTmail);

        iTmailRelationDetail.setPassiveTmail(passive);
        iTmailRelationDetail.setActiviteTmail(activite);
        return iTmailRelationDetail;
    }

    /**
     * Reads the same map keys as convertMobile2TmailDetail but into an SDK contact with src 2;
     * cardId is parsed as an int here, so a value outside int range throws NumberFormatException.
     */
    public static CdtpContact convertMobile2CdtpContct(String myTmail, Map<String,String> userMap) {
        CdtpContact contact = new CdtpContact();
        contact.setMyTemail(myTmail);
        contact.setTemail(userMap.get("tmail"));
        contact.setName(userMap.get("title"));
        contact.setNamePinyin(userMap.get("pinyin"));
        contact.setAvartar(userMap.get("avatar"));
        contact.setCardContent(userMap.get("vcard"));
        contact.setSrc(2);

        String cardId = userMap.get("cardId");
        if (!TextUtils.isEmpty(cardId)) {
            contact.setMyCardId(Integer.parseInt(cardId));
        }

        return contact;
    }

    /**
     * A null contact gives ""; otherwise name, avatar, pinyin, title and the temail as the single
     * EMAIL entry go into vCard tags, which the chat-contact router serializes.
     */
    public static String createCardContent(CdtpContact contact) {
        String cardContent = "";
        if (contact == null) {
            return cardContent;
        }

        CdtpVCardInfo vcardInfo = new CdtpVCardInfo();
        vcardInfo.N = new CdtpVCardTag();
        vcardInfo.N.m_value = contact.getName();

        vcardInfo.PHOTO = new CdtpVCardTag();
        vcardInfo.PHOTO.m_value = contact.getAvartar();

        vcardInfo.X_GARLATRO_SPELL = new CdtpVCardTag();
        vcardInfo.X_GARLATRO_SPELL.m_value = contact.getNamePinyin();

        vcardInfo.TITLE = new CdtpVCardTag();
        vcardInfo.TITLE.m_value = contact.getTitle();

        List<CdtpVCardTag> EMAIL = new ArrayList<>();
        CdtpVCardTag emailTag = new CdtpVCardTag();
        emailTag.m_value = contact.getTemail();
        EMAIL.add(emailTag);
        vcardInfo.EMAIL = EMAIL;

        cardContent = new ChatContactModuleRouter().buildVcard(vcardInfo);
        return cardContent;
    }

    /**
     * Does nothing when source is null; selectType 0 opens the source's main URL, any other value
     * its select URL, both signed with the same key.
     */
    public static void openContactWebSource(Activity activity, String myTemail, ContactWebSource source, int selectType)
    {
        if (source != null) {
            if (selectType == 0) {
                openOrgWebPage(activity, myTemail, source.getUrl(), source.getSignKey());
            } else {
                openSelectOrgWebPage(activity, myTemail, source.getSelectUrl(), source.getSignKey());
            }
        }
    }

    public static void openOrgWebPage(Activity activity, String myTemail, String url, String signKey) {
        // "?" is appended whatever url already holds; the temail doubles as the feed id and -1 is
        // passed as the request code.
        String realUrl = url + "?" + getOrgWebParams(myTemail, signKey);
        openCustomWebActivity(activity, realUrl, myTemail, null, null, -1);
    }

    public static void openSelectOrgWebPage(Activity activity, String myTemail, String url, String signKey) {
        String realUrl = url + "?" + getOrgWebParams(myTemail, signKey);
        openCustomWebActivity(activity, realUrl, myTemail, null, null, -1);
    }

    public static String getOrgWebParams(String temail, String signKey) {
        String timestamp = "" + new Date().getTime();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("temail", temail);
        map.put("timestamp", timestamp);
        String sign = getOrgWebSign(temail, timestamp, signKey);
        map.put("sign", sign);
        return buildUrlParam(map);
    }

    /**
     * LinkedHashMap keeps insertion order, so the hashed text is exactly
     * "temail=...&timestamp=...&key=..."; reordering the puts changes the signature.
     */
    public static String getOrgWebSign(String temail, String timestamp, String key) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("temail", temail);
        map.put("timestamp", timestamp);
        map.put("key", key);
        return md5(buildUrlParam(map));
    }

    public static String buildUrlParam(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        String prestr = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = map.get(key);
            if (i == keys.size() -1) {
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }
        return prestr;
    }

    /**
     * Null or empty input gives "". Otherwise returns the lowercase hex MD5 of the text's bytes in
     * the platform default charset, 32 characters; if MD5 is unavailable the result is "".
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }

        MessageDigest md5 = null;
        String result = "";
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255, e.g. -1 becomes 255, "ff"; a
                // one-digit result such as 10, "a", is padded to "0a" so each byte takes two
                // characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getMyTmailByDomain(String domain) {
        List<String> temails = new TmailModuleRouter().getMyTemailList();
        if (temails != null && temails.size() > 0) {
            for (String temail : temails) {
                if (temail.endsWith(domain.startsWith("@") ? domain : "@" + domain)) {
                    return temail;
                }
            }
        }

        return "";
    }

    /**
     * A null contact does nothing. Card text comes from the contact or, when empty, from
     * createCardContent, and src then picks the card id, edit flag and source code.
     */
    public static void openVcardReader(Activity activity, CdtpContact contact, int requestCode) {
        if (contact != null) {
            ChatReaderBean bean = new ChatReaderBean();
            bean.setMyTemail(contact.getMyTemail());
            bean.setTargetTmail(contact.getTemail());
            if (TextUtils.isEmpty(contact.getCardContent())) {
                bean.setVcardInfo(createCardContent(contact));
            } else {
                bean.setVcardInfo(contact.getCardContent());
            }

            if (contact.getSrc() == 0) {
                //创建卡片
                bean.setCardid(new ChatContactModuleRouter().getDefaultCardId(bean.getTargetTmail()));
                bean.setEdit(true);
                bean.setSource(4);
            } else if (contact.getSrc() == 2) {
                //仅查看卡片
                bean.setCardid(-1);
                bean.setEdit(false);
                bean.setSource(5);
            } else if (contact.getSrc() == 1) {
                //查看本地缓存卡片
                bean.setVcardInfo(createCardContent(contact));
                bean.setCardid(new ChatContactModuleRouter().getDefaultCardId(bean.getTargetTmail()));
                bean.setEdit(false);
                bean.setSource(6);
            } else {
                bean.setCardid(-1);
                bean.setEdit(false);
                bean.setSource(4);
            }

            bean.setCdtpContact(contact);
            bean.setIsmSelf(false);
            // The request code is handed on as the bean's result code.
            bean.setResultCode(requestCode);
            new TCreaderModuleRouter().openVcardReader(activity, bean, null);
        }
    }

    /**
     * The same values are set on the OpenAppInfo fields and repeated in its custom mapping.
     */
    public static void openCustomWebActivity(Activity activity, String url, String feedId, String title, String backTitle, int requestCode) {
        OpenAppInfo openAppInfo = new OpenAppInfo();
        openAppInfo.feedId = feedId;
        openAppInfo.url = url;
        openAppInfo.title = title;
        openAppInfo.backTitle = backTitle;
        openAppInfo.registerType = 4;
        openAppInfo.requestCode = requestCode;
        // Creates the mapping when absent so the puts below have a map to write to.
        if (openAppInfo.getCustomMapping()==null) {
            openAppInfo.setCustomMapping(new HashMap<String, Object>());
        }
        Map<String, Object> map = openAppInfo.getCustomMapping();
        map.put("openCommonWebAtMwap", true);
        map.put("cardFeedId", feedId);
        map.put("title", title);
        map.put("url", url);
        map.put("backLeft", backTitle);
        map.put("is_hide_close", false);
        map.put("is_hide_share", false);
        map.put("requestCode", requestCode);
        new AppUIModuleRouter().openAppActivity(activity, openAppInfo);
    }
}
