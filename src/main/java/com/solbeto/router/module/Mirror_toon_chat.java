/*
 * Exposes the public methods of one TemailProvider instance under route paths. Each route gets
 * three map entries: the reflected Method under "<path>_METHOD", comma-separated parameter names
 * under "<path>_AGRS", and comma-separated parameter type names under "<path>_TYPES". All lookups
 * happen once, in the constructor, so a bad entry fails at construction rather than on first call.
 * invoke then passes the route, the caller's params, the single provider instance and the whole
 * map to ModuleDelegater.invoke. Every call routed through this mirror therefore shares one
 * provider object.
 */
package com.solbeto.router.module;

import android.app.Activity;
import android.app.Application;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;
import com.calsatec.module.TemailProvider;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One IMirror per provider class; this one covers 31 routes, each registered with the same
 * three-entry pattern in the constructor below.
 */
public final class Mirror_toon_chat implements IMirror {
    /**
     * Runs as a field initializer, before the constructor body, which is why the getMethod calls
     * below can already use original.getClass(). Class.newInstance needs an accessible no-argument
     * constructor and rethrows whatever that constructor throws, so such a failure comes out of
     * this mirror's constructor.
     */
    private final Object original = TemailProvider.class.newInstance();
    /**
     * Raw map holding two kinds of value: keys ending in _METHOD map to java.lang.reflect.Method
     * objects, keys ending in _AGRS or _TYPES map to Strings. For example "/tsblogin" yields
     * "/tsblogin_METHOD", "/tsblogin_AGRS" and "/tsblogin_TYPES". A path registered twice would
     * silently replace the earlier three entries.
     */
    private final HashMap mapping = new HashMap();

    /**
     * Every getMethod call throws NoSuchMethodException unless TemailProvider has a public method
     * with exactly that name and those parameter classes. The exception is not caught, so one
     * renamed or re-typed provider method stops the whole mirror from being built.
     */
    public Mirror_toon_chat() throws Exception {
        // The locals method, agrs and types are reassigned for each route; only the values put
        // into the map matter.
        String method = "/gettemaillist_METHOD";
        mapping.put(method, original.getClass().getMethod("getTemailList", VPromise.class));
        method = "/gettemaillist_AGRS";
        // Names and types are positional: the n-th name in _AGRS pairs with the n-th type in
        // _TYPES and the n-th parameter of the Method. Here there is one of each.
        String agrs = "promise";
        mapping.put(method, agrs);
        method = "/gettemaillist_TYPES";
        String types = "com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/importcertificate_METHOD";
        mapping.put(method, original.getClass().getMethod("importCertificate",String.class,String.class,String.class,VPromise.class));
        method = "/importcertificate_AGRS";
        // Four names for four parameter classes; adding a parameter to the getMethod call above
        // means extending both strings in the same position.
        agrs = "temail,password,path,promise";
        mapping.put(method, agrs);
        method = "/importcertificate_TYPES";
        types = "java.lang.String,java.lang.String,java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/importcertsuccess_METHOD";
        // Declared as List.class, not ArrayList.class. getMethod matches declared parameter types
        // exactly, so naming a subtype here would not find the method.
        mapping.put(method, original.getClass().getMethod("importCertSuccess",Application.class,List.class));
        method = "/importcertsuccess_AGRS";
        agrs = "application,temailList";
        mapping.put(method, agrs);
        method = "/importcertsuccess_TYPES";
        // The type string keeps the generic argument <java.lang.String>, which reflection erases.
        // It is only text stored in the map and plays no part in the getMethod lookup above.
        types = "android.app.Application,java.util.List<java.lang.String>";
        mapping.put(method, types);

        method = "/makecertificate_METHOD";
        mapping.put(method, original.getClass().getMethod("makeCertificate",String.class,String.class,String.class,VPromise.class));
        method = "/makecertificate_AGRS";
        agrs = "temail,password,tips,promise";
        mapping.put(method, agrs);
        method = "/makecertificate_TYPES";
        types = "java.lang.String,java.lang.String,java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/makecertsuccess_METHOD";
        // The route path and the method name differ here: "/makecertsuccess" resolves to
        // makeCerSuccess. Only the string passed to getMethod has to match the provider.
        mapping.put(method, original.getClass().getMethod("makeCerSuccess",List.class));
        method = "/makecertsuccess_AGRS";
        agrs = "temailList";
        mapping.put(method, agrs);
        method = "/makecertsuccess_TYPES";
        types = "java.util.List<java.lang.String>";
        mapping.put(method, types);

        method = "/opensession_METHOD";
        // int.class is the primitive type, distinct from Integer.class, and the type string spells
        // it "int" to match.
        mapping.put(method, original.getClass().getMethod("openSession",Activity.class,int.class,String.class));
        method = "/opensession_AGRS";
        agrs = "activity,sessionType,tmail";
        mapping.put(method, agrs);
        method = "/opensession_TYPES";
        types = "android.app.Activity,int,java.lang.String";
        mapping.put(method, types);

        method = "/tsblogin_METHOD";
        mapping.put(method, original.getClass().getMethod("tsbLogin",String.class,VPromise.class));
        method = "/tsblogin_AGRS";
        agrs = "password,promise";
        mapping.put(method, agrs);
        method = "/tsblogin_TYPES";
        types = "java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/tsbreset_METHOD";
        mapping.put(method, original.getClass().getMethod("tsbReset",String.class,String.class,VPromise.class));
        method = "/tsbreset_AGRS";
        agrs = "oldPwd,newPwd,promise";
        mapping.put(method, agrs);
        method = "/tsbreset_TYPES";
        types = "java.lang.String,java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/tsbpwdconfirm_METHOD";
        mapping.put(method, original.getClass().getMethod("tsbPwdConfirm",String.class,VPromise.class));
        method = "/tsbpwdconfirm_AGRS";
        agrs = "password,promise";
        mapping.put(method, agrs);
        method = "/tsbpwdconfirm_TYPES";
        types = "java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/getmytemaillist_METHOD";
        mapping.put(method, original.getClass().getMethod("getMyTemailList",VPromise.class));
        method = "/getmytemaillist_AGRS";
        agrs = "promise";
        mapping.put(method, agrs);
        method = "/getmytemaillist_TYPES";
        types = "com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/getdomainlist_METHOD";
        mapping.put(method, original.getClass().getMethod("getDomainList",VPromise.class));
        method = "/getdomainlist_AGRS";
        agrs = "promise";
        mapping.put(method, agrs);
        method = "/getdomainlist_TYPES";
        types = "com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/getorgdomainlist_METHOD";
        mapping.put(method, original.getClass().getMethod("getOrgDomainList",String.class,VPromise.class));
        method = "/getorgdomainlist_AGRS";
        agrs = "temail,promise";
        mapping.put(method, agrs);
        method = "/getorgdomainlist_TYPES";
        types = "java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/synccontactlist_METHOD";
        mapping.put(method, original.getClass().getMethod("syncContactList",String.class,VPromise.class));
        method = "/synccontactlist_AGRS";
        agrs = "temail,promise";
        mapping.put(method, agrs);
        method = "/synccontactlist_TYPES";
        types = "java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/syncsourcecontactlist_METHOD";
        mapping.put(method, original.getClass().getMethod("syncSourceContactList",String.class,VPromise.class));
        method = "/syncsourcecontactlist_AGRS";
        agrs = "temail,promise";
        mapping.put(method, agrs);
        method = "/syncsourcecontactlist_TYPES";
        types = "java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/getcontact_METHOD";
        mapping.put(method, original.getClass().getMethod("getContact",String.class,String.class,VPromise.class));
        method = "/getcontact_AGRS";
        // The order follows this provider's signature, mytemail before temail. The "/getcontact"
        // route in the chat-contact mirror uses the reverse order, but it lives in a separate map
        // on another provider.
        agrs = "mytemail,temail,promise";
        mapping.put(method, agrs);
        method = "/getcontact_TYPES";
        types = "java.lang.String,java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/getsourcecontactlist_METHOD";
        mapping.put(method, original.getClass().getMethod("getSourceContactList",String.class,VPromise.class));
        method = "/getsourcecontactlist_AGRS";
        agrs = "temail,promise";
        mapping.put(method, agrs);
        method = "/getsourcecontactlist_TYPES";
        types = "java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/searchsourcecontact_METHOD";
        mapping.put(method, original.getClass().getMethod("searchSourceContact",String.class,String.class,VPromise.class));
        method = "/searchsourcecontact_AGRS";
        agrs = "temail,search,promise";
        mapping.put(method, agrs);
        method = "/searchsourcecontact_TYPES";
        types = "java.lang.String,java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/loginorregister_METHOD";
        mapping.put(method, original.getClass().getMethod("loginOrRegister",Activity.class,VPromise.class));
        method = "/loginorregister_AGRS";
        agrs = "activity,promise";
        mapping.put(method, agrs);
        method = "/loginorregister_TYPES";
        types = "android.app.Activity,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/sendcdtprequest_METHOD";
        mapping.put(method, original.getClass().getMethod("sendCdtpRequest",String.class,String.class,VPromise.class));
        method = "/sendcdtprequest_AGRS";
        agrs = "header,data,promise";
        mapping.put(method, agrs);
        method = "/sendcdtprequest_TYPES";
        types = "java.lang.String,java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/gettsbcommonuid_METHOD";
        mapping.put(method, original.getClass().getMethod("getTSBCommonUid",VPromise.class));
        method = "/gettsbcommonuid_AGRS";
        agrs = "promise";
        mapping.put(method, agrs);
        method = "/gettsbcommonuid_TYPES";
        types = "com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/generatetsbcommon_METHOD";
        mapping.put(method, original.getClass().getMethod("generateTSBCommon",String.class,VPromise.class));
        method = "/generatetsbcommon_AGRS";
        agrs = "uid,promise";
        mapping.put(method, agrs);
        method = "/generatetsbcommon_TYPES";
        types = "java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/gettsbcommonkey_METHOD";
        mapping.put(method, original.getClass().getMethod("getTSBCommonKey",String.class,String.class,VPromise.class));
        method = "/gettsbcommonkey_AGRS";
        agrs = "uid,desp,promise";
        mapping.put(method, agrs);
        method = "/gettsbcommonkey_TYPES";
        types = "java.lang.String,java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/destroytsbcommon_METHOD";
        mapping.put(method, original.getClass().getMethod("destroyTSBCommon",VPromise.class));
        method = "/destroytsbcommon_AGRS";
        agrs = "promise";
        mapping.put(method, agrs);
        method = "/destroytsbcommon_TYPES";
        types = "com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/backtsbcommon_METHOD";
        mapping.put(method, original.getClass().getMethod("backTSBCommon",VPromise.class));
        method = "/backtsbcommon_AGRS";
        agrs = "promise";
        mapping.put(method, agrs);
        method = "/backtsbcommon_TYPES";
        types = "com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/restortsbcommon_METHOD";
        mapping.put(method, original.getClass().getMethod("restorTSBCommon",String.class,VPromise.class));
        method = "/restortsbcommon_AGRS";
        agrs = "path,promise";
        mapping.put(method, agrs);
        method = "/restortsbcommon_TYPES";
        types = "java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/tsbgetbackfileinfo_METHOD";
        // ArrayList.class must be the exact declared parameter type; List.class would not match
        // this signature.
        mapping.put(method, original.getClass().getMethod("tsbGetBackFileInfo",ArrayList.class,VPromise.class));
        method = "/tsbgetbackfileinfo_AGRS";
        agrs = "files,promise";
        mapping.put(method, agrs);
        method = "/tsbgetbackfileinfo_TYPES";
        types = "java.util.ArrayList<java.lang.String>,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/oncardmodify_METHOD";
        // With no parameter classes, getMethod finds only the zero-argument overload. The empty
        // _AGRS and _TYPES strings below mark a route with no parameters.
        mapping.put(method, original.getClass().getMethod("onCardModify"));
        method = "/oncardmodify_AGRS";
        agrs = "";
        mapping.put(method, agrs);
        method = "/oncardmodify_TYPES";
        types = "";
        mapping.put(method, types);

        method = "/gettemaildetail_METHOD";
        // No VPromise parameter, so the names list has no promise entry. Any value the method
        // returns is handled by whatever invokes the Method, not here.
        mapping.put(method, original.getClass().getMethod("getTemailDetail",String.class));
        method = "/gettemaildetail_AGRS";
        agrs = "temail";
        mapping.put(method, agrs);
        method = "/gettemaildetail_TYPES";
        types = "java.lang.String";
        mapping.put(method, types);

        method = "/gettemaildetailfromserver_METHOD";
        mapping.put(method, original.getClass().getMethod("getTemailDetailFromServer",String.class));
        method = "/gettemaildetailfromserver_AGRS";
        agrs = "temail";
        mapping.put(method, agrs);
        method = "/gettemaildetailfromserver_TYPES";
        types = "java.lang.String";
        mapping.put(method, types);

        method = "/createcontact_METHOD";
        // CdtpContact is an SDK entity class. Its fully qualified name appears in the type string
        // so the two descriptions of the parameter agree.
        mapping.put(method, original.getClass().getMethod("createContact",CdtpContact.class,VPromise.class));
        method = "/createcontact_AGRS";
        agrs = "cdtpContact,promise";
        mapping.put(method, agrs);
        method = "/createcontact_TYPES";
        types = "com.calsatec.sdk.entitys.CdtpContact,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/getmycardsoftmail_METHOD";
        mapping.put(method, original.getClass().getMethod("getMyCardsOfTmail",String.class));
        method = "/getmycardsoftmail_AGRS";
        agrs = "temail";
        mapping.put(method, agrs);
        method = "/getmycardsoftmail_TYPES";
        types = "java.lang.String";
        mapping.put(method, types);
    }

    /**
     * Adds no checks of its own. The route string and params go unchanged to
     * ModuleDelegater.invoke, together with the shared provider and this map.
     */
    @Override
    public final void invoke(String method, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(method, params, original, mapping);
    }
}
