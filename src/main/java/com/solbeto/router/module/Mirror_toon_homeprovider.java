/*
 * Maps route paths onto methods of one HomepageProvider, created reflectively at construction. For
 * each route it stores the resolved Method, its parameter names and its parameter type names under
 * the path plus _METHOD, _AGRS and _TYPES. invoke forwards each routed call, with that instance
 * and table, to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.syvero.customhomepage.provider.HomepageProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_homeprovider implements IMirror {

    private final Object original;

    // Route path + "_METHOD" / "_AGRS" / "_TYPES" -> target method, parameter names, parameter types
    private final HashMap mapping;

    public Mirror_toon_homeprovider() throws Exception {
        original = HomepageProvider.class.newInstance();
        mapping = new HashMap();
        // Three routes resolve to overloads of jumpApp, and getMethod picks the overload by the
        // exact class array. So /jumpappformap binds to jumpApp(Activity, Map) and
        // /jumpappforentity to jumpApp(Activity, FirstPageInfo), each with its own name and type
        // lists.
        mapping.put("/jumpappformap_METHOD", original.getClass().getMethod("jumpApp",android.app.Activity.class,java.util.Map.class));
        mapping.put("/jumpappformap_AGRS", "activity,map");
        mapping.put("/jumpappformap_TYPES", "android.app.Activity,java.util.Map");
        mapping.put("/jumpappforentity_METHOD", original.getClass().getMethod("jumpApp",android.app.Activity.class,com.syvero.customhomepage.bean.FirstPageInfo.class));
        mapping.put("/jumpappforentity_AGRS", "activity,firstPageInfo");
        mapping.put("/jumpappforentity_TYPES", "android.app.Activity,com.syvero.customhomepage.bean.FirstPageInfo");
        // appId is looked up as java.lang.Long, so this matches only an overload declaring the
        // boxed Long, while appType and isAuthentication must be primitive ints.
        mapping.put("/jumpapp_METHOD", original.getClass().getMethod("jumpApp",android.app.Activity.class,java.lang.Long.class,java.lang.String.class,java.lang.String.class,int.class,java.lang.String.class,java.lang.String.class,int.class));
        mapping.put("/jumpapp_AGRS", "activity,appId,appTitle,appUrl,appType,androidUrl,iosUrl,isAuthentication");
        mapping.put("/jumpapp_TYPES", "android.app.Activity,java.lang.Long,java.lang.String,java.lang.String,int,java.lang.String,java.lang.String,int");
        mapping.put("/jumphtml_METHOD", original.getClass().getMethod("jumpHtml",android.app.Activity.class,java.util.Map.class));
        mapping.put("/jumphtml_AGRS", "activity,map");
        mapping.put("/jumphtml_TYPES", "android.app.Activity,java.util.Map");
        // The route name differs from its target: /gohomecontroller calls initMainHomepage.
        mapping.put("/gohomecontroller_METHOD", original.getClass().getMethod("initMainHomepage",android.app.Activity.class));
        mapping.put("/gohomecontroller_AGRS", "activity");
        mapping.put("/gohomecontroller_TYPES", "android.app.Activity");
        mapping.put("/getcurrentrole_METHOD", original.getClass().getMethod("getCurrentRole"));
        mapping.put("/getcurrentrole_AGRS", "");
        mapping.put("/getcurrentrole_TYPES", "");
        mapping.put("/sendchangerole_METHOD", original.getClass().getMethod("sendChangeRole"));
        mapping.put("/sendchangerole_AGRS", "");
        mapping.put("/sendchangerole_TYPES", "");

    }

    /**
     * Any exception from the delegate propagates to the caller unchanged, since nothing here
     * catches it.
     */
    @Override
    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
