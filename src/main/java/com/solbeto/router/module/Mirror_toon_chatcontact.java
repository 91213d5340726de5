/*
 * Routes calls to one ChatContactProvider instance the same way the other mirrors do. The
 * constructor stores, for each route path, the reflected Method plus comma-separated parameter
 * names and type names under the _METHOD, _AGRS and _TYPES suffixes. invoke hands these, with the
 * caller's params, to ModuleDelegater.invoke. Most routes here take plain Strings and return a
 * value directly rather than taking a VPromise.
 */
package com.solbeto.router.module;

import android.content.Context;
import android.os.Bundle;

import com.garlatro.contact.export.contactexport.ChatContactProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;
import com.calsatec.sdk.entitys.CdtpVCardInfo;

import java.util.ArrayList;
import java.util.HashMap;

public final class Mirror_toon_chatcontact implements IMirror {
    /**
     * A separate provider object from the chat mirror's, built with Class.newInstance before the
     * constructor body runs, so the getMethod calls below can use it.
     */
    private final Object original = ChatContactProvider.class.newInstance();
    /**
     * Same key layout as the other mirrors. Route paths are unique only within this map, which
     * lets "/getcontact" also exist in the chat mirror with a different signature.
     */
    private final HashMap mapping = new HashMap();

    /**
     * Any NoSuchMethodException from getMethod escapes, so this mirror cannot be constructed
     * unless all 15 provider methods exist with exactly these parameter classes.
     */
    public Mirror_toon_chatcontact() throws Exception {
        String method = "/importphonecontacts_METHOD";
        mapping.put(method, original.getClass().getMethod("importPhoneContacts",ArrayList.class,VPromise.class));
        method = "/importphonecontacts_AGRS";
        String agrs = "contacts,promise";
        mapping.put(method, agrs);
        method = "/importphonecontacts_TYPES";
        // Reflection sees only ArrayList, so the element type CdtpContact is recorded only in this
        // string.
        String types = "java.util.ArrayList<com.calsatec.sdk.entitys.CdtpContact>,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/updatephonecontacts_METHOD";
        mapping.put(method, original.getClass().getMethod("updatePhoneContacts",ArrayList.class,VPromise.class));
        method = "/updatephonecontacts_AGRS";
        agrs = "contacts,promise";
        mapping.put(method, agrs);
        method = "/updatephonecontacts_TYPES";
        types = "java.util.ArrayList<com.calsatec.sdk.entitys.CdtpContact>,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/getphonecontactsbyphonenumber_METHOD";
        mapping.put(method, original.getClass().getMethod("getPhoneContactsByPhoneNumber",String.class,VPromise.class));
        method = "/getphonecontactsbyphonenumber_AGRS";
        agrs = "phoneNumber,promise";
        mapping.put(method, agrs);
        method = "/getphonecontactsbyphonenumber_TYPES";
        types = "java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/getallphonecontacts_METHOD";
        mapping.put(method, original.getClass().getMethod("getAllPhoneContacts",VPromise.class));
        method = "/getallphonecontacts_AGRS";
        agrs = "promise";
        mapping.put(method, agrs);
        method = "/getallphonecontacts_TYPES";
        types = "com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/getunreadphonecontacts_METHOD";
        mapping.put(method, original.getClass().getMethod("getUnreadPhoneContacts",VPromise.class));
        method = "/getunreadphonecontacts_AGRS";
        agrs = "promise";
        mapping.put(method, agrs);
        method = "/getunreadphonecontacts_TYPES";
        types = "com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/readallphonecontacts_METHOD";
        mapping.put(method, original.getClass().getMethod("readAllPhoneContacts",VPromise.class));
        method = "/readallphonecontacts_AGRS";
        agrs = "promise";
        mapping.put(method, agrs);
        method = "/readallphonecontacts_TYPES";
        types = "com.solbeto.router.VPromise";
        mapping.put(method, types);

        method = "/getdefaultcardid_METHOD";
        // Takes only a String and no VPromise. Its result is whatever the reflected call returns,
        // which this class does not touch.
        mapping.put(method, original.getClass().getMethod("getDefaultCardId",String.class));
        method = "/getdefaultcardid_AGRS";
        agrs = "temail";
        mapping.put(method, agrs);
        method = "/getdefaultcardid_TYPES";
        types = "java.lang.String";
        mapping.put(method, types);

        method = "/buildvcard_METHOD";
        mapping.put(method, original.getClass().getMethod("buildVcard",CdtpVCardInfo.class));
        method = "/buildvcard_AGRS";
        agrs = "vcardInfo";
        mapping.put(method, agrs);
        method = "/buildvcard_TYPES";
        types = "com.calsatec.sdk.entitys.CdtpVCardInfo";
        mapping.put(method, types);

        method = "/parsevcard_METHOD";
        mapping.put(method, original.getClass().getMethod("parseVcard",String.class));
        method = "/parsevcard_AGRS";
        agrs = "vcf";
        mapping.put(method, agrs);
        method = "/parsevcard_TYPES";
        types = "java.lang.String";
        mapping.put(method, types);

        method = "/getcontact_METHOD";
        // Two String parameters, in the order temail then mytemail. Swapping the names in _AGRS
        // without changing the provider would pair the values with the wrong parameters.
        mapping.put(method, original.getClass().getMethod("getContact",String.class,String.class));
        method = "/getcontact_AGRS";
        agrs = "temail,mytemail";
        mapping.put(method, agrs);
        method = "/getcontact_TYPES";
        types = "java.lang.String,java.lang.String";
        mapping.put(method, types);

        method = "/getcontactlist_METHOD";
        mapping.put(method, original.getClass().getMethod("getContactList",String.class));
        method = "/getcontactlist_AGRS";
        agrs = "temail";
        mapping.put(method, agrs);
        method = "/getcontactlist_TYPES";
        types = "java.lang.String";
        mapping.put(method, types);

        method = "/searchcontact_METHOD";
        mapping.put(method, original.getClass().getMethod("searchContact",String.class,String.class));
        method = "/searchcontact_AGRS";
        agrs = "temail,searchTxt";
        mapping.put(method, agrs);
        method = "/searchcontact_TYPES";
        types = "java.lang.String,java.lang.String";
        mapping.put(method, types);

        method = "/searchwebcontact_METHOD";
        mapping.put(method, original.getClass().getMethod("searchWebContact",String.class,String.class));
        method = "/searchwebcontact_AGRS";
        agrs = "temail,searchTxt";
        mapping.put(method, agrs);
        method = "/searchwebcontact_TYPES";
        types = "java.lang.String,java.lang.String";
        mapping.put(method, types);

        method = "/getmygrouplist_METHOD";
        mapping.put(method, original.getClass().getMethod("getMyGroupList",String.class));
        method = "/getmygrouplist_AGRS";
        agrs = "temail";
        mapping.put(method, agrs);
        method = "/getmygrouplist_TYPES";
        types = "java.lang.String";
        mapping.put(method, types);

        method = "/opensinglefragment_METHOD";
        // The first parameter is named activity but declared as Context, both in this lookup and
        // in the type string. Class.class covers the bounded Class<? extends BaseTitleFragment>,
        // whose bound exists only in the text below.
        mapping.put(method, original.getClass().getMethod("openSingleFragment",Context.class,String.class,String.class,Bundle.class,Class.class));
        method = "/opensinglefragment_AGRS";
        agrs = "activity,title,requestAction,bundle,fragmentCls";
        mapping.put(method, agrs);
        method = "/opensinglefragment_TYPES";
        types = "android.content.Context,java.lang.String,java.lang.String,android.os.Bundle,java.lang.Class<? extends com.calsatec.common.BaseTitleFragment>";
        mapping.put(method, types);

        method = "/registergroupcustomextra_METHOD";
        // Single String parameter; the name myTmail is kept exactly as the provider's parameter
        // list is described.
        mapping.put(method, original.getClass().getMethod("registerGroupCustomExtra",String.class));
        method = "/registergroupcustomextra_AGRS";
        agrs = "myTmail";
        mapping.put(method, agrs);
        method = "/registergroupcustomextra_TYPES";
        types = "java.lang.String";
        mapping.put(method, types);
    }

    /**
     * Delegates every route to ModuleDelegater.invoke with this mirror's own provider instance and
     * map.
     */
    @Override
    public final void invoke(String method, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(method, params, original, mapping);
    }
}
