/*
 * Exposes the contact provider's public methods to the router by short path. The constructor
 * creates one TContactProvider and records, for each path, a reflected Method plus comma-separated
 * parameter names and type names. invoke passes the incoming short path, the caller's
 * ParamsWrapper, that single instance and the map to ModuleDelegater, so every call reaches the
 * same provider object. Construction must finish before invoke is used, and it fails as a whole if
 * any listed method cannot be found.
 */
package com.solbeto.router.module;

import android.app.Activity;
import android.content.Context;

import com.garlatro.contact.export.contactexport.TContactProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * This class is mirror of com.garlatro.contact.export.contactexport.TContactProvider
 *
 * @see Impl : com.garlatro.contact.export.contactexport.TContactProvider
 */
final public class Mirror_toon_tcontactprovider implements IMirror {
    /**
     * The single provider instance that every routed call targets; it is held as Object and
     * reached only through the reflected Method values stored in mapping.
     */
    private final Object original;
    /**
     * Raw map from key strings to two kinds of value: a java.lang.reflect.Method under keys ending
     * in _METHOD, and comma-separated Strings under keys ending in _AGRS (parameter names) and
     * _TYPES (type names). For the path /isimported the three keys are /isimported_METHOD,
     * /isimported_AGRS and /isimported_TYPES.
     */
    private final HashMap mapping;

    /**
     * getMethod only finds public methods whose parameter list matches the given classes exactly.
     * If the provider lacks one of these signatures, a NoSuchMethodException escapes and no mirror
     * is built. newInstance likewise needs an accessible no-argument constructor.
     */
    public Mirror_toon_tcontactprovider() throws Exception {
        //init object
        original = TContactProvider.class.newInstance();
        //init mapping
        mapping = new HashMap();
        // Each entry's names and types line up by position with the getMethod classes: context is
        // Context, argId is String and showTitle is String.
        mapping.put("/opensourceactivity_METHOD", original.getClass().getMethod("openSourceActivity", Context.class, String.class, String.class));
        mapping.put("/opensourceactivity_AGRS", "context,argId,showTitle");
        mapping.put("/opensourceactivity_TYPES", "android.content.Context,java.lang.String,java.lang.String");

        // int.class denotes the primitive parameter, so a method declared with Integer would not
        // match. The raw ArrayList class stands for the ArrayList<String> recorded in the _TYPES
        // text, whose generic part appears only in that string.
        mapping.put("/selectsourceactivity_METHOD", original.getClass().getMethod("selectSourceActivity", Context.class, String.class, String.class, int.class,
                java.util.ArrayList.class, java.util.ArrayList.class, com.solbeto.router.VPromise.class));
        mapping.put("/selectsourceactivity_AGRS", "context,argId,showTitle,selectType,checkList,selectedList,promise");
        mapping.put("/selectsourceactivity_TYPES", "android.content.Context,java.lang.String,java.lang.String,int,java.util.ArrayList<java.lang.String>,java.util.ArrayList<java.lang.String>,com.solbeto.router.VPromise");

        mapping.put("/openchatcontact_METHOD", original.getClass().getMethod("openChatContact", Activity.class, String.class));
        mapping.put("/openchatcontact_AGRS", "activity,myTmail");
        mapping.put("/openchatcontact_TYPES", "android.app.Activity,java.lang.String");

        // Eight parameters, the longest signature here. extraData is declared as Object, so the
        // lookup needs a method whose parameter is exactly Object.
        mapping.put("/openchoosecontact_METHOD", original.getClass().getMethod("openChooseContact", Activity.class, String.class, String.class, int.class, int.class, String.class, Object.class, com.solbeto.router.VPromise.class));
        mapping.put("/openchoosecontact_AGRS", "activity,myTmail,title,operateType,selectType,operateUrl,extraData,promise");
        mapping.put("/openchoosecontact_TYPES", "android.app.Activity,java.lang.String,java.lang.String,int,int,java.lang.String,java.lang.Object,com.solbeto.router.VPromise");

        mapping.put("/selectchatcontact_METHOD", original.getClass().getMethod("selectChatContact", Context.class, String.class, String.class, int.class,
                java.util.ArrayList.class, java.util.ArrayList.class, com.solbeto.router.VPromise.class));
        mapping.put("/selectchatcontact_AGRS", "activity,argId,showTitle,selectType,checkList,selectedList,promise");
        mapping.put("/selectchatcontact_TYPES", "android.content.Context,java.lang.String,java.lang.String,int,java.util.ArrayList<java.lang.String>,java.util.ArrayList<java.lang.String>,com.solbeto.router.VPromise");

        mapping.put("/selectsourceparams_METHOD", original.getClass().getMethod("selectSourceParams", com.solbeto.router.VPromise.class));
        mapping.put("/selectsourceparams_AGRS", "promise");
        mapping.put("/selectsourceparams_TYPES", "com.solbeto.router.VPromise");

        mapping.put("/getsourceparams_METHOD", original.getClass().getMethod("getSourceParams", com.solbeto.router.VPromise.class));
        mapping.put("/getsourceparams_AGRS", "promise");
        mapping.put("/getsourceparams_TYPES", "com.solbeto.router.VPromise");

        mapping.put("/getmobilecontactparams_METHOD", original.getClass().getMethod("getMobileContactParams", com.solbeto.router.VPromise.class));
        mapping.put("/getmobilecontactparams_AGRS", "promise");
        mapping.put("/getmobilecontactparams_TYPES", "com.solbeto.router.VPromise");

        mapping.put("/getmobilecontacts_METHOD", original.getClass().getMethod("getMobileContacts", Context.class, com.solbeto.router.VPromise.class));
        mapping.put("/getmobilecontacts_AGRS", "activity,promise");
        mapping.put("/getmobilecontacts_TYPES", "android.content.Context,com.solbeto.router.VPromise");

        mapping.put("/bindtemailmobile_METHOD", original.getClass().getMethod("bindTemailMobile", String.class, String.class, com.solbeto.router.VPromise.class));
        mapping.put("/bindtemailmobile_AGRS", "mobile,temail,promise");
        mapping.put("/bindtemailmobile_TYPES", "java.lang.String,java.lang.String,com.solbeto.router.VPromise");

        mapping.put("/settemailfindable_METHOD", original.getClass().getMethod("setTemailFindable", String.class, boolean.class, com.solbeto.router.VPromise.class));
        mapping.put("/settemailfindable_AGRS", "temail,searchStatus,promise");
        mapping.put("/settemailfindable_TYPES", "java.lang.String,boolean,com.solbeto.router.VPromise");

        mapping.put("/gettemailfindable_METHOD", original.getClass().getMethod("getTemailFindable", String.class, com.solbeto.router.VPromise.class));
        mapping.put("/gettemailfindable_AGRS", "temail,promise");
        mapping.put("/gettemailfindable_TYPES", "java.lang.String,com.solbeto.router.VPromise");

        // For a no-argument method the name and type lists are empty strings and getMethod is
        // given no parameter classes.
        mapping.put("/isimported_METHOD", original.getClass().getMethod("isImported"));
        mapping.put("/isimported_AGRS", "");
        mapping.put("/isimported_TYPES", "");

        mapping.put("/getnewfriend_METHOD", original.getClass().getMethod("getNewFriend"));
        mapping.put("/getnewfriend_AGRS", "");
        mapping.put("/getnewfriend_TYPES", "");

        mapping.put("/getnewfriendnum_METHOD", original.getClass().getMethod("getNewFriendNum", com.solbeto.router.VPromise.class));
        mapping.put("/getnewfriendnum_AGRS", "promise");
        mapping.put("/getnewfriendnum_TYPES", "com.solbeto.router.VPromise");

        mapping.put("/opennewfriendsactivity_METHOD", original.getClass().getMethod("openNewFriendsActivity", Context.class));
        mapping.put("/opennewfriendsactivity_AGRS", "context");
        mapping.put("/opennewfriendsactivity_TYPES", "android.content.Context");

        mapping.put("/dealscanresult_METHOD", original.getClass().getMethod("dealScanResult", Activity.class, String.class, com.solbeto.router.VPromise.class));
        mapping.put("/dealscanresult_AGRS", "activity,scanResult,promise");
        mapping.put("/dealscanresult_TYPES", "android.app.Activity,java.lang.String,com.solbeto.router.VPromise");
    }


    @Override
    public final void invoke(String shortPath, ParamsWrapper wrapper) throws Exception {
        // Passes the short path, the caller's wrapper, the shared provider and the full map on
        // unchanged; this class adds no path handling of its own.
        ModuleDelegater.invoke(shortPath, wrapper, original, mapping);
    }
}
