/*
 * Builds calls to one chat-module route with scheme "toon" and host "chat", using one path per
 * operation, and wraps AndroidRouter.open. Arguments go into a fresh HashMap under fixed keys.
 * Lookup methods read the route result at once with getValue(). Where a single entity is expected,
 * they parse the returned JSON string with JsonConversionUtil. Domain, sync, search and create
 * methods instead return the CPromise, so the caller decides how to consume it. Calls share no
 * state beyond the constant route parts.
 */
package com.garlatro.contact.export.router;

import com.syvero.tutils.JsonConversionUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.interfaces.TypeCase;
import com.solbeto.router.operators.CPromise;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpTemail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：tmai模块的外部接口.
 */

public class TmailModuleRouter extends BaseModuleRouter {

    /**
     * Every request in this class uses this scheme and the host below; only the path constant
     * differs per method.
     */
    private static final String scheme = "toon";

    private static final String host = "chat";

    private static final String path_getMyTemailList = "/getMyTemailList";

    private static final String path_getContact = "/getContact";

    private static final String path_getDomainList = "/getDomainList";

    private static final String path_getOrgDomainList = "/getOrgDomainList";

    private static final String path_syncContactList = "/syncContactList";

    private static final String path_syncSourceContactList = "/syncSourceContactList";

    private static final String path_getSourceContactList = "/getSourceContactList";

    private static final String path_searchSourceContact = "/searchSourceContact";

    private static final String path_getTemailDetail = "/getTemailDetail";

    private static final String path_getTemailDetailFromServer = "/getTemailDetailFromServer";

    private static final String path_createContact = "/createContact";

    private static final String path_getMyCardsOfTmail = "/getMyCardsOfTmail";

    public List<String> getMyTemailList() {
        // Takes no arguments, so it uses the open overload without a parameter map and returns the
        // router's value directly as the list.
        return AndroidRouter.open(scheme, host, path_getMyTemailList).getValue();
    }

    public CdtpContact getContact(String mytemail, String temail) {
        Map<String, Object> params = new HashMap<>();
        params.put("mytemail", mytemail);
        params.put("temail", temail);
        // The route's value is a JSON string, and JsonConversionUtil turns it into a CdtpContact,
        // so the returned object holds only what that JSON carries.
        String cdtpContactStr = AndroidRouter.open(scheme, host, path_getContact, params).getValue();
        return JsonConversionUtil.fromJson(cdtpContactStr, CdtpContact.class);
    }

    public CPromise getDomainList() {
        return AndroidRouter.open(scheme, host, path_getDomainList);
    }

    public CPromise getOrgDomainList(String temail) {
        Map<String, Object> params = new HashMap<>();
        params.put("temail", temail);
        return AndroidRouter.open(scheme, host, path_getOrgDomainList, params);
    }

    public CPromise syncContactList(String temail) {
        Map<String, Object> params = new HashMap<>();
        params.put("temail", temail);
        return AndroidRouter.open(scheme, host, path_syncContactList, params);
    }

    public CPromise syncSourceContactList(String temail) {
        Map<String, Object> params = new HashMap<>();
        params.put("temail", temail);
        return AndroidRouter.open(scheme, host, path_syncSourceContactList, params);
    }

    public CPromise getSourceContactList(String temail) {
        Map<String, Object> params = new HashMap<>();
        params.put("temail", temail);
        return AndroidRouter.open(scheme, host, path_getSourceContactList, params);
    }

    public CPromise searchSourceContact(String temail, String keyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("temail", temail);
        // The keyword is sent under the key "search", so the receiving route must read that key.
        params.put("search", keyword);
        return AndroidRouter.open(scheme, host, path_searchSourceContact, params);
    }

    public CdtpTemail getTemailDetail(String mytemail) {
        Map<String, Object> params = new HashMap<>();
        // The caller's own address goes under the key "temail"; getTemailDetailFromServer sends
        // the same key and parses the same way, and differs only in path.
        params.put("temail", mytemail);
        String cdtpTemailStr = AndroidRouter.open(scheme, host, path_getTemailDetail, params).getValue();
        return JsonConversionUtil.fromJson(cdtpTemailStr, CdtpTemail.class);
    }

    public CdtpTemail getTemailDetailFromServer(String mytemail) {
        Map<String, Object> params = new HashMap<>();
        params.put("temail", mytemail);
        String cdtpTemailStr = AndroidRouter.open(scheme, host, path_getTemailDetailFromServer, params).getValue();
        return JsonConversionUtil.fromJson(cdtpTemailStr, CdtpTemail.class);
    }

    public CPromise createContact(CdtpContact cdtpContact) {
        Map<String, Object> params = new HashMap<>();
        // The contact object itself, not its JSON, is put into the parameter map.
        params.put("cdtpContact", cdtpContact);
        return AndroidRouter.open(scheme, host, path_createContact, params);
    }

    public List<CdtpCard> getMyCardsOfTmail(String mytemail) {
        Map<String, Object> params = new HashMap<>();
        params.put("temail", mytemail);
        // The empty anonymous subclass of TypeCase captures List<CdtpCard> as a type token for
        // getValue.
        return AndroidRouter.open(scheme, host, path_getMyCardsOfTmail, params).getValue(new TypeCase<List<CdtpCard>>() {
        });
    }
}
