package com.garlatro.contact.export.router;

import android.content.Context;
import android.os.Bundle;

import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.tutils.JsonConversionUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpVCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：<跨module调用>
 * <p>
 */

public class ChatContactModuleRouter extends BaseModuleRouter{

    private static final String host = "chatcontact";
    private static final String scheme = "toon";
    private static final String path_importPhoneContacts = "/importPhoneContacts";
    private static final String path_updatePhoneContacts = "/updatePhoneContacts";
    private static final String path_getAllPhoneContacts = "/getAllPhoneContacts";
    private static final String path_getUnreadPhoneContacts = "/getUnreadPhoneContacts";
    private static final String path_readAllPhoneContacts = "/readAllPhoneContacts";
    private static final String path_getDefaultCardId = "/getDefaultCardId";
    private static final String path_buildVcard = "/buildVcard";
    private static final String path_parseVcard = "/parseVcard";
    private static final String path_isEmailAddress = "/isEmailAddress";
    private static final String path_getContact = "/getContact";
    private static final String path_getContactList = "/getContactList";
    private static final String path_searchContact = "/searchContact";
    private static final String path_searchWebContact = "/searchWebContact";
    private static final String path_getMyGroupList = "/getMyGroupList";
    private static final String path_openSingleFragment = "/openSingleFragment";
    private static final String path_registerGroupCustomExtra = "/registerGroupCustomExtra";

    /**
     * The caller receives the CPromise unresolved and decides how to consume it; nothing is read
     * here.
     */
    public CPromise importPhoneContacts(ArrayList<CdtpContact> contacts) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("contacts", contacts);
        return AndroidRouter.open(scheme, host, path_importPhoneContacts, parms);
    }

    /**
     * Sends to the update path under the same "contacts" key that the import uses, but this one
     * accepts any List rather than only an ArrayList.
     */
    public CPromise updatePhoneContacts(List<CdtpContact> contacts) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("contacts", contacts);
        return AndroidRouter.open(scheme, host, path_updatePhoneContacts, parms);
    }

    /**
     * The path here is written inline rather than taken from a constant.
     */
    public List<CdtpContact> getPhoneContactsByPhoneNumber(String phoneNumber) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("phoneNumber", phoneNumber);
        CPromise cPromise = AndroidRouter.open(scheme, host, "/getPhoneContactsByPhoneNumber", parms);
        // Because of erasure, the cast to List<CdtpContact> checks only that the value is a List.
        // An element of another type fails only later, when a caller reads it as a CdtpContact.
        return (List<CdtpContact>) cPromise.getValue();
    }

    /**
     * The handler returns JSON text, not objects, and fromJsonList turns it into the list; the
     * route needs no parameters.
     */
    public List<CdtpContact> getAllPhoneContacts() {
        CPromise cPromise = AndroidRouter.open(scheme, host, path_getAllPhoneContacts);
        String json = (String) cPromise.getValue();
        return JsonConversionUtil.fromJsonList(json, CdtpContact.class);
    }

    /**
     * Same JSON-to-list conversion as getAllPhoneContacts, on the unread path.
     */
    public List<CdtpContact> getUnreadPhoneContacts() {
        CPromise cPromise = AndroidRouter.open(scheme, host, path_getUnreadPhoneContacts);
        String json = (String) cPromise.getValue();
        return JsonConversionUtil.fromJsonList(json, CdtpContact.class);
    }

    /**
     * call() triggers the route without taking a value back.
     */
    public void readAllPhoneContacts() {
        AndroidRouter.open(scheme, host, path_readAllPhoneContacts).call();
    }

    /**
     * The route must yield a non-null Integer: casting the Object to int unboxes it, so a null
     * result throws NullPointerException and any other type throws ClassCastException.
     */
    public int getDefaultCardId(String temail) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("temail", temail);
        CPromise cPromise = AndroidRouter.open(scheme, host,path_getDefaultCardId, parms);
        int id = (int) cPromise.getValue();
        return id;
    }

    /**
     * Returns the handler's value cast to String, so a non-String result throws
     * ClassCastException.
     */
    public String buildVcard(CdtpVCardInfo vcardInfo) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("vcardInfo", vcardInfo);
        CPromise cPromise = AndroidRouter.open(scheme, host,path_buildVcard, parms);
        return (String) cPromise.getValue();
    }

    /**
     * The inverse of buildVcard, sent under a different key ("vcf" in place of "vcardInfo").
     */
    public CdtpVCardInfo parseVcard(String vcf) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("vcf", vcf);
        CPromise cPromise = AndroidRouter.open(scheme, host,path_parseVcard, parms);
        return (CdtpVCardInfo) cPromise.getValue();
    }

    /**
     * As with getDefaultCardId, the result is unboxed, so the handler must return a non-null
     * Boolean.
     */
    public boolean isEmailAddress(String myTemail, String temail) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("myTemail", myTemail);
        parms.put("temail", temail);
        CPromise cPromise = AndroidRouter.open(scheme, host,path_isEmailAddress, parms);
        return (boolean) cPromise.getValue();
    }

    /**
     * The second account goes under the key "mytemail", all lower case, which differs from the
     * "myTemail" key in isEmailAddress; each key must be copied exactly as its handler expects.
     */
    public CdtpContact getContact(String temail, String mytemail) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("temail", temail);
        parms.put("mytemail", mytemail);
        CPromise cPromise = AndroidRouter.open(scheme, host,path_getContact, parms);
        String json = (String) cPromise.getValue();
        // One contact comes back as JSON and is decoded with fromJson, not fromJsonList.
        return JsonConversionUtil.fromJson(json, CdtpContact.class);
    }

    public List<CdtpContact> getContactList(String temail) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("temail", temail);
        CPromise cPromise = AndroidRouter.open(scheme, host,path_getContactList, parms);
        String json = (String) cPromise.getValue();
        return JsonConversionUtil.fromJsonList(json, CdtpContact.class);
    }

    public List<CdtpContact> searchContact(String temail, String searchTxt) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("temail", temail);
        parms.put("searchTxt", searchTxt);
        CPromise cPromise = AndroidRouter.open(scheme, host,path_searchContact, parms);
        String json = (String) cPromise.getValue();
        return JsonConversionUtil.fromJsonList(json, CdtpContact.class);
    }

    /**
     * Sends the same keys as searchContact; only the route path differs.
     */
    public List<CdtpContact> searchWebContact(String temail, String searchTxt) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("temail", temail);
        parms.put("searchTxt", searchTxt);
        CPromise cPromise = AndroidRouter.open(scheme, host,path_searchWebContact, parms);
        String json = (String) cPromise.getValue();
        return JsonConversionUtil.fromJsonList(json, CdtpContact.class);
    }

    public List<TNPGroupChat> getMyGroupList(String temail) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("temail", temail);
        CPromise cPromise = AndroidRouter.open(scheme, host,path_getMyGroupList, parms);
        // Like getPhoneContactsByPhoneNumber, this unchecked cast does not verify the element
        // type.
        return (List<TNPGroupChat>) cPromise.getValue();
    }

    /**
     * The Context is stored under the key "activity" whatever its concrete type, and the fragment
     * class is passed as a Class object for the receiving module to create.
     */
    public void openSingleFragment(Context   activity, String title, String requestAction, Bundle bundle, Class<? extends BaseTitleFragment> fragmentCls){
        Map<String, Object> parms = new HashMap<>();
        parms.put("activity", activity);
        parms.put("title", title);
        parms.put("requestAction", requestAction);
        parms.put("bundle", bundle);
        parms.put("fragmentCls", fragmentCls);
        AndroidRouter.open(scheme, host, path_openSingleFragment, parms).call();
    }

    /**
     * Fire-and-forget registration keyed by "myTmail".
     */
    public void registerGroupCustomExtra(String myTmail){
        Map<String, Object> parms = new HashMap<>();
        parms.put("myTmail", myTmail);
        AndroidRouter.open(scheme, host, path_registerGroupCustomExtra, parms).call();
    }
}
